/*
 * Stand-in for the DVT platform's comment formatter: a language's resolver of the links written in comments.
 */
package ro.evvono.dvt.comment.formatter;

import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.model.reflection.IRfNamedElement;

public interface ICommentLinkResolver {

    /**
     * @return the link text to print for the link target linkElementName written in the comment of contextElement
     *         (labelled originalLinkElementName), or "" when it resolves to nothing
     */
    String linkInternalDocumentation(IRfNamedElement contextElement, String linkElementName,
            String originalLinkElementName, ITextEditor editor);
}
