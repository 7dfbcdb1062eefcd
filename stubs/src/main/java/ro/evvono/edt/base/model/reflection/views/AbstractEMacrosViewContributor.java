/* Stand-in for the e base plug-in's base of the e contributor to the DVT Macros view (the view itself is the host's). */
package ro.evvono.edt.base.model.reflection.views;

public abstract class AbstractEMacrosViewContributor extends AbstractEViewContributor {
}
