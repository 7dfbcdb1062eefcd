package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

/**
 * Counts occurrences instead of passing or failing. Enablement and texts are shared with checks.
 */
public interface IOVMComplianceStatistic extends IOVMComplianceCheckBase {

	
	public int getNofHits();
	
	public ArrayList<IOVMComplianceStatisticHit> getHits();
	
	/** Indicates if the statistic hits were already collected or not */
	public boolean isGenerated();
	
	
}
