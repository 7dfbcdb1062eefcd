/*
 * Represents a compliance check whose outcome the user sets by hand. Its ids, title and
 * description come from the constructor, and running it does nothing. The status survives rebuilds
 * and is written through OVMComplianceBuilder.save whenever it is reset or set with
 * setStatusAndSave.
 */
package ro.evvono.edt.ovmcompliance;

public class OVMComplianceManualCheck extends OVMComplianceCheck implements IOVMComplianceManualCheck {

	private int fStatus = STATUS_N_A;
	private String fInternalId = null;
	private String fUserId = null;
	private String fTitle = null;
	private String fDescription = null;

	public OVMComplianceManualCheck(String internalId, String userId, String title, String description,
			OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		fInternalId = internalId;
		fUserId = userId;
		fTitle = title;
		fDescription = description;
	}

	@Override
	public String getDefaultDescription() {
		return fDescription;
	}

	@Override
	public String getInternalId() {
		return fInternalId;
	}

	/**
	 * longForm is ignored, so both forms return the same id.
	 */
	@Override
	public String getUserId(boolean longForm) {
		return fUserId;
	}

	@Override
	public String getDefaultTitle() {
		return fTitle;
	}

	@Override
	public void performCheckImpl() {
	}

	@Override
	protected void resetResultInfo() {
		// the status is the user's (saved and loaded), not a result of the run: a rebuild keeps it
	}

	@Override
	public void restoreDefaults() {
		super.restoreDefaults();
		fStatus = STATUS_N_A;
		OVMComplianceBuilder.getInstance().save(fOVMProject, 0L);
	}

	@Override
	public int getStatus() {
		return fStatus;
	}

	/**
	 * Changes the status in memory only; unlike setStatusAndSave, it does not write the project.
	 */
	public void setStatus(int status) {
		this.fStatus = status;
	}

	@Override
	public void setStatusAndSave(int status) {
		fStatus = status;
		OVMComplianceBuilder.getInstance().save(fOVMProject, 0L);

	}

	/**
	 * Any status other than passed or failed, including the default STATUS_N_A, is encoded as N_A.
	 */
	@Override
	public String encodePreference() {
		// compose the encoded string
		switch (fStatus) {
		case STATUS_PASSED:
			return "PASSED";
		case STATUS_FAILED:
			return "FAILED";
		default:
			return "N_A";
		}
	}

}
