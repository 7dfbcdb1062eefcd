/* Stand-in for the e base plug-in's macro trace console viewer (macro expansion traces are not shown here). */
package ro.evvono.edt.base.builders;

import ro.evvono.dvt.ui.actions.IMacroTraceListener;
import ro.evvono.edt.base.model.reflection.AbstractRfManager;

public class EMacroTraceConsoleViewer implements IMacroTraceListener {

    /** The Rf manager whose macros it would trace. */
    private final AbstractRfManager fRfManager;

    public EMacroTraceConsoleViewer(AbstractRfManager rfManager) {
        fRfManager = rfManager;
    }
}
