// Stand-in for a settings result (package gsdk.wrapper.news_common.settings_manager_v2;): the settings JSON of one response and its token.
package gsdk.wrapper.news_common.settings_manager_v2;

import org.json.JSONObject;

public class SettingsResult {
    private final JSONObject data;
    private final String token;

    public SettingsResult(JSONObject data, String token) {
        this.data = data;
        this.token = token;
    }

    public JSONObject getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
