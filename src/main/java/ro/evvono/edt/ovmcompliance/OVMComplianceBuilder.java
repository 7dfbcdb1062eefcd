/*
 * Keeps one OVM project model per Eclipse project and per mode, and drives their creation,
 * initialization, build, error query and saving. Projects live in two maps picked by mode. Callers
 * create or initialize an entry first, because population by name only looks up existing OVM-mode
 * entries. Saves run later as one reused background job, so quick repeated requests for the same
 * project collapse into a single save.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.model.reflection.RfManager;

public class OVMComplianceBuilder {
	
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built builder without
	 * locking on every call.
	 */
	private static volatile OVMComplianceBuilder fInstance;
	private static final Object fSyncInstance = new Object();
	
	/**
	 * Returns the shared builder instance, creating it on first use.
	 */
	public static OVMComplianceBuilder getInstance() {
		if (fInstance == null) {
			synchronized (fSyncInstance) {
				if (fInstance == null) {
					fInstance = new OVMComplianceBuilder();
				}
			}
		}

		return fInstance;
	}
	 
	private HashMap<IProject, OVMProject> fOVMProjects;
	private HashMap<IProject, OVMProject> fUVMProjects; 
	
	public OVMComplianceBuilder() {
		fOVMProjects = new HashMap<IProject, OVMProject>();
		fUVMProjects = new HashMap<IProject, OVMProject>();
	}
	
	
	/**
	 * Only XVM_MODE_OVM selects the OVM map; any other mode value, valid or not, falls to the UVM
	 * map.
	 */
	HashMap<IProject, OVMProject> getXVMProjects(int aXVMMode){
		return aXVMMode == XVMModeUtils.XVM_MODE_OVM ? fOVMProjects : fUVMProjects;
	}
	
	/**
	 * Returns true only when a new entry was made; a null project or an existing entry returns
	 * false and leaves the map untouched.
	 */
	public boolean createOVMProjectIfNotAlready(IProject project, int aXVMMode) {
		
		if (project == null)
			return false;
		
		OVMProject ovmProject = getXVMProjects(aXVMMode).get(project);
		if (ovmProject == null) {
			ovmProject = new OVMProject(project, aXVMMode);
			getXVMProjects(aXVMMode).put(project, ovmProject);
		} else {
			return false;
		}
		
		return true;
	}

	/**
	 * Unlike createOVMProjectIfNotAlready, this calls initialize on every call, even on an entry
	 * that already existed.
	 */
	public OVMProject initializeOVMProject(IProject project, int aXVMMode) {
		
		if (project == null)
			return null;
		
		OVMProject ovmProject = getXVMProjects(aXVMMode).get(project);
		if (ovmProject == null) {
			ovmProject = new OVMProject(project, aXVMMode);
			getXVMProjects(aXVMMode).put(project, ovmProject);
		}

		ovmProject.initialize(aXVMMode);
		
		return ovmProject;
	}

	/**
	 * Never creates an entry: it returns null when there is no reflection project or no OVM-mode
	 * entry, and never searches the UVM map.
	 */
	public OVMProject populateOVMProjectByName(IProject project) {
		RfProject rfProject = RfManager.getInstance().getRfProject(project);
		
		if (rfProject == null)
			return null;
		
		OVMProject ovmProject = getXVMProjects(XVMModeUtils.XVM_MODE_OVM).get(project);
		if (ovmProject == null)
			return null;
		ovmProject.populateByName();
		return ovmProject;
	}
	
	public void build(OVMProject project){
		if(project == null)
			return;
		project.build();
	}

	/**
	 * A null project counts as having errors, so callers treat a missing model as failed.
	 */
	public boolean checkErrors(OVMProject project) {
		if (project == null)
			return true;
		return project.fCheckErrors;
	}
	
	
	class SaveJob extends Job{
		
		private OVMProject fOVMProject;
		public SaveJob() {
			super("Save Compliance Preferences");
			setSystem(true);
		}

		@Override
		public boolean belongsTo(Object family) {
			// Matching the owning builder lets Eclipse job family queries find and wait for or
			// cancel its pending saves.
			if(family == OVMComplianceBuilder.this){
				return true;
			}else
				return false;
		}

		protected void setProject(OVMProject project){
			fOVMProject = project;
		}
		
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			if(fOVMProject == null)
				return Status.OK_STATUS;
			if(monitor.isCanceled())
				return Status.CANCEL_STATUS;
			
			fOVMProject.save();
			
			return Status.OK_STATUS;
		}
    	
    }
	
    private SaveJob fSaveJob = new SaveJob();
    
    public void save(OVMProject project, long delay){
    	// a pending save of another project still runs
    	if (fSaveJob.fOVMProject != project) {
    		fSaveJob = new SaveJob();
    	}
    	// Cancelling and rescheduling restarts the delay, so a second save within the delay
    	// replaces the first.
    	fSaveJob.cancel();
    	fSaveJob.setProject(project);
    	fSaveJob.schedule(delay);
    }

}
