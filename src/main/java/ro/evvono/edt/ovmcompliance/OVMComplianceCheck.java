package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

/**
 * A catchall class that runs checks and caches results.
 * 
 */
public abstract class OVMComplianceCheck extends OVMComplianceCheckBase implements IOVMComplianceCheck {
	
	/**
	 * An instance of a comparator which is used for reordering the check hits
	 * (first order the failures (presented to the user as <b>ERROR</b>-s), then
	 * order according to file alphabetical order, then order according to
	 * increasing line number <br>
	 * <i><b>implements</b> java.util.Comparator</i>
	 */
	static class OVMComplianceCheckComparator implements Comparator<IOVMComplianceCheckHit> {
		
		public int compare(IOVMComplianceCheckHit o1, IOVMComplianceCheckHit o2) {
			
			if (o1.isFailure() && !o2.isFailure())
				return -1;
			if (!o1.isFailure() && o2.isFailure())
				return 1;
			else {
				int stringCompareResult = o1.getFile().compareTo(o2.getFile());
				if (stringCompareResult != 0)
					return stringCompareResult;
				else
					return o1.getLine() - o2.getLine();
			}
		}
	}
	
	/**
	 * Preference strings for severity. encodePreference maps SEVERITY_ERROR and SEVERITY_WARNING
	 * to the first two and every other value to NOTE_ENCODING.
	 */
	public static final String ERROR_ENCODING = "ERROR";
	public static final String WARNING_ENCODING = "WARNING";
	public static final String NOTE_ENCODING = "NOTE";
	
	public static final int DEFAULT_SEVERITY=SEVERITY_WARNING;
	protected int fDefaultSeverity;
	/**
	 * The severity for this check. <code>ERROR</code>s are marked as errors
	 * in the problem browser.
	 * <code>WARNING</code>s marked as warnings in the problem browser.
	 * <code>NOTE</code>s are treated as informational messages and are
	 * shown in a different view.
	 */
	private int fSeverity;
	
	/**
	 * The grade that will be used for computing extra
	 * details about the compliance quality
	 */
	public static final int DEFAULT_GRADE = 10;
	
	private int fGrade;
	
	protected int fDefaultGrade;
	
	
	/** The hits found while running the check */
	private ArrayList<IOVMComplianceCheckHit> fCheckHits;
	
	
	/**
	 * The class constructor
	 * 
	 * @param ovmProject the project that hold the constraints for the check
	 * @param category the category to which the check belongs
	 */
	public OVMComplianceCheck(OVMProject ovmProject, OVMComplianceCategory category) {
		// Defaults to warning severity and grade DEFAULT_GRADE (10).
		this(ovmProject, category, SEVERITY_WARNING, DEFAULT_GRADE);
	}
	
	/**
	 * The class constructor
	 * 
	 * @param category the category to which the check belongs
	 * @param severity the default severity for the check (if not programmed otherwise)
	 * @param grade the default grade for the check (if not programme otherwise)
	 */
	public OVMComplianceCheck(OVMProject ovmProject, OVMComplianceCategory category, int severity, int grade) {
		
		super(ovmProject, category);
		
		this.fDefaultSeverity = severity;
		this.fSeverity = severity;
		this.fDefaultGrade = grade;
		this.fGrade = grade;
		
		fCheckHits = new ArrayList<IOVMComplianceCheckHit>();
		
		// Registration happens in the constructor, so every check built here is counted by its
		// category.
		category.addCheck(this);
	}
	
	@Override
	public int getSeverity() {
		return fSeverity;
	}
	
	public void setSeverity(int severity) {
		fSeverity = severity;
	}
	
	/**
	 * Sets and saves the new severity
	 * @param severity The new severity of the check
	 */
	public void setSeverityAndSave(int severity) {
		// The severity changes only in memory until the scheduled save runs. A delay of 0 still
		// goes through the background job.
		fSeverity = severity;
		OVMComplianceBuilder.getInstance().save(this.fOVMProject, 0);
	}
	
	public int getGrade() {
		return fGrade;
	}
	
	public void setGrade(int grade) {
		fGrade = grade;
	}
	
	/** Sets and saves the new grade of the check */
	public void setGradeAndSave(int grade) {
		fGrade = grade;
		OVMComplianceBuilder.getInstance().save(fOVMProject, 0);
	}
	
	/** Returns the preference encoding of the current severity */
	public String encodePreference() {
		// Any value outside SEVERITY_ERROR and SEVERITY_WARNING is stored as NOTE, not only
		// SEVERITY_INFO.
		switch (fSeverity) {
			case SEVERITY_ERROR:
				return ERROR_ENCODING;
			case SEVERITY_WARNING:
				return WARNING_ENCODING;
			default:
				return NOTE_ENCODING;
		}
	}
	
	/**
	 * sets a check back to its default setup established by the programmer
	 */
	public void restoreDefaults() {
		// The parent call already schedules a save. The second save below cancels and reschedules
		// that pending job, so the restored severity and grade are included.
		super.restoreDefaults();
		fSeverity = fDefaultSeverity;
		fGrade = fDefaultGrade;
		OVMComplianceBuilder.getInstance().save(fOVMProject, 0);
	}
	
	/**
	 * sets the default grade of the check
	 */
	protected void setDefaultGrade(int defaultGrade) {
		this.fDefaultGrade = defaultGrade;
	}
	
	/**
	 * sets the default severity of the check
	 */
	protected void setDefaultSeverity(int defaultSeverity) {
		this.fDefaultSeverity = defaultSeverity;
	}
	
	/**
	 * Loads the default application values for the check. Invoked when
	 * resetting configurations.
	 */
	public void loadToProgramDefault() {
		// Resets current and default values to the fixed program defaults, replacing defaults set
		// through the setters. Nothing is saved here.
		super.loadProgramDefault();
		setSeverity(SEVERITY_WARNING);
		fDefaultSeverity = SEVERITY_WARNING;
		setGrade(DEFAULT_GRADE);
		fDefaultGrade = DEFAULT_GRADE;
	}
	
	/**
	 * Get the hits of the check (the list of failures and passes found while parsing)
	 */
	@Override
	public ArrayList<IOVMComplianceCheckHit> getHits() {
		// Sorts the stored list in place, so later readers also see the sorted order.
		Collections.sort(fCheckHits, new OVMComplianceCheckComparator());
		
		if (OVMComplianceManager.getInstance().isLimited()) {
			ArrayList<IOVMComplianceCheckHit> result = new ArrayList<IOVMComplianceCheckHit>(1);
			for (int i=0; i<fCheckHits.size(); i++) {
				if (i==0) {
					result.add(fCheckHits.get(0));
				} else {
					result.add(new OVMComplianceCheckHit("limited version - will show only first hit", null, null, 0, fCheckHits.get(i).isFailure(), fCheckHits.get(i).getCheck()));
				}
			}
			return result;
		} else if (OVMComplianceManager.getInstance().isNotLimited()) {
			// Returns the internal list itself, so changes by the caller alter this check's
			// results.
			return fCheckHits;
		} else {
			return null;
		}
	}
	
	@Override
	public int getNofHits() {
		// Counts all stored hits, failures and passes, regardless of limited mode.
		return fCheckHits.size();
	}
	
	/**
	 * Adds a new check hit where the file and the line is extracted from the specified {@link RfNamedElement}
	 */
	protected void addHit(RfNamedElement elm, String detail, boolean isFailure) {
		if (elm == null) {
			addHit("none", 0, detail, null, isFailure);
		} else {
			addHit(elm.getModule().getParserPath().path, elm.getLine(), detail, null, isFailure);
		}
	}
	
	/**
	 * Adds a new check hit where the file and the line is extracted from the specified {@link RfDefElement}
	 */
	protected void addHit(RfDefElement elm, String detail, boolean isFailure) {
		if (elm == null) {
			addHit("none", 0, detail, null, isFailure);
		} else {
			// Definition elements take their file from the layer module and their line from the
			// start line.
			addHit(elm.getLayerModule().getParserPath().path, elm.getStartLine(), detail, null, isFailure);
		}
	}
	
	/**
	 * adds a new check hit to the list of check hits
	 * 
	 * @param file the file containing the hit
	 * @param line the line inside the file on which the hit is found
	 * @param isFailure <code>true</code> fora failure (ERROR) and <code>false</code> otherwise
	 */
	private void addHit(String file, int line, String detail, Deque<String> macroStack, boolean isFailure) {
		// descendingIterator walks the deque from last to first, one frame per indented line.
		// Example: a deque a, b yields "\n    b\n    a". A null or empty stack gives an empty
		// path.
		StringBuilder macroInfo = new StringBuilder();
		if (macroStack != null && !macroStack.isEmpty()) {
			final Iterator<String> it = macroStack.descendingIterator();
			while (it.hasNext()) {
				final String n = it.next();
				macroInfo.append("\n    ").append(n.trim());
			}
		}
		addHitNoDuplicates(new OVMComplianceCheckHit(file, detail, macroInfo.toString(), line, isFailure, this));
	}
	
	private void addHitNoDuplicates(OVMComplianceCheckHit newHit) {
		fCheckHits.add(newHit);
	}
	
	@Override
	public int getNofPassed() {
		int passed = 0;
		for (IOVMComplianceCheckHit hit : fCheckHits) {
			if (!hit.isFailure()) {
				passed++;
			}
		}
		return passed;
	}
	
	@Override
	protected void resetResultInfo() {
		// Runs before every check, including disabled ones, so stale hits never survive a run.
		if (fCheckHits != null) fCheckHits.clear();
	}
	
}
