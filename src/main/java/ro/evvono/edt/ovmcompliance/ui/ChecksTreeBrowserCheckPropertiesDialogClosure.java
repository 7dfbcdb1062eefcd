/*
 * Resets the dialog's check to its defaults when its button is selected, then mirrors the new
 * state in the dialog's radio buttons. Both the normal and the default selection events run the
 * same method. The severity radios change only for non-manual compliance checks; the enable and
 * disable pair changes for every check.
 */
package ro.evvono.edt.ovmcompliance.ui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import ro.evvono.edt.ovmcompliance.IOVMComplianceCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;

// Restores the check's defaults and updates the dialog's radio buttons accordingly
class ChecksTreeBrowserCheckPropertiesDialogClosure implements SelectionListener {
	final ChecksTreeBrowser.CheckPropertiesDialog dialog;

	ChecksTreeBrowserCheckPropertiesDialogClosure(ChecksTreeBrowser.CheckPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Default selection, such as pressing Enter, is handled exactly like a plain click.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.fCheck.restoreDefaults();
		
		// Manual checks and other check types keep their severity radios as they were. A severity
		// that matches none of the three constants also leaves them unchanged.
		if(dialog.fCheck instanceof IOVMComplianceCheck && !(dialog.fCheck instanceof IOVMComplianceManualCheck)){
			IOVMComplianceCheck check=(IOVMComplianceCheck)dialog.fCheck;
			if(check.getSeverity()==IOVMComplianceCheck.SEVERITY_ERROR){
				dialog.fErrorRadio.setSelection(true);
				dialog.fWarningRadio.setSelection(false);
				dialog.fInfoRadio.setSelection(false);
			}else if(check.getSeverity()==IOVMComplianceCheck.SEVERITY_WARNING){
				dialog.fErrorRadio.setSelection(false);
				dialog.fWarningRadio.setSelection(true);
				dialog.fInfoRadio.setSelection(false);
			}else if(check.getSeverity()==IOVMComplianceCheck.SEVERITY_INFO){
				dialog.fErrorRadio.setSelection(false);
				dialog.fWarningRadio.setSelection(false);
				dialog.fInfoRadio.setSelection(true);
			}
		}
		if(dialog.fCheck.isEnabled()){
			dialog.fEnableRadio.setSelection(true);
			dialog.fDisableRadio.setSelection(false);
		}else{
			dialog.fEnableRadio.setSelection(false);
			dialog.fDisableRadio.setSelection(true);
		}
	}
}
