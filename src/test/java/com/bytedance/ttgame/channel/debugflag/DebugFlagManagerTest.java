/*
 * Seeds the debug preferences with both the boe and sandbox flags on, then checks several things:
 * the flags reach the config and the reported environment, and DebugSdkUtils.isEnvironmentChanged
 * tracks differences between the config and the active flags. It also checks that stopping BOE
 * drops the environment back to sandbox.
 */
package com.bytedance.ttgame.channel.debugflag;

import static org.junit.Assert.*;

import android.content.Context;

import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.junit.Test;

import gsdk.main.SdkTestBase;

public class DebugFlagManagerTest extends SdkTestBase {

    @Override
    protected void prepare() {
        // commit stores the values synchronously, so they are on disk before the SDK reads them.
        app.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).edit()
                .putBoolean("boe_open", true).putBoolean("sandbox_open", true).commit();
    }

    @Test
    public void flagsReachConfigAndEnvironmentChangeIsTracked() {
        assertTrue(DebugFlagManager.isBoeActive() && DebugFlagManager.isSandBoxActive());
        assertTrue(config.mIsBoe && config.mIsSandBox);
        IMainInternalService main = service(IMainInternalService.class);
        assertEquals("boe", main.getEnv());
        // Right after the start the utility reports a change even though config and flags agree;
        // one startStopBoe call settles it, as the next assertion shows.
        assertTrue(DebugSdkUtils.isEnvironmentChanged(config, app));
        DebugSdkUtils.startStopBoe(config);
        assertFalse(DebugSdkUtils.isEnvironmentChanged(config, app));

        config.mIsBoe = false;
        assertTrue(DebugSdkUtils.isEnvironmentChanged(config, app));
        DebugSdkUtils.startStopBoe(config); // BOE still active: handed to the absent debug module, nothing changes
        assertTrue(DebugFlagManager.isBoeActive());
        // Only an explicit stopBoe clears the flag; config and flags then agree again, and the
        // environment falls to sandbox because the sandbox flag is still on.
        DebugFlagManager.get().stopBoe();
        assertFalse(DebugFlagManager.isBoeActive());
        assertFalse(DebugSdkUtils.isEnvironmentChanged(config, app));
        assertEquals("sandbox", main.getEnv());

        main.setDebug(true);
        assertTrue(main.isDebug());
        main.setDebug(false);
        // Turning debug off gives back whatever the config holds rather than a plain false.
        assertEquals(config.mIsDebug, main.isDebug());
    }
}
