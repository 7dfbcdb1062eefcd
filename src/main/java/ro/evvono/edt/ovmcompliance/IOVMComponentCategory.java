package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

public interface IOVMComponentCategory {

	public String getName();
	
	/**
	 * Returns the components grouped under this category name.
	 */
	public ArrayList<IOVMComponent> getComponents();
	
	
}
