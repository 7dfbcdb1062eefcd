/*
 * Reports every struct in the project that isLike the agent struct name chosen by XVMModeUtils for
 * the current getXVMMode(). Each one gets a hit with false, at info severity and the default
 * grade. When none qualifies, a single element-less hit with true is added.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROA extends OVMComplianceCheck{

  public CheckAROA(final OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "AROA";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.AROA_User_Id;
  }
  
  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.AROA_Title;
  }
  
  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.AROA_Description;
  }
  
  @Override
  public void performCheckImpl() {
    ArrayList<RfType> projectTypes = fOVMProject.getAllTypes();
    // The base name depends on the mode, so both the match and the messages follow it.
    String xvmAgentStructName = XVMModeUtils.getAgentStructName(getXVMMode());
    boolean agentFound = false;
    
    for (RfType type : projectTypes) {
      // Only structs can be tested with isLike, so other types are ignored.
      if (!(type instanceof RfStruct)) {
        continue;
      }
      
      if (((RfStruct)type).isLike(xvmAgentStructName)) {
        addHit(type, "'" + type.getName() + "' extends '" + xvmAgentStructName + "'", false);
        agentFound = true;
        // continue is the loop's last step, so scanning goes on and every matching struct is
        // reported, not only the first.
        continue;
      }
    }
    
    // Also the result when the project has no types at all.
    if (!agentFound) {
      addHit((RfNamedElement)null, "No '" + xvmAgentStructName + "' unit in this package", true);
    }
  }
}
