/* Stand-in for the DVT platform's message class: only NLS.bind is used. */
package ro.evvono.dvt.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
}
