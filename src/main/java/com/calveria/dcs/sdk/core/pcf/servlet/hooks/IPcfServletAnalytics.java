package com.calveria.dcs.sdk.core.pcf.servlet.hooks;

import com.calveria.dcs.sdk.core.pcf.manager.components.IAnalyticsClient;

/**
 * An interface for classes that log session data to a data analytics client.
 */
public interface IPcfServletAnalytics {
    /**
     * Sets the data analytics client where session data will be logged.
     *
     * @param analyticsClient The data analytics client to use.
     */
    void setAnalyticsClient(IAnalyticsClient analyticsClient);
}
