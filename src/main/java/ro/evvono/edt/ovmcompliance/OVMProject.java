/*
 * Sorts the structs of a project's reflection model into verification component categories and
 * runs a fixed set of compliance checks and statistics over them. The constructor builds the
 * categories, statistics and checks once; initialize fills the component lists from the current
 * reflection project; build loads the saved settings, adds per-sequence statistics and runs
 * everything. Check and statistic settings are stored as XML under the project's .dvt folder: load
 * reads a user file and a defaults file, and save writes the user file back. Struct lists and
 * cover groups are cached until clean is called, which initialize does first.
 */
package ro.evvono.edt.ovmcompliance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.utils.XMLErrorHandler;
import ro.evvono.edt.base.model.reflection.RfCoverLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfMacro;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.util.NullProtectedList;
import ro.evvono.edt.base.test.AbstractTestHelper;
import ro.evvono.edt.base.ui.preferences.PrefConst;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.model.reflection.RfManager;

/**
 * Owns every check, statistic and compliance category for one Eclipse project and in one XVM mode,
 * and gives the checks shared access to the filtered structs, types, modules and macros of the
 * reflection project.
 */
public class OVMProject 
{
	// private static data
	// XML elements saving preferences
	private static final String XML_USER_PROPERTIES = "User_properties";
	/**
	 * Element and attribute names of the settings XML; load and save both use them, so renaming
	 * one makes existing files unreadable.
	 */
	private static final String XML_CHECK           = "check";
	private static final String XML_STATISTIC       = "statistic";
	private static final String XML_INTERNAL_ID     = "internal_ID";
	private static final String XML_USER_ID         = "user_ID";
	private static final String XML_IS_ENABLED      = "is_enabled";
	private static final String XML_STATUS          = "status";
	
    // private data
    private IProject                                  fProject; // the associated Eclipse project
    /**
     * Mode passed to every XVMModeUtils lookup, both for base struct names and for the property
     * file names, so changing it also changes which settings files are read and written.
     */
    private int                                       xvmMode;
    /**
     * Cleared at the start of performChecks and set by notifyCheckError, so after a run it tells
     * whether any check reported an error.
     */
    boolean                                           fCheckErrors;
    
    // components
    private LinkedHashMap<String, List<RfStruct>>     fCategories; // all categories 
    /**
     * Component lists filled by initialize. The constructor puts these same list objects into
     * fCategories, so clearing them empties the categories too.
     */
    protected List<RfStruct>                          fBFMs;
    protected List<RfStruct>                          fEnvs;
    protected List<RfStruct>                          fAgents;
    protected List<RfStruct>                          fMonitors;
    protected List<RfStruct>                          fSequenceDrivers;
    protected List<RfStruct>                          fSignalMaps;
    protected List<RfStruct>                          fCollectors;
    protected List<RfStruct>                          fSequences;
    protected List<RfStruct>                          fSequenceItems;
    
    // other elements
    private RfProject                                 fRfProject;
    /**
     * Only ever set to false in this class, so getAllStructs always drops elements that
     * isOVMElement matches.
     */
    private boolean                                   fAlsoCheckOVMClasses;
    /**
     * Cache for getAllStructs; null means not built yet, and clean resets it.
     */
    private List<RfStruct> 		                      fAllClasses = null;
    
    // compliance data
    private ArrayList<OVMComplianceCheck>             fChecks;
    /**
     * Holds the fixed statistics and, after addDynamicStatistics, one StatisticSQPT per sequence;
     * save and loadProgramDefault skip the generated ones.
     */
    private ArrayList<OVMComplianceStatistic>         fStatistics;
    private ArrayList<OVMComplianceCategory>          fComplianceCategories;
    /**
     * Cache for getAllCovergroups; null until first built, reset by clean.
     */
    private ArrayList<RfCoverLayer>                   fAllCoverGroups;
    private String                                    fPackageName;
    
    // constructors
    public OVMProject(IProject project, int aXVMMode)
    {
    	// The constructor only wires up objects and reads no files; nothing is loaded until load
    	// or build runs.
    	xvmMode = aXVMMode;
        fProject = project;
        fCheckErrors = false;
        
        fBFMs = new ArrayList<RfStruct>();
        fEnvs = new ArrayList<RfStruct>();
        fAgents = new ArrayList<RfStruct>();
        fMonitors = new ArrayList<RfStruct>();
        fSequenceDrivers = new ArrayList<RfStruct>();
        fSignalMaps = new ArrayList<RfStruct>();
        fCollectors = new ArrayList<RfStruct>();
        fSequences = new ArrayList<RfStruct>();
        fSequenceItems = new ArrayList<RfStruct>();
        // The insertion order of this LinkedHashMap is the order in which getCategories returns
        // the categories.
        fCategories = new LinkedHashMap<String, List<RfStruct>>();
        fCategories.put("Environments",fEnvs);
        fCategories.put("Agents",fAgents);
        fCategories.put("Monitors",fMonitors);
        fCategories.put("Collectors",fCollectors);
        fCategories.put("Sequences",fSequences);
        fCategories.put("Sequence Drivers",fSequenceDrivers);
        fCategories.put("Sequence Items",fSequenceItems);
        fCategories.put("BFMs",fBFMs);
        fCategories.put("Signal Maps",fSignalMaps);
        
        // The compliance categories below have to exist before any check or statistic is created,
        // because each one is handed getCategory(name), and getCategory searches
        // fComplianceCategories; a name missing from that list gives the check a null category.
        fAlsoCheckOVMClasses = false;

        // populate categories
        fComplianceCategories = new ArrayList<OVMComplianceCategory>();
        
        // architecture category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Architecture", 
        		OVMComplianceMessages.ARCHITECTURE_COMPLIANCE_Description));
        // package category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Package", 
        		OVMComplianceMessages.PACKAGE_COMPLIANCE_Description));
        // sequences category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Sequences", 
        		OVMComplianceMessages.SEQUENCES_COMPLIANCE_Description));
        // Checking category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Checking", 
        		OVMComplianceMessages.CHECKING_COMPLIANCE_Description));
        // coverage category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Coverage", 
        		OVMComplianceMessages.COVERAGE_COMPLIANCE_Description));
        // resets category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Reset and Clock", 
        		OVMComplianceMessages.RESET_COMPLIANCE_Description));
        // end of test category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"End of Test", 
        		OVMComplianceMessages.END_OF_TEST_COMPLIANCE_Description));
        // messaging category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Messaging", 
        		OVMComplianceMessages.MESSAGING_COMPLIANCE_Description));
        // documentation category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"Documentation", 
        		OVMComplianceMessages.DOCUMENTATION_COMPLIANCE_Description));
        // general deliverables category
        fComplianceCategories.add(new OVMComplianceCategory(
        		"General Deliverables", 
        		OVMComplianceMessages.GENERAL_DELIVERABLES_COMPLIANCE_Description));
        
        // statistics
        fChecks = new ArrayList<OVMComplianceCheck>();
        // The order of fStatistics and fChecks is the order in which performChecks runs them and
        // save writes them out.
        fStatistics = new ArrayList<OVMComplianceStatistic>();
                
        // The parent instance is kept in a local so the expects and checks sub-statistics can be
        // given it as their third argument.
        StatisticCHCE  statisticCHCE = new StatisticCHCE(this, getCategory("Checking"));
        fStatistics.add(statisticCHCE);
        fStatistics.add(new StatisticCHCE_Expects(this, getCategory("Checking"),statisticCHCE));
        fStatistics.add(new StatisticCHCE_Checks(this, getCategory("Checking"),statisticCHCE));
        fStatistics.add(new StatisticCVCG(this, getCategory("Coverage")));
        fStatistics.add(new StatisticCVCI(this, getCategory("Coverage")));
        fStatistics.add(new StatisticCVCR(this, getCategory("Coverage")));
        fStatistics.add(new StatisticCVTR(this, getCategory("Coverage")));
        // Like statisticSQPT below, this parent object is passed on to the sub-statistics;
        // addDynamicStatistics later looks statisticSQPT up again by id.
        StatisticSQSS_Total statisticSQSS = new StatisticSQSS_Total(this, getCategory("Sequences"));
        fStatistics.add(statisticSQSS );
        fStatistics.add(new StatisticSQSS_BFM(this, getCategory("Sequences"),statisticSQSS));
        fStatistics.add(new StatisticSQSS_Virtual(this, getCategory("Sequences"),statisticSQSS));
        
        StatisticSQPT  statisticSQPT = new StatisticSQPT(this, getCategory("Sequences"));
        fStatistics.add(statisticSQPT);
        
        // checks
        // architecture category
        fChecks.add(new CheckARAA(this, getCategory("Architecture")));
        fChecks.add(new CheckARAC(this, getCategory("Architecture")));
        fChecks.add(new CheckARBF(this, getCategory("Architecture")));
        fChecks.add(new CheckARIN(this, getCategory("Architecture")));
        fChecks.add(new CheckAROE(this, getCategory("Architecture")));
        fChecks.add(new CheckAROA(this, getCategory("Architecture")));
        fChecks.add(new CheckAROB(this, getCategory("Architecture")));
        fChecks.add(new CheckAROC(this, getCategory("Architecture")));
        fChecks.add(new CheckAROM(this, getCategory("Architecture")));
        fChecks.add(new CheckAROS(this, getCategory("Architecture")));
        fChecks.add(new CheckARMN(this, getCategory("Architecture")));
        fChecks.add(new CheckARMP(this, getCategory("Architecture")));
        fChecks.add(new CheckARNM(this, getCategory("Architecture")));
        fChecks.add(new CheckARSA(this, getCategory("Architecture")));
        fChecks.add(new CheckARSD(this, getCategory("Architecture")));
        fChecks.add(new CheckARSM(this, getCategory("Architecture")));
        
        
        // package category
        fChecks.add(new OVMComplianceManualCheck("PKCT",
        		OVMComplianceMessages.PKCT_User_Id,
        		OVMComplianceMessages.PKCT_Title,
        		OVMComplianceMessages.PKCT_Description,
        		this, getCategory("Package")));
        // Manual checks are built inline from an id and message keys, while automatic checks are
        // their own classes. decodeCheckPreferences treats the two kinds differently.
        fChecks.add(new CheckPKDN(this, getCategory("Package")));
        fChecks.add(new CheckPKEE(this, getCategory("Package")));
        fChecks.add(new CheckPKEN(this, getCategory("Package")));
        fChecks.add(new OVMComplianceManualCheck("PKEX",
        		OVMComplianceMessages.PKEX_User_Id,
        		OVMComplianceMessages.PKEX_Title,
        		OVMComplianceMessages.PKEX_Description,
        		this, getCategory("Package")));
        fChecks.add(new CheckPKFN(this, getCategory("Package")));
        fChecks.add(new CheckPKGE(this, getCategory("Package")));
        fChecks.add(new CheckPKGN(this, getCategory("Package")));
        fChecks.add(new CheckPKIM(this, getCategory("Package")));
        fChecks.add(new CheckPKPR(this, getCategory("Package")));
        fChecks.add(new CheckPKTE(this, getCategory("Package")));
        fChecks.add(new CheckPKTP(this, getCategory("Package")));
        fChecks.add(new OVMComplianceManualCheck("PKVN",
        		OVMComplianceMessages.PKVN_User_Id,
        		OVMComplianceMessages.PKVN_Title,
        		OVMComplianceMessages.PKVN_Description,
        		this, getCategory("Package")));
        fChecks.add(new OVMComplianceManualCheck("PKVR",
        		OVMComplianceMessages.PKVR_User_Id,
        		OVMComplianceMessages.PKVR_Title,
        		OVMComplianceMessages.PKVR_Description,
        		this, getCategory("Package")));
        
        // checking category
        fChecks.add(new CheckCHCE(this, getCategory("Checking")));
        fChecks.add(new CheckCHDM(this, getCategory("Checking")));
        fChecks.add(new OVMComplianceManualCheck("CHEM",
        		OVMComplianceMessages.CHEM_User_Id,
        		OVMComplianceMessages.CHEM_Title,
        		OVMComplianceMessages.CHEM_Description,
        		this, getCategory("Checking")));
        fChecks.add(new OVMComplianceManualCheck("CHED",
        		OVMComplianceMessages.CHED_User_Id,
        		OVMComplianceMessages.CHED_Title,
        		OVMComplianceMessages.CHED_Description,
        		this, getCategory("Checking")));
        fChecks.add(new CheckCHEX(this, getCategory("Checking")));
        fChecks.add(new OVMComplianceManualCheck("CHPC",
        		OVMComplianceMessages.CHPC_User_Id,
        		OVMComplianceMessages.CHPC_Title,
        		OVMComplianceMessages.CHPC_Description,
        		this, getCategory("Checking")));
        
        // messaging category
        fChecks.add(new OVMComplianceManualCheck("MSFL",
        		OVMComplianceMessages.MSFL_User_Id,
        		OVMComplianceMessages.MSFL_Title,
        		OVMComplianceMessages.MSFL_Description,
        		this, getCategory("Messaging")));
        fChecks.add(new OVMComplianceManualCheck("MSLG",
        		OVMComplianceMessages.MSLG_User_Id,
        		OVMComplianceMessages.MSLG_Title,
        		OVMComplianceMessages.MSLG_Description,
        		this, getCategory("Messaging")));
        fChecks.add(new CheckMSLI(this, getCategory("Messaging")));
        fChecks.add(new CheckMSMA(this, getCategory("Messaging")));
        fChecks.add(new CheckMSMT(this, getCategory("Messaging")));
        fChecks.add(new CheckMSSN(this, getCategory("Messaging")));
        
        // Sequences category
        fChecks.add(new CheckSQBS(this, getCategory("Sequences")));
        fChecks.add(new CheckSQSD(this, getCategory("Sequences")));
        fChecks.add(new CheckSQPT(this, getCategory("Sequences")));
        fChecks.add(new CheckSQRWa(this, getCategory("Sequences")));
        fChecks.add(new CheckSQRWb(this, getCategory("Sequences")));
        fChecks.add(new CheckSQSS(this, getCategory("Sequences")));
        fChecks.add(new CheckSQVP(this, getCategory("Sequences")));
        fChecks.add(new CheckSQWRa(this, getCategory("Sequences")));
        fChecks.add(new CheckSQWRb(this, getCategory("Sequences")));
        
        // Documentation category
        fChecks.add(new OVMComplianceManualCheck("DCBF",
        		OVMComplianceMessages.DCBF_User_Id,
        		OVMComplianceMessages.DCBF_Title,
        		OVMComplianceMessages.DCBF_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCCF",
        		OVMComplianceMessages.DCCF_User_Id,
        		OVMComplianceMessages.DCCF_Title,
        		OVMComplianceMessages.DCCF_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCDC",
        		OVMComplianceMessages.DCDC_User_Id,
        		OVMComplianceMessages.DCDC_Title,
        		OVMComplianceMessages.DCDC_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCRN",
        		OVMComplianceMessages.DCRN_User_Id,
        		OVMComplianceMessages.DCRN_Title,
        		OVMComplianceMessages.DCRN_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCEX",
        		OVMComplianceMessages.DCEX_User_Id,
        		OVMComplianceMessages.DCEX_Title,
        		OVMComplianceMessages.DCEX_Description,
        		this, getCategory("Documentation")));

        fChecks.add(new OVMComplianceManualCheck("DCFC",
        		OVMComplianceMessages.DCFC_User_Id,
        		OVMComplianceMessages.DCFC_Title,
        		OVMComplianceMessages.DCFC_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCID",
        		OVMComplianceMessages.DCID_User_Id,
        		OVMComplianceMessages.DCID_Title,
        		OVMComplianceMessages.DCID_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCPA",
        		OVMComplianceMessages.DCPA_User_Id,
        		OVMComplianceMessages.DCPA_Title,
        		OVMComplianceMessages.DCPA_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCPR",
        		OVMComplianceMessages.DCPR_User_Id,
        		OVMComplianceMessages.DCPR_Title,
        		OVMComplianceMessages.DCPR_Description,
        		this, getCategory("Documentation")));

        fChecks.add(new OVMComplianceManualCheck("DCRP",
        		OVMComplianceMessages.DCRP_User_Id,
        		OVMComplianceMessages.DCRP_Title,
        		OVMComplianceMessages.DCRP_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCRS",
        		OVMComplianceMessages.DCRS_User_Id,
        		OVMComplianceMessages.DCRS_Title,
        		OVMComplianceMessages.DCRS_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCSD",
        		OVMComplianceMessages.DCSD_User_Id,
        		OVMComplianceMessages.DCSD_Title,
        		OVMComplianceMessages.DCSD_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCSP",
        		OVMComplianceMessages.DCSP_User_Id,
        		OVMComplianceMessages.DCSP_Title,
        		OVMComplianceMessages.DCSP_Description,
        		this, getCategory("Documentation")));
        fChecks.add(new OVMComplianceManualCheck("DCST",
        		OVMComplianceMessages.DCST_User_Id,
        		OVMComplianceMessages.DCST_Title,
        		OVMComplianceMessages.DCST_Description,
        		this, getCategory("Documentation")));
    }
    
    /**
     * Builds <project location>/.dvt/.edt_<fileName>; for example, fileName "prefs" gives
     * ".../.dvt/.edt_prefs". The folder is not created here.
     */
    private Path getPathToPropertyFile(IProject project, String fileName)
    {
    	// name of property file
    	return new Path(project.getLocation().toOSString()+'/'+".dvt"+'/'+".edt_"+fileName);
    }
    
    /**
     * Empties the lists in place instead of replacing them, so fCategories keeps pointing at the
     * live lists. The caches are nulled so that the next getAllStructs and getAllCovergroups calls
     * rebuild them.
     */
    public void clean()
    {
        fBFMs.clear();
        fEnvs.clear();
        fAgents.clear();
        fMonitors.clear();
        fSequenceDrivers.clear();
        fSignalMaps.clear();
        fCollectors.clear();
        fSequences.clear();
        fSequenceItems.clear();
        fAllCoverGroups = null;
        fAllClasses = null;
    }
    
    public LinkedHashMap<String, List<RfStruct>> getCategories()
    {
        return fCategories;
    }
    
    /**
     * Call this before build; addDynamicStatistics adds one statistic for each struct that this
     * method puts in fSequences.
     */
    public void initialize(int aXVMMode)
    {
    	// clean runs before fRfProject is replaced, so nothing cached for an earlier reflection
    	// project survives, even when the method returns early.
    	clean();
    	
    	xvmMode = aXVMMode;
        fRfProject = RfManager.getInstance().getRfProject(fProject);
        if (fRfProject == null)
            return;

        // Uses the filtered, cached struct list, so any struct that isOVMElement matches is never
        // given a category.
        List<RfStruct> lRfStructs = getAllStructs();
        if (lRfStructs == null)
            return; 
        
        for (RfStruct lStruct : lRfStructs) 
        {
        	// The else-if chain puts each struct into the first list whose test it passes, so the
        	// order of the tests decides ties; for example, a struct that passes both the BFM and
        	// env tests counts only as a BFM, because env is tested last.
        	if (lStruct.isLike(XVMModeUtils.getBFMStructName(xvmMode))) {
        		fBFMs.add(lStruct);
        	} else if (lStruct.isLike(XVMModeUtils.getAgentStructName(xvmMode))) {
        		fAgents.add(lStruct);
        	} else if (lStruct.isLike(XVMModeUtils.getMonitorStructName(xvmMode))) {
        		fMonitors.add(lStruct);
        	} else if (lStruct.isLike(XVMModeUtils.getCollectorStructName(xvmMode))) {
        		fCollectors.add(lStruct);
        	} else if (lStruct.isLike("any_sequence_driver")) {
        		fSequenceDrivers.add(lStruct);
        	} else if (lStruct.isLike(XVMModeUtils.getSignalMapStructName(xvmMode))) {
        		fSignalMaps.add(lStruct);
        	} else if (lStruct.isLike("any_sequence")) {
        		fSequences.add(lStruct);
        	} else if (lStruct.isLike("any_sequence_item")) {
        		fSequenceItems.add(lStruct);
        	} else if (lStruct.isLike(XVMModeUtils.getEnvStructName(xvmMode))) {
        		fEnvs.add(lStruct);
        	}
        } 
    }
    
    /**
     * Name-based fallback. Each category list that is still empty is replaced by a fresh list of
     * structs whose names contain a keyword. The new lists are not placed in fCategories, which
     * still holds the constructor's lists.
     */
    protected void populateByName()
    {
    	 if (fBFMs == null || fBFMs.isEmpty())
    		 { fBFMs = getClassesWithNameContaining("bfm",null,null);}
    	 if (fEnvs == null || fEnvs.isEmpty()) 
    		 { fEnvs = getClassesWithNameContaining("env",null,null);}
    	 if (fAgents == null || fAgents.isEmpty()) 
    		 { fAgents = getClassesWithNameContaining("agent",null,null);} 
    	 if (fMonitors == null || fMonitors.isEmpty()) 
    		 { fMonitors = getClassesWithNameContaining("monitor",null,null); }
    	 if (fSequenceDrivers == null || fSequenceDrivers.isEmpty()) 
    		 { fSequenceDrivers = getClassesWithNameContaining("driver",null,null);}
    	 if (fSignalMaps == null || fSignalMaps.isEmpty()) 
    		 { fSignalMaps = getClassesWithNameContaining("signal_map",null,null); }
    	 // For sequences, "my_seq_sequence" is kept, while "bus_sequencer" and "bus_sequence_item"
    	 // are left out by the two exclusions.
    	 if (fSequences == null || fSequences.isEmpty()) 
    		 { fSequences = getClassesWithNameContaining("sequence","sequencer","sequence_item");}
    	 if (fSequenceItems == null || fSequenceItems.isEmpty()) 
    		 { fSequenceItems = getClassesWithNameContaining("sequence_item",null,null);}
    }
    
    /**
     * Matching ignores case on both sides; for example, "Bus_BFM" contains "bfm". A null exclusion
     * argument means no exclusion. Elements that isOVMElement matches are dropped even if the
     * struct list was not filtered.
     */
    private List<RfStruct> getClassesWithNameContaining(String toBeContained, String notToBeContained1, String notToBeContained2)
    {
    	List<RfStruct> result = new ArrayList<RfStruct>();
    	
    	List<RfStruct> allClasses = getAllStructs();
    	// With no reflection project the result is an empty list, not null.
    	if (allClasses == null)
    		return result;
    	
    	for (RfStruct elm : allClasses)
    	{
    		if (elm.getName().toLowerCase().contains(toBeContained.toLowerCase()) &&
    		   (notToBeContained1 == null || !elm.getName().toLowerCase().contains(notToBeContained1.toLowerCase())) &&
    		   (notToBeContained2 == null || !elm.getName().toLowerCase().contains(notToBeContained2.toLowerCase())) &&
    		   !isOVMElement(elm))
    			result.add(elm);
    	}
    	
    	return result;
    }
    
    /**
     * Writes each component list's name under a heading to the test helper's output stream. It
     * only reads the lists and changes no state.
     */
    public void printComponents()
    {
    	AbstractTestHelper.out.println("BFMs:");
    	for (RfStruct lStruct : fBFMs) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Envs:");
    	for (RfStruct lStruct : fEnvs) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Agents:");
    	for (RfStruct lStruct : fAgents) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Monitors:");
    	for (RfStruct lStruct : fMonitors) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Drivers:");
    	for (RfStruct lStruct : fSequenceDrivers) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Sequencers:");
    	for (RfStruct lStruct : fSignalMaps) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Sequences:");
    	for (RfStruct lStruct : fSequences) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    	AbstractTestHelper.out.println("Data items:");
    	for (RfStruct lStruct : fSequenceItems) {
    		AbstractTestHelper.out.println(lStruct.getName());
    	}
    }
    

    /**
     * Result is cached in fAllCoverGroups, so types added later are not seen until clean runs.
     * Returns null when there is no reflection project.
     */
    public ArrayList<RfCoverLayer> getAllCovergroups()
    {
    	if (fAllCoverGroups != null)
    		return fAllCoverGroups;
    	
    	if (fRfProject == null){
			return null;
		}

		// getAllTypes is not null here, because fRfProject was checked just above.
		ArrayList<RfType> types = getAllTypes();
		fAllCoverGroups = new ArrayList<RfCoverLayer>();
		for (RfType type : types) {
			if (!(type instanceof RfStruct)) {
				continue;
			} else {
				RfStruct struct = (RfStruct)type;
				List<RfStructMember> events = struct.getEvents();
				// Every event member is cast to RfEvent before its cover layers are gathered.
				for (RfStructMember event : events) {
					fAllCoverGroups.addAll(getCoverLayers((RfEvent) event));
				}	
			}
		}
		return fAllCoverGroups;
	}
    
    /**
     * Keeps the layers of the event that are RfCoverLayer instances and also have an accepted
     * layer kind; all other layers are skipped. Returns null when the event has no layer list.
     */
    private ArrayList<RfCoverLayer> getCoverLayers(RfEvent event) {
		List<RfDefElement> layers = event.getLayers();
		if (layers == null) {
			return null;
		} else {
			ArrayList<RfCoverLayer> result = new ArrayList<RfCoverLayer>();
			for (RfDefElement layer : layers) {
				if (!(layer instanceof RfCoverLayer)) {
					continue;
				} else {
					// only the two cover layer kinds are collected
					if (layer.getLayerKind() == RfDefElement.KIND_ONLY) {
						result.add((RfCoverLayer)layer);	
					} else if (layer.getLayerKind() == RfDefElement.KIND_ALSO) {
						result.add((RfCoverLayer)layer);
					}
				}
			}
			return result;
		}
	}
  
    
    /**
     * Decides whether an element counts as library code, based on two preferences. If class names
     * are not checked, a name that starts with one of XVMModeUtils.XVM_CLASS_PREFIXES matches; if
     * files are not checked, the module name is tested against the same prefixes. With both
     * preferences on, nothing ever matches.
     */
    protected boolean isOVMElement(RfNamedElement elm)
    {
    	boolean prefClass = PrefConst.getOVMComplianceCheckOVMClasses(EDTPlugin.getDefault());
    	boolean prefFile = PrefConst.getOVMComplianceCheckOVMFiles(EDTPlugin.getDefault());
    	
    	if ((prefClass) && (prefFile))
    		return false; 
    	
    	for (int i=0; i<XVMModeUtils.XVM_CLASS_PREFIXES.length; i++)
    	{
    		String name = elm.getName();
    		
    		// An element with no module never matches, even by its own name, because this return
    		// happens before the prefix test.
    		if (elm.getModule() == null)
    			return false;
    		
    		String file = elm.getModule().getName();
    		
    		if ((!prefClass && name.startsWith(XVMModeUtils.XVM_CLASS_PREFIXES[i])) ||
    			(!prefFile && file.startsWith(XVMModeUtils.XVM_CLASS_PREFIXES[i])))
    			return true;
    	}
    	
    	return false; 
    }
    
    /**
     * Built once and cached in fAllClasses until clean. When the class filter applies, the result
     * is a new NullProtectedList that holds only the elements isOVMElement rejects; returns null
     * when there is no reflection project.
     */
    public List<RfStruct> getAllStructs()
    { 
    	if (fAllClasses != null)
    		return fAllClasses;
    	
        if(fRfProject == null)
            return null;
        
        if (fAlsoCheckOVMClasses)
        {
        	fAllClasses = fRfProject.getAllStructs();
        	return fAllClasses;
        }
        else
        {
        	fAllClasses = new NullProtectedList<RfStruct>();
        	for (RfStruct elm : fRfProject.getAllStructs())
        	{
        		if (!isOVMElement(elm))
        			fAllClasses.add(elm);
        	}
        	
        	return fAllClasses;
        }                   
    }
    
    /**
     * Unlike getAllStructs, this is rebuilt on every call. A type is kept only if it has a
     * declaration whose layer module isOVMElement rejects; types without a declaration are
     * dropped.
     */
    public ArrayList<RfType> getAllTypes()
    {
    	if(fRfProject == null)
            return null;
    	
    	NullProtectedList<RfType>  result = new NullProtectedList<RfType>();
    	for (RfNamedElement type : fRfProject.getAllTypes(false,false)) {
    		RfDefElement declaration = type.getDeclaration(false);
    		if (declaration != null && !isOVMElement(declaration.getLayerModule())) {
    			result.add((RfType)type);
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Keeps modules that are neither library code by isOVMElement nor outside the project folder
     * by isProjectModule. Returns null when there is no reflection project.
     */
    public NullProtectedList<RfModule> getAllModules()
    {
    	if(fRfProject == null)
            return null;
    	
    	NullProtectedList<RfModule>  result = new NullProtectedList<RfModule>();
    	for (RfModule module : fRfProject.getAllModules()) 
    		if (!isOVMElement(module) && isProjectModule(module))
    			result.add(module);
    	
    	return result;
    }
    
    /**
     * Same filter as getAllTypes, but for macros: a macro must have a declaration whose layer
     * module is not library code.
     */
    public ArrayList<RfMacro> getAllMacros()
    {
    	if(fRfProject == null)
            return null;
    	
    	NullProtectedList<RfMacro>  result = new NullProtectedList<RfMacro>();
    	for (RfMacro macro : fRfProject.getAllMacros(false,false)) {
    		RfDefElement declaration = macro.getDeclaration(false);
    		if (declaration != null && !isOVMElement(declaration.getLayerModule())) {
    			result.add(macro);
    		}
    	}
    	
    	return result;
    }
    
    public RfProject getRfProject()
    {
        return fRfProject;
    }

    // load methods    
    private void decodeCheckPreferences(String pInternalId, String pIsEnabled, String pStatus, String pUserId, 
    		boolean pActualValues, boolean pDefaultValues) throws IOException
    {
    	// for all checks
    	
        // find check according to internal_id
        OVMComplianceCheck check = getCheck(pInternalId);
        // An unknown check id is skipped silently, while decodeStatisticPreferences throws for an
        // unknown id. Stale check entries in a file therefore do not mark it as wrong.
        if (check == null)
            return;
        
        // parse enable
        boolean enabledValue;
        // Only the exact words ENABLED and DISABLED are accepted; any other value, including lower
        // case, makes the entry wrong.
        if ("ENABLED".equals(pIsEnabled)) {
        	enabledValue = true;
        } else if ("DISABLED".equals(pIsEnabled)) {
        	enabledValue = false;
        } else {
		 		throw new IOException("XVMProject.decodePreference(): Wrong enable: "+pIsEnabled+"(id = "+pInternalId+") ");
        }
        
        // The status attribute means different things for the two kinds of check: a manual check's
        // result, or an automatic check's severity.
        if (check instanceof OVMComplianceManualCheck)
        {        
        	OVMComplianceManualCheck manualCheck = (OVMComplianceManualCheck)check;
        	
	        // status: 0 = N_A, 1 = PASSED, 2 = FAILED
	        int statusValue;
	        if ("N_A".equals(pStatus)) {
	        	statusValue = IOVMComplianceManualCheck.STATUS_N_A;
	        } else if ("PASSED".equals(pStatus)) {
	        	statusValue = IOVMComplianceManualCheck.STATUS_PASSED;
	        } else if ("FAILED".equals(pStatus)) {
	        	statusValue = IOVMComplianceManualCheck.STATUS_FAILED;
	        } else {
	        	throw new IOException("XVMProject.decodePreference(): Wrong status: "+pStatus+"(id = "+pInternalId+") ");
	        }
	        
	        if (pActualValues)
	        {
	        	manualCheck.setEnabled(enabledValue);
	        	manualCheck.setStatus(statusValue);
	        }
	        
	        // A manual check keeps only its enabled flag as a default; its status is restored only
	        // when actual values are being loaded.
	        if (pDefaultValues){
	        	manualCheck.setDefaultEnabled(enabledValue);
	        }
        }
        else
        {
	        // severity: 0 = ERROR, 1 = WARNING, 2 = NOTE
	        int severityValue;
	        if ("ERROR".equals(pStatus)) {
	        	severityValue = IOVMComplianceCheck.SEVERITY_ERROR;
	        } else if ("WARNING".equals(pStatus)) {
	        	severityValue = IOVMComplianceCheck.SEVERITY_WARNING;
	        } else if ("NOTE".equals(pStatus)) {
	        	// The stored word NOTE maps to SEVERITY_INFO; the word written back comes from
	        	// encodePreference in save.
	        	severityValue = IOVMComplianceCheck.SEVERITY_INFO;
	        } else {
	        	throw new IOException("XVMProject.decodePreference(): Wrong severity: "+pStatus+"(id = "+pInternalId+") ");
	        }
	        
	        if (pActualValues)
	        {
	        	check.setEnabled(enabledValue);
	        	check.setSeverity(severityValue);
	        }
	        
	        if (pDefaultValues){
	        	check.setDefaultEnabled(enabledValue);
	        	check.setDefaultSeverity(severityValue);
	        }
        }
    }
    
    /**
     * Fails with an IOException for an unknown id or a bad enable word. The caller logs it and
     * marks the file as wrong. Only the enabled flag is restored for statistics.
     */
    private void decodeStatisticPreferences(String pInternalId, String pIsEnabled, String pUserId,
    	        boolean pActualValues, boolean pDefaultValues) throws IOException
	{
    	// for all statistics
    	
    	// find statistic according to internal_id
        OVMComplianceStatistic statistic = getStatistic(pInternalId);
        if (statistic == null)
        	throw new IOException("XVMProject.decodePreference(): Wrong id: "+pInternalId);
        
        // parse enable
        boolean enabledValue;
        if ("ENABLED".equals(pIsEnabled)) {
        	enabledValue = true;
        } else if ("DISABLED".equals(pIsEnabled)) {
        	enabledValue = false;
        } else {
		 		throw new IOException("XVMProject.decodePreference(): Wrong enable: "+pIsEnabled+"(id = "+pInternalId+") ");
        }
        
        if (pActualValues)
        {
        	statistic.setEnabled(enabledValue);
        }
        
        if (pDefaultValues){
        	statistic.setDefaultEnabled(enabledValue);
        }
	} 
    
    /**
     * Returns true when at least one check or statistic entry was missing an attribute or had bad
     * values. Each bad entry is skipped, and the entries around it are still applied.
     */
    private boolean loadXMLFromFile(IProject project, File file, boolean actualValues, boolean defaultValues)
    {
    	// loads the user preferences from file
    	
    	InputSource in = null;
    	
        boolean wrongXML = false;
        try {
			try (Reader rd = new BufferedReader(new FileReader(file))) {
				in = new InputSource(rd);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Any DOCTYPE declaration makes parsing fail, and that failure ends up in the
				// logged IOException path below.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder db = dbf.newDocumentBuilder();
				db.setErrorHandler(XMLErrorHandler.INSTANCE);
				Document doc = db.parse(in);
				NodeList nlUserProperties = doc
						.getElementsByTagName(XML_USER_PROPERTIES);

				// Anything other than exactly one User_properties element, whether none or two,
				// applies nothing and is not flagged as wrong.
				if (nlUserProperties.getLength() == 1) {
					Node nUserProperties = nlUserProperties.item(0);
					NodeList check_Statistic_elements = nUserProperties
							.getChildNodes();
					for (int j = 0; j < (check_Statistic_elements.getLength()); j++) {
						Node checkStatisticNode = check_Statistic_elements
								.item(j);
						// Children that are neither check nor statistic, such as whitespace text
						// nodes, fall through both branches and are ignored.
						if (XML_CHECK.equals(checkStatisticNode.getNodeName())) {
							// decode type
							NamedNodeMap nnm = checkStatisticNode
									.getAttributes();
							if (nnm == null) {
								wrongXML = true;
								continue;
							}

							// decode internal_ID
							Node internal_ID = nnm
									.getNamedItem(XML_INTERNAL_ID);
							if (internal_ID == null) {
								wrongXML = true;
								continue;
							}
							String intId = internal_ID.getNodeValue();

							// decode is_enabled
							Node is_enabled = nnm.getNamedItem(XML_IS_ENABLED);
							if (is_enabled == null) {
								wrongXML = true;
								continue;
							}
							String isEnabled = is_enabled.getNodeValue();

							// decode status
							Node status = nnm.getNamedItem(XML_STATUS);
							if (status == null) {
								wrongXML = true;
								continue;
							}
							String stat = status.getNodeValue();

							// decode user_ID
							Node user_ID = nnm.getNamedItem(XML_USER_ID);
							if (user_ID == null) {
								wrongXML = true;
								continue;
							}
							String userId = user_ID.getNodeValue();

							// decode
							try {
								decodeCheckPreferences(intId, isEnabled, stat,
										userId, actualValues, defaultValues);
							} catch (IOException e) {
								DVTLogger.INSTANCE.logError(e);
								wrongXML = true;
							}
						} else if (XML_STATISTIC.equals(checkStatisticNode
								.getNodeName())) {
							// decode type
							NamedNodeMap nnm = checkStatisticNode
									.getAttributes();
							if (nnm == null) {
								wrongXML = true;
								continue;
							}

							// decode internal_ID
							Node internal_ID = nnm
									.getNamedItem(XML_INTERNAL_ID);
							if (internal_ID == null) {
								wrongXML = true;
								continue;
							}
							String intId = internal_ID.getNodeValue();

							// decode is_enabled
							Node is_enabled = nnm.getNamedItem(XML_IS_ENABLED);
							if (is_enabled == null) {
								wrongXML = true;
								continue;
							}
							String isEnabled = is_enabled.getNodeValue();

							// decode user_ID
							Node user_ID = nnm.getNamedItem(XML_USER_ID);
							if (user_ID == null) {
								wrongXML = true;
								continue;
							}
							String userId = user_ID.getNodeValue();

							// decode
							try {
								decodeStatisticPreferences(intId, isEnabled,
										userId, actualValues, defaultValues);
							} catch (IOException e) {
								DVTLogger.INSTANCE.logError(e);
								wrongXML = true;
							}
						}
					}
				}
			} catch (ParserConfigurationException e){
	            // A parser configuration failure is treated as impossible; Assert.isTrue(false)
	            // raises an assertion failure that the IOException catch below does not handle.
	            Assert.isTrue(false);
			} catch (SAXException e){
			    // The parse error is turned into an IOException and logged by the outer catch. The
			    // method then returns whatever wrongXML held at that point, so a file that cannot
			    // be parsed does not cause load to rewrite it.
			    Throwable thr = e.getCause();
			    if (thr instanceof IOException) {
			    	throw (IOException)thr;
			    } else if (thr != null) {
			        throw new IOException(thr.getMessage());
			    } else {
			        throw new IOException(e.getMessage());
			    }
			}
		} catch (IOException e) {
            DVTLogger.INSTANCE.logError(e);
        }
	    return wrongXML;
    }
    
    /**
     * Order matters here. Built-in defaults are applied first. The user file then sets only actual
     * values. The defaults file sets default values, and sets actual values as well only when the
     * user file had bad entries, so those entries fall back to the stored defaults.
     */
    public void load(IProject project)
    {
        File f;
        boolean userWrongXML = false;
        boolean defaultWrongXML = false;
        
        // load program defaults
        loadProgramDefault();
        
        // load user properties
        if (project == null) return;
                
        // Reads from the given project's folder, while save always writes to fProject's folder.
        f = getPathToPropertyFile(project, XVMModeUtils.getUserPropertiesFileName(xvmMode)).toFile();
        if (f.exists())
      	  userWrongXML = loadXMLFromFile(project, f, true, false);
        
        f = getPathToPropertyFile(project, XVMModeUtils.getDefaultPropertiesFileName(xvmMode)).toFile();
        if (f.exists())
      	  defaultWrongXML = loadXMLFromFile(project, f, userWrongXML, true);
        
        
        // save preferences if corrupted
        if (userWrongXML || defaultWrongXML)
        	save();
    }
    
    /**
     * Generated statistics are skipped, matching save, which does not store them either.
     */
    private void loadProgramDefault()
    {
        for (OVMComplianceCheck chk : fChecks) {
        	chk.loadProgramDefault();
        }
        
        for (OVMComplianceStatistic chk : fStatistics) {
        	if (!chk.isGenerated())
        		chk.loadProgramDefault();
        }
    }
    
    /**
     * Writes the user properties file only, never the defaults file. Every check gets internal_ID,
     * is_enabled, status and user_ID attributes; non-generated statistics get the same attributes
     * without status, which is exactly what loadXMLFromFile requires of each kind.
     */
    public void save()
    {
        try {
        	File userFile = getPathToPropertyFile(fProject, XVMModeUtils.getUserPropertiesFileName(xvmMode)).toFile();
        	
        	// The writer opens and truncates the file before the document is built.
        	try (Writer wr = new BufferedWriter(new FileWriter(userFile))) {
        		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        		DocumentBuilder builder;
        		builder = dbf.newDocumentBuilder();
				Document doc = builder.newDocument();
	            StreamResult result = new StreamResult(wr);
	            Node nUserProperties = doc.createElement(XML_USER_PROPERTIES);
	            doc.appendChild(nUserProperties);
	            
	            for (OVMComplianceCheck chk : fChecks) {
	            	Node nCheck = doc.createElement(XML_CHECK);
					nUserProperties.appendChild(nCheck);
					NamedNodeMap nnm = nCheck.getAttributes();
					Attr attrInternal_ID = doc.createAttribute(XML_INTERNAL_ID);
					attrInternal_ID.setValue(chk.getInternalId());
					nnm.setNamedItem(attrInternal_ID);
					Attr attrIs_Enabled = doc.createAttribute(XML_IS_ENABLED);
					attrIs_Enabled.setValue((chk.isEnabled()) ? "ENABLED"
							: "DISABLED");
					nnm.setNamedItem(attrIs_Enabled);
					Attr attrStatus = doc.createAttribute(XML_STATUS);
					attrStatus.setValue(chk.encodePreference());
					nnm.setNamedItem(attrStatus);
					Attr attrUser_ID = doc.createAttribute(XML_USER_ID);
					attrUser_ID.setValue(chk.getUserId(true));
					nnm.setNamedItem(attrUser_ID);
	            }
	            
	            for (OVMComplianceStatistic chk : fStatistics) {
	            	if (chk.isGenerated())
	            		continue;
	            	
	            	Node nStatistic = doc.createElement(XML_STATISTIC);
					nUserProperties.appendChild(nStatistic);
					NamedNodeMap nnm = nStatistic.getAttributes();
					Attr attrInternal_ID = doc.createAttribute(XML_INTERNAL_ID);
					attrInternal_ID.setValue(chk.getInternalId());
					nnm.setNamedItem(attrInternal_ID);
					Attr attrIs_Enabled = doc.createAttribute(XML_IS_ENABLED);
					attrIs_Enabled.setValue((chk.isEnabled()) ? "ENABLED"
							: "DISABLED");
					nnm.setNamedItem(attrIs_Enabled);
					Attr attrUser_ID = doc.createAttribute(XML_USER_ID);
					attrUser_ID.setValue(chk.getUserId(true));
					nnm.setNamedItem(attrUser_ID);
	            }
	            
	            
	            TransformerFactory tf = TransformerFactory.newInstance();
	            Transformer transformer = tf.newTransformer();
	            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
	            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	            DOMSource source = new DOMSource(doc);
	            transformer.transform(source, result);
			} catch (ParserConfigurationException e) {
	            Assert.isTrue(false);
	        } catch (TransformerException e) {
	 		    // An IOException wrapped by the transformer is rethrown and then logged by the
	 		    // outer catch; the assertion failure raised otherwise is a RuntimeException, so
	 		    // that outer catch logs it too.
	 		    if (e.getException() instanceof IOException)
	 		    	throw (IOException)e.getException();
	 		    else
	 		    	Assert.isTrue(false);
	        }
        } catch (Exception e) {
            DVTLogger.INSTANCE.logError(e);
        }
    }
    
    /**
     * Linear search by exact, case-sensitive name; returns null for null or unknown names.
     */
    public OVMComplianceCategory getCategory(String name)
    {
    	if (name == null)
    		return null;
    	
    	for (OVMComplianceCategory categ : fComplianceCategories)
    	{
    		if (name.equals(categ.getName()))
    			return categ;
    	}
    	
    	return null;
    	
    }
    public ArrayList<OVMComplianceCategory> getComplianceCategories()
    {
    	return fComplianceCategories;
    }
    
    /**
     * Settings are loaded again on every build, so changes saved in the files since the last build
     * take effect. Per-sequence statistics are rebuilt from the current fSequences before any
     * check runs.
     */
    public void build()
    {
    	load(fProject);
    	
    	addDynamicStatistics();
    	
    	performChecks();
    }
    
    /**
     * Removes the per-sequence statistics made by the previous build from the Sequences category
     * and from fStatistics, and clears the parent's sub-checks. It then adds one new StatisticSQPT
     * per struct in fSequences; without the removal, each build would add another copy.
     */
    private void addDynamicStatistics()
    {
    	OVMComplianceStatistic statisticSQPT = getStatistic("SSQPT");
    	if (statisticSQPT.getSubChecks() != null)
    	{
    		// remove statistics from category
    		OVMComplianceCategory sequencesCategory = getCategory("Sequences");
    		for (OVMComplianceCheckBase subCheck : statisticSQPT.getSubChecks())
    			sequencesCategory.removeStatistic((OVMComplianceStatistic)subCheck);
    		// removeAll runs before clearSubChecks, so it still sees the list of old
    		// sub-statistics it has to remove.
    		fStatistics.removeAll(statisticSQPT.getSubChecks());
    		
    		// clear sub checks
    		statisticSQPT.clearSubChecks();
    	}
    	
    	// now add them again  	
    	for (RfStruct sequence : fSequences)
    	{
    		fStatistics.add(new StatisticSQPT(sequence.getName(), this, getCategory("Sequences"), statisticSQPT));
    	}
    }
    
    /**
     * Linear search by internal id; returns the first match, or null for null or unknown ids.
     */
    public OVMComplianceCheck getCheck(String id)
    {
    	if (id == null)
    		return null;
    	
    	for (OVMComplianceCheck check : fChecks)
    	{
    		if (id.equals(check.getInternalId()))
    			return check;
    	}
    	
    	return null;
    }
    
    /**
     * Searches fixed and generated statistics alike; returns the first match, or null.
     */
    public OVMComplianceStatistic getStatistic(String id)
    {
    	if (id == null)
    		return null;
    	
    	for (OVMComplianceStatistic statistic : fStatistics)
    	{
    		if (id.equals(statistic.getInternalId()))
    			return statistic;
    	}
    	
    	return null;
    }
    
    public void performChecks()
    {
    	// Cleared before the run so that only errors reported through notifyCheckError during this
    	// run are counted.
    	fCheckErrors = false;
    	
    	for (OVMComplianceCheck check : fChecks) 
    		check.performCheck();
    	
    	for (OVMComplianceStatistic statistic : fStatistics)
    	{
    		// Generated statistics are not run directly here.
    		if (!statistic.isGenerated())
    			statistic.performCheck();
    	}
    	
    }
    
    public String getPackageName()
    {
    	return fPackageName;
    }
    
    public void setPackageName(String packageName)
    {
    	fPackageName = packageName;
    }
    
    /**
     * A module belongs to the project when the project's location is a path prefix of the module's
     * parser path. For example, /ws/p is a prefix of /ws/p/src/a.e, but not of /ws/other/a.e.
     */
    public boolean isProjectModule(RfModule module)
    {
    	if (module == null)
    		return false;
    	
    	IPath modulePath = Path.fromOSString(module.getParserPath().path);
    	IPath projectPath = fProject.getLocation();
    	return projectPath.isPrefixOf(modulePath);
    }
    
    public IProject getIProject()
    {
    	return fProject;
    }
    
    public int getXVMMode()
    {
    	return xvmMode;
    }
    
    public void notifyCheckError()
	{
		fCheckErrors = true;
	}

	
	/**
	 * Returns package names ordered by how many project modules use them, most used first, with
	 * "main" always last if any module is in it. With a in 3 modules, b in 1, and some in main:
	 * sorted counts [1,3]; count 1 puts b at the front, giving [b]; count 3 puts a at the front,
	 * giving [a,b]; then main is appended to give [a,b,main].
	 */
	public ArrayList<String> getAllRelevantPackages()
	{
		NullProtectedList<RfModule> modules = getAllModules();
		HashMap<String, Integer> packages = new HashMap<String, Integer>();
		boolean hasMainPackage = false;
		
		for (RfModule module :modules)
		{
			String packageName = module.getPackageName();
			if (packageName.equals("main")) {
				hasMainPackage = true;
				continue;
			}
			
			if (packages.containsKey(packageName)) {
				 packages.put(packageName, packages.get(packageName) + 1);
			}
			else {
				packages.put(packageName, 1);
			}
		}
		
		// collect the occurrence counts
		Integer[] numbers = packages.values().toArray(new Integer[packages.size()]);
		
		// sort the occurrences
		Arrays.sort(numbers);
		
		// return list, most frequent package first
		ArrayList<String> result = new ArrayList<String>();
		for (int number : numbers)
		{
			// find a package with this number of occurrences
			Iterator<String> iter = packages.keySet().iterator();
			while (iter.hasNext())
			{
				String key = iter.next();
				// number is an int, so the stored Integer is unboxed and compared by value.
				if (packages.get(key) == number)
				{
					result.add(0, key);
					// Removing the matched key means a second package with the same count is found
					// on the next equal number. The order among such ties follows HashMap
					// iteration.
					iter.remove();
					break;
				}
			}
		}
		
		if (hasMainPackage)
		{
			result.add("main");
		}
		
		return result;
	}
}
