package gsdk.main;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import g.wrapper.common_business.applog_global.f;
import g.wrapper.common_business.applog_global.x;
import g.wrapper.ugsdk.pangolinsdk_double.d;
import gsdk.base.IAppLogAdapter;

/**
 * Passes the IAppLogAdapter calls through to the applog and device register classes.
 */
public class AppLogAdapter implements IAppLogAdapter {

    public void registerDevice(Map<String, String> headerMap, boolean add) {
        g.wrapper.common_business.device_register_global.d.a(headerMap, add);
    }

    @Override
    public String getDeviceId() {
        return x.d();
    }

    @Override
    public String getInstallId() {
        return x.f();
    }

    @Override
    public void putCommonParams(Map<String, String> headers) {
        x.a(headers);
    }

    public void flushEvents() {
        x.a();
    }

    @Override
    public String addCommonParams(String key, boolean isAb) {
        return f.a(key, isAb);
    }

    /**
     * Intentionally does nothing.
     */
    public void onInit() {

    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return d.a(context);
    }

    @Override
    public void updateLaunchParams(JSONObject launchParams, boolean ab) {
        f.a(launchParams, ab);
    }

    @Override
    public String getOpenUdid() {
        return f.k();
    }

    @Override
    public String getOpenUdidKey() {
        return "openudid";
    }
}
