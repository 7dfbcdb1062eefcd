/*
 * Presents an e test module to the documentation templates as a test entry. The name drops the
 * file extension. The comment is read from the module's file as the text before its first code
 * segment. The module's children are sorted into subtype layers, plain structs, units, sequences
 * and scalar types. Every child list skips elements that the e language contributor filters out,
 * and every wrapper created here shares the SpecadorModel given to the constructor.
 */
package ro.evvono.edt.specador;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.specador.templates.IFreeMarkerWrapper;
import ro.evvono.dvt.specador.templates.ITestWrapper;
import ro.evvono.dvt.specador.templates.IUnitWrapper;
import ro.evvono.dvt.specador.templates.SpecadorCommentWrapper;
import ro.evvono.dvt.utils.DVTFileUtils;
import ro.evvono.dvt.utils.parser.Comment;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class TestWrapper extends Wrapper implements ITestWrapper {
  private RfModule test;

  public TestWrapper(SpecadorModel model, RfModule test) {
    super(model, test);
    this.test = test;
  }

  @Override
  public String getName() {
    String fileName = test.getName();

    if (!fileName.contains(".")) {
      return fileName;
    }

    // Only the last extension is cut, so "foo.e" gives "foo" and "a.b.e" gives "a.b"; a name with
    // no dot is returned whole.
    return fileName.substring(0, fileName.lastIndexOf('.'));
  }

  @Override
  public String getDeclarationLine() {
    return "0";
  }

  @Override
  protected RfModule getModule() {
    return test;
  }

  @Override
  public String getDeclarationLocation() {
    return test.getName();
  }

  @Override
  public List<SpecadorCommentWrapper> getComment() {
    StringBuilder comment = new StringBuilder();
    File file = new File(test.getParserPath().path);

    // Without the file on disk there is no text to read, so the test gets no comment.
    if (!file.exists()) {
      return Collections.emptyList();
    }

    String content = DVTFileUtils.getInstance().readFileContent(file);
    // the comment is the text before the first code segment
    int moduleBodyLexOffset = content.indexOf("\n<'");
    // A file with no "\n<'" has no code segment to bound the comment, so none is returned; a "<'"
    // on the very first line is not matched, since the search needs a newline before it.
    if (moduleBodyLexOffset < 0)
      return Collections.emptyList();

    comment.append(clearComment(content.substring(0, moduleBodyLexOffset), Comment.CommentStyle.ML_KIND));

    // Pieces that are blank after splitting are dropped, so whitespace between comment parts
    // yields no empty entries.
    return splitComment(comment).stream().filter(c -> !c.getContent().trim().isEmpty())
        .collect(Collectors.toList());
  }

  public List<? extends IFreeMarkerWrapper> getSubtypes() {
    List<RfDefElement> subTypeLayers = test.getChildren();

    if (subTypeLayers == null)
      return Collections.emptyList();

    List<SubtypeWrapper> subTypeWrappers = new LinkedList<>();

    for (RfDefElement subTypeLayer : subTypeLayers) {
      if (!(subTypeLayer instanceof RfStructLayer)) {
        continue;
      }
      // Only extend and when layers count as subtypes; plain declarations are handled by
      // getStructByType instead.
      if (!subTypeLayer.isExtend() && !subTypeLayer.isWhen()) {
        continue;
      }

      if (LanguageContributor.get(ro.evvono.dvt.LanguageKind.E)
          .shouldFilter(subTypeLayer.getNamedElement()))
        continue;

      SubtypeWrapper subTypeWrapper = new SubtypeWrapper(getModel(), (RfStructLayer) subTypeLayer);
      // When a name matches an earlier wrapper, the layer is skipped, so the first layer seen for
      // each determinant name is the one kept; the check scans the list built so far.
      if (subTypeWrappers.stream().anyMatch(l -> l.getName().equals(subTypeWrapper.getName())))
        continue;

      subTypeWrappers.add(subTypeWrapper);
    }

    return subTypeWrappers;
  }

  public List<IUnitWrapper> getStructs() {
    // The predicate names what to skip, so this keeps structs that are neither units nor
    // sequences, getUnits keeps only units and getSequences keeps only sequences.
    return getStructByType(s -> s.isUnit() || s.isSequence());
  }

  public List<IUnitWrapper> getUnits() {
    return getStructByType(s -> !s.isUnit());
  }

  public List<IUnitWrapper> getSequences() {
    return getStructByType(s -> !s.isSequence());
  }

  /**
   * Returns the structs declared in the test, skipping those matched by <code>p</code>.
   */
  private List<IUnitWrapper> getStructByType(Predicate<RfStruct> p) {
    List<RfDefElement> children = test.getChildren();

    if (children == null)
      return Collections.emptyList();

    List<IUnitWrapper> structs = new LinkedList<>();

    for (RfDefElement child : children) {
      if (!(child instanceof RfStructLayer))
        continue;

      if (!(child.getNamedElement() instanceof RfStruct))
        continue;

      // Extend and when layers are left out here because getSubtypes reports them.
      if (child.isExtend() || child.isWhen())
        continue;

      if (LanguageContributor.get(ro.evvono.dvt.LanguageKind.E)
          .shouldFilter(child.getNamedElement()))
        continue;

      RfStruct s = (RfStruct) child.getNamedElement();

      if (p.test(s)) {
        continue;
      }

      UnitWrapper uw = new UnitWrapper(getModel(), s, true);

      structs.add(uw);
    }

    return structs;
  }

  public List<IFreeMarkerWrapper> getScalars() {
    List<RfDefElement> children = test.getChildren();

    if (children == null)
      return Collections.emptyList();

    // A set merges several layers of the same scalar type into one wrapper, but HashSet order
    // means the list does not follow declaration order.
    Set<RfScalarType> scalars = new HashSet<>();

    for (RfDefElement child : children) {
      if (!(child instanceof RfScalarTypeLayer))
        continue;

      if (!(child.getNamedElement() instanceof RfScalarType))
        continue;

      if (LanguageContributor.get(ro.evvono.dvt.LanguageKind.E)
          .shouldFilter(child.getNamedElement()))
        continue;

      scalars.add((RfScalarType) child.getNamedElement());
    }

    return scalars.stream().map(s -> new ScalarWrapper(getModel(), s)).collect(Collectors.toList());
  }

}
