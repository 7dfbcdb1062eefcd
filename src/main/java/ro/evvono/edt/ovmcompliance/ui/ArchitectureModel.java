/*
 * Builds the data for a two-panel category editor. Categories from the OVMProject become
 * left-panel nodes. Each non-predefined struct is placed under a category taken from a saved
 * settings file or, if nothing was loaded, from the project's own category lists; unplaced structs
 * go to the right panel. updateOVMProject saves the left-panel placement, optionally rebuilds and
 * refreshes the panel, then writes the placement back into the category lists. setUpdateListener
 * must be called before updateOVMProject(true), because that path calls refresh on the stored
 * panel.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.ovmcompliance.OVMProject;
import ro.evvono.edt.ovmcompliance.XVMModeUtils;

public class ArchitectureModel {
		
	private final IProject fProject;
	private final OVMProject fOVMProject;
	private final ArrayList<ArchitectureDoublePanelElement> fArchitectureLeftPanelData;
	private final ArrayList<ArchitectureDoublePanelElement> fArchitectureRightPanelData;
	private LinkedHashMap<String, List<RfStruct>> fOVMArchitectureCategories;
	private ArchitectureDoublePanel fArchitectureDoublePanel;
	
	
	public ArchitectureModel(OVMProject aOVMProject,IProject project){
		fOVMProject=aOVMProject;
		fProject=project;
		fArchitectureLeftPanelData=new ArrayList<ArchitectureDoublePanelElement>();
		fArchitectureRightPanelData=new ArrayList<ArchitectureDoublePanelElement>();
		wrapArchitectureElements();
	}
	
	private void wrapArchitectureElements(){
		LinkedHashMap<String,ArchitectureDoublePanelElement> categoryWrappers=new LinkedHashMap<String, ArchitectureDoublePanelElement>();
		LinkedHashMap<RfStruct,ArchitectureDoublePanelElement> structWrappers=new LinkedHashMap<RfStruct, ArchitectureDoublePanelElement>();
		RfProject rfProject = RfManager.getInstance().getRfProject(fProject);
		List<RfStruct> allStructs=fOVMProject.getAllStructs();
		if(allStructs!=null){
			for(RfStruct struct: allStructs){
				// Predefined structs never get a wrapper, so they appear in neither panel and are
				// ignored wherever a category lists them.
				if(struct.isPredefined()){
					continue;
				}
				structWrappers.put(struct, new ArchitectureDoublePanelElement(struct));
			}
		}
		
		fOVMArchitectureCategories=fOVMProject.getCategories();
		for(String categoryName: fOVMArchitectureCategories.keySet()){
			categoryWrappers.put(categoryName, new ArchitectureDoublePanelElement(categoryName));
		}
		
		// A null result means loading failed or no category in the file resolved to any struct,
		// and the loop below then falls back to the project's lists.
		LinkedHashMap<String, List<RfStruct>> OVMLoadedCategories=loadArchitectureDataFromFile(fOVMArchitectureCategories.keySet(),allStructs,rfProject);
		
		
		// First pass: every wrapped struct listed in a project category gets that category as its
		// default parent, whatever panel it ends up in.
		for(Map.Entry<String, List<RfStruct>> entry: fOVMArchitectureCategories.entrySet()){
			String categoryName=entry.getKey();
			ArchitectureDoublePanelElement categoryWraper=categoryWrappers.get(categoryName);
			List<RfStruct> inheritedStructs=entry.getValue();
			for(RfStruct struct:inheritedStructs){
				ArchitectureDoublePanelElement structWrapper=structWrappers.get(struct);
				if(structWrapper!=null){
					structWrapper.setAutoParent(categoryWraper);
				}
			}
		}
		
		for(Map.Entry<String, List<RfStruct>> entry: fOVMArchitectureCategories.entrySet()){
			String categoryName=entry.getKey();
			ArchitectureDoublePanelElement categoryWraper=categoryWrappers.get(categoryName);
			// For example, if the file puts struct A under "agents" while the project lists it
			// elsewhere, A goes under "agents". The loader adds an entry for every category, so a
			// non-null map has a list for each name.
			List<RfStruct> loadedStructs=(OVMLoadedCategories==null)?(entry.getValue()):OVMLoadedCategories.get(categoryName);
			for(RfStruct struct:loadedStructs){
				ArchitectureDoublePanelElement structWrapper=structWrappers.get(struct);
				if(structWrapper!=null){
					structWrapper.setParent(categoryWraper);
					categoryWraper.addChild(structWrapper);
					// Removing the wrapper attaches a struct listed under several categories only
					// to the first in map order; wrappers still left afterwards make up the right
					// panel.
					structWrappers.remove(struct);
				}
			}
		}
		fArchitectureLeftPanelData.addAll(categoryWrappers.values());
		fArchitectureRightPanelData.addAll(structWrappers.values());
		
	}
	
	/**
	 * Fill in from left panel the data set for the corresponding category
	 */
	private void unwrapArchitectureElements(){
		RfProject rfProject = RfManager.getInstance().getRfProject(fProject);
		if(rfProject==null){
			return;
		}
		// A category's text is its name, so it is the key into fOVMArchitectureCategories; each
		// matching list is cleared in place and refilled from the children, assuming every child
		// wraps an RfStruct.
		for(ArchitectureDoublePanelElement category:fArchitectureLeftPanelData){
			List<RfStruct> OVMCategory=fOVMArchitectureCategories.get(category.getText());
			if(OVMCategory!=null){
				OVMCategory.clear();
				for(ArchitectureDoublePanelElement element: category.getChildren()){
					OVMCategory.add((RfStruct)element.getElement());
				}
			}	
		}
	}
	
	/**
	 * Reads the "elements" array of each category's section and resolves each name to the first
	 * struct whose name starts with it, keeping it only if it is in allStructs. Any exception,
	 * including a missing array or null arguments, is logged and returns null.
	 */
	private LinkedHashMap<String, List<RfStruct>> loadArchitectureDataFromFile(Set<String> categories, List<RfStruct> allStructs,RfProject rfProject){
		LinkedHashMap<String, List<RfStruct>> loadedCategories=new LinkedHashMap<String, List<RfStruct>>();
		boolean notEmpty=false;
		try{
			DialogSettings settings=new DialogSettings("ReportSettings");
			settings.load(getArchitectureFileName());
			for(String category:categories){
				List<RfStruct> loadedStructs=new ArrayList<RfStruct>();
				loadedCategories.put(category, loadedStructs);
				IDialogSettings section=settings.getSection(category);
				if(section!=null){
					for(String fullName: section.getArray("elements")){
						List<RfStruct> candidates=rfProject.getStructsWithPrefix(1,fullName);
						if(candidates!=null && !candidates.isEmpty() && allStructs.contains(candidates.get(0))){
							loadedStructs.add(candidates.get(0));
						}
					}
				}
				// The map is returned only if at least one category resolved a struct; otherwise
				// null signals the fallback.
				notEmpty=notEmpty || !loadedStructs.isEmpty();
				
			}
		}catch(Exception e){
			DVTLogger.INSTANCE.logError(e);
			return null;
		}
		return notEmpty?loadedCategories:null;
	}
	
	/**
	 * Save to file the changes
	 */
	private void saveArchitectureDataToFile(){
		try{
			DialogSettings settings=new DialogSettings("ReportSettings");
			for(ArchitectureDoublePanelElement category:fArchitectureLeftPanelData){
				// Writes one section per category, named by its text, under the same "elements"
				// key the loader reads, so the next build restores this placement.
				IDialogSettings section=settings.addNewSection(category.getText());
				String[] childrenFullNames=new String[category.childrenCount()];
				ArchitectureDoublePanelElement[] categoryChildren=category.getChildren();
				for(int i=0;i<categoryChildren.length;i++){
					// Only the bare name is stored, without parameter info; on load it is matched
					// as a prefix and the first match wins.
					childrenFullNames[i]=((RfStruct)categoryChildren[i].getElement()).getName();
				}
				section.put("elements", childrenFullNames);
			}
			settings.save(getArchitectureFileName());
		}catch(Exception e){
			DVTLogger.INSTANCE.logError(e);
		}
	}
	
	/**
	 * Get the path to the preference file
	 * @param project
	 * @param fileName
	 * @return
	 */
	public Path getPathToPropertyFile(IProject project, String fileName){
		// For example, a project at /w/p with file name "x" gives /w/p/.dvt/.edt_x.
		return new Path(project.getLocation().toOSString() + '/' + ".dvt" + '/' +  ".edt_" + fileName);		
	}
	
	/**
	 * Construct the architecture file name
	 * @return
	 */
	private String getArchitectureFileName(){
		// A missing file is created empty; if that fails the error is only logged and the path is
		// still returned.
		File architectureFile=getPathToPropertyFile(fProject,XVMModeUtils.getArchitectureFileName(fOVMProject.getXVMMode())).toFile();
		if(!architectureFile.exists()){
			try {
				architectureFile.createNewFile();
			} catch (IOException e) {
				DVTLogger.INSTANCE.logError(e);
			}
		}
		return architectureFile.toString();
	}
	
	/**
	 * 
	 * @return Get the right panel data set
	 */
	public ArrayList<ArchitectureDoublePanelElement> getRightPanelData(){
		return fArchitectureRightPanelData;
	}
	
	public ArrayList<ArchitectureDoublePanelElement> getLeftPanelData(){
		return fArchitectureLeftPanelData;
	}
	
	public void updateOVMProject(boolean updateContent){
		// Saving first lets the rebuild read the current left-panel placement back from the file.
		// The rebuild also re-fetches the category map, so the unwrap below fills the new lists.
		saveArchitectureDataToFile();
		if(updateContent){
			fArchitectureLeftPanelData.clear();
			fArchitectureRightPanelData.clear();
			wrapArchitectureElements();
			fArchitectureDoublePanel.refresh();
		}
		unwrapArchitectureElements();
	}
	
	public void setUpdateListener(ArchitectureDoublePanel architectureDoublePanel){
		fArchitectureDoublePanel=architectureDoublePanel;
	}
}
