/*
 * Exposes an event to documentation templates: its cover items split by kind, links to a parent
 * struct and to the parent's same-named event, and a qualified name. For an event with cover
 * items, the module, declaration file and line come from the first cover layer among its layers
 * when that layer has a defining file. Otherwise they come from Wrapper. The parent is set by
 * setParent and the enclosing struct only by the three-argument constructor.
 */
package ro.evvono.edt.specador;

import java.util.List;
import java.util.stream.Collectors;

import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.RfCoverItem;
import ro.evvono.edt.base.model.reflection.RfCoverLayer;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;

public class EventWrapper extends Wrapper {

	RfEvent event;
	private RfStruct parent;
	/**
	 * When null, getFullyQualifiedName gives the bare name; getEnclosingPackage needs it set.
	 */
	private RfStruct enclosingStruct;

	public EventWrapper(SpecadorModel model, RfEvent namedElement) {
		super(model, namedElement);
		event = namedElement;
	}

	public EventWrapper(SpecadorModel model, RfEvent namedElement, RfStruct enclosingStruct) {
		this(model, namedElement);
		this.enclosingStruct = enclosingStruct;
	}

	@Override
	protected RfModule getModule() {
		if (event.getCoverItems().isEmpty()) {
			return super.getModule();
		}

		// Only the first RfCoverLayer decides, whether or not it has a defining file; later layers
		// are never consulted.
		for (RfDefElement layer : event.getLayers()) {
			if (layer instanceof RfCoverLayer) {
				return layer.getDefFile() != null ? layer.getLayerModule() : super.getModule();
			}
		}

		return super.getModule();
	}

	@Override
	public String getDeclarationLocation() {
		if (event.getCoverItems().isEmpty()) {
			return super.getDeclarationLocation();
		}

		for (RfDefElement layer : event.getLayers()) {
			if (layer instanceof RfCoverLayer) {
				return layer.getDefFile() != null ? ((IRfScopeElement) layer.getDefFile()).getName()
						: super.getDeclarationLocation();
			}
		}

		return super.getDeclarationLocation();
	}

	@Override
	public String getDeclarationLine() {
		if (event.getCoverItems().isEmpty()) {
			return super.getDeclarationLine();
		}

		for (RfDefElement layer : event.getLayers()) {
			if (layer instanceof RfCoverLayer) {
				// Any commas in the text form of the start line are removed.
				return layer.getDefFile() != null ? String.valueOf(layer.getStartLine()).replace(",", "")
						: super.getDeclarationLine();
			}
		}

		return super.getDeclarationLine();
	}

	/**
	 * Keeps entries of kind KIND_ITEM; crosses and transitions have their own getters below.
	 */
	public List<CoverItemWrapper> getCoverItems() {
		return event.getCoverItems().stream() //
				.filter(item->item.getKind() == RfCoverItem.KIND_ITEM) //
				.filter(item -> item instanceof RfCoverItem) //
				.map(item -> new CoverItemWrapper(getModel(), item)).collect(Collectors.toList());
	}

	public List<CoverItemWrapper> getCoverCrosses() {
		return event.getCoverItems().stream() //
				.filter(item->item.getKind() == RfCoverItem.KIND_CROSS) //
				.filter(item -> item instanceof RfCoverItem) //
				.map(item -> new CoverItemWrapper(getModel(), item)).collect(Collectors.toList());
	}

	public List<CoverItemWrapper> getCoverTransitions() {
		return event.getCoverItems().stream() //
				.filter(item->item.getKind() == RfCoverItem.KIND_TRANSITION) //
				.filter(item -> item instanceof RfCoverItem) //
				.map(item -> new CoverItemWrapper(getModel(), item)).collect(Collectors.toList());
	}

	public void setParent(RfStruct parent) {
		this.parent = parent;
	}

	public RfStruct getParent() {
		return parent;
	}

	/**
	 * getParentName, getParentPackageName and the link getters below dereference the parent, so
	 * templates should check this first.
	 */
	public boolean hasParent() {
		if (parent != null)
			return true;
		return false;
	}

	public String getParentName() {
		return parent.getName();
	}

	public String getParentPackageName() {
		return parent.getPackageName();
	}

	public String getLinkToParent() {
		if (parent.isPredefined() || (parent instanceof RfPredefinedStruct)) {
			return "";
		}
		return getLinkToRef(parent);
	}

	public String getLinkToPackage() {
		return getLinkToRef(parent.getRfProject().getPackage(getParentPackageName()));
	}

	/**
	 * Looks up an event of the same name declared locally in the parent. A predefined parent, or
	 * no such event, gives an empty string.
	 */
	public String getLinkToParentEvent() {
		if (parent.isPredefined() || (parent instanceof RfPredefinedStruct)) {
			return "";
		}
		RfEvent e = parent.getLocalEvent(event.getName());
		if (e == null) {
			return "";
		}
		return getLinkToRef(e);
	}

	public String getLinkToRef() {
		return getLinkToRef(event);
	}

	/**
	 * With enclosing struct S in package p and event name e this gives p::S.e; without an
	 * enclosing struct it gives e.
	 */
	public String getFullyQualifiedName() {
		StringBuilder fullname = new StringBuilder();
		fullname.append(enclosingStruct != null ? getEnclosingPackage() + "::" + enclosingStruct.getName() + "." : "");
		fullname.append(getName());

		return fullname.toString();
	}

	public String getEnclosingPackage() {
		return enclosingStruct.getPackageName();
	}

}
