/*
 * Gives each element of a compliance tree a status code, then turns that status into an icon, a
 * tree label or a status word for display. The elements are categories, automatic checks, manual
 * checks, single hits and plain strings. getStatus holds all the logic: getImage and
 * getDetailsText both call it and only translate its result, so a new status constant must be
 * handled in all three. A failing hit takes the status of its check, so getStatus recurses once
 * through the hit's check.
 */
package ro.evvono.edt.ovmcompliance.ui;

import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCategory;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckHit;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;

public class OVMComplianceChecksUtil {

	/**
	 * Status codes returned by getStatus; OTHER covers any element type not handled there.
	 */
	public static final int OTHER = 0;
	public static final int PASSED = 1;
	public static final int ERROR = 2;
	public static final int WARNING = 3;
	public static final int INFO = 4;
	public static final int NOT_APPLIED = 5;
	public static final int DISABLED = 6;

	public static int getStatus(Object element) {
		if (element instanceof IOVMComplianceCategory) {

			IOVMComplianceCategory category = (IOVMComplianceCategory) element;

			// A category with no enabled checks is DISABLED even when it has failures. Otherwise,
			// a manual check marked N/A counts against it like a failure: 0 failed plus 0 failed
			// manual plus 1 N/A manual gives 1, so ERROR.
			if (category.getNofEnabledChecks() == 0) {
				return DISABLED;
			} else if (category.getNofFailedChecks() + category.getNofFailedManualChecks()
					+ category.getNofNotAppliedManualChecks() > 0) {
				return ERROR;
			} else {
				return PASSED;
			}

		} else if (element instanceof IOVMComplianceManualCheck) {

			IOVMComplianceManualCheck manualCheck = (IOVMComplianceManualCheck) element;

			if (!manualCheck.isEnabled())
				return DISABLED;

			// A manual check whose status matches none of these three constants falls through to
			// OTHER at the end of the method.
			if (manualCheck.getStatus() == IOVMComplianceManualCheck.STATUS_N_A)
				return NOT_APPLIED;
			else if (manualCheck.getStatus() == IOVMComplianceManualCheck.STATUS_PASSED)
				return PASSED;
			else if (manualCheck.getStatus() == IOVMComplianceManualCheck.STATUS_FAILED)
				return ERROR;

		} else if (element instanceof IOVMComplianceCheck) {

			IOVMComplianceCheck check = (IOVMComplianceCheck) element;

			if (!check.isEnabled())
				return DISABLED;

			// This test must come before the passed comparison, because with 0 hits and 0 passed
			// that comparison would report PASSED.
			if (check.getNofHits() == 0)
				return NOT_APPLIED;

			// For example, 3 passed of 3 hits gives PASSED; with 2 of 3, the check's severity
			// picks ERROR, WARNING or INFO.
			if (check.getNofPassed() == check.getNofHits())
				return PASSED;

			if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_ERROR)
				return ERROR;

			if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_WARNING)
				return WARNING;

			if (check.getSeverity() == IOVMComplianceCheck.SEVERITY_INFO)
				return INFO;

			// This should never happen !!!
			return NOT_APPLIED;

		} else if (element instanceof IOVMComplianceCheckHit) {

			IOVMComplianceCheckHit hit = (IOVMComplianceCheckHit) element;

			// A failing hit shows its check's status, so a hit of a warning-severity check gives
			// WARNING.
			if (hit.isFailure())
				return getStatus(hit.getCheck());

			return PASSED;

		}
		return OTHER;

	}

	public static Image getImage(Object element) {

		// The "Summary" node is matched here because getStatus gives OTHER for any String, which
		// would leave it without an icon.
		if (element instanceof String && ((String) element).equals("Summary")) {
			return DVTImages.imageCache.getImage(DVTImages.OVM_SUMMARY);
		}

		int status = getStatus(element);

		if (status == PASSED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_PASSED);
		else if (status == ERROR)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_ERROR);
		else if (status == WARNING)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_WARNING);
		else if (status == INFO)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_INFO);
		else if (status == NOT_APPLIED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_NOT_APPLIED);
		else if (status == DISABLED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_DISABLED);

		// Reached only for OTHER, so such elements get no icon.
		return null;
	}

	public static String getTreeText(Object element) {
		if (element instanceof String) {
			return (String) element;

		} else if (element instanceof IOVMComplianceCategory) {
			return ((IOVMComplianceCategory) element).getName();

		} else if (element instanceof IOVMComplianceManualCheck) {
			return ((IOVMComplianceManualCheck) element).getUserId(true) + " [Manual]";

		} else if (element instanceof IOVMComplianceCheck) {
			IOVMComplianceCheck check = (IOVMComplianceCheck) element;

			// Produces labels such as "id [2/3]", meaning passed hits over total hits.
			String result = String.valueOf(check.getUserId(true));
			result += " [";
			result += Integer.toString(check.getNofPassed());
			result += "/";
			result += Integer.toString(check.getNofHits());
			result += "]";

			return result;
		}

		// Any element type not matched above, including hits, gets this placeholder label.
		return "???";
	}

	public static String getDetailsText(Object element) {
		int status = getStatus(element);

		if (status == PASSED)
			return "PASSED";
		else if (status == ERROR)
			return "ERROR";
		else if (status == WARNING)
			return "WARNING";
		else if (status == INFO)
			return "INFO";
		else if (status == NOT_APPLIED)
			return "NOT_APPLIED";
		else if (status == DISABLED)
			return "DISABLED";

		return "???";
	}

}
