/*
 * Reports every struct in the project that isLike the BFM struct name XVMModeUtils gives for the
 * current getXVMMode(). Each one gets a hit with false, at info severity and the default grade. If
 * none qualifies, one element-less hit with true is added instead.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;

import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckAROB extends OVMComplianceCheck {

  public CheckAROB(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_INFO, DEFAULT_GRADE);
  }

  @Override
  public String getInternalId() {
    return "AROB";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.AROB_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.AROB_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.AROB_Description;
  }

  @Override
  public void performCheckImpl() {
    ArrayList<RfType> projectTypes = fOVMProject.getAllTypes();
    // The name searched for and shown in messages comes from the mode.
    String xvmBFMStructName = XVMModeUtils.getBFMStructName(getXVMMode());
    boolean bfmFound = false;

    for (RfType type : projectTypes) {
      // isLike is defined on structs only, so other types cannot match.
      if (!(type instanceof RfStruct)) {
        continue;
      }

      if (((RfStruct)type).isLike(xvmBFMStructName)) {
        addHit(type, "'" + type.getName() + "' extends '" + xvmBFMStructName + "'", false);
        bfmFound = true;
        // Scanning continues after a match, so every struct that isLike the BFM name gets a hit.
        continue;
      }
    }

    // Also reached when getAllTypes returns no structs.
    if (!bfmFound) {
      addHit((RfNamedElement)null, "No '" + xvmBFMStructName + "' unit in this package", true);
    }
  }

}
