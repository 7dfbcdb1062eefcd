// Stand-in for the e base plug-in's component diagram helper. The diagram editors are not part of this build:
// the diagram is not drawn, the request is logged.
package ro.evvono.edt.base.diagrams.chd;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.diagrams.ch.utils.CHConfig;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.core.IEPluginConfig;

public class ECHDiagramHelper {
    public static void makeComponentDiagramFor(IEPluginConfig config, IDVTElementWrapper wrapper, IProject project, CHConfig chConfig) {
        DVTLogger.INSTANCE.logDebug("Component diagram requested for " + wrapper.getRfElement());
    }
}
