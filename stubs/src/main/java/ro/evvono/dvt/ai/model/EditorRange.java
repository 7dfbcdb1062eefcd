/* Stand-in for the DVT AI layer's text range in a file. */
package ro.evvono.dvt.ai.model;

import java.util.Objects;

import org.eclipse.core.resources.IFile;

public class EditorRange {

    private final IFile fFile;
    private final int fStartOffset;
    private final int fEndOffset;

    public EditorRange(IFile file, int startOffset, int endOffset) {
        fFile = file;
        fStartOffset = startOffset;
        fEndOffset = endOffset;
    }

    public IFile getFile() {
        return fFile;
    }

    public int getStartOffset() {
        return fStartOffset;
    }

    public int getEndOffset() {
        return fEndOffset;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EditorRange)) {
            return false;
        }
        EditorRange other = (EditorRange) obj;
        return Objects.equals(fFile, other.fFile) && fStartOffset == other.fStartOffset && fEndOffset == other.fEndOffset;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fFile, fStartOffset, fEndOffset);
    }
}
