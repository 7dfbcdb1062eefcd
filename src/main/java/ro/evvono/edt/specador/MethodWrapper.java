/*
 * Exposes one method of the reflection model to documentation templates: its return type,
 * arguments, access qualifier, sampling event, and links to its parent struct, package and the
 * parent's same-named method. The parent struct is not taken from the method; setParent supplies
 * it, and the parent accessors use it without a null check, so hasParent must hold before calling
 * them. For methods where isByEvent is true, the comment and location accessors read the method's
 * first non-empty layer instead of the superclass. When every layer is empty they fall back to the
 * superclass result.
 */
package ro.evvono.edt.specador;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import ro.evvono.dvt.model.reflection.IRfFileDef;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.dvt.specador.templates.SpecadorCommentWrapper;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.dvt.wizards.specador.SpecadorModel;
import ro.evvono.edt.base.model.reflection.IRfAssociatedType;
import ro.evvono.edt.base.model.reflection.RfArg;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfEvent;
import ro.evvono.edt.base.model.reflection.RfField;
import ro.evvono.edt.base.model.reflection.RfListType;
import ro.evvono.edt.base.model.reflection.RfMethod;
import ro.evvono.edt.base.model.reflection.RfMethodLayer;
import ro.evvono.edt.base.model.reflection.RfModule;
import ro.evvono.edt.base.model.reflection.RfScalarType;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.RfType;
import ro.evvono.edt.base.model.reflection.predefined.RfPredefinedStruct;

/**
 * Wrapper arround RfMethod to offer easy access to various information of the method.
 *
 */
public class MethodWrapper extends Wrapper {

	/**
	 * The wrapped method, kept here with its concrete type; the same object is also handed to the
	 * superclass constructor.
	 */
	RfMethod method;

	/**
	 * Null until setParent is called; getParentName, getParentPackageName, getLinkToPackage and
	 * both link methods dereference it directly.
	 */
	private RfStruct parent;

	public MethodWrapper(SpecadorModel model, RfMethod method) {
		super(model, method);
		this.method = method;
	}

	public void setParent(RfStruct parent) {
		this.parent = parent;
	}

	public RfStruct getParent() {
		return parent;
	}

	public boolean hasParent() {
		if (parent != null) {
			return true;
		}
		return false;
	}

	public String getParentName() {
		return parent.getName();
	}

	public String getParentPackageName() {
		return parent.getPackageName();
	}

	public String getLinkToParent() {
		// Predefined parents get an empty string in place of a link.
		if (parent.isPredefined() || parent instanceof RfPredefinedStruct) {
			return "";
		}
		return getLinkToRef(parent);
	}

	public String getLinkToPackage() {
		// Resolves the package object by the parent's package name inside the parent's own
		// project, then links to it.
		return getLinkToRef(parent.getRfProject().getPackage(getParentPackageName()));
	}

	public String getLinkToParentMethod() {
		if (parent.isPredefined() || parent instanceof RfPredefinedStruct) {
			return "";
		}
		// Only a method declared locally in the parent under the same name is linked, for example
		// a wrapped "run" links to the parent's own "run"; otherwise the result is empty.
		RfMethod parentMethod = parent.getLocalMethod(method.getName());
		if (parentMethod == null) {
			return "";
		}
		return getLinkToRef(parentMethod);
	}

	public String getReturnTypeName() {
		// A method with no associated type name is shown as "void".
		return method.getAssociatedFullTypeName() == null ? "void" : method.getAssociatedFullTypeName();
	}

	public List<ArgumentWrapper> getFunctionArgumentsList() {
		List<ArgumentWrapper> result = new ArrayList<>();
		// A missing declaration layer, or a layer with no arguments, yields an empty list rather
		// than null.
		RfMethodLayer methodLayer = (RfMethodLayer) method.getDeclaration(true);
		if (methodLayer == null) {
			return result;
		}
		List<RfArg> arguments = methodLayer.getArgumentsWithPrefix(2, "");
		if (arguments == null || arguments.isEmpty()) {
			return result;
		}
		arguments.stream().forEach(arg -> result.add(new ArgumentWrapper(getModel(), arg)));
		return result;
	}

	/**
	 * Structs and scalar types are returned as they are, list types give their associated type,
	 * and other associated types are resolved with getResolvedType(true). Any other kind, or an
	 * exception, gives null, and the exception is logged.
	 */
	public IRfNamedElement getReturnType() {
		try {
			RfType type = method.getAssociatedBaseType();
			if (type == null) {
				return null;
			} else if (type instanceof RfStruct) {
				return type;
			} else if (type instanceof RfListType) {
				return ((RfListType) type).getAssociatedType();
			} else if (type instanceof IRfAssociatedType) {
				return ((IRfAssociatedType) type).getResolvedType(true);
			} else if (type instanceof RfScalarType) {
				return type;
			} else {
				return null;
			}
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
			return null;
		}
	}

	public String getLinkToReturnType() {
		return getLinkToRef(getReturnType());
	}

	/**
	 * Checks private, then protected, then package, and returns the first that holds; the result
	 * is empty when none of them hold.
	 */
	public String getQualifiers() {
		if (method.isPrivate()) {
			return "private";
		}
		if (method.isProtected()) {
			return "protected";
		}
		if (method.isPackage()) {
			return "package";
		}
		return "";
	}

	@Override
	public String getDeterminant() {
		// Every occurrence of the declaring struct's name is removed from the inherited
		// determinant.
		return super.getDeterminant().replace(method.getParentStruct().getName(), "");
	}

	@Override
	public List<SpecadorCommentWrapper> getComment() {

		// Event-bound methods collect the comment blocks of all non-empty layers, in the order
		// getLayers returns them.
		if (!method.isByEvent()) {
			return super.getComment();
		}

		List<SpecadorCommentWrapper> result = new LinkedList<>();
		List<RfDefElement> layers = method.getLayers();
		for (RfDefElement layer : layers) {
			if (layer.isEmptyLayer()) {
				continue;
			}
			result.addAll(getComment(layer.getLayerCommentBlock()));
		}
		return result;
	}

	public String getSamplingEvent() {
		// Only TCMs have a sampling event; an event named "clk" is shown as "@clk", and a TCM
		// without an event gives an empty string.
		if(!method.isTCM()){
			return "";
		}                                       
		return method.getEvent() != null ? "@" + method.getEvent() : "";
	}

	public String getSamplingEventUrl(){
		if(!method.isTCM()){
			return "";                           
		}
		if(method.getEvent() == null){
			return "";
		}

		String eventName = method.getEvent();              
		// A dotted event name starts with a field of the declaring struct, which is swapped for
		// that field's type name. For example, "p.clk" with field p of type port_s becomes
		// "port_s.clk". An unknown field gives an empty string.
		if(eventName.contains(".")){
			String[] split = DVTStringUtil.split(".", eventName);
			RfField field = method.getParentStruct().getField(split[0]);
			if(field == null){
				return "";
			}
			eventName = DVTStringUtil.replace(eventName, split[0], field.getAssociatedTypeName(), true);
		}
		RfStruct struct = method.getParentStruct();
		// The rewritten name is looked up among the declaring struct's events.
		RfEvent event = struct.getEvent(eventName);
		return getLinkToRef(event);
	}

	@Override
	public int getOffset() {
		// For event-bound methods, the first non-empty layer's start offset is used.
		if (!method.isByEvent()) {
			return super.getOffset();
		}
		for (RfDefElement layer : method.getLayers()) {
			if (layer.isEmptyLayer()) {
				continue;
			}
			return layer.getStartOffset();
		}
		return super.getOffset();
	}

	@Override
	public IRfFileDef getFileDef() {
		if (!method.isByEvent()) {
			return super.getFileDef();
		}
		// The module of the first non-empty layer is returned as the file definition.
		for (RfDefElement layer : method.getLayers()) {
			if (layer.isEmptyLayer()) {
				continue;
			}
			return layer.getLayerModule();
		}
		return super.getFileDef();
	}

	@Override
	public String getDeclarationLocation() {
		if (!method.isByEvent()) {
			return super.getDeclarationLocation();
		}

		// Layers without a definition file are skipped as well, since that file's name is the
		// result.
		for (RfDefElement layer : method.getLayers()) {
			if (layer.isEmptyLayer() || layer.getDefFile() == null) {
				continue;
			}
			return ((IRfScopeElement) layer.getDefFile()).getName();
		}
		return super.getDeclarationLocation();
	}

	@Override
	public String getDeclarationLine() {
		if (!method.isByEvent()) {
			return super.getDeclarationLine();
		}

		// The first non-empty layer's start line is returned as text.
		for (RfDefElement layer : method.getLayers()) {
			if (layer.isEmptyLayer()) {
				continue;
			}
			return String.valueOf(layer.getStartLine()).replace(",", "");
		}
		return super.getDeclarationLine();
	}

	@Override
	protected RfModule getModule() {
		if (!method.isByEvent()) {
			return super.getModule();
		}

		// Same layer choice as getFileDef: the first non-empty layer's module.
		for (RfDefElement layer : method.getLayers()) {
			if (layer.isEmptyLayer()) {
				continue;
			}
			return layer.getLayerModule();
		}
		return super.getModule();
	}

	public List<String> getFunctionArguments() {
		// Argument names, in the order produced by getFunctionArgumentsList; the list is empty
		// when that list is.
		return getFunctionArgumentsList().stream().map(argument -> argument.getName()).collect(Collectors.toList());
	}

}
