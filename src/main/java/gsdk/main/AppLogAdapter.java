/*
 * Implements IAppLogAdapter as a pass-through that holds no state. Each method hands its arguments
 * to AppLogFacade, AppLogParams, HeaderHelper or PangolinChannelReader and returns their result.
 * The exceptions are onInit, which does nothing, and getOpenUdidKey, which returns a fixed key.
 */
package gsdk.main;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import g.wrapper.common_business.applog_global.AppLogParams;
import g.wrapper.common_business.applog_global.AppLogFacade;
import g.wrapper.common_business.device_register_global.HeaderHelper;
import g.wrapper.ugsdk.pangolinsdk_double.PangolinChannelReader;
import gsdk.base.IAppLogAdapter;

public class AppLogAdapter implements IAppLogAdapter {

    public void registerDevice(Map<String, String> headerMap, boolean add) {
        // The map and the add flag go unchanged to HeaderHelper.putCommonHeaders, which decides
        // what the flag does.
        HeaderHelper.putCommonHeaders(headerMap, add);
    }

    @Override
    public String getDeviceId() {
        return AppLogFacade.getDeviceId();
    }

    @Override
    public String getInstallId() {
        return AppLogFacade.getInstallId();
    }

    @Override
    public void putCommonParams(Map<String, String> headers) {
        AppLogFacade.putCommonParams(headers);
    }

    public void flushEvents() {
        AppLogFacade.flush();
    }

    @Override
    public String addCommonParams(String url, boolean isApi) {
        return AppLogParams.addCommonParams(url, isApi);
    }

    public void onInit() {

    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return PangolinChannelReader.getChannel(context);
    }

    @Override
    public void updateLaunchParams(JSONObject launchParams, boolean ab) {
        AppLogParams.updateLaunchParams(launchParams, ab);
    }

    @Override
    public String getOpenUdid() {
        return AppLogParams.getOpenUdid();
    }

    @Override
    public String getOpenUdidKey() {
        // This is a fixed literal that names the key under which getOpenUdid's value belongs; it
        // is not looked up anywhere.
        return "openudid";
    }
}
