// Stand-in for TTNet's init (com.bytedance.ttnet): keeps the params hook and makes the Retrofit service available.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.RetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import g.wrapper.baselib.ttnet.TTNetHook;

public class TTNetInit {
    private static volatile TTNetHook.NetHook netHook;

    public static void tryInitTTNet(Context context, Application app, TTNetHook.NetHook hook, Object initContext,
                                    Object extra, boolean mainProcess) {
        netHook = hook;
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, new RetrofitService());
    }

    /** There is no native kernel in the stand-in: calls go through HttpURLConnection. */
    public static void forceInitCronetKernel() {
    }

    public static TTNetHook.NetHook getNetHook() {
        return netHook;
    }
}
