/*
 * Checks the app log hooks after the start. The activity tracker ends the session when the last
 * activity is destroyed and starts a fresh one for the next activity. The adapter's ids and common
 * parameters match the init device id and the configured channel, and the current language follows
 * a configuration change.
 */
package gsdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.ttgame.main.internal.IMainInternalService;

import gsdk.base.BaseAppLogContextHolder;
import gsdk.wrapper.common_business.applog_global.AppLogCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The app log hooks (activity tracker, adapter, device register info) and the language, after the start. */
public class AppLogHooksTest extends SdkTestBase {

    @Override
    protected void prepare() {
        // Set before the start so it reaches the register info; it is checked as the channel
        // parameter below.
        config.channel_data = "store_a";
    }

    @Test
    public void lastActivityDestroyedEndsTheSessionAndANewOneStartsIt() {
        // Waits for init before opening the activity whose session is read.
        awaitInit();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String session = AppLogCore.getSessionId();
        assertNotNull(session);
        first.pause().stop().destroy();
        // With no activity left, the session id is null.
        assertNull(AppLogCore.getSessionId());
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(AppLogCore.getSessionId());
        // The next activity gets a new id, not the old one back.
        assertNotEquals(session, AppLogCore.getSessionId());
    }

    @Test
    public void adapterGivesTheIdsAndTheRegisterInfoChannel() {
        ConfigInfo result = awaitInit();
        IMainInternalService main = service(IMainInternalService.class);
        // The init result's name carries the device id.
        assertEquals(result.name, main.getDeviceId());
        assertEquals(main.getInstallId(), BaseAppLogContextHolder.getInstance().getAppLogContext().getInstallId());
        Map<String, String> params = new HashMap<>();
        // putCommonParams fills the given map in place.
        new AppLogAdapter().putCommonParams(params);
        assertEquals("store_a", params.get("channel"));
        assertEquals(result.name, params.get("device_id"));
    }

    @Test
    public void languageFollowsAConfigurationChange() {
        IMainInternalService main = service(IMainInternalService.class);
        Configuration german = new Configuration(app.getResources().getConfiguration());
        german.setLocale(Locale.GERMANY);
        // Updates the resources and notifies the app, so both sides see the German locale.
        app.getResources().updateConfiguration(german, app.getResources().getDisplayMetrics());
        app.onConfigurationChanged(german);
        // The language is written as language_COUNTRY: de_DE for Locale.GERMANY.
        assertEquals("de_DE", main.getCurrentLanguage());
        Context changed = main.changeContextLocale(app);
        // The returned context's first locale is the current language.
        assertEquals(Locale.GERMANY, changed.getResources().getConfiguration().getLocales().get(0));
    }
}
