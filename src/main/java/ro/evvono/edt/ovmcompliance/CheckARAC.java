/*
 * For each agent in the project, looks up its field named "name". It adds a hit on that field with
 * false, or a hit on the agent with true when no such field exists, so each agent yields exactly
 * one hit.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStruct;

public class CheckARAC extends OVMComplianceCheck {

  /**
   * Reports at error severity with the default grade.
   */
  public CheckARAC(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
  }

  @Override
  public String getInternalId() {
    return "ARAC";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARAC_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARAC_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARAC_Description;
  }

  @Override
  public void performCheckImpl() {

    List<RfStruct> agents = fOVMProject.fAgents;
 
    for (RfStruct agent : agents) {
      // get "name" field
      RfField nameField = agent.getField("name");
      // A null lookup means the agent has no "name" field, and continue skips the passing hit
      // below.
      if (nameField == null) {
        addHit(agent,
              "No 'name' field in agent '" + agent.getName() + "'",
              true);
        continue;
      }
      
      // add hit for the name field
      addHit(nameField, "Agent '" + agent.getName() + "'", false);
    }
  }

}
