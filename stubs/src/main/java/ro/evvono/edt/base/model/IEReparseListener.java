/* Stand-in for the e base plug-in's model: a listener of the reparses of e files. */
package ro.evvono.edt.base.model;

import ro.evvono.dvt.model.IDVTReparseListener;

public interface IEReparseListener extends IDVTReparseListener {
}
