/*
 * Checks that enum items added to an enum type from a package other than the type's declaring
 * package carry the adding package's prefix. It walks all named types and keeps only scalar enum
 * types, then works out which package declared each one. Each enum layer that lies in a project
 * module and belongs to a different package is then checked item by item, with one hit on the
 * layer per enum item. Nothing is checked when there is no reflection project.
 */
package ro.evvono.edt.ovmcompliance;

import java.util.Collection;
import java.util.List;

import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;

public class CheckPKEE extends OVMComplianceCheck {

	public CheckPKEE(OVMProject ovmProject, OVMComplianceCategory category) {
		super(ovmProject, category, SEVERITY_ERROR, DEFAULT_GRADE);
	}

	@Override
	public String getInternalId() {
		return "PKEE";
	}

	@Override
	public String getUserId(boolean longForm){
		return OVMComplianceMessages.PKEE_User_Id;
	}

	@Override
	public String getDefaultTitle(){
		return OVMComplianceMessages.PKEE_Title;
	}

	@Override
	public String getDefaultDescription(){
		return OVMComplianceMessages.PKEE_Description;
	}

	@Override
	public void performCheckImpl() {

		RfProject rfProject = fOVMProject.getRfProject();
		if (null == rfProject) {
			return;
		}
		Collection<RfEnum> enums;

		List<RfNamedElement> types = rfProject.getAllTypes(true, false);
		for (RfNamedElement type : types) {
			if (! (type instanceof RfScalarType)) {
				// search only named scalar types
				continue;
			}

			if (! ((RfScalarType)type).isEnumType()) {
				// search only enum's
				continue;
			}

			RfDefElement declaration = type.getDeclaration(false);

			String packageName;
			// When no declaration is found, predefined types count as belonging to "main". For
			// other types, the first layer stands in as the declaration and supplies the package.
			if (declaration == null) {
				packageName = "main";
				if (! type.isPredefined()) {
					declaration = type.getFirstLayer();
					packageName = declaration.getPackageName();
				}
			}
			else {
				packageName = declaration.getPackageName();
			}

			List<RfDefElement> layers = type.getLayers();
			for (RfDefElement layer : layers) {
				if (! fOVMProject.isProjectModule(layer.getLayerModule())) {
					// enum declared in EXTERNAL file
					continue;
				}

				if (! layer.isEnumType()) {
					// search only enum layers
					continue;
				}

				// Layers in the declaring package are skipped, so only extensions made from other
				// packages are checked.
				if (! layer.getPackageName().equals(packageName)) {
					enums = ((RfScalarTypeLayer)layer).getEnums();

					for (RfEnum elem : enums) {
						String layerPackageName = layer.getPackageName();

						//if name begins with uppercase then upcase the layerPackageName
						if (Character.isUpperCase(elem.getName().charAt(0))) {
							layerPackageName = layer.getPackageName().toUpperCase();
						}

						if (elem.getName().startsWith(layerPackageName + "_")) {
							addHit(layer, null, false);
						}
						else {
							addHit(layer, "Enum name '" + elem.getName() + "'  does not start with package prefix '" + layerPackageName + "_" + "'.", true);
						}
					}
				}
			}
		}
	}
}
