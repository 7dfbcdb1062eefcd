/*
 * Stand-in for the e base plug-in's link resolver base: the e plug-in's resolver names its language and its
 * reflection manager.
 */
package ro.evvono.edt.base.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.comment.formatter.CommentConstants;
import ro.evvono.dvt.comment.formatter.ICommentLinkResolver;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.utils.CommentUtils;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public abstract class EDTBaseLinkResolver implements ICommentLinkResolver {

    public static final String EMPTY_STRING = "";

    public abstract LanguageKind getLanguageKind();

    protected abstract AbstractRfManager getRfManager();

    /** Shows a comment link by its label when it names an element, else "". */
    @Override
    public String linkInternalDocumentation(IRfNamedElement contextElement, String linkElementName,
            String originalLinkElementName, ITextEditor editor) {
        String[] linkPath = CommentUtils.getInstance()
                .cleanArray(DVTStringUtil.split(CommentConstants.LINK_SPLIT_PATTERN, linkElementName));
        Collection<IRfNamedElement> candidates = getInitialCandidates(contextElement, null);
        candidates.add(contextElement);
        IRfNamedElement element = solveHyperlinkForAllCandidates(contextElement, candidates, linkPath,
                System.currentTimeMillis() + 500);
        return element == null ? EMPTY_STRING : originalLinkElementName;
    }

    /** The scopes of a link written pkg::path: that package, if the project has it. */
    public Collection<IRfNamedElement> getPackageCandidates(String packageName, IProject project) {
        List<IRfNamedElement> candidates = new ArrayList<>();
        RfProject rfProject = project == null ? null : getRfManager().getRfProject(project);
        RfStruct rfPackage = rfProject == null ? null : rfProject.getPackage(packageName);
        if (rfPackage != null) {
            candidates.add(rfPackage);
        }
        return candidates;
    }

    /** The scopes of a relative link, nearest first: the struct of a member, the element's package, the others. */
    public Collection<IRfNamedElement> getInitialCandidates(IRfNamedElement contextElement, IRfScopeElement scope) {
        List<IRfNamedElement> candidates = new ArrayList<>();
        if (!(contextElement instanceof RfNamedElement) || ((RfNamedElement) contextElement).getRfProject() == null) {
            return candidates;
        }
        RfNamedElement element = (RfNamedElement) contextElement;
        if (element instanceof RfStructMember && ((RfStructMember) element).getParentStruct() != null) {
            candidates.add(((RfStructMember) element).getParentStruct());
        }
        RfProject rfProject = element.getRfProject();
        RfStruct ownPackage = element.getPackageName() == null ? null : rfProject.getPackage(element.getPackageName());
        if (ownPackage != null) {
            candidates.add(ownPackage);
        }
        for (RfStruct rfPackage : rfProject.getAllPackages()) {
            if (!candidates.contains(rfPackage)) {
                candidates.add(rfPackage);
            }
        }
        return candidates;
    }

    /** The element the link path names from the first candidate scope that has it; null if none or too late. */
    public IRfNamedElement solveHyperlinkForAllCandidates(IRfNamedElement contextElement,
            Collection<IRfNamedElement> candidates, String[] linkPath, long deadlineMillis) {
        if (linkPath.length == 0) {
            return null;
        }
        for (IRfNamedElement candidate : candidates) {
            if (System.currentTimeMillis() > deadlineMillis) {
                return null;
            }
            IRfNamedElement current = candidate;
            for (int i = 0; i < linkPath.length && current != null; i++) {
                current = findInScope(current, linkPath[i]);
            }
            if (current != null) {
                return current;
            }
        }
        return null;
    }

    /**
     * The element named so inside the scope: a type or macro of a package, a member of a struct, a member of a field's
     * struct type, or a sibling of a member.
     */
    private IRfNamedElement findInScope(IRfNamedElement scope, String name) {
        if (RfStruct.isPackageElement(scope, true)) {
            RfStruct rfPackage = (RfStruct) scope;
            for (RfType type : rfPackage.getTypes()) {
                if (name.equals(type.getName())) {
                    return type;
                }
            }
            RfProject rfProject = rfPackage.getRfProject();
            for (RfMacro macro : rfProject == null ? new ArrayList<RfMacro>() : rfProject.getAllMacros(true, false)) {
                if (name.equals(macro.getName()) && rfPackage.getName().equals(macro.getPackageName())) {
                    return macro;
                }
            }
            return null;
        }
        if (scope instanceof RfStruct) {
            return ((RfStruct) scope).getMember(RfStructMember.class, name);
        }
        if (scope instanceof RfField && ((RfField) scope).getAssociatedBaseType() instanceof RfStruct) {
            return ((RfStruct) ((RfField) scope).getAssociatedBaseType()).getMember(RfStructMember.class, name);
        }
        if (scope instanceof RfStructMember && ((RfStructMember) scope).getParentStruct() != null) {
            return ((RfStructMember) scope).getParentStruct().getMember(RfStructMember.class, name);
        }
        return null;
    }
}
