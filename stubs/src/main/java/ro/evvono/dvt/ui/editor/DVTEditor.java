// Stand-in for the DVT platform's source editor: a plain Eclipse text editor that remembers when it last had the
// focus, keeps the breadcrumb inputs handed to it (the VH breadcrumb input a file carries as session property when
// it is opened from the VH breadcrumb) and asks its language for the scope at the cursor.
package ro.evvono.dvt.ui.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.editors.text.TextEditor;

import ro.evvono.dvt.IDVTConstants;
import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbInput;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbUtils;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbViewer;
import ro.evvono.dvt.ui.editor.vhbreadcrumb.VHBreadcrumbViewer;

public abstract class DVTEditor extends TextEditor implements IDVTEditor {
    /** When this editor last got the focus (milliseconds). */
    public long fLastFocusedTimestamp;

    /** The breadcrumb input of each breadcrumb bar, by bar class. */
    private final Map<Class<?>, BreadcrumbInput> fBCCache = new HashMap<Class<?>, BreadcrumbInput>();

    /** The breadcrumb utilities of the editor's language for a bar class. */
    public abstract AbstractBreadcrumbUtils getBreadcrumbUtils(Class<?> breadcrumbType);

    @Override
    public void setFocus() {
        super.setFocus();
        fLastFocusedTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void doSetInput(IEditorInput input) throws CoreException {
        super.doSetInput(input);
        IFile file = input == null ? null : input.getAdapter(IFile.class);
        if (file != null && file.exists()) {
            Object vhInput = file.getSessionProperty(IDVTConstants.VH_BREADCRUMB_QN);
            if (vhInput instanceof BreadcrumbInput) {
                fBCCache.put(VHBreadcrumbViewer.class, (BreadcrumbInput) vhInput);
                file.setSessionProperty(IDVTConstants.VH_BREADCRUMB_QN, null);
            }
        }
    }

    public BreadcrumbInput getBCCache(Class<?> breadcrumbType) {
        return fBCCache.get(breadcrumbType);
    }

    @Override
    public IProject getProject() {
        IFile file = getEditorInput() == null ? null : getEditorInput().getAdapter(IFile.class);
        return file == null ? null : file.getProject();
    }

    @Override
    public int getCursor() {
        ISelection selection = getSelectionProvider() == null ? null : getSelectionProvider().getSelection();
        return selection instanceof ITextSelection ? ((ITextSelection) selection).getOffset() : -1;
    }

    /** The scope at the cursor, from the language's scope breadcrumb utilities. */
    public IRfBreadcrumbElement getCursorScopeForBreadcrumb(boolean isPeriodic) {
        AbstractBreadcrumbUtils utils = getBreadcrumbUtils(ScopeBreadcrumbViewer.class);
        if (!(utils instanceof ScopeBreadcrumbUtils)) {
            return null;
        }
        return ((ScopeBreadcrumbUtils) utils).getScopeForBreadcrumb(this, getCursor(), isPeriodic);
    }

    /** The breadcrumb bars this editor shows (added by views for the AI contributor's VH labels). */
    private final java.util.List<ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer> fBreadcrumbViewers = new java.util.ArrayList<>();

    public void addBreadcrumbViewer(ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer viewer) {
        fBreadcrumbViewers.add(viewer);
    }

    public ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer getBreadcrumbViewer(Class<?> breadcrumbType) {
        for (ro.evvono.dvt.ui.editor.breadcrumb.AbstractBreadcrumbViewer viewer : fBreadcrumbViewers) {
            if (breadcrumbType.isInstance(viewer)) {
                return viewer;
            }
        }
        return null;
    }
}
