// Stand-in for the e base plug-in's Rf model of e code: lookups from an editor position to model elements and open actions.
package ro.evvono.edt.base.model.reflection.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.IRfScope;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.ui.editor.AbstractEEditor;
import ro.evvono.edt.base.ui.editor.hyperlink.RfNamedElementActionHyperlink;

public class RfUtils {
    /** an action opening the layer */
    public static RfNamedElementActionHyperlink createOpenAction(IEPluginConfig pluginConfig, RfDefElement defElement,
            IProject project, IRegion region, boolean activate) {
        if (defElement == null || defElement.getLayerModule() == null)
            return null;
        IRfScopeElement scope = defElement.getEnclosingScope();
        return new RfNamedElementActionHyperlink(defElement.getNamedElement(), defElement,
                scope instanceof IRfScope ? (IRfScope) scope : null, region);
    }

    /** an action opening the declaration of the element */
    public static RfNamedElementActionHyperlink createOpenAction(IEPluginConfig pluginConfig, RfNamedElement namedElement,
            IProject project, IRegion region) {
        return namedElement == null ? null : createOpenAction(pluginConfig, namedElement.getDeclaration(), project, region, true);
    }

    /** the scope holding the offset of the file and the element named by the word there */
    public static RfWNamedElementAndScope getNamedElementAndScope(RfProject rfProject, IFile file, IDocument document,
            int offset) {
        RfModule module = rfProject == null ? null : rfProject.getModule(file);
        if (module == null)
            return null;
        IRfScopeElement scope = module.getScope(-1, offset);
        return new RfWNamedElementAndScope(resolve(rfProject, scope, wordAt(document, offset)), scope);
    }

    /** the element named by the word at the offset of the editor's file */
    public static List<RfNamedElementActionHyperlink> getRfNamedElementActionHyperlink(IEPluginConfig pluginConfig,
            AbstractEEditor editor, IProject project, IDocument document, int offset, boolean activate) {
        List<RfNamedElementActionHyperlink> links = new ArrayList<>();
        IFile file = editor == null ? null : editor.getEditorInput().getAdapter(IFile.class);
        RfWNamedElementAndScope found = getNamedElementAndScope(pluginConfig.getRfManager().getRfProject(project), file,
                document, offset);
        if (found != null && found.getNamedElement() != null) {
            int start = offset;
            try {
                while (start > 0 && isWordChar(document.getChar(start - 1)))
                    start--;
            } catch (BadLocationException e) {
                // keep the offset
            }
            String word = wordAt(document, offset);
            RfNamedElement element = found.getNamedElement();
            links.add(new RfNamedElementActionHyperlink(element, element.getDeclaration(),
                    found.getScope() instanceof IRfScope ? (IRfScope) found.getScope() : null, new Region(start, word.length())));
        }
        return links;
    }

    private static String wordAt(IDocument document, int offset) {
        if (document == null)
            return "";
        try {
            int start = offset, end = offset;
            while (start > 0 && isWordChar(document.getChar(start - 1)))
                start--;
            while (end < document.getLength() && isWordChar(document.getChar(end)))
                end++;
            return document.get(start, end - start);
        } catch (BadLocationException e) {
            return "";
        }
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** a member of the enclosing struct, else a type of that name */
    private static RfNamedElement resolve(RfProject rfProject, IRfScopeElement scope, String name) {
        if (name.isEmpty())
            return null;
        if (scope instanceof RfDefElement) {
            RfStructLayer structLayer = ((RfDefElement) scope).getStructLayer();
            if (structLayer != null)
                for (RfStructMember member : structLayer.getStruct().getMembers(RfStructMember.class, null, true))
                    if (member.getName().equals(name))
                        return member;
        }
        return rfProject.findType(name);
    }
}
