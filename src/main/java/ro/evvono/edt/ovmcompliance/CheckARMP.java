/*
 * For each monitor, checks its fields for port types and reports at warning severity with the
 * default grade. A field whose associated type is a struct that isLike any one of four port names
 * gets a hit with no message and counts as found. A monitor with no such field gets a hit on
 * itself with true. An empty monitor list yields one element-less hit and returns.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.List;

import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructMember;
import ro.evvono.edt.base.model.reflection.RfType;

public class CheckARMP  extends OVMComplianceCheck {

  public CheckARMP(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_WARNING, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "ARMP";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARMP_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARMP_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARMP_Description;
  }

  @Override
  public void performCheckImpl() {
    if (fOVMProject.fMonitors.isEmpty()) {
      addHit((RfNamedElement) null, "No monitors found",
          false);
      return;
    }
    
    for (RfStruct monitor : fOVMProject.fMonitors) {
      boolean monitorPortFound = false;
      
      List<RfStructMember> members = monitor.getFields();
      for (RfStructMember member : members) {
        // A field is skipped only when it is an instance field and its direction is not
        // DIRECTION_OUT. Out fields and non-instance fields both go on to the type test.
        if (((RfField)member).getDirection() != RfField.DIRECTION_OUT &&
           ((RfField)member).isInstance()) {
          continue;
        }
        
        RfType memberType = member.getAssociatedType();
        // instanceof is false for null, so a field with no resolved associated type is skipped
        // here too.
        if (!(memberType instanceof RfStruct)) {
          continue;
        }
        
        // Any one of the four names suffices, and every matching field gets its own hit.
        if (((RfStruct)memberType).isLike("any_simple_port") ||
            ((RfStruct)memberType).isLike("any_event_port") ||
            ((RfStruct)memberType).isLike("any_buffer_port") ||
            ((RfStruct)memberType).isLike("any_method_port")) {
          addHit(member, null, false);    
          monitorPortFound = true;
        }
      }
      
      if (!monitorPortFound) {
        addHit(monitor, "Monitor '" + monitor.getName() + "' does not contain any out ports",
            true);
      }
    }
  }

}
