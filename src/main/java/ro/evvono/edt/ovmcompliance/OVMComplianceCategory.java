package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

/**
 * Groups checks and statistics under a name. Checks add themselves from the OVMComplianceCheck
 * constructor.
 */
public class OVMComplianceCategory implements IOVMComplianceCategory {

	/** Name of the category <code>Architecture</code> available as string */
	public static final String ARCHITECTURE_COMPLIANCE = "Architecture";
	/** Name of the category <code>Reset and Clock</code> available as string */
	public static final String RESET_COMPLIANCE = "Reset and Clock";
	/** Name of the category <code>Checking</code> available as string */
	public static final String CHECKING_COMPLIANCE = "Checking";
	/** Name of the category <code>Coverage</code> available as string */
	public static final String COVERAGE_COMPLIANCE = "Coverage";
	/** Name of the category <code>Sequences</code> available as string */
	public static final String SEQUENCES_COMPLIANCE = "Sequences";
	/** Name of the category <code>Messaging</code> available as string */
	public static final String MESSAGING_COMPLIANCE = "Messaging";
	
	/** Name of the category <code>Documentation</code> available as string */
	public static final String DOCUMENTATION_COMPLIANCE = "Documentation";
	/** Name of the category <code>General Deliverables</code> available as string */
	public static final String GENERAL_DELIVERABLES_COMPLIANCE ="General Deliverables";
	/** Name of the category <code>End of Test</code> available as string */
	public static final String END_OF_TEST_COMPLIANCE = "End of Test";
	
	/** Name of the category <code>Package</code> available as string */
	public static final String PACKAGE_COMPLIANCE = "Package";
	
	
	private String fName;
	
	private String fDescription;
	
	private ArrayList<IOVMComplianceCheck> fChecks;
	
	private ArrayList<IOVMComplianceStatistic> fStatistics;
	
	
	/**
	 * Both lists start empty.
	 */
	public OVMComplianceCategory(String name, String description){
		fName = name;
		fDescription = description;
		fChecks = new ArrayList<IOVMComplianceCheck>();
		fStatistics = new ArrayList<IOVMComplianceStatistic>();
	}

	@Override
	public String getDescription() {
		return fDescription;
	}


	@Override
	public String getName() {
		return fName;
	}


	protected void addCheck(OVMComplianceCheck check){
		fChecks.add(check);
	}
	
	protected void addStatistic(OVMComplianceStatistic statistic){
		fStatistics.add(statistic);
	}
	
	protected void removeStatistic(OVMComplianceStatistic statistic){
		fStatistics.remove(statistic);
	}
	
	

	/**
	 * Gets the mean value of all the grades of the checks that belongs to 
	 * this category.
	 * @return The mean computation of all checks grades
	 */
	protected int getGrade() {
		// Integer mean truncated toward zero: grades 10, 10 and 5 give 25 / 3 = 8. An empty
		// category throws ArithmeticException at the division. Every check must be an
		// OVMComplianceCheck or the cast fails.
		int grade = 0;
		
		for(IOVMComplianceCheck check : fChecks){
			grade += ((OVMComplianceCheck)check).getGrade();
		}
		
		return grade / fChecks.size();
	}
	
	
	public boolean hasChecks(){
		if(fChecks == null || fChecks.isEmpty()){
			return false;
		}else
			return true;
	}
	
	public boolean hasStatistics(){
		if(fStatistics == null || fStatistics.isEmpty()){
			return false;
		}else
			return true;
	}
	
	
	@Override
	public ArrayList<IOVMComplianceCheck> getChecks() {
		return fChecks;
	}


	@Override
	public ArrayList<IOVMComplianceStatistic> getStatistics() {
		return fStatistics;
	}


	@Override
	public int getNofChecks() {
		if(fChecks == null)
			return 0;
		else
			return fChecks.size();
	}


	/**
	 * Unlike getNofChecks, this has no null guard; the constructor always sets fStatistics.
	 */
	@Override
	public int getNofStatistics() {
		return fStatistics.size();
	}


	@Override
	public int getNofEnabledChecks() {
		if(fChecks == null)
			return 0;
		int enabled = 0;
		for(IOVMComplianceCheck check : fChecks){
			if(check.isEnabled())
				enabled++;
		}
		return enabled;
	}


	@Override
	public int getNofEnabledStatistics() {
		int enabled = 0;
		for(IOVMComplianceStatistic statistic : fStatistics){
			if(statistic.isEnabled())
				enabled++;
		}
		return enabled;
	}
	
	/**
	 * Counts checks, not hits. A check with any failing hit counts once, whether or not it is
	 * enabled. Limited-mode placeholders keep their failure flags, so the count matches the
	 * unlimited mode.
	 */
	@Override
	public int getNofFailedChecks(){
		if(fChecks == null)
			return 0;
		int failed = 0;
		for(IOVMComplianceCheck check : fChecks){
			for(IOVMComplianceCheckHit hit : check.getHits()){
				if(hit.isFailure()){
					failed++;
					// One failure is enough to count this check; the rest of its hits are skipped.
					break;
				}
			}
		}
		return failed;
	}
	
	/**
	 * Only enabled manual checks with status FAILED are counted.
	 */
	@Override
	public int getNofFailedManualChecks() {
		if(fChecks == null)
			return 0;
		int failed = 0;
		for(IOVMComplianceCheck check : fChecks){
			if(check.isEnabled() && check instanceof IOVMComplianceManualCheck){
				IOVMComplianceManualCheck manualCheck = (IOVMComplianceManualCheck) check;
				if(manualCheck.getStatus() == IOVMComplianceManualCheck.STATUS_FAILED)
					failed++;
			}
		}
		return failed;
	}


	/**
	 * Counts enabled manual checks still at the default status N_A.
	 */
	@Override
	public int getNofNotAppliedManualChecks() {
		if(fChecks == null)
			return 0;
		int notApplied = 0;
		for(IOVMComplianceCheck check : fChecks){
			if(check.isEnabled() && check instanceof IOVMComplianceManualCheck){
				IOVMComplianceManualCheck manualCheck = (IOVMComplianceManualCheck) check;
				if( manualCheck.getStatus() == IOVMComplianceManualCheck.STATUS_N_A)
					notApplied++;
			}
		}
		return notApplied;
	}
	
	
	
}
