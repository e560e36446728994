/*
 * Builds AgentWeb settings for the SDK's WebViews. Layout is tuned per Android release, pages are
 * fitted to the screen width, and an SDK marker is appended to the user agent.
 */
package gsdk.main;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

public class WebSettingsFactory {
    public static IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                // Base settings are applied first so the changes below override them.
                super.toSetting(webView);
                WebSettings webSetting = super.getWebSettings();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // TEXT_AUTOSIZING exists from API 19; older releases keep NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // Wide viewport with overview mode zooms out so pages fill the WebView's width.
                webSetting.setUseWideViewPort(true);
                webSetting.setLoadWithOverviewMode(true);

                String userAgent = webSetting.getUserAgentString();
                userAgent = appendSdkUserAgent(userAgent);
                webSetting.setUserAgentString(userAgent);
                return this;
            }

        };
    }

    /**
     * Example: a user agent X becomes X BDGameSDK/ followed by the SDK version. CN builds take the
     * version from getSdkVersion and all other builds from getGlobalSdkVersion.
     */
    private static String appendSdkUserAgent(String userAgent) {
        StringBuilder builder = new StringBuilder(userAgent);

        builder.append(" ")
                .append("BDGameSDK/");

        if (FlavorUtilKt.isCnFlavor()) {
            builder.append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
        } else {
            builder.append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        }

        return builder.toString();
    }
}
