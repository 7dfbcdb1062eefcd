/*
 * A named, ordered list of OVMComponent entries that grows only through addComponent.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

public class OVMComponentCategory implements IOVMComponentCategory {

	private ArrayList<IOVMComponent> fComponents;
	private String fName;

	public OVMComponentCategory(String name) {
		fName = name;
		fComponents = new ArrayList<IOVMComponent>();
	}

	/**
	 * Returns the live list, so callers see later additions and can also change it.
	 */
	@Override
	public ArrayList<IOVMComponent> getComponents() {
		return fComponents;
	}

	@Override
	public String getName() {
		return fName;
	}

	public void addComponent(OVMComponent c) {
		fComponents.add(c);
	}
}
