package ro.evvono.edt.ovmcompliance.ui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

// Restores the statistic's defaults and updates the dialog's radio buttons accordingly
class StatisticsTreeBrowserStatisticsPropertiesDialogClosure implements SelectionListener {
	final StatisticsTreeBrowser.StatisticsPropertiesDialog dialog;

	StatisticsTreeBrowserStatisticsPropertiesDialogClosure(StatisticsTreeBrowser.StatisticsPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// A default selection does the same as a click.
		widgetSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.fStatistic.restoreDefaults();

		// SWT does not unselect the other radio button when one is set from code, so both are set
		// each time.
		if(dialog.fStatistic.isEnabled()){
			dialog.fEnableRadio.setSelection(true);
			dialog.fDisableRadio.setSelection(false);
		}else{
			dialog.fEnableRadio.setSelection(false);
			dialog.fDisableRadio.setSelection(true);
		}
	}
}
