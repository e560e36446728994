/*
 * Tests the secure service against the test server under Robolectric: the backup emulator check,
 * visitor display rules driven by cloud switches, the check-code dialog callbacks and packet
 * readback. prepare() sets the device build values from the test's method name before the start
 * runs its own client check, so a test's name decides which device it sees. secure() waits for the
 * private mInited flag, and mIsEmulator is read the same way by reflection.
 */
package com.bytedance.ttgame.module.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.api.PopCheckCodeCallback;
import com.bytedance.ttgame.module.secure.impl.SecureService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import gsdk.main.EmulatorDetector;
import gsdk.main.SdkTestBase;

public class SecureServiceTest extends SdkTestBase {
    private static final String EMULATOR_PATH = "/gsdk/device/is_emulator/";
    @Rule
    public TestName name = new TestName();

    /** The device as the client check sees it during the start's own check. */
    @Override
    protected void prepare() {
        // Resets the detector singleton so the check made during this test's start is bound to
        // this test's server, not to one from an earlier test.
        ReflectionHelpers.setStaticField(EmulatorDetector.class, "instance", null);
        // Name patterns pick the device: names starting with canShowVisitor run as an emulator,
        // names containing ClientCheckFails (such as backUpAsksServerWhenClientCheckFails) get no
        // build info, and the rest keep the default device.
        if (name.getMethodName().startsWith("canShowVisitor")) {
            ShadowBuild.setHardware("ranchu"); // the emulator's hardware name
        } else if (name.getMethodName().contains("ClientCheckFails")) {
            ShadowBuild.setFingerprint(null); // no build info: the client check fails
            ShadowBuild.setModel(null);
            ShadowBuild.setHardware(null);
        }
    }

    private ISecureService secure() {
        ISecureService s = service(ISecureService.class);
        // Blocks until the start has finished, so a test acts on a fully started service.
        await(() -> ReflectionHelpers.<AtomicBoolean>getField(s, "mInited").get());
        return s;
    }

    private int emulatorState(ISecureService s) {
        // In the tests below, -1 is the value when the client check has no answer and 1 is the
        // value on the emulator device.
        return ReflectionHelpers.<Integer>getField(s, "mIsEmulator");
    }

    /** Collects "ok:<isEmulator>:<msg>" or "fail:<code>". */
    private ISecureEmulatorCallback collect(List<String> out) {
        // Turns each answer into one string in out, so a test can assert both how many answers
        // came and what they were; the message is dropped on failure.
        return new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean b, String msg) {
                out.add("ok:" + b + ":" + msg);
            }

            @Override
            public void OnFailed(int error, String msg) {
                out.add("fail:" + error);
            }
        };
    }

    private boolean emulatorRequested() {
        // True once any recorded request path starts with the emulator endpoint, meaning the
        // fallback reached the server.
        return server.requests().stream().anyMatch(r -> r.startsWith(EMULATOR_PATH));
    }

    @Test
    public void backUpAnswersOnceFromClientCheck() {
        // The server would answer true, so an answer of false shows it came from the local client
        // check.
        server.setEmulator(0, true);
        ISecureService s = secure();
        List<String> out = new CopyOnWriteArrayList<>();
        s.isEmulatorBackUp(collect(out));
        await(() -> !out.isEmpty());
        idle(2100); // past the fallback delay: the server is not asked
        assertEquals(List.of("ok:false:real"), out);
        assertFalse(emulatorRequested());
        // An answer that needed no server reads a judgment wait time of 0.
        assertEquals(0, s.emulatorJudgmentWaitTime());
    }

    @Test
    public void backUpAsksServerWhenClientCheckFails() {
        server.setEmulator(0, true);
        ISecureService s = secure();
        List<String> out = new CopyOnWriteArrayList<>();
        s.isEmulatorBackUp(collect(out));
        await(() -> !out.isEmpty());
        idle(2100);
        // true with serverResult is the server's configured answer, given after the client check
        // failed; the local state still reads -1 afterwards.
        assertEquals(List.of("ok:true:serverResult"), out);
        assertEquals(-1, emulatorState(s));
        assertTrue(emulatorRequested());
    }

    @Test
    public void canShowVisitorFollowsCloudSwitchesInOrder() throws Exception {
        ISecureService s = secure();
        // The start's own client check finishes in the background, so wait until it has decided
        // before reading it.
        await(() -> emulatorState(s) != -1);
        assertEquals(1, emulatorState(s));
        ICloudService cloud = service(ICloudService.class);
        server.setCloudValues(new JSONObject().put("display_visitor", false)
                .put("display_visitor_conf", false).put("pass_emulator", true));
        cloud.loadCloudInfo();
        assertFalse(s.canShowVisitor()); // display_visitor_conf vetoes
        server.setCloudValues(new JSONObject().put("display_visitor_conf", true).put("pass_emulator", true));
        cloud.loadCloudInfo();
        assertTrue(s.canShowVisitor()); // pass_emulator allows the emulator
        server.setCloudValues(new JSONObject().put("pass_emulator", false));
        cloud.loadCloudInfo();
        assertFalse(s.canShowVisitor()); // the emulator result decides
        server.setCloudValues(new JSONObject().put("display_visitor", true));
        // A null route makes the next config request fail, so the display_visitor value set just
        // above is never loaded.
        server.route("/gsdk/cloud/config/", q -> null);
        cloud.loadCloudInfo();
        assertFalse(cloud.isRequestSuccess());
        assertFalse(s.canShowVisitor()); // failed request: display_visitor as last loaded
    }

    @Test
    public void popCheckCodePassesDialogResult() {
        ISecureService s = secure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        PopCheckCodeCallback cb = new PopCheckCodeCallback() {
            @Override
            public void dialogOnClose(int reason) {
                events.add("close");
            }

            @Override
            public void dialogOnError(String error) {
                events.add("error");
            }

            @Override
            public void dialogOnReady() {
                events.add("ready");
            }

            @Override
            public void dialogOnResult(boolean success, String token) {
                events.add("result:" + success + ":" + token);
            }
        };
        // The positive button yields a result with the token and the negative button yields a
        // close; ready is recorded as each dialog opens.
        s.popCheckCode(activity, "key", "tok", 1, cb);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the click's callback is delivered before the next dialog
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
        s.popCheckCode(activity, "key", "tok2", 1, cb);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        s.popCheckCode(activity, "key", "tok3", 1, cb);
        ((SecureService) s).onRelease(); // released while the dialog is open: its close goes nowhere
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three readies for three dialogs but only two outcomes, because the third close came
        // after onRelease.
        assertEquals(List.of("ready", "result:true:tok", "ready", "close", "ready"), events);
    }

    @Test
    public void uploadedPacketsReadBack() {
        ISecureService s = secure();
        byte[] data = {1, 2, 3};
        // Each upload returns the number of bytes taken: 3 for the data, 2 for the text hi.
        assertEquals(3, s.uploadPacketData(data));
        assertEquals(2, s.uploadPacketText("hi".getBytes()));
        assertArrayEquals(data, s.getGPPacketData());
        assertArrayEquals("hi".getBytes(), s.getGPPacketText());
        // Reading takes the stored packet out, so a second read of the data gives null.
        assertNull(s.getGPPacketData());
    }
}
