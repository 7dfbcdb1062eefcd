/* Stand-in for the e base plug-in's floating notifications provider of an e language. */
package ro.evvono.edt.base.model.floatingwidgets;

import ro.evvono.dvt.model.floatingwidgets.DVTFNotificationProvider;

public abstract class AbstractEFNotificationProvider extends DVTFNotificationProvider {
}
