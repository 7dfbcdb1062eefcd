/* Stand-in for the e base plug-in's base of the e contributor to the DVT Layers view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

public abstract class AbstractELayersViewContributor extends AbstractEViewContributor {
}
