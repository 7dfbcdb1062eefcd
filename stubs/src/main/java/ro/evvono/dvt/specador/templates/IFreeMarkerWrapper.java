/*
 * Stand-in for the DVT platform's Specador template API: what the FreeMarker templates read of a documented element.
 * The defaults give its name, id, comment paragraphs (markers cleared, links resolved by the language's resolver),
 * declaration place and the anchors of the HTML source pages.
 */
package ro.evvono.dvt.specador.templates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ro.evvono.dvt.comment.formatter.CommentFormatter;
import ro.evvono.dvt.comment.formatter.ICommentLinkResolver;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.utils.parser.Comment;
import ro.evvono.dvt.utils.parser.Comment.CommentStyle;
import ro.evvono.dvt.utils.parser.CommentBlock;
import ro.evvono.dvt.wizards.specador.SpecadorModel;

public interface IFreeMarkerWrapper {

    String EMPTY_STRING = "";

    IRfNamedElement getNamedElement();

    SpecadorModel getModel();

    CommentBlock getCommentBlock();

    ICommentLinkResolver getLinker();

    String getKind();

    default String getName() {
        return getNamedElement().getName();
    }

    /** The anchor of the element in its page, the same the language's links point to. */
    default String getID() {
        IRfNamedElement element = getNamedElement();
        return SpecadorConstants.getMessage(SpecadorConstants.elementID, new Object[] { getKind(),
                LanguageContributor.get(element.getLanguageKind()).getFullNameLabel(element) });
    }

    /** The folder of the generated sources (a page's folder is appended by the wrappers). */
    default String getFullPath() {
        return getModel().getLocation() + File.separator + "source" + File.separator;
    }

    default String getMarkdownHeaderName() {
        return getName();
    }

    default List<SpecadorCommentWrapper> getComment() {
        return getComment(getCommentBlock());
    }

    default List<SpecadorCommentWrapper> getComment(CommentBlock commentBlock) {
        if (commentBlock == null) {
            return new ArrayList<>();
        }
        StringBuilder text = new StringBuilder();
        for (Comment comment : commentBlock.getComments()) {
            text.append(clearComment(comment.getText(), comment.getStyle())).append('\n');
        }
        return splitComment(text);
    }

    /** Removes the comment markers: "//" or "--" at the start of each line of a line comment. */
    default String clearComment(String comment, CommentStyle style) {
        StringBuilder result = new StringBuilder();
        for (String line : comment.split("\\r?\\n", -1)) {
            String cleared = style == CommentStyle.SL_KIND ? line.trim().replaceFirst("^(//|--)\\s?", "") : line;
            result.append(result.length() == 0 ? "" : "\n").append(cleared.stripTrailing());
        }
        return result.toString();
    }

    /** Resolves the links of the comment and splits it in paragraphs (at empty lines). */
    default List<SpecadorCommentWrapper> splitComment(StringBuilder comment) {
        String text = CommentFormatter.INSTANCE.resolveLinks(comment.toString(), getNamedElement(), getLinker(), null);
        List<SpecadorCommentWrapper> result = new ArrayList<>();
        for (String paragraph : text.split("\\n\\s*\\n")) {
            if (!paragraph.trim().isEmpty()) {
                result.add(new SpecadorCommentWrapper(paragraph.trim()));
            }
        }
        return result;
    }

    default String formatSpecialCharacters(String text) {
        return CommentFormatter.escape(text);
    }

    default int getOffset() {
        IRfDefElement declaration = getNamedElement().getDeclaration();
        return declaration == null ? 0 : declaration.getStartOffset();
    }

    default IRfFileDef getFileDef() {
        IRfDefElement declaration = getNamedElement().getDeclaration();
        return declaration == null ? null : declaration.getDefFile();
    }

    /** The name of the file that declares the element. */
    default String getDeclarationLocation() {
        IRfFileDef file = getFileDef();
        return file instanceof IRfScopeElement ? ((IRfScopeElement) file).getName() : EMPTY_STRING;
    }

    default String getDeclarationLine() {
        IRfDefElement declaration = getNamedElement().getDeclaration();
        return declaration == null ? EMPTY_STRING : String.valueOf(declaration.getStartLine());
    }

    default String readSourceCodeFileForExporting(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return EMPTY_STRING;
        }
    }

    /** Puts an anchor at each element declared in the page's file (and at the members of the units). */
    default void addLinksToPage(List<String> segments, List<String> insertions,
            List<? extends IFreeMarkerWrapper> elements, File codeLocation, IRfFileDef file) {
        for (IFreeMarkerWrapper element : elements) {
            insertAnchor(segments, insertions, element.getOffset(), element.getID());
            if (element instanceof IUnitWrapper) {
                ((IUnitWrapper) element).addLinks(segments, insertions, codeLocation, file);
            }
        }
    }

    /** Puts an anchor at each of the elements that the page's file declares. */
    default void addLinksToAPI(List<String> segments, List<String> insertions,
            List<? extends IFreeMarkerWrapper> elements, File codeLocation, IRfFileDef file) {
        for (IFreeMarkerWrapper element : elements) {
            if (file != null && file.equals(element.getFileDef())) {
                insertAnchor(segments, insertions, element.getOffset(), element.getID());
            }
        }
    }

    /** Splits the segment holding the source offset and inserts the anchor between the two halves. */
    private static void insertAnchor(List<String> segments, List<String> insertions, int offset, String id) {
        int start = 0;
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i);
            if (offset >= start && offset <= start + segment.length()) {
                segments.set(i, segment.substring(0, offset - start));
                segments.add(i + 1, segment.substring(offset - start));
                insertions.add(i, "<a id=\"" + id + "\"></a>");
                return;
            }
            start += segment.length();
        }
    }
}
