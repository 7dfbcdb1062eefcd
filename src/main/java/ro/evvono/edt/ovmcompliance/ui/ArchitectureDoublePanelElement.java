/*
 * Wraps one object as a node of a two-level tree: a String becomes a category that can hold
 * children, an RfStruct becomes a leaf whose text is its name plus parameter info, and any other
 * object gets empty text. Parent links and child lists are set separately, so callers must keep
 * both in step. A second, default parent records another category link alongside the current
 * parent.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;

import ro.evvono.edt.base.model.reflection.RfStruct;

public class ArchitectureDoublePanelElement {
	
	private final Object fElement;
	private ArchitectureDoublePanelElement fDefaultParent;
	private ArchitectureDoublePanelElement fParent;
	private ArrayList<ArchitectureDoublePanelElement> fChildren;
	private String fText;
	
	public ArchitectureDoublePanelElement(Object element){
		Assert.isNotNull(element);
		fElement=element;
		if(fElement instanceof String){
			fText=(String)fElement;
			// Only String-backed nodes get a child list, so the child methods on leaves ignore
			// adds and removes, and getChildren returns null rather than an empty array.
			fChildren=new ArrayList<ArchitectureDoublePanelElement>();
		} else if(fElement instanceof RfStruct) {
			fText=((RfStruct)fElement).getName()+((RfStruct)fElement).getParametersInfo(false);
		} else {
			fText="";
		}
	}
	
	public Object getElement(){
		return fElement;
	}
	
	public void setParent(ArchitectureDoublePanelElement parent){
		fParent=parent;
	}
	
	public ArchitectureDoublePanelElement getParent(){
		return fParent;
	}
	
	public void addChild(ArchitectureDoublePanelElement element){
		if(fChildren!=null){
			fChildren.add(element);
		}
	}
	
	public ArchitectureDoublePanelElement[] getChildren(){
		if(fChildren!=null){
			return fChildren.toArray(new ArchitectureDoublePanelElement[0]);
		}
		return null;
	}
	
	public int childrenCount(){
		if(fChildren!=null){
			return fChildren.size();
		}
		return 0;
	}
	
	public String getText(){
		return fText;
	}
	
	public void removeChild(ArchitectureDoublePanelElement child){
		if(fChildren!=null){
			fChildren.remove(child);
		}
	}
	
	public ArchitectureDoublePanelElement getDefaultParent(){
		return fDefaultParent;
	}
	
	/**
	 * This setter writes fDefaultParent, which getDefaultParent reads back.
	 */
	public void setAutoParent(ArchitectureDoublePanelElement autoParent){
		fDefaultParent=autoParent;
	}

}
