/*
 * Gson model of the settings reply. Success is judged only by a message equal to success, ignoring
 * case, so a null or any other message counts as failure.
 */
package gsdk.main;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SettingsResponse {

    public static class ResponseData {

        @SerializedName("settings")
        public Map<String, Object> settings;

        @SerializedName("vid_info")
        public Map<String, Object> vidInfo;
    }

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public ResponseData data;

    public boolean isSuccess() {
        return "success".equalsIgnoreCase(message);
    }
}
