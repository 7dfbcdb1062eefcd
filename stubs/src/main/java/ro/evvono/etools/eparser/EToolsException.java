// Stand-in for the e parser: a syntax error (or a TODO/FIXME task) of a file, with its absolute path and 1-based line.
package ro.evvono.etools.eparser;

public class EToolsException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String fFilename;
    private final int fLine;
    /** the code of the error; the problem reporting may prefix it */
    public String errorCode;

    public EToolsException(String message, String filename, int line, String errorCode) {
        super(message);
        fFilename = filename;
        fLine = line;
        this.errorCode = errorCode;
    }

    public String getFilename() {
        return fFilename;
    }

    public int getLine() {
        return fLine;
    }

    @Override
    public String toString() {
        return fFilename + ":" + fLine + ": " + getMessage();
    }
}
