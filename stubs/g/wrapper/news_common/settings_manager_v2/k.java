// Stand-in for a settings response (package g.wrapper.news_common.settings_manager_v2;): a = request succeeded, b = the settings result (null when none came), c = vid info.
package g.wrapper.news_common.settings_manager_v2;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;

import org.json.JSONObject;

public class k {
    public boolean a;
    public SettingsResult b;
    public JSONObject c;
}
