/* Stand-in for the e base plug-in's model: an e project and its compile settings. */
package ro.evvono.edt.base.model;

import ro.evvono.dvt.model.IDVTProject;

public interface IEProject extends IDVTProject {

    /** The project's compile settings; reload reads the settings file again. */
    CompilationUnitProperties getCompilationUnitProperties(boolean reload);
}
