/*
 * Plugs E into the shared model base by returning the E nature identifier and wrapping workspace
 * files as EModule and projects as EProject objects.
 */
package ro.evvono.edt.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.model.IDVTFile;
import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.edt.base.model.AbstractEModel;

/**
 * The E model.
 */
public class EModel extends AbstractEModel {

	@Override
	public String getNature() {
		return "ro.evvono.edt.enature";
	}

	@Override
	public IDVTFile createIDVTFile(IFile file) {
		return new EModule(file);
	}
	
	@Override
	public IDVTProject createIDVTProject(IProject prj) {
		return new EProject( prj );
	}
	
}
