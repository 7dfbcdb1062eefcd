// Stand-in for the e base plug-in's Rf model of e code: the base of the language's reflection contributor that DVT asks.
package ro.evvono.edt.base.model.reflection;

import java.util.Map;

import org.eclipse.core.resources.IProject;

import ro.evvono.dvt.buildconfig.BCFileInstance;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEReflectionContributor {
    public abstract String getNature();

    public abstract IEPluginConfig getPluginConfig();

    public abstract DVTSourceViewerConfiguration getSourceViewerConfiguration();

    public abstract IRfNamedElement getVrAdEnumItemFromStructLayer(IRfDefElement defElement);

    public abstract void restoreInvocationsInfo(IProject scope, Map<String, BCFileInstance> unitFiles);
}
