// Stand-in for the device register's header helper (g.wrapper.common_business.device_register_global.HeaderHelper): fills a header map with the ids and common params.
package g.wrapper.common_business.device_register_global;

import java.util.Map;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class HeaderHelper {
    /** Puts the common params (device id, install id, app data); withCustom adds the custom header params. */
    public static void putCommonHeaders(Map<String, String> headers, boolean withCustom) {
        headers.putAll(TeaAgent.commonParams());
        if (withCustom) headers.putAll(TeaAgent.getCustomParams());
    }
}
