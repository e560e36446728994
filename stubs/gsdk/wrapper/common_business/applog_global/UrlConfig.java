// Stand-in for the app log's region URL config (gsdk.wrapper.common_business.applog_global): which region's app log hosts to use.
package gsdk.wrapper.common_business.applog_global;

public class UrlConfig {
    public static final UrlConfig AMERICA = new UrlConfig("america");
    public static final UrlConfig SIG_ALIYUN = new UrlConfig("sig_aliyun");

    public final String region;

    private UrlConfig(String region) {
        this.region = region;
    }
}
