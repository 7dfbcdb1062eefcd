/*
 * Reports every struct in the project that isLike the collector struct name XVMModeUtils returns
 * for the current getXVMMode(). Each match gets a hit with false, at info severity and the default
 * grade. When there are no matches, a single element-less hit with true records the absence.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROC extends OVMComplianceCheck {

  public CheckAROC(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "AROC";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.AROC_User_Id;
  }
  
  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.AROC_Title;
  }
  
  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.AROC_Description;
  }
  
  @Override
  public void performCheckImpl() {
    ArrayList<RfType> projectTypes = fOVMProject.getAllTypes();
    // Mode-dependent base name, used both for matching and in messages.
    String xvmCollectorStructName = XVMModeUtils.getCollectorStructName(getXVMMode());
    boolean collectorFound = false;
    
    for (RfType type : projectTypes) {
      // Non-struct types cannot be tested with isLike and are skipped.
      if (!(type instanceof RfStruct)) {
        continue;
      }
      
      if (((RfStruct)type).isLike(xvmCollectorStructName)) {
        addHit(type, "'" + type.getName() + "' extends '" + xvmCollectorStructName + "'", false);
        collectorFound = true;
        // continue only ends this pass, so all matching structs are reported rather than the first
        // one alone.
        continue;
      }
    }
    
    // Reached when no struct matched, including when the project has no types.
    if (!collectorFound) {
      addHit((RfNamedElement)null, "No '" + xvmCollectorStructName + "' unit in this package", true);
    }
  }
}
