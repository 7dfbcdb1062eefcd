/* Stand-in for the e base plug-in's base of the e contributor to the DVT search (partitioning of the searched e files). */
package ro.evvono.edt.base.model.reflection.views;

import org.eclipse.jface.text.IDocument;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractESearchContributor {

    public abstract IEPluginConfig getPluginConfig();

    public abstract String getNature();

    public abstract void installPartitionerForFile(IDocument doc);
}
