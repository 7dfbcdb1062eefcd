/*
 * Supplies icons and labels for the tree of E model elements in a browser view. getImage tests the
 * element's kind in a fixed order: placeholders, dummy elements, strings, packages, language
 * elements and scalar layers first. Structs and struct layers then choose between gray and normal
 * unit, struct, sequence, extend and when icons. The DEFAULT_PKG sentinel overrides that choice.
 * Otherwise the element's own image is the fallback, and the decorator may add overlays. getText
 * takes the label from internalGetText and adds any PREPEND_TEXT; internalGetText bolds matched
 * entries, sends layers to private helpers and leaves the other cases to the superclass.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.edt.base.model.reflection.RfDummyElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfScalarTypeLayer;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfStructLayer;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.ELanguageElement;
import ro.evvono.edt.base.model.reflection.views.TypesViewLabelProvider;
import ro.evvono.edt.core.EPluginConfig;

public class EXVMBrowserViewLabelProvider extends TypesViewLabelProvider {

	public EXVMBrowserViewLabelProvider() {
		super(EPluginConfig.getInstance());
	}

	/**
	 * Shared sentinel package named "main" with a null first argument; getImage compares it by
	 * identity, so only this exact instance gets the gray package icon.
	 */
	public static final RfStruct DEFAULT_PKG = RfStruct.createPackage(null, "main");// this should be greyed

	@Override
	public Image getImage(Object object) {
		// The argument is cast without a check, so callers must pass an IDVTElementWrapper; it is
		// cast again further down, to AbstractRfTreeElementWrapper.
		IDVTElementWrapper wrapper = (IDVTElementWrapper) object;

		Object element = wrapper.getRfElement();

		// A wrapper whose element is itself a wrapper is shown as an empty node with a blank icon.
		if (element instanceof IDVTElementWrapper) {
			// null node
			return DVTImages.imageCache.getImage(DVTImages.NONE);
		}
		if (element instanceof RfDummyElement) {
			// The recurrence placeholder is recognised only by this exact name and gets the loop
			// icon; every other dummy element gets the generic types icon.
			if (((RfDummyElement) element).getName().equals("[...recurrence detected]")) {
				return DVTImages.imageCache.getImage(DVTImages.INSTANCE_LOOP);
			}
			return DVTImages.imageCache.getImage(DVTImages.TYPES);
		}
		if (element instanceof String) {
			return DVTImages.imageCache.getImage(DVTImages.NONE);
		}

		if (RfStruct.isPackageElement(element, false)) {
			return DVTImages.imageCache.getImage(DVTImages.OUTLINE_PACKAGE);
		}

		if (element instanceof ELanguageElement) {
			return DVTImages.imageCache.getImage(DVTImages.E_LANGUAGE);
		}

		if (element instanceof RfScalarTypeLayer) {
			return DVTImages.imageCache.getImage(DVTImages.OUTLINE_TYPE_EXTEND);
		}

		Image result = null;
		// The gray flag is read once, for the struct-layer branches; the struct branch asks the
		// wrapper again.
		boolean isGrayIcon = ((AbstractRfTreeElementWrapper) wrapper).isGrayIcon();

		if (element instanceof RfStruct struct) {

			final RfProject rfProject = struct.getRfProject();
			// A struct with no project always gets the gray unit or struct icon; sequences have a
			// single icon whether gray or not.
			if (rfProject == null) {
				if (struct.isUnit()) {
					result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_GRAY);
				} else if (struct.isSequence()) {
					result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
				} else {
					result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_GRAY);
				}
			} else {
				// A struct that belongs to a project is still gray when it has no declaration or
				// when the wrapper asks for gray.
				if ((struct.getDeclaration() == null) || (wrapper.isGrayIcon())) {
					if (struct.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_GRAY);
					} else if (struct.isSequence()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_GRAY);
					}
				} else {// isDef
					if (struct.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT);
					} else if (struct.isSequence()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT);
					}
				}
			}
			// Only one overlay is added, and the outside-package mark wins over the
			// physical-sequence mark.
			if (wrapper.getAdditionalInfo(IDVTElementWrapper.Attribute.OVR_OUTSIDE_PACKAGE) != null) {
				result = DVTImages.imageCache.getImage(new DecorationOverlayIcon(result, DVTImages.OVR_OUTSIDE_PACKAGE, IDecoration.BOTTOM_RIGHT));
			} else {
				if (wrapper.getAdditionalInfo(IDVTElementWrapper.Attribute.XVM_BROWSER_IS_PHYSICAL_SEQ) != null) {
					result = DVTImages.imageCache.getImage(new DecorationOverlayIcon(result, DVTImages.OVR_PHYSICAL_CLASS, IDecoration.BOTTOM_RIGHT));
				}
			}
		}

		else if (element instanceof RfStructLayer layer) {

			// Layers of a struct that is like any_sequence get the sequence icon before the gray
			// flag is looked at.
			if (layer.getStruct() != null && layer.getStruct().isLike("any_sequence")) {
				result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
			} else if (layer.isLike()) {
				// Like-extend layers take the unit flag from the owning struct; the other branches
				// use the layer's own flag. Example: a gray like-extend layer of a unit struct
				// gives OUTLINE_UNIT_EXTEND_GRAY.
				if (layer.isExtend()) {
					if (isGrayIcon) {
						if (layer.getStruct().isUnit()) {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_EXTEND_GRAY);
						} else {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_EXTEND_GRAY);
						}
					} else {
						if (layer.getStruct().isUnit()) {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_EXTEND);
						} else {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_EXTEND);
						}
					}
				} else {
					if (isGrayIcon) {
						if (layer.isUnit()) {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_GRAY);
						} else {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_GRAY);
						}
					} else {
						if (layer.isUnit()) {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT);
						} else {
							result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT);
						}
					}
				}
			} else if (layer.isWhen()) {
				if (isGrayIcon) {
					if (layer.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_WHEN_GRAY);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_WHEN_GRAY);
					}
				} else {
					if (layer.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_WHEN);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_WHEN);
					}
				}
			} else {
				// Layers that are neither like nor when use the extend icons.
				if (isGrayIcon) {
					if (layer.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_EXTEND_GRAY);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_EXTEND_GRAY);
					}
				} else {
					if (layer.isUnit()) {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_UNIT_EXTEND);
					} else {
						result = DVTImages.imageCache.getImage(DVTImages.OUTLINE_STRUCT_EXTEND);
					}
				}
			}
		}

		// Checked after all the kind branches so that it overrides whatever they chose.
		if (element == DEFAULT_PKG) {
			result = DVTImages.imageCache.getImage(DVTImages.PACKAGE_GRAY);
		}

		// A null element with no icon gets the blank image; any other element still without an
		// icon is cast to IRfNamedElement and supplies its own image.
		if ((result == null) && (element == null)) {
			return DVTImages.imageCache.getImage(DVTImages.NONE);
		} else if (result == null) {
			result = ((IRfNamedElement) element).getImage();
		}

		if (result == null) {
			return DVTImages.imageCache.getImage(DVTImages.NONE);
		}

		// Decoration is skipped when the wrapper's overlay status is off, or when the inherited
		// decorator field is null.
		if (!wrapper.getOverlayStatus()) {
			return result;
		}

		else if (fDecorator != null) {
			return fDecorator.decorateImage(result, wrapper);
		} else {
			return result;
		}
	}

	@Override
	public String getText(Object object) {
		String result = internalGetText(object);

		// A null label, from a non-wrapper or a caught exception, is shown as an empty string.
		if (result == null) {
			return "";
		}
		if (object instanceof IDVTElementWrapper) {
			String prepend = (String) ((IDVTElementWrapper) object).getAdditionalInfo(IDVTElementWrapper.Attribute.PREPEND_TEXT);
			// The prefix is placed before the label: prefix "* " and label "foo" give "* foo".
			if (prepend != null) {
				StringBuilder sb = new StringBuilder(prepend);
				sb.append(result);
				return sb.toString();
			}
		}
		return result;
	}

	@Override
	protected String internalGetText(Object wrapper) {
		try {
			if (!(wrapper instanceof IDVTElementWrapper)) {
				return null;
			}

			IDVTElementWrapper rfWrapper = (IDVTElementWrapper) wrapper;
			// Bold is applied as a side effect, before the text is worked out, for any wrapper
			// marked as a match.
			if (rfWrapper.getAdditionalInfo(IDVTElementWrapper.Attribute.MATCH) != null) {
				setBoldFont(rfWrapper);
			}

			Object rfElement = rfWrapper.getRfElement();

			// A wrapper with no element is left to the superclass.
			if (rfElement == null) {
				// this is where the empty items are treated
				return super.internalGetText(wrapper);
			}
			if (rfElement instanceof ELanguageElement) {
				return (String) ((ELanguageElement) rfElement).getInfo();
			}
			if (rfElement instanceof RfDummyElement) {
				return ((RfDummyElement) rfElement).getName();
			}

			if (RfStruct.isPackageElement(rfElement, false)) {
				// Only the package named "[none]" is renamed, to "Global Scope"; other packages
				// fall through to the superclass.
				if (((RfStruct) rfElement).getName().equals("[none]")) {
					return "Global Scope";
				}
			}

			if (rfElement instanceof RfScalarTypeLayer) {
				return getScalarTypeLayerText(rfWrapper);
			}

			if (rfElement instanceof RfStructLayer) {
				return getStructLayerText(rfWrapper);
			}

			if (rfElement instanceof RfStruct) {
				RfStruct struct = (RfStruct) rfElement;
				final RfProject rfProject = struct.getRfProject();
				if (rfProject == null) {
					return super.internalGetText(wrapper);
				}
			}

			return super.internalGetText(wrapper);
		} catch (Exception e) {

			DVTLogger.INSTANCE.logError(e);

			return null;
		}
	}

	private String getScalarTypeLayerText(IDVTElementWrapper wrapper) {
		final RfScalarTypeLayer type = (RfScalarTypeLayer) wrapper.getRfElement();
		// The label is the name, " : ", then the info; for example, name "len" and info "uint"
		// give "len : uint".
		return type.getName() + " : " + type.getInfo();
	}

	private String getStructLayerText(IDVTElementWrapper wrapper) {
		final RfStructLayer structLayer = (RfStructLayer) wrapper.getRfElement();

		// The info alone is the label, with no name in front of it.
		return structLayer.getInfo();
	}

}
