/*
 * Stand-in for the DVT platform's launchable adapter: DVT declares its files launchable (ILaunchable), which is what
 * makes Eclipse offer "Run As" on them in the views; the adapter object itself is asked for by nobody.
 */
package ro.evvono.dvt.launch;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.ILaunchable;

public class DVTLaunchableAdapterFactory implements IAdapterFactory {

    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] { ILaunchable.class };
    }
}
