/*
 * Holds one check result: file, line, failure or pass, macro call path, details and the owning
 * check. The values are set in the constructor and no setters are shown.
 */
package ro.evvono.edt.ovmcompliance;

/**
 * a class that hold the information regarding an issue in OVM compliance - file and line of the issue 
 */
public class OVMComplianceCheckHit implements IOVMComplianceCheckHit {

	private String fFilePath;
	private int fLine;
	private boolean fFailure;
	private String fMacroPath;
	private IOVMComplianceCheck fCheck;
	private String fDetails;
	
	public OVMComplianceCheckHit(String filePath, String details, String macroPath, int line, boolean failure, IOVMComplianceCheck check) {
		this.fFilePath = filePath;
		// Null macro path and details become empty strings, so these getters return no null. File
		// path and check are stored as given and may be null.
		this.fMacroPath = macroPath == null ? "" : macroPath; //$NON-NLS-1$
		this.fLine = line;
		this.fDetails = details == null ? "" : details; //$NON-NLS-1$
		this.fFailure = failure;
		this.fCheck = check;
	}
	
	@Override
	public String getFile() {
		return fFilePath;
	}

	@Override
	public boolean isFailure() {
		return fFailure;
	}

	@Override
	public int getLine(){
		return fLine;
	}

	@Override
	public IOVMComplianceCheck getCheck() {
		return fCheck;
	}

	@Override
	public String getMacroPath() {
		return fMacroPath;
	}

	@Override
	public String getDetails() {
		return fDetails;
	}

	
	
	
}
