/* Stand-in for the e base plug-in's statistics provider base: what the DVT statistics report asks an e language plug-in for. */
package ro.evvono.edt.base.statistics;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractStatisticsUtilProvider {

    public abstract String getNature();

    public abstract IEPluginConfig getPluginConfig();

    public abstract String heading();
}
