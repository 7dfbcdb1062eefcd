package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.core.Messages;
import ro.evvono.dvt.startup.core.DVTLogger;

/**
 * Common state of checks and statistics: the enabled flag and its default, lazily bound texts, and
 * optional sub-checks that follow this check's enabled state.
 */
public abstract class OVMComplianceCheckBase implements IOVMComplianceCheckBase{
	
	public static final boolean DEFAULT_ENABLE = true;
	
	protected OVMProject fOVMProject;

	
	/** The category for which the check belongs to */
	protected OVMComplianceCategory fCategory;
	
	
	/**
	 * The state of the check. If this attribute is false the check will not 
	 * be performed i.e. it will not display anywhere in the client
	 */
	protected boolean fEnabled;
	
	/** The default state of the check. */
	protected boolean fDefaultEnabled = true;
	
	/** A list of checks that are activated along this check */
	protected ArrayList<OVMComplianceCheckBase> fSubChecks;
	
	/** The title for the check */
	private String fTitle;
	
	/** The description of the check */
	private String fDescription;
	

	
	/**
	 * Class constructor
	 * 
	 * @param ovmProject the project that the check is running into
	 * @param category the category for which the check belongs to
	 */
	public OVMComplianceCheckBase(OVMProject ovmProject, OVMComplianceCategory category) {
		super();
		
		this.fEnabled = DEFAULT_ENABLE;
		
		this.fCategory = category;
		this.fOVMProject = ovmProject;
	}
	
	/**
	 * Class constructor
	 * 
	 * @param ovmProject the project that the check is running into
	 * @param category the category for which the check belongs to
	 * @param parentCheck the 'parent' check (which ' owns' this check)
	 */
	public OVMComplianceCheckBase(OVMProject ovmProject, OVMComplianceCategory category, OVMComplianceCheckBase parentCheck) {
		// A sub-check registers with its parent and starts with the parent's current enabled state
		// rather than DEFAULT_ENABLE.
		this(ovmProject, category);
		if(parentCheck != null){
			parentCheck.addSubCheck(this);
			this.fEnabled = parentCheck.fEnabled;
		}
	}

	/** Gets the default description of the check as kept in the messages properties */
	public abstract String getDefaultDescription();

	/** Gets the default title of the check as kept in the messages properties */
	public abstract String getDefaultTitle();

	/** Results are invalidated and recomputed when check is re-run */
	protected abstract void resetResultInfo();
	
	
	@Override
	public String getTitle() {
		// Bound once with the project's mode parameters and cached; later calls return the cached
		// text.
		if(fTitle == null)
			fTitle = Messages.bind(getDefaultTitle(), 
					XVMModeUtils.getMessageSubstitutionParameters(fOVMProject.getXVMMode()));
		return fTitle;
	}

	@Override
	public String getDescription() {
		if(fDescription == null)
			fDescription = Messages.bind(getDefaultDescription(), 
					XVMModeUtils.getMessageSubstitutionParameters(fOVMProject.getXVMMode()));
		return fDescription;
	}

	
	
	
	@Override
	public OVMComplianceCategory getCategory() {
		return fCategory;
	}
	
	@Override
	public boolean isEnabled() {
		return fEnabled;
	}
	
	@Override
	public void performCheck() {
		// Results are cleared before the enabled test, so a disabled check never shows earlier
		// results. Any exception is logged and reported to the project instead of propagating.
		// Hits collected before the failure are kept.
		try {
			resetResultInfo();
			if (!fEnabled)
				return;
			performCheckImpl();
		} catch (Exception e) {
			notifyCheckError();
			DVTLogger.INSTANCE.logError(e);
		}
	}
	
	
	public abstract void performCheckImpl();
	
	/**
	 * Sets the check to be enabled or not.
	 */
	public void setEnabled(boolean enabled) {
		// Recurses into sub-checks and re-runs each one, so a change shows on them immediately.
		// This check itself is not re-run.
		this.fEnabled = enabled;
		
		if(fSubChecks == null)//if there are no sub-checks, it means that the check has nothing to do 
										// with any other checks
			return;
		
		for(OVMComplianceCheckBase subCheck : fSubChecks){
			subCheck.setEnabled(enabled);
			subCheck.performCheck();
		}
	}
	
	/**
	 * Sets the check to be enabled or not.
	 * Also saves the compliance initial configuration
	 */
	@Override
	public void setEnabledAndSave(boolean enabled) {
		this.setEnabled(enabled);
		OVMComplianceBuilder.getInstance().save(this.fOVMProject, 0);
	}
	
	
	/**
	 * sets a check back to its default setup established by the programmer
	 */
	@Override
	public void restoreDefaults() {
		// Goes through setEnabled, so sub-checks also take this check's default and are re-run.
		setEnabledAndSave(fDefaultEnabled);
	}
	
	/**
	 * sets whether the check should be enabled by default or not
	 */
	protected void setDefaultEnabled(boolean defaultEnabled) {
		// The new default propagates recursively to all sub-checks.
		this.fDefaultEnabled = defaultEnabled;
		if(fSubChecks == null)
			return;
		
		for(OVMComplianceCheckBase subCheck : fSubChecks){
			subCheck.setDefaultEnabled(defaultEnabled);
		}
	}

	/**
	 * This is reimplemented if the loading of the standards could differ from the default configuration 
	 */
	public void loadProgramDefault() {
		// Changes only this check; sub-checks keep their state.
		fEnabled = DEFAULT_ENABLE;
		fDefaultEnabled = DEFAULT_ENABLE;
	}
	
	
	
	protected int getXVMMode() {
		return fOVMProject.getXVMMode();
	}
	
	protected IProject getIProject() {
		return fOVMProject.getRfProject().getProject();
	}
	
	/**
	 * The list is created on the first sub-check. Null means no sub-checks, which setEnabled and
	 * setDefaultEnabled test for.
	 */
	protected void addSubCheck(OVMComplianceCheckBase check){
		if(fSubChecks == null)
			fSubChecks = new ArrayList<OVMComplianceCheckBase>();
		fSubChecks.add(check);
	}
	
	protected ArrayList<OVMComplianceCheckBase> getSubChecks(){
		return fSubChecks;
	}
	
	/**
	 * Clears the checks that have been added
	 * as internal checks
	 */
	protected void clearSubChecks() {
		if (fSubChecks!=null) {
			fSubChecks.clear();
		}
	}
	
	protected void notifyCheckError() {
		fOVMProject.notifyCheckError();
	}
	
}
