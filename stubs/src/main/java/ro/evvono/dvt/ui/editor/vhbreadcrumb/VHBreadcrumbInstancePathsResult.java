// Stand-in for the DVT platform's VH breadcrumb instance-path result.
package ro.evvono.dvt.ui.editor.vhbreadcrumb;

import java.util.ArrayList;
import java.util.List;

public class VHBreadcrumbInstancePathsResult {
    public List<VHBreadcrumbInstancePath> instancePaths = new ArrayList<VHBreadcrumbInstancePath>();

    public boolean limitExceeded;
}
