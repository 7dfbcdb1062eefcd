// Stand-in for the e base plug-in's Rf model of e code: a member of a struct (field, method/TCM, event, expect, cover item),
// with its type as written ('list of' kept in the full name) and the subtype determinant it is declared in.
package ro.evvono.edt.base.model.reflection;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public class RfStructMember extends RfNamedElement implements IRfAssociatedType {
    protected final RfStruct fParentStruct;
    /** the type as written, e.g. 'list of ACTIVE agent'; null when none (void method, event) */
    protected String fFullTypeName;

    public RfStructMember(RfProject rfProject, String name, RfStruct parentStruct, String fullTypeName) {
        super(rfProject, name);
        fParentStruct = parentStruct;
        fFullTypeName = fullTypeName;
        if (parentStruct != null)
            parentStruct.addMember(this);
    }

    public RfStruct getParentStruct() {
        return fParentStruct;
    }

    @Override
    public String getPackageName() {
        return fParentStruct != null ? fParentStruct.getPackageName() : super.getPackageName();
    }

    /** the determinant of the struct layer declaring this member */
    @Override
    public FullName getFullName() {
        RfDefElement declaration = getDeclaration();
        RfStructLayer structLayer = declaration == null ? null : declaration.getStructLayer();
        Determinant determinant = structLayer != null ? structLayer.getDeterminant()
                : fParentStruct != null ? fParentStruct.getDeterminant() : null;
        return new FullName(fName, determinant);
    }

    @Override
    public String getFullNameLabel() {
        return (fParentStruct == null ? "" : fParentStruct.getName() + ".") + fName;
    }

    public String getAssociatedFullTypeName() {
        return fFullTypeName;
    }

    private String[] typeWords() {
        String type = fFullTypeName == null ? "" : fFullTypeName.replaceAll("list\\s*(\\(\\s*key\\s*:[^)]*\\))?\\s*of\\s+", "")
                .replaceAll("\\s+of\\s+.*|\\(.*|\\[.*", "").trim();
        return type.isEmpty() ? new String[0] : type.split("\\s+");
    }

    /** the element type name, 'list of' and subtype qualifiers stripped */
    public String getAssociatedTypeName() {
        String[] words = typeWords();
        return words.length == 0 ? null : words[words.length - 1];
    }

    @Override
    public Determinant getAssociatedTypeDeterminant() {
        String[] words = typeWords();
        return words.length == 0 ? null : new Determinant(words);
    }

    /** the element type (lists stripped) */
    @Override
    public RfType getAssociatedBaseType() {
        String name = getAssociatedTypeName();
        return name == null || fRfProject == null ? null : fRfProject.findType(name);
    }

    /** the type, a RfListType for 'list of' */
    @Override
    public RfType getAssociatedType() {
        RfType type = getAssociatedBaseType();
        String full = fFullTypeName == null ? "" : fFullTypeName;
        for (int i = full.split("\\bof\\b", -1).length - 1; i > 0 && full.startsWith("list"); i--)
            type = new RfListType(fRfProject, type);
        return type;
    }

    @Override
    public IRfNamedElement getResolvedType(boolean followLists) {
        return followLists ? getAssociatedBaseType() : getAssociatedType();
    }
}
