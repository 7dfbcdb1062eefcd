package ro.evvono.edt.ovmcompliance.ui;

import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCategory;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatistic;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatisticHit;

/**
 * Maps the elements of the compliance tree to a status, an icon and the texts shown for them.
 */
public class OVMComplianceStatisticsUtil {

	public static final int OTHER = 0;
	public static final int ENABLED = 1;
	public static final int NOT_APPLIED = 2;
	public static final int DISABLED = 3;

	public static int getStatus(Object element) {
		if (element instanceof IOVMComplianceCategory) {

			// A category is disabled only when none of its statistics is enabled; one enabled
			// statistic makes it ENABLED.
			if (((IOVMComplianceCategory) element).getNofEnabledStatistics() == 0)
				return DISABLED;

			return ENABLED;

		} else if (element instanceof IOVMComplianceStatistic) {

			IOVMComplianceStatistic statistic = (IOVMComplianceStatistic) element;

			// Disabled is tested before hits, so a disabled statistic with hits still shows as
			// DISABLED.
			if (!statistic.isEnabled())
				return DISABLED;

			if (statistic.getNofHits() == 0)
				return NOT_APPLIED;

			return ENABLED;

		} else if (element instanceof IOVMComplianceStatisticHit) {
			return ENABLED;
		}
		return OTHER;
	}

	public static Image getImage(Object element) {

		// The summary item is a String, whose status is OTHER, so it must be matched before the
		// status is used.
		if (element instanceof String && ((String) element).equals(Messages.StatisticsTreeBrowser_Summary_Item)) {
			return DVTImages.imageCache.getImage(DVTImages.OVM_SUMMARY);
		}

		int status = getStatus(element);

		if (status == ENABLED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_INFO);
		else if (status == NOT_APPLIED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_NOT_APPLIED);
		else if (status == DISABLED)
			return DVTImages.imageCache.getImage(DVTImages.OVM_STATUS_DISABLED);

		// OTHER elements get no icon.
		return null;
	}

	public static String getTreeText(Object element) {
		if (element instanceof String) {
			return (String) element;

		} else if (element instanceof IOVMComplianceCategory) {
			return ((IOVMComplianceCategory) element).getName();

		} else if (element instanceof IOVMComplianceStatistic) {
			IOVMComplianceStatistic statistic = (IOVMComplianceStatistic) element;

			// For a statistic with 3 hits this gives the user id followed by " [3]".
			return String.valueOf(statistic.getUserId(true)) + " [" + Integer.toString(statistic.getNofHits()) + "]";
		}

		return "???";
	}

	public static String getDetailsText(Object element) {
		// Hits are always ENABLED; elements of any other kind read "???".
		int status = getStatus(element);

		if (status == ENABLED)
			return "ENABLED";
		else if (status == NOT_APPLIED)
			return "NOT_APPLIED";
		else if (status == DISABLED)
			return "DISABLED";

		return "???";
	}

}
