/*
 * Wraps a scalar type for templates. It gathers the enum items declared in its layers and builds a
 * link from a code location to the type's generated documentation. The offset is copied from the
 * type on construction and can then be replaced with setOffset. getOffset reports the stored
 * value.
 */
package ro.evvono.edt.specador;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ro.evvono.dvt.specador.templates.SpecadorConstants;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEnum;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;

/**
 * Wrapper used to get information about a given scalar type.
 *
 */
public class ScalarWrapper extends Wrapper {

	RfScalarType scalar;
	/**
	 * Starts as the scalar's own offset; after setOffset, getOffset returns the replacement, not
	 * the model's value.
	 */
	private int offset;

	ScalarWrapper(SpecadorModel model, RfScalarType scalar) {
		super(model, scalar);
		this.scalar = scalar;
		offset = scalar.getOffset();
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	public List<EnumItemWrapper> getEnumItems() {
		List<EnumItemWrapper> result = new ArrayList<>();
		List<RfDefElement> layers = scalar.getLayers();
		if (layers == null || layers.isEmpty()) {
			return result;
		}
		for (RfDefElement layer : layers) {
			RfModule layerModule = layer.getLayerModule();
			// Layers with no module, or with a module defined in test, contribute no items.
			if (layerModule == null || layerModule.isDefinedInTest()) {
				continue;
			}
			List<RfEnum> enums = getEnumItemsFromLayer(layer);
			if (enums == null || enums.isEmpty()) {
				continue;
			}
			// Items are appended layer by layer, so a type extended in several layers lists each
			// layer's items in layer order.
			result.addAll(
					enums.stream().map(enumItem -> new EnumItemWrapper(getModel(), enumItem)).collect(Collectors.toList()));
		}
		return result;
	}

	private List<RfEnum> getEnumItemsFromLayer(RfDefElement layer) {
		// Only scalar type layers carry enums; any other layer kind gives an empty list.
		if (!(layer instanceof RfScalarTypeLayer)) {
			return Collections.emptyList();
		}
		RfScalarTypeLayer scalarTypeLayer = (RfScalarTypeLayer) layer;
		Collection<RfEnum> enums = scalarTypeLayer.getEnums();
		if (enums == null || enums.isEmpty()) {
			return Collections.emptyList();
		}
		return new ArrayList<>(enums);
	}
	
	public String getDocumentationLocation(File codeLocation) {
		String packageName = scalar.getPackageName();
		// The documentation path is built from the configured message template, using this
		// element's full path and its package name.
		String documentationPath = SpecadorConstants.getMessage(SpecadorConstants.documentationLocation,
				new Object[] { getFullPath(), packageName });
		// Path.relativize needs both paths to be either absolute or relative, or it throws
		// IllegalArgumentException. For code at /a/b and documentation at /a/c/x.html, the link is
		// "../c/x.html" followed by "#" and this element's ID.
		StringBuilder link = new StringBuilder(codeLocation.toPath().relativize(Paths.get(documentationPath)).toString());
		link.append("#").append(getID());
		return link.toString();
	}

}
