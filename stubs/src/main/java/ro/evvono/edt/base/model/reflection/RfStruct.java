// Stand-in for the e base plug-in's Rf model of e code: a struct or unit (also a package, see createPackage),
// with its 'like' base, its layers (declaration, extend, 'when' subtypes) and its members.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


public class RfStruct extends RfType implements IRfScope {
    protected boolean fUnit;
    protected boolean fPackageElement;
    protected String fLikeName;
    protected final List<RfStructMember> fMembers = new ArrayList<>();
    /** set by 'sequence NAME using ...' */
    protected boolean fSequence;
    protected String fSequenceItemName;
    protected String fSequenceDriverName;
    protected String fSequenceKindName;

    public RfStruct(RfProject rfProject, String name, boolean unit, String likeName) {
        super(rfProject, name);
        fUnit = unit;
        fLikeName = likeName;
    }

    /** a package, shown as a scope holding its types */
    public static RfStruct createPackage(RfProject rfProject, String name) {
        RfStruct pkg = new RfStruct(rfProject, name, false, null);
        pkg.fPackageElement = true;
        pkg.fPackageName = name;
        return pkg;
    }

    public static boolean isPackageElement(Object element, boolean strict) {
        return element instanceof RfStruct && ((RfStruct) element).fPackageElement;
    }

    public void setUnit(boolean unit) {
        fUnit = unit;
    }

    public boolean isUnit() {
        return fUnit;
    }

    public void setLikeName(String likeName) {
        fLikeName = likeName;
    }

    public String getLikeName() {
        return fLikeName;
    }

    public void setSequence(String itemName, String driverName, String kindName) {
        fSequence = true;
        fSequenceItemName = itemName;
        fSequenceDriverName = driverName;
        fSequenceKindName = kindName;
    }

    /** the direct 'like' base, null for a root struct or a base not in the model */
    public RfStruct getParentStruct() {
        if (fLikeName == null || fRfProject == null)
            return null;
        RfType parent = fRfProject.findType(fLikeName);
        return parent instanceof RfStruct && parent != this ? (RfStruct) parent : null;
    }

    /** transitive 'like' inheritance from the struct of that name */
    public boolean isLike(String structName) {
        Set<RfStruct> seen = new HashSet<>();
        for (RfStruct struct = this; struct != null && seen.add(struct); struct = struct.getParentStruct())
            if (structName.equals(struct.fLikeName))
                return true;
        return false;
    }

    public boolean isLike() {
        return fLikeName != null;
    }

    /** the structs declared 'like' this one */
    public List<RfStruct> getChildStructs() {
        List<RfStruct> children = new ArrayList<>();
        if (fRfProject != null)
            for (RfStruct struct : fRfProject.getAllStructs())
                if (struct.getParentStruct() == this)
                    children.add(struct);
        return children;
    }

    @Override
    public Determinant getDeterminant() {
        return new Determinant(fName);
    }

    public String getParametersInfo(boolean withNames) {
        return "";
    }

    @Override
    public String getComment() {
        String comment = super.getComment();
        return comment == null ? "" : comment;
    }

    /** the types of a package */
    public List<RfType> getTypes() {
        List<RfType> types = new ArrayList<>();
        if (fPackageElement && fRfProject != null)
            for (RfType type : fRfProject.getAllTypesList())
                if (fName.equals(type.getPackageName()))
                    types.add(type);
        return types;
    }

    @Override
    public IRfScope getEnclosingScope() {
        return fPackageElement ? null : super.getEnclosingScope();
    }

    /** the layers that are no 'extend' */
    public List<RfDefElement> getDeclarations() {
        List<RfDefElement> declarations = new ArrayList<>();
        for (RfDefElement layer : fLayers)
            if (!layer.isExtend())
                declarations.add(layer);
        return declarations;
    }

    /** the layers of 'when' subtypes (declared or extended) */
    public List<RfStructLayer> getSubTypeLayers() {
        List<RfStructLayer> layers = new ArrayList<>();
        for (RfDefElement layer : fLayers)
            if (layer instanceof RfStructLayer && ((RfStructLayer) layer).getDeterminant().hasQualifiers())
                layers.add((RfStructLayer) layer);
        return layers;
    }

    /** the subtype layers whose determinant holds all qualifiers of the given one */
    public List<RfStructLayer> getSubTypeLayers(Determinant determinant) {
        List<RfStructLayer> layers = new ArrayList<>();
        for (RfStructLayer layer : getSubTypeLayers())
            if (layer.getDeterminant().contains(determinant))
                layers.add(layer);
        return layers;
    }

    // ---- members

    public void addMember(RfStructMember member) {
        fMembers.add(member);
    }

    public List<RfStructMember> getMembers() {
        return fMembers;
    }

    private List<RfStructMember> local(Class<? extends RfStructMember> kind) {
        List<RfStructMember> result = new ArrayList<>();
        for (RfStructMember member : fMembers)
            if (kind.isInstance(member))
                result.add(member);
        return result;
    }

    public List<RfStructMember> getFields() {
        return local(RfField.class);
    }

    public List<RfStructMember> getMethods() {
        return local(RfMethod.class);
    }

    public List<RfStructMember> getEvents() {
        return local(RfEvent.class);
    }

    public List<RfStructMember> getExpects() {
        return local(RfExpect.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends RfStructMember> T getLocalMember(Class<T> kind, String name) {
        for (RfStructMember member : fMembers)
            if (kind.isInstance(member) && member.getName().equals(name))
                return (T) member;
        return null;
    }

    /** a member declared here or in a 'like' base */
    public <T extends RfStructMember> T getMember(Class<T> kind, String name) {
        Set<RfStruct> seen = new HashSet<>();
        for (RfStruct struct = this; struct != null && seen.add(struct); struct = struct.getParentStruct()) {
            T member = struct.getLocalMember(kind, name);
            if (member != null)
                return member;
        }
        return null;
    }

    public RfField getField(String name) {
        return getMember(RfField.class, name);
    }

    public RfMethod getMethod(String name) {
        return getMember(RfMethod.class, name);
    }

    public RfMethod getLocalMethod(String name) {
        return getLocalMember(RfMethod.class, name);
    }

    public RfEvent getLocalEvent(String name) {
        return getLocalMember(RfEvent.class, name);
    }

    /** an event by name; 'field.event' looks in the type of the field */
    public RfEvent getEvent(String name) {
        int dot = name.indexOf('.');
        if (dot < 0)
            return getMember(RfEvent.class, name);
        RfField field = getField(name.substring(0, dot));
        RfType type = field == null ? null : field.getAssociatedBaseType();
        return type instanceof RfStruct ? ((RfStruct) type).getEvent(name.substring(dot + 1)) : null;
    }

    /**
     * The members of a kind seen in a (sub)type: with inherited false those declared in exactly that determinant,
     * with inherited true also those of the more general subtypes and (first) of the 'like' bases.
     */
    public <T extends RfStructMember> List<T> getMembers(Class<T> kind, Determinant determinant, boolean inherited) {
        List<T> result = new ArrayList<>();
        RfStruct parent = getParentStruct();
        if (inherited && parent != null && !parent.isLike(fName))
            for (T member : parent.getMembers(kind, null, true))
                if (getLocalMember(kind, member.getName()) == null)
                    result.add(member);
        Determinant det = determinant == null ? getDeterminant() : determinant;
        for (RfStructMember member : fMembers) {
            Determinant memberDeterminant = member.getFullName().getDeterminant();
            if (kind.isInstance(member) && (inherited ? det.contains(memberDeterminant) : det.equals(memberDeterminant)))
                result.add(kind.cast(member));
        }
        return result;
    }

    public List<RfField> getFields(String packageName, Determinant determinant, boolean inherited, int accessFlags) {
        return getMembers(RfField.class, determinant, inherited);
    }

    public List<RfMethod> getMethods(String packageName, Determinant determinant, boolean inherited, int accessFlags) {
        return getMembers(RfMethod.class, determinant, inherited);
    }

    public List<RfEvent> getEvents(String packageName, Determinant determinant, boolean inherited, int accessFlags) {
        return getMembers(RfEvent.class, determinant, inherited);
    }

    /** mode 1: methods named prefix, 2: methods starting with prefix (inherited ones included) */
    public List<RfMethod> getMethodsWithPrefix(String packageName, Determinant determinant, int mode, String prefix,
            int accessFlags) {
        List<RfMethod> result = new ArrayList<>();
        for (RfMethod method : getMembers(RfMethod.class, determinant, true))
            if (mode == 1 ? method.getName().equals(prefix) : method.getName().startsWith(prefix))
                result.add(method);
        return result;
    }

    public Iterator<RfStructMember> getRawFieldsIterator(boolean inherited) {
        return new ArrayList<RfStructMember>(inherited ? getMembers(RfField.class, null, true) : getFields()).iterator();
    }

    // ---- sequences ('sequence NAME using item=.., created_driver=.., created_kind=..')

    public boolean isSequence() {
        return fSequence;
    }

    public boolean isSequenceVirtual() {
        return fSequence && fSequenceItemName == null;
    }

    public String getSequenceItemName() {
        return fSequenceItemName;
    }

    public String getSequenceDriverName() {
        return fSequenceDriverName;
    }

    public RfStruct getSequenceDriver() {
        RfType driver = fSequenceDriverName == null || fRfProject == null ? null : fRfProject.findType(fSequenceDriverName);
        return driver instanceof RfStruct ? (RfStruct) driver : null;
    }

    public String getSequenceKindName() {
        return fSequenceKindName;
    }

    public RfScalarType getSequenceKind() {
        RfType kind = fSequenceKindName == null || fRfProject == null ? null : fRfProject.findType(fSequenceKindName);
        return kind instanceof RfScalarType ? (RfScalarType) kind : null;
    }

    // ---- other languages' struct flavours, absent in plain e

    public boolean isInterface() {
        return false;
    }

    public boolean isSLNToken() {
        return false;
    }

    public boolean isSDLAgent() {
        return false;
    }

    public boolean isSDLScenario() {
        return false;
    }

    public boolean isSLNComponent() {
        return false;
    }

    public boolean isSLNAction() {
        return false;
    }
}
