/*
 * Supplies E-specific settings to the shared reflection contributor: the nature, the plugin config
 * and a source viewer configuration. It also implements two hooks. One searches a struct layer's
 * qualifiers for an enum whose associated scalar type is named vr_ad_reg_kind. The other restores
 * invocation info on the project's reflection data, which it fetches without a restore.
 */
package ro.evvono.edt.model.reflection;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.buildconfig.BCFileInstance;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.AbstractEReflectionContributor;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.semantic.RfStructQualifier;
import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;
import ro.evvono.edt.core.EPluginConfig;

public class EReflectionContributor extends AbstractEReflectionContributor {
	
	@Override
	public String getNature() {
		return "ro.evvono.edt.enature";
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}

	@Override
	public DVTSourceViewerConfiguration getSourceViewerConfiguration() {
		// A new configuration is built on each call, with null as the second argument.
		return new ESourceViewerConfiguration( EPluginConfig.getInstance(), null );
	}

	@Override
	public IRfNamedElement getVrAdEnumItemFromStructLayer( IRfDefElement defElement ) {
		
		if(!( defElement instanceof RfStructLayer ))
			return null;

		List<RfStructQualifier> structQualifierList = 
			((RfStructLayer)defElement).getStructQualifiers();
		
		if( null == structQualifierList )
			return null;
		
		// The first qualifier whose enum has a scalar associated type named vr_ad_reg_kind wins.
		// Qualifiers without an enum are skipped, and if nothing matches the method returns null.
		for( RfStructQualifier qualifier : structQualifierList ) {
			RfEnum rfEnum = qualifier.getEnum();
			if( null != rfEnum )
				// RfEnum associated type found, check if we have a vr_ad_reg_kind enum
				if(rfEnum.getAssociatedType() instanceof RfScalarType)
					if( "vr_ad_reg_kind".equals(rfEnum.getAssociatedType().getName())) 
						return rfEnum;
		}
		
		return null;
	}
	
	@Override
	public void restoreInvocationsInfo( IProject scope,
			Map<String, BCFileInstance> unitFiles ) {

		final RfProject project =  
			RfManager.getInstance().getRfProjectWithoutRestore(scope);
		// If the scope has no reflection project, nothing is restored. Otherwise null is passed as
		// the first two arguments.
		if( null != project ) 
			project.restoreInvocationsInfo(null, null, unitFiles );
	}


}
