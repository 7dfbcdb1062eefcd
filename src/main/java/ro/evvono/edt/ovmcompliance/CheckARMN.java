/*
 * For each monitor, walks every struct type in the project for instance fields whose associated
 * type name equals the monitor's name. Each such field gets a hit naming its full type name, with
 * DVTStringUtil.E_TYPE_LIST_OF removed, and the containing type. The flag is false when the
 * container is in fEnvs, fMonitors or fAgents, and true otherwise. A monitor held by no field gets
 * a hit on itself with true. An empty monitor list gives one element-less hit and an early return.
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

public class CheckARMN extends OVMComplianceCheck {

  public CheckARMN(OVMProject ovmProject, OVMComplianceCategory category) {
    // Reports at error severity with the default grade.
    super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "ARMN";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARMN_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARMN_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARMN_Description;
  }

  @Override
  public void performCheckImpl() {
    if (fOVMProject.fMonitors.isEmpty()) {
      addHit((RfNamedElement) null, "No monitors found",
          false);
      return;
    }

    for (RfStruct monitor : fOVMProject.fMonitors) {
      // assume not found
      boolean monitorInstFound = false;

      // Re-fetched per monitor; non-struct types are skipped because only structs have fields
      // here.
      ArrayList<RfType> allProjectTypes = fOVMProject.getAllTypes();
      for (RfType type : allProjectTypes) {
        if (!(type instanceof RfStruct)) {
          continue;
        }

        List<RfStructMember> members = ((RfStruct)type).getFields();
        for (RfStructMember member : members) {
          // The cast expects every member to be an RfField. Matching is exact equality of the
          // associated type name with the monitor's name.
          if (!((RfField)member).isInstance()
              || !member.getAssociatedTypeName().equals(monitor.getName()))
            continue;

          // Example: a monitor field inside an agent gets false, while the same field inside a
          // type in none of the three lists gets true. Both cases set the found flag.
          if (fOVMProject.fEnvs.contains(type) || fOVMProject.fMonitors.contains(type) || fOVMProject.fAgents.contains(type)) {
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
          monitorInstFound = true;
        }
      }

      // Reached only when no struct anywhere holds an instance field of this monitor's type.
      if (!monitorInstFound) {
        addHit(monitor, "'" + monitor.getName() + "' not instantiated in an 'env', 'agent' or 'monitor' unit",
            true);
      }
    }
  }

}
