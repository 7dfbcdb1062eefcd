/*
 * Supplies the e-language details an inherited statistics provider needs: the project nature id
 * string, the shared plugin configuration and the heading text shown for the statistics.
 */
package ro.evvono.edt.statistics;

import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.statistics.AbstractStatisticsUtilProvider;
import ro.evvono.edt.core.EPluginConfig;

public class StatisticsUtilProvider extends AbstractStatisticsUtilProvider {


	@Override
	public String getNature( ) {
		return "ro.evvono.edt.enature";
	}


	@Override
	public IEPluginConfig getPluginConfig( ) {
		return EPluginConfig.getInstance( );
	}


	@Override
	public String heading( ) {
		return "e Language statistics";
	}

}
