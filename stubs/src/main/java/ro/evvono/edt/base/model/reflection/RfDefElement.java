// Stand-in for the e base plug-in's Rf model of e code: one source occurrence (layer) of a named element:
// a declaration, an extension, a 'when' subtype, a method body, a cover group, ... with its position and children.
package ro.evvono.edt.base.model.reflection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

import ro.evvono.dvt.model.reflection.IRfDefContainer;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.model.reflection.IRfVHBreadcrumbElement;
import ro.evvono.dvt.model.reflection.LineInfo;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.utils.parser.Comment;
import ro.evvono.dvt.utils.parser.CommentBlock;
import ro.evvono.etools.eparser.ReparseElement;

public class RfDefElement implements IRfDefElement, IRfVHBreadcrumbElement, IRfDefContainer<RfDefElement> {
    /** layer kinds (e parser tokens): method/expect/cover 'is first', 'is also', 'is', 'is only'; 'all of', 'first of' */
    public static final int KIND_FIRST = 375, KIND_ALSO = 376, KIND_IS = 377, KIND_ONLY = 378;
    public static final int KIND_ALL_OF = 172, KIND_FIRST_OF = 173;

    protected RfModule fModule;
    protected RfNamedElement fNamedElement;
    protected int fLayerKind;
    protected LineInfo fStart;
    protected LineInfo fEnd;
    protected RfDefElement fParent;
    protected String fName;
    protected final List<RfDefElement> fChildren = new ArrayList<>();
    protected List<String> fCommentLines = new ArrayList<>();
    protected String fText = "";
    protected boolean fImplicit;
    protected boolean fEmpty;

    public RfDefElement(RfModule module, RfNamedElement namedElement, int layerKind, LineInfo start, LineInfo end,
            RfDefElement parent, String name) {
        fModule = module;
        fNamedElement = namedElement;
        fLayerKind = layerKind;
        fStart = start;
        fEnd = end;
        fParent = parent;
        fName = name;
        if (namedElement != null)
            namedElement.addLayer(this);
        if (parent != null)
            parent.fChildren.add(this);
    }

    @Override
    public String getName() {
        return fName != null ? fName : fNamedElement != null ? fNamedElement.getName() : "";
    }

    @Override
    public RfNamedElement getNamedElement() {
        return fNamedElement;
    }

    public int getLayerKind() {
        return fLayerKind;
    }

    @Override
    public List<RfDefElement> getChildren() {
        return fChildren;
    }

    public RfDefElement getParent() {
        return fParent;
    }

    public RfModule getLayerModule() {
        return fModule;
    }

    @Override
    public IRfFileDef getDefFile() {
        return getLayerModule();
    }

    public RfProject getRfProject() {
        RfModule module = getLayerModule();
        return module != null ? module.getRfProject() : fNamedElement != null ? fNamedElement.getRfProject() : null;
    }

    @Override
    public ParserPath getParserPath() {
        RfModule module = getLayerModule();
        return module == null ? null : module.getParserPath();
    }

    public String getPackageName() {
        RfModule module = getLayerModule();
        return module == null ? "main" : module.getPackageName();
    }

    /** load-order index of the file holding this layer */
    public int getMaxModuleIndex() {
        RfModule module = getLayerModule();
        return module == null ? -1 : module.getIndex();
    }

    public LineInfo getStartInfo() {
        return fStart;
    }

    public LineInfo getEndInfo() {
        return fEnd;
    }

    @Override
    public int getStartLine() {
        return fStart == null ? 0 : fStart.line;
    }

    public int getEndLine() {
        return fEnd == null ? getStartLine() : fEnd.line;
    }

    @Override
    public int getStartOffset() {
        return fStart == null ? -1 : fStart.offset;
    }

    public int getEndOffset() {
        return fEnd == null ? getStartOffset() : fEnd.offset;
    }

    public int getStartVirtualOffset() {
        return fStart == null ? -1 : fStart.virtOffset;
    }

    public boolean isUsingOffsets() {
        return getStartOffset() >= 0;
    }

    public boolean containsOffset(int offset) {
        return getStartOffset() <= offset && offset <= getEndOffset();
    }

    /** the enclosing struct layer of a member layer (or this one if it is a struct layer) */
    public RfStructLayer getStructLayer() {
        for (RfDefElement layer = this; layer != null; layer = layer.fParent)
            if (layer instanceof RfStructLayer)
                return (RfStructLayer) layer;
        return null;
    }

    @Override
    public IRfScopeElement getEnclosingScope() {
        if (fParent instanceof IRfScopeElement)
            return (IRfScopeElement) fParent;
        return fParent != null ? fParent.getEnclosingScope() : getLayerModule();
    }

    /** the comment lines written just above the layer, markers included */
    public void setComment(List<String> commentLines) {
        fCommentLines = commentLines;
    }

    public String getLayerComment() {
        return String.join("\n", fCommentLines);
    }

    /** null when there is no comment */
    public CommentBlock getLayerCommentBlock() {
        if (fCommentLines.isEmpty())
            return null;
        List<Comment> comments = new ArrayList<>();
        for (String line : fCommentLines)
            comments.add(new Comment(line, Comment.CommentStyle.SL_KIND));
        return new CommentBlock(comments);
    }

    /** the source text of the layer */
    public void setText(String text) {
        fText = text;
    }

    public String getText() {
        return fText;
    }

    public String getInfo() {
        return getName();
    }

    public boolean isImplicit() {
        return fImplicit;
    }

    public void setImplicit(boolean implicit) {
        fImplicit = implicit;
    }

    public boolean isPredefined() {
        return fImplicit || (fNamedElement != null && fNamedElement.isPredefined() && fModule == null);
    }

    public boolean isEmptyLayer() {
        return fEmpty;
    }

    public void setEmpty(boolean empty) {
        fEmpty = empty;
    }

    public boolean isExtend() {
        return false;
    }

    public boolean isWhen() {
        return false;
    }

    public boolean isEnumType() {
        return false;
    }

    /** the macro expansions this layer comes from; null when written directly */
    public ReparseElement[] getReparseStack() {
        return null;
    }

    public Object getInternalAdapter(Class<?> adapter) {
        RfModule module = getLayerModule();
        return module == null ? null : module.getAdapter(adapter);
    }

    @Override
    public String toString() {
        return getInfo() + " @" + getParserPath() + ":" + getStartLine();
    }
}
