/*
 * For each BFM in the project, scans the ACTIVE subtype layers of every agent, selected by
 * "ACTIVE" plus the agent's name, for instance fields whose associated type name equals the BFM's
 * name. Every matching field adds a hit on its layer with false, and the search does not stop at
 * the first match. So a layer holding two such fields is reported twice. A BFM with no match gets
 * a hit on itself with true, and a project with no BFMs gets a single hit with no element.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.Determinant;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;

public class CheckARBF extends OVMComplianceCheck {

  /**
   * Uses the two-argument superclass constructor, so severity and grade take whatever values that
   * constructor sets.
   */
  public CheckARBF(final OVMProject ovmProject, OVMComplianceCategory category) {
    super(ovmProject, category);
  }

  @Override
  public String getInternalId() {
    return "ARBF";
  }

  @Override
  public String getUserId(boolean longForm) {
    return OVMComplianceMessages.ARBF_User_Id;
  }

  @Override
  public String getDefaultTitle() {
    return OVMComplianceMessages.ARBF_Title;
  }

  @Override
  public String getDefaultDescription() {
    return OVMComplianceMessages.ARBF_Description;
  }

  @Override
  public void performCheckImpl() {
    // The early return means the empty case yields exactly one element-less hit and no per-BFM
    // reporting.
    if (fOVMProject.fBFMs.isEmpty()) {
      addHit((RfNamedElement)null,
             "No BFMs found",
             false);
      return;
    }
    
    for (RfStruct bfm : fOVMProject.fBFMs) {
      // assume not found
      boolean bfmInstFound = false;
      
      // search for a BFM instance
      for (RfStruct agent : fOVMProject.fAgents) {
        
        // get all active agent subtypes
        Determinant activeAgentSubtypesDet = new Determinant(new String[] {"ACTIVE", agent.getName()});
        // These layers depend only on the agent, so they are computed again for every BFM.
        List<RfStructLayer> activeAgentSubTypes = agent.getSubTypeLayers(activeAgentSubtypesDet);
        
        // for each ACTIVE agent subtype
        for (RfStructLayer activeSubtypeLayer : activeAgentSubTypes) {
                    
          // get all members
          Collection<RfField> members = agent.getFields(agent.getPackageName(),
                                                        activeSubtypeLayer.getDeterminant(),
                                                        false,
                                                        31);
                   
          // for each field
          for (RfField member : members) {
            // Same rule as the per-agent check: an instance field whose associated type name
            // equals the BFM name exactly.
            if (!member.isInstance() || !member.getAssociatedTypeName().equals(bfm.getName()))
              continue;
            
            // add hit for BFM instance
            addHit(activeSubtypeLayer,
                   "'" + bfm.getName() + "' instantiated in '" +activeSubtypeLayer.getDeterminant() + "'",
                   false);
    
            // signal success
            bfmInstFound = true;
          }
        }        
      }  
        
      // The flag stays false when there are no agents, or when none of their ACTIVE layers holds a
      // matching field.
      if (!bfmInstFound) {
        addHit(bfm,
               "'" + bfm.getName() + "' not instantiated in an ACTIVE agent",
               true);
      }
    }
  }

}
