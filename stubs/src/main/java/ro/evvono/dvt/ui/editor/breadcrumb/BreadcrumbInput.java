// Stand-in for the DVT platform's breadcrumb input: the project and the segments a breadcrumb bar shows.
package ro.evvono.dvt.ui.editor.breadcrumb;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;

public class BreadcrumbInput {
    private final IProject fProject;
    private final List<BreadcrumbSegment> fSegments;
    private final IBreadcrumbSerializer fSerializer;

    public BreadcrumbInput(IProject project, List<BreadcrumbSegment> segments, IBreadcrumbSerializer serializer) {
        fProject = project;
        fSegments = segments;
        fSerializer = serializer;
    }

    public IProject getProject() {
        return fProject;
    }

    public List<BreadcrumbSegment> getInputSegments() {
        return fSegments;
    }

    /** A new input without the last segment. */
    public BreadcrumbInput removeLastSegment() {
        List<BreadcrumbSegment> segments = new ArrayList<BreadcrumbSegment>(fSegments);
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        return new BreadcrumbInput(fProject, segments, fSerializer);
    }

    /** The segments from the first one up to (and with) the one holding the element; null if none holds it. */
    public List<BreadcrumbSegment> getSegmentsUpTo(IRfBreadcrumbElement element) {
        for (int i = 0; i < fSegments.size(); i++) {
            if (fSegments.get(i).getElement() == element) {
                return new ArrayList<BreadcrumbSegment>(fSegments.subList(0, i + 1));
            }
        }
        return null;
    }
}
