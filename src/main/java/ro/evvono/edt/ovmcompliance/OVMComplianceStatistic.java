/*
 * Base for compliance statistics that collect located hits (file, line, details, count) instead of
 * a pass or fail result. A constructor registers the new statistic with its category. During a
 * run, subclasses fill the list through the addHit overloads, which drop exact repeats, and
 * resetResultInfo empties it before the next run. Readers go through getHits and getNofHits, whose
 * output depends on the limited and not-limited flags kept in OVMComplianceManager.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ro.evvono.dvt.utils.Utils;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfNamedElement;

public abstract class OVMComplianceStatistic extends OVMComplianceCheckBase implements IOVMComplianceStatistic {

	/**
	 * Orders hits by file path string and then by ascending line; for example (a.sv, 12), (b.sv,
	 * 1) and (a.sv, 10) sort to (a.sv, 10), (a.sv, 12), (b.sv, 1).
	 */
	static class OVMComplianceStatisticComparator implements Comparator<IOVMComplianceStatisticHit> {
		@Override
		public int compare(IOVMComplianceStatisticHit o1, IOVMComplianceStatisticHit o2) {
			int stringCompareResult = o1.getFile().compareTo(o2.getFile());
			if (stringCompareResult != 0) {
				return stringCompareResult;
			}
			return o1.getLine() - o2.getLine();
		}

	}

	private ArrayList<IOVMComplianceStatisticHit> fStatisticHits;

	/**
	 * True only for a statistic built with a non-null parent check through the three-argument
	 * constructor.
	 */
	protected boolean fGenerated = false;

	public OVMComplianceStatistic(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category);
		fStatisticHits = new ArrayList<IOVMComplianceStatisticHit>();
		if (category != null) {
			category.addStatistic(this);
		}
	}

	public OVMComplianceStatistic(OVMProject ovmProject, OVMComplianceCategory category,
			OVMComplianceCheckBase parentCheck) {
		super(ovmProject, category, parentCheck);
		if (parentCheck != null) {
			fGenerated = true;
		}
		fStatisticHits = new ArrayList<IOVMComplianceStatisticHit>();
		if (category != null) {
			category.addStatistic(this);
		}
	}

	@Override
	public ArrayList<IOVMComplianceStatisticHit> getHits() {
		Collections.sort(fStatisticHits, new OVMComplianceStatisticComparator());
		if (OVMComplianceManager.getInstance().isLimited()) {
			ArrayList<IOVMComplianceStatisticHit> result = new ArrayList<IOVMComplianceStatisticHit>(
					fStatisticHits.size());

			for (int i = 0; i < fStatisticHits.size(); i++) {

				if (i == 0) {
					result.add(fStatisticHits.get(0));
				} else {

					result.add(new OVMComplianceStatisticHit("limited version - will show only first hit", null, 0, 1));
				}
			}
			return result;
		}
		if (OVMComplianceManager.getInstance().isNotLimited()) {
			return fStatisticHits;
		}
		return null;
	}

	/**
	 * Sums the per-hit counts. Limited mode caps the sum at 1, so hits counting 2 and 3 give 5,
	 * which is reported as 1. No hits give 0, and with neither flag set the result is -1.
	 */
	@Override
	public int getNofHits() {
		if (OVMComplianceManager.getInstance().isLimited()) {
			return Math.min(getHits(fStatisticHits), 1);
		}

		if (OVMComplianceManager.getInstance().isNotLimited()) {
			return getHits(fStatisticHits);
		}
		return -1;
	}

	private int getHits(ArrayList<IOVMComplianceStatisticHit> statisticHits) {
		if (statisticHits == null) {
			return 0;
		}
		int result = 0;
		for (IOVMComplianceStatisticHit hit : statisticHits) {
			result += hit.getNumberOfHits();
		}
		return result;
	}

	@Override
	protected void resetResultInfo() {
		fStatisticHits.clear();
	}

	/**
	 * Adds all the hits of the statistic given as parameter to the current
	 * statistic.
	 * 
	 * @param statistic
	 */
	protected void addAllHits(OVMComplianceStatistic statistic) {
		// Copies the other statistic's hits unchanged, without the duplicate check that addHit
		// applies, so the same hit can end up in the list twice.
		fStatisticHits.addAll(statistic.fStatisticHits);
	}

	protected void addHit(RfNamedElement elm, String details) {
		if (elm == null) {
			addHit("none", 0, details, 1);
		} else {
			addHit(elm.getModule().getParserPath().path, elm.getLine(), details, 1);
		}
	}

	protected void addHit(RfDefElement elm, int numberOfHits, String details) {
		if (elm == null) {
			addHit("none", 0, details, numberOfHits);
		} else {
			// A definition is located by its layer module's path and start line, while a named
			// element uses its module's path and line.
			addHit(elm.getLayerModule().getParserPath().path, elm.getStartLine(), details, numberOfHits);
		}
	}

	/**
	 * Adds one statistic hit to this statistic
	 */
	protected void addHit(String file, int line, String details, int numberOfHits) {
		addHitNoDuplicates(new OVMComplianceStatisticHit(file, details, line, numberOfHits));
	}

	/**
	 * A new hit is a repeat when its canonical file path, line and details all equal those of a
	 * stored hit. The count is not compared, so a later hit that differs only in numberOfHits is
	 * dropped and the first count is kept. The scan is linear over all stored hits.
	 */
	private void addHitNoDuplicates(OVMComplianceStatisticHit newHit) {
		// check for duplicates
		boolean found = false;
		for (int i = 0; i < fStatisticHits.size(); i++) {
			IOVMComplianceStatisticHit hit = fStatisticHits.get(i);
			if (Utils.canonicPath(hit.getFile()).equals(Utils.canonicPath(newHit.getFile()))) {
				if (hit.getLine() == newHit.getLine()) {
					// getDetails never returns null here, because every stored hit is an
					// OVMComplianceStatisticHit, which turns null details into an empty string.
					if (hit.getDetails().equals(newHit.getDetails())) {
						found = true;
						break;
					}
				}
			}
		}
		if (!found) {
			fStatisticHits.add(newHit);
		}
	}

	@Override
	public boolean isGenerated() {
		return fGenerated;
	}
}
