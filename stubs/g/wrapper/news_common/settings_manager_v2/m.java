// Stand-in for the obfuscated settings result (package g.wrapper.news_common.settings_manager_v2;): gsdk's SettingsResult, a() being getData().
package g.wrapper.news_common.settings_manager_v2;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;

import org.json.JSONObject;

public class m extends SettingsResult {
    public m(JSONObject data, String token) {
        super(data, token);
    }

    public JSONObject a() {
        return getData();
    }
}
