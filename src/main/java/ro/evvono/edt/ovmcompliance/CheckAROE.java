/*
 * Reports every struct in the project that isLike the env struct name XVMModeUtils gives for the
 * current getXVMMode(). Each match gets a hit with false, at info severity and the default grade.
 * With no match, a single element-less hit with true is added.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROE extends OVMComplianceCheck {

  public CheckAROE(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "AROE";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.AROE_User_Id;
  }
  
  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.AROE_Title;
  }
  
  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.AROE_Description;
  }
  
  @Override
  public void performCheckImpl() {
    ArrayList<RfType> projectTypes = fOVMProject.getAllTypes();
    // The name to match comes from the mode and is also shown in every message.
    String xvmEnvStructName = XVMModeUtils.getEnvStructName(getXVMMode());
    boolean envFound = false;
    
    for (RfType type : projectTypes) {
      // Only RfStruct entries offer isLike, so other types are passed over.
      if (!(type instanceof RfStruct)) {
        continue;
      }
      
      if (((RfStruct)type).isLike(xvmEnvStructName)) {
        addHit(type, "'" + type.getName() + "' extends '" + xvmEnvStructName + "'", false);
        envFound = true;
        // The scan keeps going after a match, so every struct that isLike the env name is
        // reported.
        continue;
      }
    }
    
    // Also the outcome for a project whose type list holds no structs.
    if (!envFound) {
      addHit((RfNamedElement)null, "No '" + xvmEnvStructName + "' unit in this package", true);
    }
  }
}
