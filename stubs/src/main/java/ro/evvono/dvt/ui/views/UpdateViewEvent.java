/* Stand-in for the DVT platform's view update event: the element (and its e scope data) a quick view is asked to show. */
package ro.evvono.dvt.ui.views;

import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.ui.actions.history.HistoryItem;

public class UpdateViewEvent extends HistoryItem {

    private String fProjectName;
    private String fText;
    private String fFileName;
    private int fOffset;
    private Object fElementScope;
    private String fEdtPackageName;
    private Object fEdtElementFullName;
    private Object fEdtDeterminant;
    private ParserPath fEdtModuleParserPath;
    private int fEdtMaxModuleIndex;
    private boolean fEdtHasAssociatedType;
    private Object fEdtAssociatedType;
    private Object fElement;

    public String getProjectName() {
        return fProjectName;
    }

    public void setProjectName(String projectName) {
        fProjectName = projectName;
    }

    public String getText() {
        return fText;
    }

    public void setText(String text) {
        fText = text;
    }

    public String getFileName() {
        return fFileName;
    }

    public void setFileName(String fileName) {
        fFileName = fileName;
    }

    public int getOffset() {
        return fOffset;
    }

    public void setOffset(int offset) {
        fOffset = offset;
    }

    public Object getElementScope() {
        return fElementScope;
    }

    public void setElementScope(Object elementScope) {
        fElementScope = elementScope;
    }

    public Object getElement() {
        return fElement;
    }

    public void setElement(Object element) {
        fElement = element;
    }

    public String getEdtPackageName() {
        return fEdtPackageName;
    }

    public void setEdtPackageName(String edtPackageName) {
        fEdtPackageName = edtPackageName;
    }

    public Object getEdtElementFullName() {
        return fEdtElementFullName;
    }

    public void setEdtElementFullName(Object edtElementFullName) {
        fEdtElementFullName = edtElementFullName;
    }

    public Object getEdtDeterminant() {
        return fEdtDeterminant;
    }

    public void setEdtDeterminant(Object edtDeterminant) {
        fEdtDeterminant = edtDeterminant;
    }

    public ParserPath getEdtModuleParserPath() {
        return fEdtModuleParserPath;
    }

    public void setEdtModuleParserPath(ParserPath edtModuleParserPath) {
        fEdtModuleParserPath = edtModuleParserPath;
    }

    public int getEdtMaxModuleIndex() {
        return fEdtMaxModuleIndex;
    }

    public void setEdtMaxModuleIndex(int edtMaxModuleIndex) {
        fEdtMaxModuleIndex = edtMaxModuleIndex;
    }

    public boolean getEdtHasAssociatedType() {
        return fEdtHasAssociatedType;
    }

    public void setEdtHasAssociatedType(boolean edtHasAssociatedType) {
        fEdtHasAssociatedType = edtHasAssociatedType;
    }

    public Object getEdtAssociatedType() {
        return fEdtAssociatedType;
    }

    public void setEdtAssociatedType(Object edtAssociatedType) {
        fEdtAssociatedType = edtAssociatedType;
    }
}
