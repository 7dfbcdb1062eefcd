/*
 * Generates a multi-page HTML compliance report for a workspace project and opens it in the
 * workbench. generateReport drives the whole run: it snapshots the component categories, creates
 * the output folder and copies the stylesheet and icons from the plug-in bundle. It then writes
 * the architecture, legend, summary, per-category check and per-category statistic pages, stopping
 * at the first write that fails. Each page is a header, a navigation menu, a body and a footer
 * joined as strings, and embedded JavaScript expands rows by looking up the element ids that the
 * body builders emit. The output folder path and the component category list are instance state
 * set early in generateReport and read by later steps, so those steps must run in that order.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.dvt.utils.DVTUtilsCommon;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCategory;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceCheckHit;
import ro.evvono.edt.ovmcompliance.IOVMComplianceManualCheck;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatistic;
import ro.evvono.edt.ovmcompliance.IOVMComplianceStatisticHit;
import ro.evvono.edt.ovmcompliance.IOVMComponent;
import ro.evvono.edt.ovmcompliance.IOVMComponentCategory;
import ro.evvono.edt.ovmcompliance.IReportInfoProvider;
import ro.evvono.edt.ovmcompliance.OVMComponent;
import ro.evvono.edt.ovmcompliance.OVMComponentCategory;
import ro.evvono.edt.ovmcompliance.OVMProject;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;

/**
 * Every builder queries the provider again when it runs, so each page reflects the provider's data
 * at the moment that page is built. The only cached state is the output folder path and the
 * component categories.
 */
public class HTMLReportGenerator {
	
	/**
	 * Supplies the project name, the output location, the check and statistic categories and the
	 * OVM project. Set once by the constructor.
	 */
	IReportInfoProvider fReportInfoProvider;
	/**
	 * Folder the pages are written into, built by createOutputFolder as output path, separator,
	 * output folder name. It is null until then, and writeDesignFiles, writeToOutputFile,
	 * performResourceRefresh and openInBrowser all resolve files against it.
	 */
	String fOutputFolderPath;
	
	/**
	 * Ids passed to getTooltip and getIconClass. DISABLED through INFO, plus NOT_APPLIED, select
	 * status icons. EXPAND through COLLAPSE_ALL select the toggle tooltips written into the pages
	 * and their script.
	 */
	public static final int DISABLED=0;
	public static final int PASSED=1;
	public static final int ERROR=2;
	public static final int WARNING=3;
	public static final int INFO=4;
	/**
	 * STATISTIC has the same value 5 as EXPAND, so getTooltip(STATISTIC) matches the EXPAND case
	 * and yields "Expand"; the two cannot be told apart by value.
	 */
	public static final int STATISTIC=5;
	public static final int EXPAND=5;
	public static final int COLLAPSE=6;
	public static final int EXPAND_ALL=7;
	public static final int COLLAPSE_ALL=8;
	public static final int NOT_APPLIED=9;
	
	/**
	 * Snapshot of the project's component categories, rebuilt by buildArchitectureData at the
	 * start of generateReport and read by both architecture builders. Null before the first
	 * report.
	 */
	private ArrayList<IOVMComponentCategory> fOVMComponentCategories;
	
	
	/**
	 * Stores the provider only; no file or workspace access happens until generateReport is
	 * called.
	 */
	public HTMLReportGenerator (IReportInfoProvider reportInfoProvider) {
		this.fReportInfoProvider = reportInfoProvider;
	}
	
	/**
	 * Generate the HTML report
	 */
	public void generateReport() {
		// Must run before any architecture page is built, since buildArchitectureBody and
		// buildArchitectureSummaryBody iterate the list this fills.
		buildArchitectureData();
		
		// Sets fOutputFolderPath, which every later write resolves its file name against. A false
		// result means the failure was logged and nothing else is written.
		if(!createOutputFolder()) {
			return;
		}
		
		// Stylesheet and images are copied first because the pages reference them by bare file
		// name, such as style.css and more.jpg, relative to the same folder.
		if(!writeDesignFiles()) {
			return;
		}
		
		// Each page write returns false after queuing an error pop-up. The method then stops,
		// leaving any pages already written in place and skipping the refresh and the editor
		// opening.
		if(!writeToOutputFile("architecture.html", buildArchitecture())) {
			return;	
		}
		
		if(!writeToOutputFile("legend.html", buildLegend())) {
			return;	
		}
		
		if(!writeToOutputFile("index.html", buildSummary())) {
			return;	
		}
		
		if(!writeToOutputFile("checks.html", buildChecks())) {
			return;	
		}
		
		// The counter advances only for categories that have checks. With categories A (checks), B
		// (none) and C (checks), A goes to checks1.html and C to checks2.html. buildChecksBody and
		// buildChecksMenu apply the same filter and numbering, and their links match these file
		// names only while all three skip empty categories identically.
		ArrayList<IOVMComplianceCategory> checkCategories = fReportInfoProvider.getCategories();
		int i = 0;
		for(IOVMComplianceCategory checkCategory: checkCategories) {
			if(checkCategory.getChecks().isEmpty()) {
				continue;
			}
			i++;
			if(!writeToOutputFile("checks"+i+".html", buildCategoryChecks(checkCategory, i))) {
				return;	
			}
		}
		
		
		if(!writeToOutputFile("stats.html", buildStatistics())) {
			return;	
		}
		
		// Statistic pages are numbered the same way but independently. A category with statistics
		// and no checks can be stats1.html while having no checks page at all.
		ArrayList<IOVMComplianceCategory> statisticCategories = fReportInfoProvider.getCategories();
		i = 0;
		for(IOVMComplianceCategory statsCategory: statisticCategories) {
			if(statsCategory.getStatistics().isEmpty()) {
				continue;
			}
			i++;
			if(!writeToOutputFile("stats"+i+".html", buildStatisticChecks(statsCategory, i))) {
				return;	
			}
		}
		// The refresh runs before the editor opens so the workspace's view of the output folder
		// includes the files just written. Both steps log and swallow their own errors.
		performResourceRefresh();
		openInBrowser();
		
	}
	
	/**
	 * Get the project to which the report is rendered.
	 * @return the project, or null if it could not be retrieved
	 */
	IProject getProject() {
		try {
			String name = fReportInfoProvider.getProjectName();
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = workspace.getRoot();
			// The workspace root returns a project handle whether or not such a project exists. A
			// non-null result therefore only means the lookup itself did not throw.
			return root.getProject(name);
		}catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
		return null;
	}
	
	/**
	 * Perform the refresh of workspace resources once the report has been generated
	 */
	private void performResourceRefresh () {
		try {
			IProject project = getProject();
			// The project is used only as a gate: without one, no refresh is attempted.
			if(project == null) {
				return;	
			}

			File file = new File(fOutputFolderPath);

			// Maps the output folder's file-system location to the workspace containers that cover
			// it. A folder outside every project yields an empty array, and the method returns
			// without refreshing.
			IContainer[] containers = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocationURI(file.toURI());
			if(containers.length == 0) {
				return;
			}
			
			// Only the first matching container is refreshed, to unlimited depth, so files written
			// anywhere below the output folder become known to the workspace. The null monitor
			// means no progress is reported.
			containers[0].refreshLocal(IResource.DEPTH_INFINITE, null);
			
		}catch(Exception e) {
			// Failures are logged and otherwise ignored, so a failed refresh never prevents
			// openInBrowser from being attempted.
			DVTLogger.INSTANCE.logError(e);
			return;
		}
	}
	
	
	/**
	 * Open the generated report in browser.
	 */
	private void openInBrowser () {
		// Opening an editor touches workbench pages and SWT widgets, which must run on the display
		// thread. The runnable is queued there with asyncExec, so this method returns before the
		// editor opens, and any failure inside is only logged.
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					int xvmMode = fReportInfoProvider.getOVMProject().getXVMMode();
					// The report file name depends on the project's XVM mode. It is the same file
					// createOutputFolder pre-creates, so the editor opens the entry page chosen
					// for that mode.
					File reportFile = new File(fOutputFolderPath + File.separator + XVMModeUtils.getHTMLReportFile(xvmMode));

					IPath path = Path.fromOSString(reportFile.getAbsolutePath());
					// Converts the absolute path into a workspace file handle so the editor opens
					// it as a workspace resource; the final true argument activates the new
					// editor.
					IFile iFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
					IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), iFile, true);
					
				} catch (Exception e) {
					DVTLogger.INSTANCE.logError(e);
				}
			}
		};
		PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
	}
	
	/**
	 * Build the report summary. 
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildSummary() {
			
		// Index page. Its body joins the architecture overview, checks table, statistics table and
		// legend, so index.html repeats content found on the other top-level pages.
		return buildHeader() +
			   buildMenu("summary") +
		       buildSummaryBody() +
		       buildFooter();
	}
	
	
	/**
	 * Build the report checks appendix.
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildChecks() {
	
		return buildHeader() +
			   buildMenu("checks") +
			   buildChecksBody() +
			   buildFooter();
		
	}
	
	
	/**
	 * Build the report statistics appendix. 
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildStatistics(){
		
		// The menu key "statistics" highlights the Statistics entry, while the page itself is
		// written to stats.html.
		return buildHeader() +
			   buildMenu("statistics") +
			   buildStatisticsBody() +
			   buildFooter();
		
	}
	
	/**
	 * Build the summary for each statistics appendix section. 
	 * 
	 * @param statisticCategory - the category which will be printed out in the HTML report
	 * @param id - HTML id of the category
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildStatisticChecks(IOVMComplianceCategory statisticCategory, int id) {
		
		// The menu key is "statistics"+id while the file is stats<id>.html. buildStatsMenu
		// compares against the same "statistics"+i key, so the current-page highlight depends on
		// both using this spelling.
		return buildHeader() +
			   buildMenu("statistics"+id) +
			   buildStatsCategoryBody(statisticCategory) +
			   buildFooter();
		
	}
	
	/**
	 * Build the summary for each checks appendix section. 
	 * 
	 * @param checkCategory - the category which will be printed out in the HTML report
	 * @param id - HTML id of the category
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildCategoryChecks(IOVMComplianceCategory checkCategory,int id) {
		
		// id is the same 1-based position among categories with checks that generateReport uses
		// for the file name, so "checks"+id matches the key buildChecksMenu tests.
		return buildHeader() +
			   buildMenu("checks"+id) +
			   buildChecksCategoryBody(checkCategory) +
			   buildFooter();
		
	}
	
	/**
	 * Build the environment architecture part of the report. 
	 * 
	 * @return A string containing the HTML report
	 */
	private String buildArchitecture() {
	
		return buildHeader() +
			   buildMenu("architecture") +
			   buildArchitectureBody() +
			   buildFooter();
		
	}
	
	private String buildLegend() {
	
		return buildHeader() +
			   buildMenu("legend") +
			   buildLegendBody() +
			   buildFooter();
	}
	
	/**
	 * This method will write the design ressources files needed for the generated CSS style.
	 * 
	 * @return true if all the files were written successfully, false if a problem occurred
	 */
	private boolean writeDesignFiles() {
		try {
		// Every path is relative to the root of the ro.evvono.edt bundle. The logo entry is chosen
		// by XVM mode; the rest are fixed.
		ArrayList<String> designFiles = new ArrayList<String>();
		designFiles.add("/resources/ovmcompliancereport/style.css");
		designFiles.add(XVMModeUtils.getHTMLReportXVMLogoResource(fReportInfoProvider.getOVMProject().getXVMMode()));
		designFiles.add("/resources/ovmcompliancereport/DVT.jpg");
		designFiles.add("/resources/ovmcompliancereport/hit.gif");
		designFiles.add("/resources/ovmcompliancereport/more.jpg");
		designFiles.add("/resources/ovmcompliancereport/less.jpg");
		designFiles.add("/resources/ovmcompliancereport/passed.gif");
		designFiles.add("/resources/ovmcompliancereport/passed_small.gif");
		designFiles.add("/resources/ovmcompliancereport/disabled.gif");
		designFiles.add("/resources/ovmcompliancereport/disabled_small.gif");
		designFiles.add("/resources/ovmcompliancereport/error.gif");
		designFiles.add("/resources/ovmcompliancereport/error_small.gif");
		designFiles.add("/resources/ovmcompliancereport/warning.gif");
		designFiles.add("/resources/ovmcompliancereport/warning_small.gif");
		designFiles.add("/resources/ovmcompliancereport/unknown.gif");
		designFiles.add("/resources/ovmcompliancereport/unknown_small.gif");
		designFiles.add("/resources/ovmcompliancereport/info.gif");
		designFiles.add("/resources/ovmcompliancereport/info_small.gif");
		
		for(String s : designFiles) {
			// getEntry returns null for an absent entry, and openStream on it then throws. The
			// outer catch turns that into the error pop-up, so one missing resource aborts the
			// whole report.
			URL fileURL = Platform.getBundle("ro.evvono.edt").getEntry(s);
			
			try (InputStream is = fileURL.openStream()) {
				// The target name is the last path segment, so
				// "/resources/ovmcompliancereport/style.css" becomes style.css in the output
				// folder. An existing file of that name is overwritten.
				File outputFile = new File(fOutputFolderPath + File.separator + s.split("/")[s.split("/").length - 1]);		
					
				try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
					int byteVal;
					// Copies one byte at a time; the buffered stream keeps this from becoming one
					// system write per byte. The nested try-with-resources closes the output
					// before the input.
					while( (byteVal = is.read()) >= 0 ) {
						outputStream.write(byteVal);
					}
				}
			}
		}
		}catch(Exception e) {
			// Any failure, from opening an entry to writing a byte, ends the copy, and files
			// already copied remain on disk.
			popUp("Error Writing Report Files Content", "A problem occurred while writing compliance report report files to disk. Please check that you have write permissions in the output folder.", null);
			return false;
		}
	
		return true;
	}

	/**
	 * Create the output folder of the HTML report
	 * 
	 * @return true if the output folder was successfully created, false
	 *         otherwise.
	 */
	private boolean createOutputFolder() {
		
		// For example, output path /tmp/out and folder name report give /tmp/out/report on a
		// Unix-like system.
		fOutputFolderPath = fReportInfoProvider.getOutputPath()+File.separator+fReportInfoProvider.getOutputFolder();
		
		File outputFolder = new File(fOutputFolderPath);
		
		// mkdir creates only the last directory level. If the parent does not exist the folder is
		// not created, and the following createNewFile then throws IOException.
		outputFolder.mkdir();
		
		int xvmMode = fReportInfoProvider.getOVMProject().getXVMMode();
		
		File linterReportFile = new File(fOutputFolderPath, XVMModeUtils.getHTMLReportFile(xvmMode));
		
		try {
			// Creates the mode-specific report file empty when it is absent and does nothing when
			// it already exists; the page write later fills it.
			linterReportFile.createNewFile();
		} catch (IOException e) {
			// Unlike the write helpers, this path only logs the error and shows no pop-up.
			DVTLogger.INSTANCE.logError(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Write a string to a file in the output folder
	 * @param fileName - name of the file
	 * @param fileContent - the content of the file
	 * @return true in case of success, false if a problem occured
	 */
	private boolean writeToOutputFile(String fileName, String fileContent) {
		
		Writer fileWriter = null;
		
		// use buffering
		try {
			// FileWriter with an explicit UTF-8 charset creates or truncates the file, which
			// matches the charset=utf-8 meta tag written by buildHeader.
			fileWriter = new BufferedWriter(new FileWriter(fOutputFolderPath+File.separator+fileName, StandardCharsets.UTF_8));
		} catch (IOException e) {
			popUp("Error Writing Report Files Content", "A problem occurred while writing compliance report report files to disk. Please check that you have write permissions in the output folder.", null);
			return false;
		}
		
		try {
			// The whole page is already one string, so a single write call suffices; the
			// BufferedWriter flushes when it is closed.
			fileWriter.write(fileContent);
		} catch (IOException e) {
			// A failure here still reaches the finally block, so the writer is closed on both the
			// success and the failure path.
			popUp("Error Writing Report Files Content", "A problem occurred while writing compliance report report files to disk. Please check that you have write permissions in the output folder and that the destination disk is not full.", null);
			return false;
		} finally {
			DVTUtilsCommon.INSTANCE.closeClosable(fileWriter);
		}
		
		return true;
	}
	
	
	/**
	 * Puts the heading in the linter report
	 * 
	 * @return String - the building block
	 */
	private String buildHeader() {
		
		// All mode-dependent branding (title, logo link target, logo CSS id) comes from
		// XVMModeUtils keyed by the project's XVM mode, queried again for every page.
		int xvmMode = fReportInfoProvider.getOVMProject().getXVMMode();
		String reportTitle = XVMModeUtils.getHTMLReportTitle(xvmMode);
		String xvmWorldHttpAddress = XVMModeUtils.getHTMLReportXVMWorldReportAddress(xvmMode);
		String xvmCSSStyle = XVMModeUtils.getHTMLReportXVMCSSStyle(xvmMode);
		
		// Opens html, body, mainPage and topPart. topPart is closed here, while mainPage stays
		// open until buildFooter. The project name is escaped in both the title and the heading,
		// and the Author meta tag takes the JVM's user.name property as is.
		return "<html>\n"+
				"<head>\n"+
				"<title>"+reportTitle+" on "+escapeHtml(fReportInfoProvider.getProjectName())+"</title>\n"+
				"<meta name=\"Creation-Date\" content=\""+buildDate()+"\"/>\n"+
				"<meta name=\"Author\" content=\""+System.getProperty("user.name")+"\"/>\n"+
				"<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n"+
				"<link rel=\"stylesheet\" type=\"text/css\" media=\"screen\" href=\"style.css\" />\n"+
				buildScript()+
				"</head>\n"+
				"<body>\n"+
				"<div id=\"mainPage\">\n" + 
				"<div id=\"topPart\">\n" +
				"<div id=\"BannerContainer\">\n" + 
				"<a href=\"http://tools.example\" target=\"_new\"><div id=\"AMIQBanner\"></div></a>\n" +
				"<a href=\""+xvmWorldHttpAddress+"\" target=\"_new\"><div id=\""+ xvmCSSStyle +"\"></div></a>\n" +
				"<h1>Project: "+escapeHtml(fReportInfoProvider.getProjectName())+"</h1>\n" +
				"<h2>"+reportTitle+"</h2>"+
				"</div>\n" +
				"</div>\n";
	}
	
	/**
	 * Puts the navigation menu in the linter report
	 * 
	 * @param pageName - name/id of the current page in the menu list
	 * 
	 * @return String - the building block
	 */
	private String buildMenu(String pageName) {
		
		// Opens leftPart and rightPart. leftPart closes here, but rightPart stays open for the
		// page body and is closed by the first </div> in buildFooter. A link gets id="current"
		// only when pageName equals its key, so buildMenu("checks2") highlights the second link in
		// the Checks submenu and none of the top entries.
		return "<div id=\"leftPart\">\n"+
				"<div id=\"leftListContainer\">\n"+
				"<ul id=\"leftList\">\n"+
				"<li><a "+ (pageName.equals("summary")? "id=\"current\" " : "") + " href=\"index.html\">Summary</a>\n"+
				"<ul>\n"+
				"	<li><a "+ (pageName.equals("architecture")? "id=\"current\" ":"") +"href=\"architecture.html\">Architecture</a></li>\n" +
				"	<li><a "+ (pageName.equals("checks")? "id=\"current\" ":"") +"href=\"checks.html\">Checks</a>\n" +
				"	<ul>\n"+
				buildChecksMenu(pageName)+
				"	</ul>\n" +
				"	</li>\n" +
				"	<li><a "+ (pageName.equals("statistics")? "id=\"current\" ":"") +"href=\"stats.html\">Statistics</a>\n" +
				"	<ul>\n"+
				buildStatsMenu(pageName)+
				"	</ul>\n" +
				"	</li>\n" +
				"	<li><a "+ (pageName.equals("legend")? "id=\"current\" ":"") +"href=\"legend.html\">Legend</a></li>\n" +
				"</ul>\n"+ 
				"</li>\n" + 
				"</ul>\n" + 
				"</div>\n" +
				"</div>\n"+
				"<div id=\"rightPart\">\n";
	}
	
	/**
	 * Puts the summary in the linter report
	 * 
	 * @return String - the building block
	 */
	private String buildSummaryBody() {
		
		// The order of these four calls fixes the section order on index.html.
		return buildArchitectureSummaryBody() +
			   buildChecksBody() + 
			   buildStatisticsBody() +
			   buildLegendBody();
	}
	
	
	/**
	 * Builds the checks body for the HTML report
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildChecksBody() {
		
		StringBuilder result = new StringBuilder();
		result.append("<p class=\"bt\">Checks</p>\n");
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		result.append("<tr>\n");
		result.append("<th>Category</th>\n");
		result.append("<th class=\"status\">Status</th>\n");
		result.append("<th class=\"enabled\">Enabled</th>\n");
		// toggleAllDescriptions('cdescription') finds this header by the id cdescriptionTrigger.
		// Its title also serves as the expand/collapse state, because the script compares it to
		// the Collapse all text.
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " +
				      "class=\"toggleTrigger\" " +
				      "id=\"cdescriptionTrigger\" " +
				      "onclick=\"toggleAllDescriptions('cdescription')\">Description</th>\n");
		
		result.append("</tr>\n");
		
		ArrayList<IOVMComplianceCategory> complianceCategories = fReportInfoProvider.getCategories();
		// Same numbering as generateReport: i counts only categories that have checks, so the
		// checks<i>.html links point at the page written for that category.
		int i = 0;
		for(IOVMComplianceCategory complianceCategory: complianceCategories) {
			if(complianceCategory.getChecks().isEmpty()) {
				continue;
			}
			i++;
			result.append("<tr>\n");
			result.append("<td class=\"category\"><a href=\"checks"+i+".html\">"+complianceCategory.getName()+"</a></td>\n");
			// Status precedence: no enabled checks shows Disabled. Otherwise any failed automatic
			// check, failed manual check or not-applied manual check shows Error, and anything
			// else shows Passed. For example, 3 enabled checks with none failed and one manual
			// check marked not applicable gives Error.
			if(complianceCategory.getNofEnabledChecks() == 0){
				result.append("<td><div class=\"disabledIcon\" title=\""+getTooltip(DISABLED)+"\"></div></td>\n");
			} else
				if (complianceCategory.getNofFailedChecks() > 0 || complianceCategory.getNofFailedManualChecks() > 0 || complianceCategory.getNofNotAppliedManualChecks() > 0 ){
					result.append("<td><div class=\"errorIcon\" title=\""+getTooltip(ERROR)+"\"></div></td>\n");
				} else {
					result.append("<td><div class=\"passedIcon\" title=\""+getTooltip(PASSED)+"\"></div></td>\n");
				}
			// Shows enabled over total checks, for example 4 / 6, linking to the same category
			// page.
			result.append("<td><a href=\"checks"+i+".html\">"+complianceCategory.getNofEnabledChecks()+" / "+complianceCategory.getNofChecks()+"</a></td>\n");
			// Descriptions longer than 60 characters get a toggle cell. The collapsed div shows
			// the first 60 characters plus "...", and a hidden expanded div holds the full text.
			// toggleDescription('cdescription', i) rebuilds the ids cdescriptionTrigger<i>,
			// cdescriptionCollapsed<i> and cdescriptionExpanded<i> by concatenation. A description
			// of exactly 60 characters is shown in full.
			if(complianceCategory.getDescription().length() > 60 ) {
				result.append("<td " +
						      "id=\"cdescriptionTrigger"+i+"\" "+
						      "class=\"toggleTrigger description\" " +
						      "onclick=\"toggleDescription('cdescription', '"+i+"')\"" +
						      "title=\""+ getTooltip(EXPAND) +"\">\n");
				result.append("<div id=\"cdescriptionCollapsed"+i+"\">");
				result.append(complianceCategory.getDescription().substring(0, 60) + "...\n");
				result.append("</div>");
				result.append("<div id=\"cdescriptionExpanded"+i+"\" class=\"toggleHidden\">");
				result.append(complianceCategory.getDescription() + "\n");
				result.append("</div>");
				result.append("</td>");
			} else {
				result.append("<td class=\"description\">\n");
				result.append(complianceCategory.getDescription());
				result.append("</td>\n");
			}
			result.append("</tr>\n");
		}
		result.append("</table>\n");
		result.append("</p>\n");
		
		return result.toString();
	}
	
	/**
	 * Builds the statistics body for the HTML report
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildStatisticsBody() {
		StringBuilder result = new StringBuilder();
		result.append("<p class=\"bt\">Statistics</p>\n");
	
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		result.append("<tr>\n");
		result.append("<th>Category</th>\n");
		result.append("<th>Enabled</th>\n");
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " + 
				      "class=\"toggleTrigger\" " +
				      "id=\"sdescriptionTrigger\" " +
				      "onclick=\"toggleAllDescriptions('sdescription')\">Description</th>\n");
		
		result.append("</tr>\n");
		
		ArrayList<IOVMComplianceCategory> complianceCategories = fReportInfoProvider.getCategories();
		int i = 0;
		// The filter and numbering match generateReport's statistics loop and buildStatsMenu, so
		// the stats<i>.html links land on the page written for that category.
		for(IOVMComplianceCategory complianceCategory: complianceCategories) {
			if(complianceCategory.getStatistics().isEmpty()) {
				continue;
			}
			i++;
			result.append("<tr>\n");
			// The category description is also placed, unchanged, in the title attribute of the
			// name link.
			result.append("<td class=\"category\"><a href=\"stats"+i+".html\" " +
					" title=\""+complianceCategory.getDescription()+"\">"+complianceCategory.getName()+"</a></td>\n");
			result.append("<td class=\"enabled\"><a href=\"stats"+i+".html\">"+complianceCategory.getNofEnabledStatistics()+"/"+ complianceCategory.getNofStatistics() +"</a></td>\n");
			// Same 60-character collapse as the checks table, but under the sdescription prefix,
			// so the two tables on index.html toggle independently.
			if(complianceCategory.getDescription().length() > 60 ) {
				result.append("<td " +
						      "id=\"sdescriptionTrigger"+i+"\" "+
						      "class=\"toggleTrigger description\" " +
						      "onclick=\"toggleDescription('sdescription', '"+i+"')\" "+
						      "title=\""+ getTooltip(EXPAND) +"\">\n");
				result.append("<div id=\"sdescriptionCollapsed"+i+"\">");
				result.append(complianceCategory.getDescription().substring(0, 60) + "...\n");
				result.append("</div>");
				result.append("<div id=\"sdescriptionExpanded"+i+"\" class=\"toggleHidden\">");
				result.append(complianceCategory.getDescription() + "\n");
				result.append("</div>");
				result.append("</td>");
			} else {
				result.append("<td class=\"description\">\n");
				result.append(complianceCategory.getDescription());
				result.append("</td>\n");
			}
			result.append("</tr>\n");
			
		}
		result.append("</table>\n");
		result.append("</p>\n");
		
		return result.toString();
	}
	
	/**
	 * Builds the checks appendix for a category
	 * 
	 * @param checkCategory - category
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildChecksCategoryBody(IOVMComplianceCategory checkCategory) {
		
		StringBuilder result = new StringBuilder();
		// The category name and description are inserted as returned, without escaping.
		result.append("<p class=\"bt\">"+checkCategory.getName()+" Checks </p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append(checkCategory.getDescription());
		result.append("</p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		result.append("<tr>\n");
		result.append("<th>ID</th>\n");
		result.append("<th class=\"status\">Status</th>\n");
		// The header ids detailsTrigger and descriptionTrigger are fixed strings. Each category
		// page holds one such table, so toggleAllDetails and toggleAllDescriptions('description')
		// find a single header per page.
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " +
			      "class=\"toggleTrigger passed\" " +
			      "id=\"detailsTrigger\" " +
			      "onclick=\"toggleAllDetails()\">Passed</th>\n");
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " +
			      "class=\"toggleTrigger\" " +
			      "id=\"descriptionTrigger\" " +
			      "onclick=\"toggleAllDescriptions('description')\">Description</th>\n");
		result.append("</tr>\n");
		
		ArrayList<IOVMComplianceCheck> checkResults = checkCategory.getChecks();
		// Rows are indexed by 1-based position in the full check list, disabled checks included.
		// Indexes are therefore unique within the page and line up with the details<n> and
		// description<n> ids.
		for(int i = 0; i < checkResults.size(); i++) {
			IOVMComplianceCheck checkInfo = checkResults.get(i);
			// Manual checks are recognised by type and rendered without hit details; every other
			// check goes through getCheckInfoReport.
			if(checkInfo instanceof IOVMComplianceManualCheck) {
				result.append(getManualCheckInfoReport((IOVMComplianceManualCheck) checkInfo, i + 1));
			} else {
				result.append(getCheckInfoReport(checkInfo, i + 1));
			}
		}
		
		result.append("</table>\n");
		result.append("</p>\n");
		
		return result.toString();
	}
	
	/**
	 * Builds the report row of a manual check
	 * 
	 * @param checkInfo - the manual check
	 * @param index - HTML id of the row
	 * 
	 * @return String - the HTML fragment
	 */
	private String getManualCheckInfoReport(IOVMComplianceManualCheck checkInfo, int index) {
		// Builds the row by String concatenation. It has the same four cells as an automatic check
		// but no details row, so no detailsTrigger id is emitted for this index.
		String result = "<tr>";
		result += "<td class=\"checkID\">"+checkInfo.getUserId(true)+"</td>\n";
		
		// Disabled takes precedence over the recorded status. A status other than failed, not
		// applicable or passed falls back to the Not Applied icon, the same as STATUS_N_A.
		if(!checkInfo.isEnabled()) {
			result += "<td><div class=\"disabledIcon\" title=\""+getTooltip(DISABLED)+"\"></div></td>\n";
		} else if(checkInfo.getStatus() == IOVMComplianceManualCheck.STATUS_FAILED) {
			result += "<td><div class=\"errorIcon\" title=\""+getTooltip(ERROR)+"\"></div></td>\n";
		} else if(checkInfo.getStatus() == IOVMComplianceManualCheck.STATUS_N_A) {
			result += "<td><div class=\"unknownIcon\" title=\""+getTooltip(NOT_APPLIED)+"\"></div></td>\n";
		} else if(checkInfo.getStatus() == IOVMComplianceManualCheck.STATUS_PASSED) {
			result += "<td><div class=\"passedIcon\" title=\""+getTooltip(PASSED)+"\"></div></td>\n";
		} else {
			result += "<td><div class=\"unknownIcon\" title=\""+getTooltip(NOT_APPLIED)+"\"></div></td>\n";
		}
		
		// The Passed column holds the fixed word Manual instead of a passed/hits count.
		result += "<td class=\"enabled\"> Manual </td>\n";
		
		// The 60-character test and cut apply to the text after cleanupSpecialChars, so each < or
		// > in the raw description counts as four characters toward the limit.
		if(cleanupSpecialChars(checkInfo.getDescription()).length() > 60) {
			result += "<td " +
				      "id=\"descriptionTrigger"+index+"\" "+
				      "class=\"toggleTrigger description\" " +
				      "onclick=\"toggleDescription('description', '"+index+"')\" "+
				      "title=\""+ getTooltip(EXPAND) +"\">\n";
			result += "<div id=\"descriptionCollapsed"+index+"\">";
			result += cleanupSpecialChars(checkInfo.getDescription()).substring(0, 60) + "...\n";
			result += "</div>";
			result += "<div id=\"descriptionExpanded"+index+"\" class=\"toggleHidden\">";
			result += cleanupSpecialChars(checkInfo.getDescription()) + "\n";
			result += "</div>";
			result += "</td>";
		} else {
			result += "<td class=\"description\">\n" + cleanupSpecialChars(checkInfo.getDescription()) + "</td>\n";
		}
		
		result += "</tr>\n";
		return result;
	}
	
	/**
	 * Builds the report rows of an automatic check, including its hits
	 * 
	 * @param checkInfo - the check
	 * @param index - HTML id of the row
	 * 
	 * @return String - the HTML fragment
	 */
	private String getCheckInfoReport(IOVMComplianceCheck checkInfo, int index) {
		// Produces one summary row and, when the check has hits, a second hidden details row with
		// id details<index>, which toggleDetails(index) shows and hides.
		StringBuilder result = new StringBuilder("<tr>");
		result.append("<td class=\"checkID\">"+checkInfo.getUserId(true)+"</td>\n");
		
		// Status precedence: disabled, then no hits (Not Applied), then all hits passed (Passed);
		// only then does severity choose Error, Warning or Info, and any other severity shows Not
		// Applied. For example, 5 hits with 5 passed shows Passed whatever the severity, while 5
		// hits with 4 passed and warning severity shows Warning.
		if(!checkInfo.isEnabled()) {
			result.append("<td><div class=\"disabledIcon\" title=\""+getTooltip(DISABLED)+"\"></div></td>\n");
		} else if(checkInfo.getNofHits() == 0) {
			result.append("<td><div class=\"unknownIcon\" title=\""+getTooltip(NOT_APPLIED)+"\"></div></td>\n");
		} else if(checkInfo.getNofPassed() == checkInfo.getNofHits()) {
			result.append("<td><div class=\"passedIcon\" title=\""+getTooltip(PASSED)+"\"></div></td>\n");
		} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_ERROR) {
			result.append("<td><div class=\"errorIcon\" title=\""+getTooltip(ERROR)+"\"></div></td>\n");
		} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_WARNING) {
			result.append("<td><div class=\"warningIcon\" title=\""+getTooltip(WARNING)+"\"></div></td>\n");
		} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_INFO) {
			result.append("<td><div class=\"infoIcon\" title=\""+getTooltip(INFO)+"\"></div></td>\n");
		} else {
			result.append("<td><div class=\"unknownIcon\" title=\""+getTooltip(NOT_APPLIED)+"\"></div></td>\n");
		}
		
		// The passed/hits cell, for example 4/5, becomes the toggle detailsTrigger<index> only
		// when there are hits to reveal.
		if(!checkInfo.getHits().isEmpty()) {
			result.append("<td id=\"detailsTrigger"+index+"\" "+
						  "onclick=\"toggleDetails("+index+")\" "+
						  "class=\"enabled toggleTrigger\" "+
						  "title=\""+ getTooltip(EXPAND) +"\">"+checkInfo.getNofPassed()+"/"+checkInfo.getNofHits()+"</td>\n");
		} else {
			result.append("<td class=\"enabled\">"+checkInfo.getNofPassed()+"/"+checkInfo.getNofHits()+"</td>\n");
		}
		
		// Same 60-character collapse as the category tables, under the plain description prefix
		// that the per-category page header toggles.
		if(cleanupSpecialChars(checkInfo.getDescription()).length() > 60) {
			result.append("<td " +
					      "id=\"descriptionTrigger"+index+"\" "+
					      "class=\"toggleTrigger description\" " +
					      "onclick=\"toggleDescription('description', '"+index+"')\" "+
					      "title=\""+ getTooltip(EXPAND) +"\">\n");
			result.append("<div id=\"descriptionCollapsed"+index+"\">");
			result.append(cleanupSpecialChars(checkInfo.getDescription()).substring(0, 60) + "...\n");
			result.append("</div>");
			result.append("<div id=\"descriptionExpanded"+index+"\" class=\"toggleHidden\">");
			result.append(cleanupSpecialChars(checkInfo.getDescription()) + "\n");
			result.append("</div>");
			result.append("</td>");
		} else {
			result.append("<td class=\"description\">\n");
			result.append(cleanupSpecialChars(checkInfo.getDescription()));
			result.append("</td>\n");
		}
		
		result.append("</tr>\n");
		
		if(!checkInfo.getHits().isEmpty()) {
			// Hidden by the toggleHidden class until toggleDetails sets its inline display.
			// colspan 3 spans the Status, Passed and Description columns.
			result.append("<tr class=\"toggleHidden\" title=\""+getTooltip(EXPAND)+"\" id=\"details"+index+"\">\n");
			result.append("<td><b>Details:</b></td>\n");
			result.append("<td colspan=\"3\">");
			
			for(IOVMComplianceCheckHit checkHit: checkInfo.getHits()) {
				// Passed hits always get the passed icon. Failed hits get an icon chosen from the
				// check's enabled state and severity, in the same order as the summary cell.
				if(checkHit.isFailure()) {
					if(!checkInfo.isEnabled()) {
						result.append("<div class=\"disabledSmallIcon\" title=\""+getTooltip(DISABLED)+"\">\n");
					} else if(checkInfo.getNofHits() == 0) {
						result.append("<div class=\"unknownSmallIcon\" title=\""+getTooltip(NOT_APPLIED)+"\">\n");
					} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_ERROR) {
						result.append("<div class=\"errorSmallIcon\" title=\""+getTooltip(ERROR)+"\">\n");
					} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_WARNING) {
						result.append("<div class=\"warningSmallIcon\" title=\""+getTooltip(WARNING)+"\">\n");
					} else if(checkInfo.getSeverity() == IOVMComplianceCheck.SEVERITY_INFO) {
						result.append("<div class=\"infoSmallIcon\" title=\""+getTooltip(INFO)+"\">\n");
					} else {
						result.append("<div class=\"unknownSmallIcon\" title=\""+getTooltip(NOT_APPLIED)+"\">\n");
					}
				} else {
					result.append("<div class=\"passedSmallIcon\" title=\""+getTooltip(PASSED)+"\">\n");
				}
				
				// The link target is the canonical form of the hit's file path, with the line
				// number carried in a ?line= suffix.
				File f = new File(checkHit.getFile());
				String canonicalPath = "";
				// Null and empty details are treated alike: neither adds the " - details" suffix.
				boolean detailsAbsent =  checkHit.getDetails() == null || "".equals(checkHit.getDetails());
				
				try {
					canonicalPath = escapeHtml(f.getCanonicalPath());
					result.append("<a href=\""+ canonicalPath + 
								  "?line=" + checkHit.getLine()+"\" " +
								  "target=\"_new\" "+
								  "title=\""+escapeHtml(checkHit.getFile()) + "\">"+
								  " at line "+checkHit.getLine()+
								  " in "+escapeHtml(f.getName())+
								  (detailsAbsent? "" : " - " + escapeHtml(checkHit.getDetails())) +
								  "</a></div>\n");
				} catch (IOException e) {
					// If the canonical path cannot be resolved, the hit is still listed, as an
					// anchor without href, so the text remains but is not clickable.
					result.append("<a title=\""+escapeHtml(checkHit.getFile()) + "\">" +
								  " at line "+checkHit.getLine()+
								  " in "+escapeHtml(f.getName())+
								  (detailsAbsent? "" : " - " + escapeHtml(checkHit.getDetails()))+
								  "</a>"+
								  "</div>\n");
				}
			}
			result.append("</td>\n");
			result.append("</tr>");
		}
		
		return result.toString();
	}
	
	/**
	 * Builds the statistics appendix for a category
	 * 
	 * @param category - category
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildStatsCategoryBody(IOVMComplianceCategory category) {
		
		StringBuilder result = new StringBuilder();
		
		int i;
		result.append("<p class=\"bt\">"+category.getName()+" Statistics</p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append(category.getDescription());	
		result.append("</p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append("<table>");
		result.append("<tr>");
		result.append("<th>ID</th>");
		// The Hits column header doubles as the toggleAllDetails trigger for this page.
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " +
			      "class=\"toggleTrigger\" " +
			      "id=\"detailsTrigger\" onclick=\"toggleAllDetails()\">Hits</th>");
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" "+ 
			      "class=\"toggleTrigger\" "+
			      "id=\"descriptionTrigger\" "+
			      "onclick=\"toggleAllDescriptions('description')\">Description</th>");
		result.append("</tr>");
		
		ArrayList<IOVMComplianceStatistic> statisticsResults = category.getStatistics();
		i = 0;
		// i is 1-based over all statistics in the category, disabled ones included, and keys the
		// detailsTrigger<i>, details<i> and description ids.
		for(IOVMComplianceStatistic statisticInfo: statisticsResults) {
			i++;
			result.append("<tr>\n");
			
			result.append("<td class=\"checkID\">"+statisticInfo.getUserId(true)+"</td>\n");
			// Disabled statistics show the disabled icon instead of a count. Enabled ones with
			// hits show a clickable count, and the rest show a literal 0.
			if(!statisticInfo.isEnabled()) {
				result.append("<td class=\"hits\"><div class=\"disabledIcon\"  title=\""+getTooltip(DISABLED)+"\"></div></td>\n");
			} else if(!statisticInfo.getHits().isEmpty()) {
				// The title uses STATISTIC, which equals EXPAND and therefore reads Expand.
				result.append("<td id=\"detailsTrigger"+i+"\" "+
							  "onclick=\"toggleDetails("+i+")\" "+
							  "class=\"toggleTrigger hits\"  "+
							  "title=\""+ getTooltip(STATISTIC) +"\">"+statisticInfo.getNofHits()+"</td>\n");
			} else {
				result.append("<td class=\"hits\">0</td>\n");
			}
			
			if(statisticInfo.getDescription().length() > 60) {
				result.append("<td "+
							      "id=\"descriptionTrigger"+i+"\" "+
							      "class=\"toggleTrigger description\" " +
							      "onclick=\"toggleDescription('description', '"+i+"')\" "+
							      "title=\""+ getTooltip(EXPAND) +"\">\n");
				result.append("<div id=\"descriptionCollapsed"+i+"\">");
				result.append(statisticInfo.getDescription().substring(0, 60) + "...\n");
				result.append("</div>");
				result.append("<div id=\"descriptionExpanded"+i+"\" class=\"toggleHidden\">");
				result.append(statisticInfo.getDescription() + "\n");
				result.append("</div>");
				result.append("</td>");
			} else {
				result.append("<td>\n");
				result.append(statisticInfo.getDescription());
				result.append("</td>\n");
			}
			
			result.append("</tr>\n");
			
			// No details row is written when getNofHits() is 0. For such a statistic,
			// toggleDetails(i) finds no details<i> element and leaves the page unchanged.
			if(statisticInfo.getNofHits() == 0) {
				continue;
			}
			
			result.append("<tr class=\"toggleHidden\" id=\"details"+i+"\">\n");
			result.append("<td><b>Details:</b></td>\n");
			// colspan 2 covers the Hits and Description columns of this three-column table.
			result.append("<td colspan=\"2\">");
			
			// Each hit renders like an automatic check's hit, but always with the hit icon and no
			// pass/fail distinction.
			for(IOVMComplianceStatisticHit checkHit: statisticInfo.getHits()) {
				
					File f = new File(checkHit.getFile());
					String canonicalPath = "";
					boolean detailsAbsent =  checkHit.getDetails() == null || "".equals(checkHit.getDetails());
								
					try {
						canonicalPath = escapeHtml(f.getCanonicalPath());
					
						result.append("<div class=\"hitSmallIcon\">");
 					    result.append("<a href=\""+ canonicalPath + 
									  "?line=" + checkHit.getLine()+"\" " +
									  "target=\"_new\" "+
									  "title=\""+escapeHtml(checkHit.getFile()) + "\">"+
									  " at line "+checkHit.getLine()+
									  " in "+escapeHtml(f.getName())+
									  (detailsAbsent? "" : " - " + escapeHtml(checkHit.getDetails())) +
									  "</a></div>\n");
	 					    
					} catch (IOException e) {
						result.append("<div class=\"hitSmallIcon\">"+
									  "<a title=\""+escapeHtml(checkHit.getFile()) + "\">" +
									  " at line "+checkHit.getLine()+
									  " in "+escapeHtml(f.getName())+
									  (detailsAbsent? "" : " - " + escapeHtml(checkHit.getDetails()))+
									  "</a>"+
									  "</div>\n");
					}
								
				
			}
			result.append("</td>\n");
			result.append("</tr>");
				
		}
		
		result.append("</p>\n");
		result.append("</table>\n");
		
		return result.toString();
	}
	
	/**
	 * Builds the architecture summary body for the HTML report
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildArchitectureSummaryBody() {
		
		StringBuilder result = new StringBuilder();
		
		result.append("<p class=\"bt\">Architecture</p>\n");
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		result.append("<tr>\n");
		result.append("<th class=\"category\">Category</th>\n");
		result.append("<th>Name</th>\n");
		result.append("</tr>\n");
		
		// Reads the snapshot made by buildArchitectureData and writes one row per category, with
		// its component names joined by ", ".
		ArrayList<IOVMComponentCategory> componentCats = getOVMComponentCategories();
		for(IOVMComponentCategory componentCategory: componentCats) {
			ArrayList<IOVMComponent> components = componentCategory.getComponents();
			result.append("<tr>\n");
			result.append("<td class=\"category\"> "+escapeHtml(componentCategory.getName())+"</td>\n");
			result.append("<td>");
			
			for(IOVMComponent component: components) {
				result.append(escapeHtml(component.getName()) + ", ");
			}
			// Removes the trailing separator: for components a and b, the cell text "a, b, "
			// becomes "a, b". For a category without components the buffer ends in "<td>", so
			// nothing is deleted.
			if(result.charAt(result.length()-2) == ',' && result.charAt(result.length()-1) == ' ') {
				// delete the last comma
				result.delete(result.length() - 2, result.length());
			}
			result.append("</td></tr>");
		}
		
		result.append("</table>");
		
		return result.toString();
		
	}
	
	/**
	 * Builds the architecture body for the HTML report
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildArchitectureBody() {
		StringBuilder result = new StringBuilder();
		result.append("<p class=\"bt\">Architecture</p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		
		result.append("<tr>\n");
		result.append("<th class=\"category\">Category</th>\n");
		result.append("<th class=\"className\">Name</th>\n");
		result.append("<th title=\""+ getTooltip(EXPAND_ALL) +"\" " +
				      "class=\"toggleTrigger\" " +
				      "id=\"adescriptionTrigger\" " + 
				      "onclick=\"toggleAllDescriptions('adescription')\">Comment</th>\n");
		
		result.append("</tr>\n");
		
		ArrayList<IOVMComponentCategory> componentCats = getOVMComponentCategories();
		
		// i increments once per category and once per component, which keeps ids unique across
		// categories. Categories with 2 and 1 components give component ids 2, 3 and 5, since 1
		// and 4 are consumed by the categories themselves.
		int i = 0;
		for(IOVMComponentCategory componentCategory: componentCats) {
			ArrayList<IOVMComponent> components = componentCategory.getComponents();
			i++;
			boolean firstRow = true;
			for(IOVMComponent component: components) {
				i++;
				result.append("<tr>\n");
				
				// Only the first component row carries the category cell, spanning
				// components.size() rows. A category with no components produces no row at all.
				if(firstRow){
					result.append("<td class=\"category\" " +
							      "rowspan=\""+components.size()+"\"> "+
							      escapeHtml(componentCategory.getName())+"</td>\n");
					firstRow = false;
				}
				
				result.append("<td>"+escapeHtml(component.getName())+"</td>\n");
				
				// The 60-character cut is taken from the raw comment before escaping, so the
				// collapsed text never splits an entity.
				if(component.getComment().length() > 60) {
					result.append("<td " +
							       "id=\"adescriptionTrigger"+i+"\" "+
							       "class=\"toggleTrigger description\" " +
							       "onclick=\"toggleDescription('adescription', '"+i+"')\" "+
							       "title=\""+ getTooltip(EXPAND) +"\">\n");
					result.append("<div id=\"adescriptionCollapsed"+i+"\">");
					result.append(escapeHtml(component.getComment().substring(0, 60)) + "...\n");
					result.append("</div>");
					result.append("<div id=\"adescriptionExpanded"+i+"\" class=\"toggleHidden\">");
					result.append(escapeHtml(component.getComment()) + "\n");
					result.append("</div>");
					result.append("</td>");
				} else {
					result.append("<td>\n");
					result.append(escapeHtml(component.getComment()));
					result.append("</td>\n");
				}
				
				result.append("</tr>\n");
			}
		}
		
		result.append("</table>\n");
		result.append("</p>\n");
				
		return result.toString();
	}
	
	
	/**
	 * Builds the legend body for the HTML report
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildLegendBody() {
		StringBuilder result = new StringBuilder();
		result.append("<p class=\"bt\">Legend</p>\n");
		
		result.append("<p class=\"mt\">\n");
		result.append("<table>\n");
		
		result.append("<tr>\n");
		result.append("<th width=\"25\">Icon</th>\n");
		result.append("<th width=\"50\">Meaning</th>\n");
		result.append("<th>Description</th>\n");
		result.append("</tr>\n");
		
		// Each row uses getIconClass for the icon and getTooltip for both the hover text and the
		// Meaning column, so changing a tooltip text changes the legend too.
		result.append(buildLegendRow(ERROR,
				"Indicates that at least an error has occurred. "));
		
		result.append(buildLegendRow(WARNING, 
				"Indicates that at least a warning has occurred."));
		
		result.append(buildLegendRow(INFO, 
				"Indicates that at least an info message has been issued."));
		
		result.append(buildLegendRow(PASSED,
				"Indicates that everything is fine."));
		
		result.append(buildLegendRow(DISABLED,
				"Indicates disabled checks."));
		
		result.append(buildLegendRow(NOT_APPLIED,
				"Indicates that check was not triggered (for example no monitors in the environment)."));
		
		result.append("</table>\n");
		result.append("</p>\n");
		
		return result.toString();
	}
	
	
	/**
	 * Builds a row in the legend body for the HTML report
	 * 
	 * @param iconId
	 * @param description
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildLegendRow(int iconId, String description) {
		StringBuilder result = new StringBuilder();
		result.append("<tr>\n");
		result.append("<td>"+"<div class=\""+getIconClass(iconId)+"\" title=\""+getTooltip(iconId)+"\">"+
	    	                     "</div></td>\n");
		result.append("<td>"+getTooltip(iconId)+"</td>\n");
		result.append("<td>"+description+"</td>\n");
		result.append("</tr>\n");
		
		return result.toString();
	}
	
	/**
	 * Builds the checks menu
	 * 
	 * @param pageName - the current page
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildChecksMenu(String pageName) {
		// Must use the same filter and counter as generateReport's checks loop, so that link i
		// targets the file written for the i-th category with checks. The highlighted entry is the
		// one whose key "checks"+i equals pageName.
		StringBuilder result = new StringBuilder();
		
		ArrayList<IOVMComplianceCategory> complianceCategories = fReportInfoProvider.getCategories();
		int i = 0;
		for(IOVMComplianceCategory complianceCategory: complianceCategories) {
			if(complianceCategory.getChecks().isEmpty()) {
				continue;
			}
			i++;
			result.append("		<li><a "+ (pageName.equals("checks"+i)? "id=\"current\" ":"") + "href=\"checks"+i+".html\">"+complianceCategory.getName()+"</a></li>\n");
		}
		
		return result.toString();
	}
	
	/**
	 * Builds the statistics menu
	 * 
	 * @param pageName - the current page
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildStatsMenu(String pageName) {
		// Mirrors buildChecksMenu for statistics: it skips categories without statistics, links
		// stats<i>.html and highlights the entry whose "statistics"+i key equals pageName.
		StringBuilder result = new StringBuilder();
		
		ArrayList<IOVMComplianceCategory> complianceCategories = fReportInfoProvider.getCategories();
		int i = 0;
		for(IOVMComplianceCategory complianceCategory: complianceCategories) {
			if(complianceCategory.getStatistics().isEmpty()) {
				continue;
			}
			i++;
			
			result.append("		<li><a "+ (pageName.equals("statistics"+i)? "id=\"current\" ":"") + "href=\"stats"+i+".html\">"+complianceCategory.getName()+"</a></li>\n");
		}
		return result.toString();
	}
	
	
	/**
	 * Builds date String used to write the date when the linter report was built.
	 * 
	 * @return String - the date
	 */
	private String buildDate() {
		// Formats the current time with Date.toString in the JVM's default time zone. Header and
		// footer each call this, so their two timestamps can differ by the time spent building one
		// page.
		return Calendar.getInstance().getTime().toString();
	}
	
	/**
	 * Every script function locates elements purely by concatenating id strings. The ids the body
	 * builders write (prefix plus Trigger, Expanded or Collapsed plus index; detailsTrigger plus
	 * index; details plus index) are therefore the contract between this Java code and the
	 * JavaScript. Tooltip texts are spliced into single-quoted JavaScript strings.
	 */
	private String buildScript() {
		
		// tableRowDisplay is 'inline' when navigator.appName contains Microsoft and 'table-row'
		// otherwise. toggleDescription treats any expanded div whose inline display is not 'block'
		// as collapsed, so the first click on a fresh page expands it. The toggle-all functions
		// use the header's title as their state: any title other than Collapse all means expand
		// everything. They visit indexes 0 through 99, touching each element that exists.
		// toggleDetails also flips an optional notes<id> row together with details<id>.
		return   "<script>\n" +
				 "var browser=navigator.appName;\n"+
				 "var tableRowDisplay='table-row'\n"+
				 "if (browser.indexOf(\"Microsoft\") >= 0) {\n"+
					"\ttableRowDisplay='inline'\n"+
				 "}\n\n"+
				 "function toggleDescription(id, index) {\n"+
		            "\tvar trigger = document.getElementById(id + 'Trigger' + index);\n"+
		            "\tvar expandedStyle = document.getElementById(id + 'Expanded' + index).style;\n"+
		            "\tvar collapsedStyle = document.getElementById(id + 'Collapsed' + index).style;\n"+
		            "\tif (expandedStyle.display == 'block') {\n"+
		            "\t\ttrigger.title = '"+ getTooltip(EXPAND) +"';\n"+
		            "\t\ttrigger.style.backgroundImage = 'url(more.jpg)';\n"+
		            "\t\texpandedStyle.display = 'none';\n"+
		            "\t\tcollapsedStyle.display = 'block';\n"+
		            "\t} else {\n"+
		            "\t\ttrigger.title = '"+getTooltip(COLLAPSE)+"';\n"+
		            "\t\ttrigger.style.backgroundImage = 'url(less.jpg)';\n"+
		            "\t\texpandedStyle.display = 'block';\n"+
		            "\t\tcollapsedStyle.display = 'none';\n"+
		            "\t} \n"+
		        "} \n"+
		        	        
		        "function toggleAllDescriptions(id) {\n"+
		        	"\tvar trigger = document.getElementById(id + 'Trigger');\n"+
		        	"\tif(trigger.title != '"+getTooltip(COLLAPSE_ALL)+"') {\n"+
		        		"\t\ttrigger.title = '"+getTooltip(COLLAPSE_ALL)+"';\n"+
		        		"\t\ttrigger.style.backgroundImage = 'url(less.jpg)';\n"+
		        		"\t\tfor(var index=0;index<100;index++) {\n;"+
			        		"\t\t\tif(document.getElementById(id + 'Expanded' + index)) {\n"+
			        			"\t\t\t\tvar trigger = document.getElementById(id + 'Trigger' + index);\n"+
			        			"\t\t\t\tvar expandedStyle = document.getElementById(id + 'Expanded' + index).style;\n"+
			        			"\t\t\t\tvar collapsedStyle = document.getElementById(id + 'Collapsed' + index).style;\n"+
			        			"\t\t\t\ttrigger.title = '"+getTooltip(COLLAPSE)+"';\n"+
			        			"\t\t\t\ttrigger.style.backgroundImage = 'url(less.jpg)';\n"+
			        			"\t\t\t\texpandedStyle.display = 'block';\n"+
			        			"\t\t\t\tcollapsedStyle.display = 'none';\n"+
			        		"\t\t\t} \n"+
			        	"\t\t} \n"+
		        	"\t} else {\n"+
		        		"\t\ttrigger.title = '"+getTooltip(EXPAND_ALL)+"';\n"+
			    		"\t\ttrigger.style.backgroundImage = 'url(more.jpg)';\n"+
			    		"\t\tfor(var index=0;index<100;index++) {"+
			    		"\t\t\tif(document.getElementById(id + 'Expanded' + index)) {\n"+
			    			"\t\t\t\tvar trigger = document.getElementById(id + 'Trigger' + index);\n"+
			    			"\t\t\t\tvar expandedStyle = document.getElementById(id + 'Expanded' + index).style;\n"+
			    			"\t\t\t\tvar collapsedStyle = document.getElementById(id + 'Collapsed' + index).style;\n"+
			    			"\t\t\t\ttrigger.title = '"+getTooltip(EXPAND)+"';\n"+
			    			"\t\t\t\ttrigger.style.backgroundImage = 'url(more.jpg)';\n"+
			    			"\t\t\t\texpandedStyle.display = 'none';\n"+
			    			"\t\t\t\tcollapsedStyle.display = 'block';\n"+
			    		"\t\t\t} \n"+
			    	"\t\t} \n"+
		        	"\t}\n"+
		        "}\n"+
		        
		    	"function toggleDetails(id) {\n"+
		    		"\tvar detailsTrigger = document.getElementById('detailsTrigger'+id); \n"+
		    		"\tvar details = document.getElementById('details'+id); \n"+ 
		    		"\tvar notes = document.getElementById('notes'+id); \n"+ 
		    		"   if (details != null) { \n"+ 
		    		"       var rowStyle = details.style; \n"+
		    		"       if (rowStyle.display != tableRowDisplay) { \n"+
		    		"\t\t    rowStyle.display=tableRowDisplay; \n"+
		    		"\t\t    detailsTrigger.style.backgroundImage = 'url(less.jpg)'; \n"+
		    		"\t\t    detailsTrigger.title = '"+getTooltip(COLLAPSE)+"'; \n"+
		    		"\t    } else { \n"+
		    		"\t\t    rowStyle.display = 'none'; \n"+
		    		"\t\t    detailsTrigger.style.backgroundImage = 'url(more.jpg)'; \n"+
		    		"\t\t    detailsTrigger.title = '"+getTooltip(EXPAND)+"'; \n"+
		    		"\t    } \n"+
		    		"\t} \n"+ 
		    		
		    		"   if (notes != null) { \n"+ 
		    		"       var rowNotesStyle = notes.style; \n"+ 
		    		"   \tif (rowNotesStyle.display != tableRowDisplay) { \n"+ 
		    		"\t\t\trowNotesStyle.display=tableRowDisplay; \n"+ 
		    		"\t\t\tdetailsTrigger.style.backgroundImage = 'url(less.jpg)'; \n"+ 
		    		"\t\t\tdetailsTrigger.title = '"+getTooltip(COLLAPSE)+"'; \n"+ 
		    		"\t\t} else { \n"+ 
		    		"\t\t\trowNotesStyle.display = 'none'; \n"+ 
		    		"\t\t\tdetailsTrigger.style.backgroundImage = 'url(more.jpg)'; \n"+ 
		    		"\t\t\tdetailsTrigger.title = '"+getTooltip(EXPAND)+"'; \n"+ 
		    		"\t\t} \n"+ 
		    		"\t} \n"+ 
		    	"} \n"+
		    	
		        "function toggleAllDetails() {\n"+
		        	"\tvar detailsTrigger = document.getElementById('detailsTrigger'); \n"+
			        "   if (detailsTrigger.title != '"+getTooltip(COLLAPSE_ALL)+"') { \n"+ 
			        	"\t\tdetailsTrigger.style.backgroundImage = 'url(less.jpg)'; \n"+
			        	"\t\tdetailsTrigger.title = '"+getTooltip(COLLAPSE_ALL)+"'; \n"+
			        	"\t\tfor(var index=0;index<100;index++) {\n"+
				        	"\t\t\tif(document.getElementById('detailsTrigger' + index)) {\n"+
				        		"\t\t\t\tvar detailsTrigger = document.getElementById('detailsTrigger' + index);\n"+
				        		"\t\t\t\tvar details =  document.getElementById('details'+index); \n"+
				        		"               if (details != null) { \n"+ 
				        		"\t\t\t\t\tvar rowStyle = details.style; \n"+
				        		"\t\t\t\t\tdetailsTrigger.style.backgroundImage = 'url(less.jpg)'; \n"+
				        		"\t\t\t\t\tdetailsTrigger.title = '"+getTooltip(COLLAPSE)+"'; \n"+
				        		"\t\t\t\t\trowStyle.display=tableRowDisplay; \n"+
				        		"\t\t\t\t} \n"+
				        		"\t\t\t\tvar notes =  document.getElementById('notes'+index); \n"+
				        		"               if (notes != null) { \n"+ 
				        		"\t\t\t\t\tvar rowStyle = notes.style; \n"+
				        		"\t\t\t\t\tdetailsTrigger.style.backgroundImage = 'url(less.jpg)'; \n"+
				        		"\t\t\t\t\tdetailsTrigger.title = '"+getTooltip(COLLAPSE)+"'; \n"+
				        		"\t\t\t\t\trowStyle.display=tableRowDisplay; \n"+
				        		"\t\t\t\t} \n"+
				        	"\t\t\t} \n"+
				        "\t\t} \n"+
		        	"\t} else { \n"+
		        		"\t\tdetailsTrigger.style.backgroundImage = 'url(more.jpg)'; \n"+
		        		"\t\tdetailsTrigger.title = '"+getTooltip(EXPAND_ALL)+"'; \n"+
			    		"\t\tfor(var index=0;index<100;index++) {\n"+
				    		"\t\t\tif(document.getElementById('detailsTrigger' + index)) {\n"+
				    			"\t\t\t\tvar detailsTrigger = document.getElementById('detailsTrigger' + index);\n"+
				    			"\t\t\t\tvar details =  document.getElementById('details'+index); \n"+
				    			"               if (details != null) { \n"+ 
				    			"\t\t\t\t\tvar rowStyle = details.style; \n"+
				    			"\t\t\t\t\tdetailsTrigger.style.backgroundImage = 'url(more.jpg)'; \n"+
				    			"\t\t\t\t\tdetailsTrigger.title = '"+getTooltip(EXPAND)+"'; \n"+
				    			"\t\t\t\t\trowStyle.display='none'; \n"+
				    			"\t\t\t\t} \n"+
				    			"\t\t\t\tvar notes =  document.getElementById('notes'+index); \n"+
				    			"               if (notes != null) { \n"+ 
				    			"\t\t\t\t\tvar rowStyle = notes.style; \n"+
				    			"\t\t\t\t\tdetailsTrigger.style.backgroundImage = 'url(more.jpg)'; \n"+
				    			"\t\t\t\t\tdetailsTrigger.title = '"+getTooltip(EXPAND)+"'; \n"+
				    			"\t\t\t\t\trowStyle.display='none'; \n"+
				    			"\t\t\t\t} \n"+
				    		"\t\t\t} \n"+
				    	"\t\t} \n"+
				    "\t} \n"+
		        "} \n"+
		        
				"</script>";
		}
	
	/**
	 * Builds a footer
	 * 
	 * @return String - the HTML fragment
	 */
	private String buildFooter() {
		
		// Closes rightPart (left open by buildMenu), writes bottomPart, then closes mainPage from
		// buildHeader. The version shown is the Bundle-Version header of the DVT plug-in bundle at
		// run time.
		return "</div>\n"+
				"<div id=\"bottomPart\">\n"+
				"<p>Generated by <b>"+System.getProperty("user.name")+"</b> "+
					"on "+buildDate()+" "+
					"using <a href=\"http://tools.example/\" target=\"_new\">DVT "+
						DVTPlugin.getDefault().getBundle().getHeaders().get(org.osgi.framework.Constants.BUNDLE_VERSION)+" Eclipse Plugin</a>, " +
					"\u24d2 <a href=\"http://www.vendor.example\" target=\"_new\">Vendor</a></p>\n" +
				"</div>\n"+
				"</div>\n"+
				"</body>\n"+
				"</html>\n";
		
	}
	
	/**
	 * Get the tooltip for each icon.
	 */
	private String getTooltip(int iconId) {
	
		// Any id without a case returns an empty string. STATISTIC falls into the EXPAND case
		// because both are 5.
		switch(iconId) {
		
		case DISABLED: return "Disabled";
		
		case PASSED: return "Passed";
		
		case ERROR: return "Error";
		
		case WARNING: return "Warning";
		
		case INFO: return "Info";
		
		case EXPAND: return "Expand";
		
		case COLLAPSE: return "Collapse";
		
		case EXPAND_ALL: return "Expand all";
		
		case COLLAPSE_ALL: return "Collapse all";
		
		case NOT_APPLIED: return "Not Applied";
		}
		
		return "";
		
	}
	
	/**
	 * Get the CSS class for each icon.
	 */
	private String getIconClass(int iconId) {
	
		// Only status ids have a class; toggle ids such as EXPAND return an empty string, so
		// buildLegendRow must be given status ids.
		switch(iconId) {
		
		case DISABLED: return "disabledIcon";
		
		case PASSED: return "passedIcon";
		
		case ERROR: return "errorIcon";
		
		case WARNING: return "warningIcon";
		
		case INFO: return "infoIcon";
		
		case NOT_APPLIED: return "unknownIcon";
		}
		
		return "";
	}
	
	/**
	 * Displays a pop-up message.
	 * 
	 * @param title - title of the pop-up message
	 * @param content - content of the pop up window
	 * @param note - note of the pop up window
	 */
	private void popUp(final String title, final String content, final String note) {
		// Dialogs must be created on the display thread, so the pop-up is queued with asyncExec.
		// The caller receives its false result and stops before the dialog appears.
		Runnable runnable = new Runnable() {
			public void run() {
				PopupMessage message = new PopupMessage(title, content, note);
				message.open();
			}
		};
		PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
	}
	
	/**
	 * Returns the field itself, not a copy. It is null until generateReport has called
	 * buildArchitectureData.
	 */
	public ArrayList<IOVMComponentCategory> getOVMComponentCategories(){
		return fOVMComponentCategories;}
	
	private void buildArchitectureData() {
		OVMProject ovmp = fReportInfoProvider.getOVMProject();
		// A fresh list is built on each call, so running generateReport twice does not duplicate
		// categories.
		fOVMComponentCategories = new ArrayList<IOVMComponentCategory>();
		
		// Category order follows the key-set iteration order of the OVM project's category map.
		// Each RfStruct becomes a component holding just its name and comment.
		Set<String> catNames = ovmp.getCategories().keySet();
		for(String catName : catNames) {
			OVMComponentCategory cat = new OVMComponentCategory(catName);
			List<RfStruct> components = ovmp.getCategories().get(catName);
			for(RfStruct struct : components) {
				cat.addComponent(new OVMComponent(struct.getName(), struct.getComment()));
			}
			fOVMComponentCategories.add(cat);
		}
	}

	/**
	 * Error-style message dialog with a single OK button. An optional note appears as an extra
	 * single-line text field below the message.
	 */
	static class PopupMessage extends MessageDialog {
		
		private String fNote;
		
		public PopupMessage(String title, String content, String note) {
			// Parents the dialog on the active workbench window's shell, which popUp reaches on
			// the display thread. The final 0 makes OK the default button.
			super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), title, null,
					content, MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 0);
			this.fNote = note;
		}
		
		protected Control createCustomArea(Composite parent) {
			// Without a note, no custom area is added. Every popUp call in this class passes null,
			// so these callers never show the note field.
			if(fNote != null) {
				Text text = new Text(parent, SWT.SINGLE);
				// The text field takes the parent's background so the note matches the dialog
				// area.
				DVTColorUtil.INSTANCE.setBackground(text, parent.getBackground(), true);
				text.setText(fNote);
				return text;
			}
			return null;
		}
	}
	
	/**
	 * Replace/cleanup special characters from a comment so it does not conflict with Html code
	 * 
	 * @param comment 
	 * @return comment with special characters replaced/removed
	 */
	public String cleanupSpecialChars(String comment){
		// Replaces only > and <; ampersands and quotes are left as they are, so "a<b & c" becomes
		// "a&lt;b & c". The replacements add no angle brackets, so the order of the two calls does
		// not matter.
		comment = comment.replace(">", "&gt;");
		comment = comment.replace("<", "&lt;");
		return comment;
	}
	
	/**
	 * Encodes text so that it is rendered literally in HTML content and attribute values
	 * 
	 * @param text - the text to encode
	 * @return the encoded text
	 */
	private static String escapeHtml(String text) {
		// Null is returned unchanged; any other input yields a new string.
		if(text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Covers the five characters that matter in element content and in double- or
			// single-quoted attribute values. & is handled like any other character, so existing
			// entities are escaped again: "&lt;" becomes "&amp;lt;".
			switch(c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
