/*
 * Declares the localized texts of the compliance report as public static fields, which NLS fills
 * from the properties bundle named by BUNDLE_NAME when the class is first loaded. Most entries
 * come in triples named code_User_Id, code_Title and code_Description. Check and statistic classes
 * such as StatisticCHCE return these from getUserId, getDefaultTitle and getDefaultDescription.
 * NLS matches bundle keys to field names, so a field renamed here but not in the bundle gets NLS's
 * missing-message text instead of its real value.
 */
package ro.evvono.edt.ovmcompliance;

import org.eclipse.osgi.util.NLS;

public class OVMComplianceMessages extends NLS {
	/**
	 * Fully qualified base name of the properties file that NLS loads; it has to stay in step with
	 * that file's package and name, or no field gets its text.
	 */
	private static final String BUNDLE_NAME = "ro.evvono.edt.ovmcompliance.OVMComplianceMessages";

	// Compliance categories
	public static String ARCHITECTURE_COMPLIANCE_Description;
	/**
	 * Each category has only a description string here, with no title or user id field, unlike the
	 * per-check triples below.
	 */
	public static String RESET_COMPLIANCE_Description;
	public static String CHECKING_COMPLIANCE_Description;
	public static String COVERAGE_COMPLIANCE_Description;
	public static String SEQUENCES_COMPLIANCE_Description;
	public static String MESSAGING_COMPLIANCE_Description;
	public static String DOCUMENTATION_COMPLIANCE_Description;
	public static String GENERAL_DELIVERABLES_COMPLIANCE_Description;
	public static String END_OF_TEST_COMPLIANCE_Description;
	public static String PACKAGE_COMPLIANCE_Description;

	//
	// ARCHITECURE COMPLIANCE
	//

	// 3.5.1 Component Hiearchy
	public static String ARAA_User_Id;
	public static String ARAA_Title;
	public static String ARAA_Description;

	/**
	 * The fields are non-final because NLS assigns them by reflection while the class initializes;
	 * other code should only read them.
	 */
	public static String ARBF_User_Id;
	public static String ARBF_Title;
	public static String ARBF_Description;

	// 3.5.2.1 Class Instantiation
	public static String ARAC_User_Id;
	public static String ARAC_Title;
	public static String ARAC_Description;

	/**
	 * Adding a check means adding its three fields here and three bundle keys with exactly the
	 * same names.
	 */
	public static String ARNM_User_Id;
	public static String ARNM_Title;
	public static String ARNM_Description;

	public static String ARSM_User_Id;
	public static String ARSM_Title;
	public static String ARSM_Description;

	public static String ARMN_User_Id;
	public static String ARMN_Title;
	public static String ARMN_Description;

	public static String ARIN_User_Id;
	public static String ARIN_Title;
	public static String ARIN_Description;

	public static String ARSA_User_Id;
	public static String ARSA_Title;
	public static String ARSA_Description;

	// 3.5.2.2 Methodology Instances
	public static String ARMP_User_Id;
	public static String ARMP_Title;
	public static String ARMP_Description;

	public static String ARSD_User_Id;
	public static String ARSD_Title;
	public static String ARSD_Description;

	public static String AROE_User_Id;
	public static String AROE_Title;
	public static String AROE_Description;

	public static String AROM_User_Id;
	public static String AROM_Title;
	public static String AROM_Description;

	public static String AROS_User_Id;
	public static String AROS_Title;
	public static String AROS_Description;

	public static String AROC_User_Id;
	public static String AROC_Title;
	public static String AROC_Description;

	public static String AROB_User_Id;
	public static String AROB_Title;
	public static String AROB_Description;

	public static String AROA_User_Id;
	public static String AROA_Title;
	public static String AROA_Description;

	//
	// CHECKING COMPLIANCE
	//

	// 3.6.1.1 Packet Scoreboarding
	public static String SCHCE_User_Id;
	public static String SCHCE_Title;
	public static String SCHCE_Description;

	/**
	 * Sub-entries like this reuse the parent code as a prefix followed by a suffix; the whole
	 * field name is the bundle key, so the suffix has to appear in the properties file as well.
	 */
	public static String SCHCE_Expects_User_Id;
	public static String SCHCE_Expects_Title;
	public static String SCHCE_Expects_Description;

	public static String SCHCE_Checks_User_Id;
	public static String SCHCE_Checks_Title;
	public static String SCHCE_Checks_Description;

	// 3.6.2.1 Packet Scoreboarding
	public static String SCVCG_User_Id;
	public static String SCVCG_Title;
	public static String SCVCG_Description;

	public static String SCVCI_User_Id;
	public static String SCVCI_Title;
	public static String SCVCI_Description;

	public static String SCVCR_User_Id;
	public static String SCVCR_Title;
	public static String SCVCR_Description;

	// 3.6.2.2 Cycle Accurate Scoreboarding
	public static String SCVTR_User_Id;
	public static String SCVTR_Title;
	public static String SCVTR_Description;

	// 3.6.3.1 Packet Component Scoreboarding
	public static String CHDM_User_Id;
	public static String CHDM_Title;
	public static String CHDM_Description;

	public static String CHCE_User_Id;
	public static String CHCE_Title;
	public static String CHCE_Description;

	public static String CHEX_User_Id;
	public static String CHEX_Title;
	public static String CHEX_Description;

	public static String CHEM_User_Id;
	public static String CHEM_Title;
	public static String CHEM_Description;

	public static String CHED_User_Id;
	public static String CHED_Title;
	public static String CHED_Description;

	public static String CHPC_User_Id;
	public static String CHPC_Title;
	public static String CHPC_Description;

	// 3.7.1 TLM Sequence Stimulus
	public static String SSQSS_User_Id;
	public static String SSQSS_Title;
	public static String SSQSS_Description;

	// 3.7.1.1 BFM Usage
	public static String SSQSS_BFM_User_Id;
	public static String SSQSS_BFM_Title;
	public static String SSQSS_BFM_Description;

	// 3.7.1.2 Virtual Resource Usage
	public static String SSQSS_Virtual_User_Id;
	public static String SSQSS_Virtual_Title;
	public static String SSQSS_Virtual_Description;

	// 3.7.2 Pin Level Stimulus
	public static String SSQPT_User_Id;
	public static String SSQPT_Title;
	public static String SSQPT_Description;

	//
	// GENERAL DELIVERABLES COMPLIANCE
	//

	// 4.1.1 Commenting
	public static String DCBF_User_Id;
	public static String DCBF_Title;
	public static String DCBF_Description;

	// 4.1.2 Consistent Formatting
	public static String DCCF_User_Id;
	public static String DCCF_Title;
	public static String DCCF_Description;

	// 4.1.3 DUT Configuration
	public static String DCDC_User_Id;
	public static String DCDC_Title;
	public static String DCDC_Description;

	// 4.1.4Minimum Error Message
	public static String DCRN_User_Id;
	public static String DCRN_Title;
	public static String DCRN_Description;

	// 4.1.5 OVM Extensions
	public static String DCEX_User_Id;
	public static String DCEX_Title;
	public static String DCEX_Description;

	// 4.2.1 Field Coverage
	public static String DCFC_User_Id;
	public static String DCFC_Title;
	public static String DCFC_Description;

	// 4.2.2 Input Documentation
	public static String DCID_User_Id;
	public static String DCID_Title;
	public static String DCID_Description;

	// 4.2.3 Pass/Fail Criteria
	public static String DCPA_User_Id;
	public static String DCPA_Title;
	public static String DCPA_Description;

	// 4.2.3 Component Port Reporting
	public static String DCPR_User_Id;
	public static String DCPR_Title;
	public static String DCPR_Description;

	// 4.5.3 Component Parent Reporting
	public static String DCRP_User_Id;
	public static String DCRP_Title;
	public static String DCRP_Description;

	// 4.2.4 Random Seed Logging
	public static String DCRS_User_Id;
	public static String DCRS_Title;
	public static String DCRS_Description;

	// 4.2.6 Selective Dump
	public static String DCSD_User_Id;
	public static String DCSD_Title;
	public static String DCSD_Description;

	// 4.2.6.1 Statistical Reporting
	public static String DCSP_User_Id;
	public static String DCSP_Title;
	public static String DCSP_Description;

	// 4.2.7 Test List
	public static String DCST_User_Id;
	public static String DCST_Title;
	public static String DCST_Description;

	//
	// END OF TEST COMPLIANCE
	//

	// 5.2.3 seq_item_pull_port Implementation
	public static String SQVP_User_Id;
	public static String SQVP_Title;
	public static String SQVP_Description;

	// 5.2.6 Documentation
	public static String SQRW_User_Id;

	// 5.2.6 Reusable Write
	public static String SQRWa_User_Id;
	/**
	 * SQRW above has only a user id field; the title and description for that group live in the a
	 * and b entries, such as this one.
	 */
	public static String SQRWa_Title;
	public static String SQRWa_Description;

	// 5.2.6 Reusable Write
	public static String SQRWb_User_Id;
	public static String SQRWb_Title;
	public static String SQRWb_Description;

	// 5.2.7 Static Declarations
	public static String SQSD_User_Id;
	public static String SQSD_Title;
	public static String SQSD_Description;

	// 5.2.10 Port-Task Coupling
	public static String SQPT_User_Id;
	public static String SQPT_Title;
	public static String SQPT_Description;

	// 5.4.1 Sequence Selection via Static Method
	public static String SQSS_User_Id;
	public static String SQSS_Title;
	public static String SQSS_Description;

	// 5.4.3 Base Sequence Implementation
	public static String SQBS_User_Id;
	public static String SQBS_Title;
	public static String SQBS_Description;

	// 5.5.2 Write Register
	public static String SQWR_User_Id;

	// 5.5.2 Reusable Write
	public static String SQWRa_User_Id;
	/**
	 * As with SQRW, SQWR has only a user id, and its a and b variants carry the titles and
	 * descriptions.
	 */
	public static String SQWRa_Title;
	public static String SQWRa_Description;

	// 5.6.2 Reusable Write
	public static String SQWRb_User_Id;
	public static String SQWRb_Title;
	public static String SQWRb_Description;

	//
	// PACKAGE COMPLIANCE
	//

	// 6.2 Typedefs
	public static String PKTP_User_Id;
	public static String PKTP_Title;
	public static String PKTP_Description;

	// 6.3 Import
	public static String PKIM_User_Id;
	public static String PKIM_Title;
	public static String PKIM_Description;

	// 6.4 ENUM handling
	public static String PKEN_User_Id;
	public static String PKEN_Title;
	public static String PKEN_Description;

	// 6.5 Delegation
	public static String PKDN_User_Id;
	public static String PKDN_Title;
	public static String PKDN_Description;

	// 6.6 Components
	public static String PKCT_User_Id;
	public static String PKCT_Title;
	public static String PKCT_Description;

	// 6.7 FP print
	public static String PKPR_User_Id;
	public static String PKPR_Title;
	public static String PKPR_Description;

	// 6.8 Garbage int
	public static String PKGE_User_Id;
	public static String PKGE_Title;
	public static String PKGE_Description;

	// 6.9 Garbage Null
	public static String PKGN_User_Id;
	public static String PKGN_Title;
	public static String PKGN_Description;

	// 6.10 Templatized Extensions
	public static String PKTE_User_Id;
	public static String PKTE_Title;
	public static String PKTE_Description;

	// 6.11 Enumeration Extensions
	public static String PKEE_User_Id;
	public static String PKEE_Title;
	public static String PKEE_Description;

	// 6.12 Enumeration Functions
	public static String PKFN_User_Id;
	public static String PKFN_Title;
	public static String PKFN_Description;

	// 6.13 Enumeration Variables
	public static String PKVN_User_Id;
	public static String PKVN_Title;
	public static String PKVN_Description;

	// 6.20 Enumeration Ranges
	public static String PKVR_User_Id;
	public static String PKVR_Title;
	public static String PKVR_Description;

	// 6.22 Enumeration Expressions
	public static String PKEX_User_Id;
	public static String PKEX_Title;
	public static String PKEX_Description;

	//
	// MESSAGING COMPLIANCE
	//

	// 7.1 Multi Channel Approach
	public static String MSMA_User_Id;
	public static String MSMA_Title;
	public static String MSMA_Description;

	// 7.1 Multiple Types
	public static String MSMT_User_Id;
	public static String MSMT_Title;
	public static String MSMT_Description;

	// 7.1.3 Single Throat Pass Type
	public static String MSSN_User_Id;
	public static String MSSN_Title;
	public static String MSSN_Description;

	// 7.2 Analysis Port Usage
	public static String MSLI_User_Id;
	public static String MSLI_Title;
	public static String MSLI_Description;

	// 7.2 Analysis Port Usage
	public static String MSFL_User_Id;
	public static String MSFL_Title;
	public static String MSFL_Description;

	// 7.3 Use Logger
	public static String MSLG_User_Id;
	public static String MSLG_Title;
	public static String MSLG_Description;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, OVMComplianceMessages.class);
	}

	/**
	 * Private, so the class is never instantiated; it only holds static fields for NLS to fill.
	 */
	private OVMComplianceMessages() {
	}
}
