/*
 * Maps an integer mode to the strings the checker needs for that methodology: report editor and
 * browser ids, output folder, report file, title, logo, style, properties file names, base struct
 * names and message substitution words. Every mode-dependent getter tests only for XVM_MODE_OVM,
 * so any other value, including one that is neither constant, yields the UVM variant.
 * getModeFromActionId turns the launching action into a mode that callers then pass to the other
 * getters.
 */
package ro.evvono.edt.ovmcompliance;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.edt.ovmcompliance.ui.Messages;

/**
 * An utility class that encapsulates the logic that switches the checker 
 * between OVM and UVM modes.
 */
public class XVMModeUtils {

	/**
	 * Only XVM_MODE_OVM is ever compared against, so XVM_MODE_UVM is in effect any value other
	 * than 1.
	 */
	public static final int XVM_MODE_OVM = 1;
	public static final int XVM_MODE_UVM = 2;
	
	// Report editor and browser IDs 
	public static final String OVM_EDITOR_ID = "ro.evvono.edt.ovmcompliance.ui.OVMComplianceReport"; 
	/**
	 * The editor ids for the two modes differ only in the OVM or UVM part of the last name
	 * segment.
	 */
	public static final String UVM_EDITOR_ID = "ro.evvono.edt.ovmcompliance.ui.UVMComplianceReport";
	
	public static final String OVM_HTML_VIEWER_ID = "ro.evvono.edt.ui.editor.OVMComplianceReportEditorBrowser"; 
	public static final String UVM_HTML_VIEWER_ID = "ro.evvono.edt.ui.editor.UVMComplianceReportEditorBrowser"; 

	// The actions that trigger the UVM/OVM compliance checks.
	private static final String XVM_MODE_OVM_ACTION_ID = "ro.evvono.edt.ui.wizards.OVMComplianceWizardLaunch";
	/**
	 * Only the UVM action id is checked in getModeFromActionId; the OVM id is not referenced here.
	 */
	private static final String XVM_MODE_UVM_ACTION_ID = "ro.evvono.edt.ui.wizards.UVMComplianceWizardLaunch";
	
	/**
	 * This array holds the prefixes of both methodologies plus tf_, and it does not depend on the
	 * mode.
	 */
	public static final String [] XVM_CLASS_PREFIXES = new String[]{"ovm_", "tf_", "uvm_"};
	
	public static String getEditorId(int aXVMMode){
		// For example, getEditorId(1) gives the OVM editor id, while getEditorId(2) or
		// getEditorId(0) gives the UVM one.
		return (aXVMMode == XVM_MODE_OVM)?OVM_EDITOR_ID:UVM_EDITOR_ID;
	}
	
	public static String getHTMLViewerId(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM)?OVM_HTML_VIEWER_ID:UVM_HTML_VIEWER_ID;
	}
	
	public static String getHTMLOutputFolder(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "OVM_Compliance_HTML_Report":"UVM_Compliance_HTML_Report";
	}

	public static String getHTMLReportFile(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm.compliance.html.report" : "uvm.compliance.html.report";
	}
	
	public static String getHTMLReportTitle(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "OVM Compliance Report" : "UVM Compliance Report";
	}
	
	public static String getHTMLReportXVMWorldReportAddress(int aXVMMode){
		// Returns the public site of the mode's methodology, for use as a link in the HTML report.
		return (aXVMMode == XVM_MODE_OVM) ? "http://www.ovmworld.org" : "http://www.uvmworld.org";
	}
	
	public static String getHTMLReportXVMLogoResource(int aXVMMode){
		// The two logos use different image formats, jpg for OVM and gif for UVM.
		return (aXVMMode == XVM_MODE_OVM)?"/resources/ovmcompliancereport/OVM.jpg":"/resources/ovmcompliancereport/UVM.gif";
	}
	
	public static String getHTMLReportXVMCSSStyle(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "OVMBanner": "UVMBanner";
	}
	
	public static String getTitle(int aXVMMode){
		// Prefixes the localized tab title with "OVM " or "UVM ", trailing space included.
		return ((aXVMMode == XVM_MODE_OVM) ? "OVM " : "UVM ") + Messages.OVMComplianceReport_Editor_Tab_Title;
	}
	
	public static int getModeFromActionId(IAction action){
		// The mode defaults to OVM. Only the UVM launch action switches it, so any other action,
		// or one whose id is null, gives OVM.
		int aXVMMode = XVM_MODE_OVM;
		if(XVM_MODE_UVM_ACTION_ID.equals(action.getId())){
			aXVMMode = XVMModeUtils.XVM_MODE_UVM;
		}
		return aXVMMode;
	}
	
	public static ImageDescriptor getWizardImageDescriptor(int aXVMMode){
		// Both modes share the same wizard image, so the argument is ignored.
		return DVTImages.LINT_WIZARD;
	}
	
	public static String getArchitectureFileName(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_e_architecture" : "uvm_e_architecture";
	}
	
	public static String getUserPropertiesFileName(int aXVMMode){
		// The user and default properties names share a per-mode stem and differ only in the
		// suffix.
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_e_properties_user" : "uvm_e_properties_user";
	}

	public static String getDefaultPropertiesFileName(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_e_properties_default" : "uvm_e_properties_default";
	}

	public static String getAgentStructName(int aXVMMode){
		// Each of the struct-name getters returns the same base name prefixed with ovm_ or uvm_
		// according to the mode.
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_agent" : "uvm_agent";
	}

	public static String getBFMStructName(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_bfm" : "uvm_bfm";
	}

	public static String getCollectorStructName(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_collector" : "uvm_collector";
	}
	
	public static String getEnvStructName(int aXVMMode) {
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_env" : "uvm_env";
	}
	
	public static String getMonitorStructName(int aXVMMode){
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_monitor" : "uvm_monitor";
	}

	public static String getSignalMapStructName(int aXVMMode) {
		return (aXVMMode == XVM_MODE_OVM) ? "ovm_signal_map" : "uvm_signal_map";
	}
	
	public static String[] getMessageSubstitutionParameters(int aXVMMode){
		// Returns a new two-element array on each call, with the lower-case methodology name at
		// index 0 and the upper-case name at index 1.
		return (aXVMMode == XVM_MODE_OVM) ? 
				new String[]{"ovm", "OVM"}
				:new String[]{"uvm", "UVM"};
	}

}
