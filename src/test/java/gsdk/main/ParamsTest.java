/*
 * Tests event parameters and task executors. sendLog prefixes pay with mgame_ and adds
 * params_for_special, leaves an already prefixed name alone without that field, and sends raw
 * unchanged when its flag is false. Executor types 0 to 4 and the scheduled executor each run a
 * task, and a slow task on pool 3 is reported once. Permission clicks carry stored game info and
 * the unique id, and the version upload is sent once for gsdk and once per module.
 */
package gsdk.main;

import static org.junit.Assert.*;

import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.GameSdkConfig;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import g.wrapper.core.common_monitor.CommonMonitorApi;
import gsdk.wrapper.common_business.applog_global.TeaAgent;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class ParamsTest extends SdkTestBase {

    private static List<TeaAgent.Event> events(String name) {
        return TeaAgent.events().stream().filter(e -> e.name.equals(name)).collect(Collectors.toList());
    }

    @Test
    public void sendLogAddsPrefixOnce() throws Exception {
        IMainInternalService main = service(IMainInternalService.class);
        main.sendLog("pay", new JSONObject().put("v", 1));
        main.sendLog("mgame_buy", new JSONObject());
        main.sendLog(false, "raw", new JSONObject());
        assertEquals("xuanwu_overseas", events("mgame_pay").get(0).params.getString("params_for_special"));
        assertFalse(events("mgame_buy").get(0).params.has("params_for_special"));
        // A name that already starts with mgame_ is not prefixed again.
        assertTrue(events("mgame_mgame_buy").isEmpty());
        // false skips the prefix, so raw is recorded under its own name.
        assertEquals(1, events("raw").size());
    }

    @Test
    public void everyExecutorRunsItsTask() {
        TaskExecutors ex = TaskExecutors.getInstance();
        AtomicInteger ran = new AtomicInteger();
        // Types 0 to 4 give five tasks, plus one scheduled task: 6 in all.
        for (int type = 0; type <= 4; type++) ex.getExecutor(type).execute(ran::incrementAndGet);
        ex.getScheduledExecutor().schedule(ran::incrementAndGet, 10, TimeUnit.MILLISECONDS);
        await(() -> ran.get() == 6);
        assertEquals(6, ran.get());
    }

    @Test
    public void slowMainThreadTaskIsReported() {
        CommonMonitorApi.reports().clear();
        // Advancing the clock 80 ms inside the task makes it measure as slow without a real wait;
        // the empty task after it is fast and must not be reported.
        TaskExecutors.getInstance().getExecutor(3).execute(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(80)));
        TaskExecutors.getInstance().getExecutor(3).execute(() -> { });
        await(() -> !errors().isEmpty());
        List<JSONObject> errors = errors();
        assertEquals(1, errors.size());
        // Defaulting to -1 makes a missing type fail the match instead of passing.
        assertEquals(ErrorReporter.TYPE_SLOW_TASK, errors.get(0).optInt("type", -1));
        assertEquals(3, errors.get(0).optInt("pool"));
    }

    private static List<JSONObject> errors() {
        // Keeps only commonLog reports named gsdk_scheduler_error, whose third item holds the JSON
        // details.
        return CommonMonitorApi.reports().stream().filter(r -> "commonLog".equals(r.get(0)) && "gsdk_scheduler_error".equals(r.get(1)))
                .map(r -> (JSONObject) r.get(2)).collect(Collectors.toList());
    }

    @Test
    public void permissionClickCarriesStoredGameInfo() throws Exception {
        PermissionUserActionHelper.setGameInfo(app, new JSONObject().put("role_id", "r1"));
        GameSdkConfig.setUniqueId("u7");
        PermissionUserActionHelper.reportUserSelect(app, "CAMERA", PermissionUserActionHelper.ACTION_DENIED_WITH_NO_REMIND);
        JSONObject p = events("mgame_permission_click").get(0).params;
        assertEquals("r1", p.getString("role_id"));
        assertEquals("CAMERA", p.getString("permission_name"));
        // ACTION_DENIED_WITH_NO_REMIND is reported as permission_id -2.
        assertEquals(-2, p.getInt("permission_id"));
        assertEquals("u7", p.getString("user_unique_id"));
    }

    @Test
    public void versionUploadOnceForGsdkAndEachModule() {
        assertEquals(0, awaitInit().code);
        int modules = ModuleManager.INSTANCE.getAllModules().size();
        // modules + 1 counts one upload per module and one for gsdk itself.
        await(() -> events("mgame_gsdk_version_upload").size() >= modules + 1);
        // Extra idle time lets any duplicate uploads arrive before counting, so the exact counts
        // below catch repeats.
        idle(200);
        List<String> names = events("mgame_gsdk_version_upload").stream()
                .map(e -> e.params.optString("component_name")).collect(Collectors.toList());
        assertEquals(modules + 1, names.size());
        assertEquals(1, names.stream().filter("gsdk"::equals).count());
        ModuleManager.INSTANCE.getAllModules().forEach(m -> assertEquals(1, names.stream().filter(m.getName()::equals).count()));
    }
}
