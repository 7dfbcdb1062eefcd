/* Stand-in for the DVT platform's Verification Hierarchy view label provider contract. */
package ro.evvono.dvt.ui.views.lazy.views.verification.hierarchy;

import org.eclipse.jface.viewers.ILabelProvider;

public interface IVHLabelProvider extends ILabelProvider {
}
