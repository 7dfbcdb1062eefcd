/*
 * For each env in the project, looks up its field named "name". It adds a hit on that field with
 * no message and false, or a hit on the env with true when the field is missing, so each env
 * yields exactly one hit.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class CheckARNM extends OVMComplianceCheck {

  public CheckARNM(OVMProject ovmProject, OVMComplianceCategory category) {
    // Reports at error severity with the default grade.
    super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
  }

  @Override
  public String getInternalId() {
    return "ARNM";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARNM_User_Id;
  }
  
  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARNM_Title;
  }
  
  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARNM_Description;
  }

  @Override
  public void performCheckImpl() {

    List<RfStruct> envs = fOVMProject.fEnvs;
 
    for (RfStruct env : envs) {
      // get "name" field
      RfField nameField = env.getField("name");
      // A null lookup means there is no "name" field, and continue skips the passing hit.
      if (nameField == null) {
        addHit(env,
              "No 'name' field in eVC '" + env.getName() + "'",
              true);
        continue;
      }
      
      // add hit for the name field
      addHit(nameField, null, false);
    }
  }

}
