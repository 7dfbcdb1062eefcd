/*
 * Immutable record of one statistic hit: a file path, a line, detail text and the number of
 * occurrences it stands for. OVMComplianceStatistic creates these records and reads them back
 * through the getters.
 */
package ro.evvono.edt.ovmcompliance;

public class OVMComplianceStatisticHit implements IOVMComplianceStatisticHit {

	private String fFilePath;
	private int fLine;
	private String fDetails;

	private int fNumberOfHits;

	public OVMComplianceStatisticHit(String filePath, String details, int line, int numberOfHits) {

		fFilePath = filePath;
		// Null details become an empty string, so getDetails never returns null, which the
		// duplicate check in OVMComplianceStatistic relies on when it calls equals.
		if (details == null) {
			this.fDetails = "";
		} else {
			this.fDetails = details;
		}
		fLine = line;
		fNumberOfHits = numberOfHits;
	}

	@Override
	public String getFile() {
		return fFilePath;
	}

	@Override
	public int getLine() {
		return fLine;
	}

	@Override
	public int getNumberOfHits() {
		return fNumberOfHits;
	}

	@Override
	public String getDetails() {
		return fDetails;
	}

}
