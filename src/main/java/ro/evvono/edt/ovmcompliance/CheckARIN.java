/*
 * For each agent, walks every struct type in the project for instance fields whose associated type
 * name equals the agent's name. Each such field gets a hit naming its full type name, with
 * DVTStringUtil.E_TYPE_LIST_OF removed, and the containing type. The flag is false when the
 * containing type is in fEnvs and true otherwise. An agent found in no field gets a hit on itself
 * with true. An empty agent list gives one element-less hit and nothing more.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.ArrayList;
import java.util.List;

import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckARIN extends OVMComplianceCheck {

  public CheckARIN(OVMProject ovmProject, OVMComplianceCategory category) {
    // Reports at error severity with the default grade.
    super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "ARIN";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARIN_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARIN_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARIN_Description;
  }

  @Override
  public void performCheckImpl() {    
    if (fOVMProject.fAgents.isEmpty()) {
      addHit((RfNamedElement) null, "No agents found",
          false);
      return;
    }

    for (RfStruct agent : fOVMProject.fAgents) {
      // assume not found
      boolean agentTypeInstFound = false;

      // The full type list is fetched again for each agent, and only RfStruct entries are
      // searched.
      ArrayList<RfType> allProjectTypes = fOVMProject.getAllTypes();
      for (RfType type : allProjectTypes) {
        if (!(type instanceof RfStruct)) {
          continue;
        }

        List<RfStructMember> members = ((RfStruct)type).getFields();
        for (RfStructMember member : members) {
          // The cast expects every member from getFields to be an RfField; any other member kind
          // would throw ClassCastException.
          if (!((RfField)member).isInstance()
              || !member.getAssociatedTypeName().equals(agent.getName()))
            continue;

          // Membership in fEnvs only picks the flag on the field's hit; any matching field still
          // marks the agent as instantiated.
          if (fOVMProject.fEnvs.contains(type)) {
            addHit(member, "'" + DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF,
                                                          member.getAssociatedFullTypeName(), "")
                + "' instantiated in '"
                + type.getName() + "'", false);
          } else {
            addHit(member, "'" + DVTStringUtil.replaceAll(DVTStringUtil.E_TYPE_LIST_OF,
                                                          member.getAssociatedFullTypeName(), "")
                + "' instantiated in '"
                + type.getName() + "'", true);
          }

          // signal success
          agentTypeInstFound = true;
        }
      }

      // Only when no struct in the project holds such a field. An instance inside a non-env type
      // already got its own true hit above and does not reach here.
      if (!agentTypeInstFound) {
        addHit(agent, "'" + agent.getName() + "' not instantiated in an 'env' unit",
            true);
      }
    }
  }

}
