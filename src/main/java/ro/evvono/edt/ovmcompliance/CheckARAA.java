/*
 * For every agent in the project, finds its subtype layers selected by a determinant made of
 * "ACTIVE" and the agent's name. It then reports whether each such layer declares an instance
 * field whose associated type name equals the name of one of the project's BFMs. A match adds a
 * hit on that field with false and ends the search for that layer. No match adds a hit on the
 * layer itself with true. fOVMProject supplies the agent and BFM lists, and addHit, from
 * OVMComplianceCheck, is the only output.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class CheckARAA extends OVMComplianceCheck{

  /**
   * Reports at error severity with the default grade.
   */
  public CheckARAA(OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
  }
  
  @Override
  public String getInternalId() {
    return "ARAA";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARAA_User_Id;
  }
  
  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARAA_Title;
  }
  
  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARAA_Description;
  }
  
  @Override
  public void performCheckImpl() {
    // for each agent
    for (RfStruct agent : fOVMProject.fAgents) {
            
      // get all active agent subtypes
      Determinant activeAgentSubtypesDet = new Determinant(new String[] {"ACTIVE", agent.getName()});
      // An agent with no ACTIVE subtype layers gets no hit at all from this check.
      List<RfStructLayer> activeAgentSubTypes = agent.getSubTypeLayers(activeAgentSubtypesDet);
      
      // for each ACTIVE agent subtype
      for (RfStructLayer activeSubtypeLayer : activeAgentSubTypes) {
        // assume not found
        boolean bfmInstFound = false;
        
        // search for the first BFM instance
        BFMS_LOOP: for (RfStruct bfm : fOVMProject.fBFMs) {
          
          // get all members
          Collection<RfField> members = agent.getFields(agent.getPackageName(),
                                                        activeSubtypeLayer.getDeterminant(),
                                                        false,
                                                        31);
                   
          // for each field
          for (RfField member : members) {
            // The member list fetched above depends only on the agent and layer, not on bfm, so it
            // is the same on every BFM pass. A field matches only if it is an instance field and
            // its associated type name equals the BFM name exactly.
            if (!member.isInstance() || !member.getAssociatedTypeName().equals(bfm.getName()))
              continue;
            
            addHit(member,
                   "'" + activeSubtypeLayer.getDeterminant() + "' instantiates '" + bfm.getName() +"' BFM",
                   false);
            bfmInstFound = true;
            // The labelled break leaves both the member loop and the BFM loop, so an ACTIVE layer
            // gets at most one passing hit even if it instantiates several BFMs.
            break BFMS_LOOP;
          }
        }
        
        // Also reached when fBFMs is empty, in which case every ACTIVE layer gets this hit.
        if (!bfmInstFound) {
          addHit(activeSubtypeLayer,
                 "No BFM instance found in '" + activeSubtypeLayer.getInfo() + "'",
                 true);
        }
      }      
    }
  }
}
