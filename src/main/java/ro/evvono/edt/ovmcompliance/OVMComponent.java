/*
 * Plain pair of a name and a comment, exposed through IOVMComponent and collected in
 * OVMComponentCategory.
 */
package ro.evvono.edt.ovmcompliance;

public class OVMComponent implements IOVMComponent {
	/**
	 * The constructor overwrites these empty defaults, so null arguments are stored as null.
	 */
	private String fComment = "";
	private String fName = "";

	public OVMComponent(String name, String comment) {
		fComment = comment;
		fName = name;
	}

	@Override
	public String getComment() {
		return fComment;
	}

	@Override
	public String getName() {
		return fName;
	}

}
