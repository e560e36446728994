// Stand-in for a settings response (package g.wrapper.news_common.settings_manager_v2;): success = request succeeded, settings = the settings result (null when none came), vidInfo = vid info.
package g.wrapper.news_common.settings_manager_v2;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;

import org.json.JSONObject;

public class RequestResponse {
    public boolean success;
    public SettingsResult settings;
    public JSONObject vidInfo;
}
