/*
 * Works out whether the BOE and sandbox debug environments are on, stores the answer in SdkConfig,
 * and then acts on it. setEnvironment first asks the optional "debug_sdk" module through
 * reflection. It then ORs in the DebugFlagManager flags. isEnvironmentChanged and startStopBoe
 * both read the SdkConfig flags that setEnvironment fills in.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import g.base.ModuleEntry;

import timber.log.Timber;

public class DebugSdkUtils {

  public static void setEnvironment(SdkConfig sdkConfig, Context applicationContext) {
    try {
      // If the module lookup returns null, both flags keep their incoming values and only
      // DebugFlagManager can turn them on below.
      ModuleEntry module = ModuleManager.INSTANCE.getModuleByName("debug_sdk");
      if (module != null) {
        module.load();
        // The interface is loaded by name. When the class is absent, Class.forName throws and the
        // catch below logs the failure and carries on.
        Class<?> debugServiceClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
        sdkConfig.mIsBoe = (Boolean) debugServiceClass.getDeclaredMethod("isBoeActive")
                .invoke(ModuleManager.INSTANCE.getService(debugServiceClass));
        sdkConfig.mIsSandBox = (Boolean) debugServiceClass.getDeclaredMethod("isSandBoxActive")
                .invoke(ModuleManager.INSTANCE.getService(debugServiceClass));
      }
    } catch (Exception e){
      // Any failure in the reflective block ends up here: a missing class, a missing method or a
      // failed invoke.
      Timber.tag("debug_sdk").d("未引入debug_sdk");
    }

    // This runs whether or not the module was found. Using OR means either source can switch a
    // flag on, but a flag that is already true is never switched off here.
    DebugFlagManager.get().init(applicationContext);
    sdkConfig.mIsBoe = sdkConfig.mIsBoe || DebugFlagManager.isBoeActive();
    sdkConfig.mIsSandBox = sdkConfig.mIsSandBox || DebugFlagManager.isSandBoxActive();
  }

  public static boolean isEnvironmentChanged(SdkConfig sdkConfig, Context context) {
    // A null context counts as both stored values being false, so a config flag that is true is
    // reported as a change.
    boolean isBoe = context != null && context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).getBoolean("is_boe_last",false);
    boolean isSandBox = context != null && context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).getBoolean("is_sandbox_last",false);

    return sdkConfig.mIsBoe != isBoe || sdkConfig.mIsSandBox != isSandBox;
  }

  /**
   * mIsBoe decides between starting and stopping. DebugFlagManager.isBoeActive then decides
   * whether the flag manager or the reflective debug service handles it. Reflection failures are
   * swallowed with no log.
   */
  public static void startStopBoe(SdkConfig sdkConfig) {
    if(sdkConfig.mIsBoe){
      // Otherwise the debug service is driven through reflection
      if(DebugFlagManager.isBoeActive()) {
        DebugFlagManager.get().startBoe();
      } else {
        try{
          Class<?> debugServiceClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
          debugServiceClass.getDeclaredMethod("startBOE")
                  .invoke(ModuleManager.INSTANCE.getService(debugServiceClass));
        } catch (Exception e){

        }
      }
    } else {
      if(!DebugFlagManager.isBoeActive()) {
        DebugFlagManager.get().stopBoe();
      } else {
        try {
          Class<?> debugServiceClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
          debugServiceClass.getDeclaredMethod("stopBOE")
                  .invoke(ModuleManager.INSTANCE.getService(debugServiceClass));
        } catch (Exception e){

        }
      }
    }
  }

}
