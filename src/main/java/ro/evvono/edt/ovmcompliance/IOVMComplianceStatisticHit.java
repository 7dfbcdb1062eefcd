package ro.evvono.edt.ovmcompliance;

/**
 * Unlike a check hit, a statistic hit carries a count instead of a failure flag.
 */
public interface IOVMComplianceStatisticHit {

	/** Returns the line of the code that is hit by the statistic */
	public int getLine();
	
	/** Gets the number of times the < code, file, line > trio is hit by this statistic */
	public int getNumberOfHits();
	
	/** Returns the filepath of the file that is hit by the statistic */
	public String getFile();
	
	/** The details of the statistic hit */
	public String getDetails();
	
}
