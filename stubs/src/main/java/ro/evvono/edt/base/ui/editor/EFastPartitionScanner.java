// Stand-in for the e base plug-in's partition scanner of e code. In an e file the text outside the code sections
// <' ... '> is documentation (__e_ml_comment); inside them "--" and "//" start comments to the end of the line
// (__e_sl_comment) and "..." are strings (__e_string); the rest, with the <' and '> markers, is code (default type).
package ro.evvono.edt.base.ui.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

import ro.evvono.edt.base.core.IEPluginConfig;

public class EFastPartitionScanner implements IPartitionTokenScanner {
    public static final String ML_COMMENT = "__e_ml_comment";
    public static final String SL_COMMENT = "__e_sl_comment";
    public static final String STRING = "__e_string";

    private static final IToken ML_COMMENT_TOKEN = new Token(ML_COMMENT);
    private static final IToken SL_COMMENT_TOKEN = new Token(SL_COMMENT);
    private static final IToken STRING_TOKEN = new Token(STRING);

    /** Whether the text starts outside a code section (an e file) or inside one (a piece of code). */
    private final boolean fAutoDetectSection;
    private String fText;
    private int fOffset;
    private int fEnd;
    private int fTokenOffset;
    private int fTokenLength;
    private boolean fInCode;

    /**
     * @param autoDetectSection true for e files (code sections are detected), false when all the text is code
     */
    public EFastPartitionScanner(IEPluginConfig config, boolean autoDetectSection) {
        fAutoDetectSection = autoDetectSection;
    }

    /** For code pieces (templates): the text is code. */
    public EFastPartitionScanner(IEPluginConfig config, int kind) {
        this(config, false);
    }

    @Override
    public void setRange(IDocument document, int offset, int length) {
        setPartialRange(document, offset, length, null, -1);
    }

    @Override
    public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset) {
        fText = document.get();
        fEnd = offset + length;
        if (contentType != null && !IDocument.DEFAULT_CONTENT_TYPE.equals(contentType) && partitionOffset >= 0) {
            // resume at the start of the partition
            offset = partitionOffset;
        }
        fOffset = offset;
        // outside a code section only in documentation, or at the start of an e file
        fInCode = !ML_COMMENT.equals(contentType) && (!fAutoDetectSection || contentType != null || offset > 0);
    }

    @Override
    public IToken nextToken() {
        fTokenOffset = fOffset;
        if (fOffset >= fEnd) {
            fTokenLength = 0;
            return Token.EOF;
        }
        if (!fInCode) {
            int start = fText.indexOf("<'", fOffset);
            int end = start < 0 || start >= fEnd ? fEnd : start;
            fInCode = true;
            if (end > fOffset) {
                return token(end, ML_COMMENT_TOKEN);
            }
        }
        char c = fText.charAt(fOffset);
        if (c == '"') {
            int i = fOffset + 1;
            while (i < fEnd && fText.charAt(i) != '"' && fText.charAt(i) != '\n') {
                i += fText.charAt(i) == '\\' ? 2 : 1;
            }
            return token(Math.min(fEnd, i + 1), STRING_TOKEN);
        }
        if (fText.startsWith("--", fOffset) || fText.startsWith("//", fOffset)) {
            int i = fText.indexOf('\n', fOffset);
            return token(i < 0 || i >= fEnd ? fEnd : i + 1, SL_COMMENT_TOKEN);
        }
        // code up to the next string, comment or end of the code section
        int i = fOffset;
        while (i < fEnd) {
            c = fText.charAt(i);
            if (c == '"' || ((c == '-' || c == '/') && fText.startsWith(c == '-' ? "--" : "//", i))) {
                break;
            }
            if (fAutoDetectSection && fText.startsWith("'>", i)) {
                i += 2;
                fInCode = false;
                break;
            }
            i++;
        }
        return token(Math.min(i, fEnd), Token.UNDEFINED);
    }

    private IToken token(int end, IToken token) {
        fTokenLength = end - fOffset;
        fOffset = end;
        return token;
    }

    @Override
    public int getTokenOffset() {
        return fTokenOffset;
    }

    @Override
    public int getTokenLength() {
        return fTokenLength;
    }
}
