/*
 * Exposes a struct field to templates: its full type name, a link to its base type, a prefix of
 * qualifier marks and a link to the subtype that declares it.
 */
package ro.evvono.edt.specador;

import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfField;

public class FieldWrapper extends Wrapper {

	private RfField field;
	
	public FieldWrapper(SpecadorModel model, RfField namedElement) {
		super(model, namedElement);
		field = namedElement;
	}
	
	public String getAssociatedTypeName() {
		return field.getAssociatedFullTypeName();
	}
	
	public String getLinkToRefType() {
		return getLinkToRef(field.getAssociatedBaseType());
	}

	/**
	 * Non-generated fields get !, physical fields get %, and a space follows any mark. A
	 * non-generated physical field gives "!% "; a generated non-physical one gives "".
	 */
	public String getQualifiers() {
		StringBuilder qualifiers = new StringBuilder();
		
		if (!field.isGenerated()) {
			qualifiers.append("!");
		}
		
		if (field.isPhysical()) {
			qualifiers.append("%");
		}
		
		if (qualifiers.length() != 0) {
			qualifiers.append(" ");
		}
		
		return qualifiers.toString();
	}
	
	public String getLinkToSubtype() {
		// Removes the parent struct name from the determinant, so "a b S" in struct S becomes "a
		// b". Spaces then become hyphens and the parent's link is appended, giving a-b-<link>.
		String subtype = getDeterminant().replace(field.getParentStruct().getName(), "").trim();
		if (subtype.isEmpty() || getLinkToRef(field.getParentStruct()).isEmpty())
			return "";
		else {
			return new StringBuilder().append(subtype.replace(" ", "-")).append("-").append(getLinkToRef(field.getParentStruct())).toString();
		}
	}

	
}
