package ro.evvono.edt.specador;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.evvono.dvt.utils.parser.CommentBlock;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.semantic.RfStructQualifier;

/**
 * Wrapper for the subtypes defined in e.
 */
public class SubtypeWrapper extends Wrapper {

  private RfStructLayer layer;

  /**
   * layer must not be null; it is dereferenced before anything else.
   */
  public SubtypeWrapper(SpecadorModel model, RfStructLayer layer) {
    super(model, layer.getNamedElement());
    this.layer = layer;
  }

  @Override
  public String getName() {
    Determinant determinant = layer.getDeterminant();

    // The struct name is removed everywhere in the determinant text. For "big packet" on struct
    // "packet" the name is "big"; without a determinant it is "".
    return determinant != null ? determinant.toString().replace(layer.getStruct().getName(), "").trim() : "";
  }

  /**
   * Returns a Map containing all concrete qualifiers as keys. If the qualifier is enum and has a
   * link for associated type, it will be the value associated to the enum.
   *
   * @return Map of qualifier, link of the type associated with the qualifier (empty if there
   *         is no link)
   */
  public Map<String, String> getQualifiers() {
    // Keeps qualifier order. A repeated key overwrites its value but keeps the first position.
    Map<String, String> qualifiers = new LinkedHashMap<>();
    List<RfStructQualifier> qList = layer.getStructQualifiers();

    if (qList == null)
      return qualifiers;

    for (RfStructQualifier rfStructQualifier : qList) {
      RfEnum qualifierEnum = rfStructQualifier.getEnum();

      if (qualifierEnum == null) {
        // Qualifiers without an enum are listed by name with no link.
        qualifiers.put(rfStructQualifier.getName(), EMPTY_STRING);
        continue;
      }

      // Builds "enum'element", e.g. "color'RED".
      StringBuilder qualifier = new StringBuilder(qualifierEnum.getName());
      qualifier.append("'").append(rfStructQualifier.getElement().getName());
      // Empty when the associated type is missing, predefined or undocumented.
      String link = getLinkToRef(qualifierEnum.getAssociatedType());

      qualifiers.put(formatSpecialCharacters(qualifier.toString()), link);
    }

    return qualifiers;
  }

  public UnitWrapper getStruct() {
    return new UnitWrapper(getModel(), layer.getStruct());
  }

  /**
   * Returns the value determining the existence/creation of a link.
   *
   * @return true if the struct belongs to a selected package and is not predefined.
   */
  public boolean structHasLink() {
    RfStruct struct = layer.getStruct();

    // Only package selection and predefinedness are checked here, not the language filter or the
    // other export settings.
    if (getModel().getEdtSelectedPackageNames().contains(struct.getPackageName())
        && !struct.isPredefined()) {
      return true;
    }

    return false;
  }

  @Override
  public String getID() {
    // Spaces become hyphens and the base ID is appended, so subtypes of one struct get distinct
    // IDs.
    return getName().replace(" ", "-") + "-" + super.getID();
  }

  /* (non-Javadoc)
   * @see ro.evvono.dvt.specador.templates.IFreeMarkerWrapper#getCommentBlock() */
  @Override
  public CommentBlock getCommentBlock() {
    return layer.getLayerCommentBlock();
  }

}
