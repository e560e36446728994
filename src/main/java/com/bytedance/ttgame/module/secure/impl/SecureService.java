/*
 * Wraps the GameProtect security SDK, a captcha dialog and a packet channel behind ISecureService,
 * and does its setup only in the main process. onInit configures GameProtect. It then sets the
 * init flag on a background executor and starts a client-side emulator check whose outcome is
 * cached in mIsEmulator. The GameProtect setters and the session, report and emulator-check
 * methods do nothing until that flag is set. isEmulatorBackUp races the client check against a
 * delayed server check on the main looper and hands the first answer to one stored callback.
 * canShowVisitor and emulatorJudgmentWaitTime read the cached result, and the packet methods share
 * one lazily opened channel that onRelease drops.
 */
package com.bytedance.ttgame.module.secure.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.IEmulatorCallback;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.api.PopCheckCodeCallback;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.sys.ces.out.StcSDKFactory;
import com.ss.sys.ck.SCCheckListener;
import com.ss.sys.ck.SCCheckUtils;

import gsdk.base.AppVersionUtils;
import gsdk.main.TaskExecutors;
import gsdk.main.SecureTracker;
import gsdk.wrapper.common_business.applog_global.AppLogInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class SecureService implements ISecureService {
    public static final String TAG = "gsdk_secure_service";
    private static final String GP_FLAVOR_G = "g_sdk";
    /**
     * Set to true only inside the executor task queued by onInit, after secureSDKInit has
     * returned, and never reset here, not even by onRelease.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private PopCheckCodeCallback popCheckCodeCallback;
    /**
     * The one channel shared by the four packet methods, opened on first use; after onRelease
     * clears it, the next packet call opens a new one.
     */
    private GPPacketChannel mChannel = null;
    //是模拟器的判断结果
    private volatile int mIsEmulator = -1;
    //开始判断模拟器的时间
    private volatile long startTime = 0L;
    private SdkConfig mConfig;

    public void onInit(Context context, @Nullable SdkConfig config) {

        // Other processes return before anything is stored, so the service stays uninitialised
        // there and every gated call is a no-op.
        boolean mainProcess = ProcessUtils.isInMainProcess(context);
        if (!mainProcess) {
            return;
        }

        mConfig = config;
        if (mConfig != null) {
            // Once the background task below has run, a later onInit returns here and does not
            // rerun secureSDKInit.
            if (mInited.get()) {
                return;
            }
            // Runs synchronously on the caller's thread; only the flag and the emulator check move
            // to the executor.
            secureSDKInit(context, config);
            TaskExecutors.getInstance().getExecutor(0).execute(new Runnable() {
                @Override
                public void run() {
                    // The flag must be set before isEmulator is called, because isEmulator returns
                    // at once while it is false.
                    mInited.set(true);
                    // emulatorJudgmentWaitTime measures the remaining 2000 ms budget from this
                    // timestamp.
                    startTime = System.currentTimeMillis();
                    ISecureEmulatorCallback callback = new ISecureEmulatorCallback() {
                        @Override
                        public void OnSuccess(boolean isEmulator, String msg) {
                            // Caches 1 or 0. The field stays -1 while the check is pending or
                            // after a failure, and readers treat that as unknown.
                            mIsEmulator = isEmulator ? 1 : 0;
                            SecureTracker.log("[初始化] 模拟器结果 = " + isEmulator + " &模拟器类型 = " + msg + " &耗时 = " + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void OnFailed(int error, String msg) {
                            SecureTracker.log("[初始化] 模拟器判断失败 -> errorCode" + error + " &errorMsg = " + msg + " &耗时 = " + (System.currentTimeMillis() - startTime));
                        }
                    };
                    isEmulator(callback);
                }
            });
        }
    }


    /**
     * Picks app_id and region from the build flavor: the CN flavor gets region 1, and other
     * flavors get 3 in America and 2 elsewhere. GameProtect is initialised with the SDK app id,
     * sandbox and packet-channel settings before the extra info is added. Device and install IDs
     * are pushed only when both are non-empty.
     */
    private void secureSDKInit(Context context, SdkConfig config) {
        HashMap<String, String> extra_info = new HashMap<>();
        int gp_region;
        if (FlavorUtilKt.isCnFlavor()) {
            extra_info.put("app_id", String.valueOf(1781));
            gp_region = 1;
        } else {
            extra_info.put("app_id", String.valueOf(1782));
            gp_region = I18nUtils.isAmerica() ? 3 : 2;
        }
        GameProtect.init(
                new UserConfig.Builder(context, config.appId)
                        .setProductFlavor(GP_FLAVOR_G)
                        .setRegion(gp_region)
                        .setSandbox(config.mIsSandBox)
                        .setUsePacketChannel(config.mUsePacketChannel)
                        .build());
        extra_info.put("official_package", config.packageName);
        extra_info.put("version", AppVersionUtils.getVersionName(context));
        GameProtect.addExtraInfo(extra_info);
        if (!TextUtils.isEmpty(AppLogInfo.getDeviceId()) && !TextUtils.isEmpty(AppLogInfo.getInstallId())){
            GameProtect.setDeviceInfo(AppLogInfo.getDeviceId(),
                    AppLogInfo.getInstallId());
        }
    }

    /**
     * Forwards the pair to GameProtect.setDeviceInfo, the same two slots secureSDKInit fills with
     * device and install IDs; ignored before initialisation.
     */
    @Override
    public void setParams(String key, String value) {
        if (mInited.get()) {
            GameProtect.setDeviceInfo(key, value);
        }
    }

    /**
     * 用户信息: 角色ID，角色等级，服务器ID
     *
     * @param roleId
     * @param level
     * @param serverId
     */
    public void setUserInfo(int roleId, String level, String serverId) {
        // The unique id comes from IGameSdkConfigService. serverId is parsed with Long.valueOf,
        // which throws NumberFormatException for null or non-numeric text.
        if (mInited.get()) {
            GameProtect.setUserInfo(
                    roleId,
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                    Long.valueOf(serverId),
                    level);
        }
    }

    /**
     * 登录验证的session
     *
     * @param session
     */
    public void setSession(final String session) {
        // Session and report calls go to StcSDKFactory rather than GameProtect but use the same
        // init gate.
        if (mInited.get()) {
            StcSDKFactory.getInstance().setSession(session);
        }
    }

    public void reportNow(final String log) {
        if (mInited.get()) {
            StcSDKFactory.getInstance().reportNow(log);
        }
    }


    /**
     * 弹出验证码界面
     */
    public void popCheckCode(Activity activity, String key, String token, int type, PopCheckCodeCallback popCheckCodeCallback) {
        // Does nothing, and never calls the callback, when the callback or the SDK config is null.
        // mInited is not checked. appId goes through Integer.parseInt, so a non-numeric id throws
        // before any dialog opens.
        if (popCheckCodeCallback != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            // Kept in a field; the listener reads it when each event fires instead of capturing
            // it.
            this.popCheckCodeCallback = popCheckCodeCallback;
            //初始化
            SCCheckUtils instance = SCCheckUtils.getInstance(
                    activity,
                    key,
                    Integer.parseInt(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId),
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appName,
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId(),
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId(),
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel
            );
            instance.popupCheckCode(activity, token, type, new SCCheckListener() {
                @Override
                public void dialogOnClose(int reason) {
                    if (SecureService.this.popCheckCodeCallback != null) {
                        SecureService.this.popCheckCodeCallback.dialogOnClose(reason);
                    }
                }

                @Override
                public void dialogOnError(String error) {
                    if (SecureService.this.popCheckCodeCallback != null) {
                        SecureService.this.popCheckCodeCallback.dialogOnError(error);
                    }
                }

                @Override
                public void dialogOnReady() {
                    if (SecureService.this.popCheckCodeCallback != null) {
                        SecureService.this.popCheckCodeCallback.dialogOnReady();
                    }
                }

                @Override
                public void dialogOnResult(boolean success, String errorOrToken) {
                    if (SecureService.this.popCheckCodeCallback != null) {
                        SecureService.this.popCheckCodeCallback.dialogOnResult(success, errorOrToken);
                    }
                    // Only a result ends the session. Close and error keep the callback, so later
                    // events still reach it; events after a result or onRelease are dropped. A new
                    // popCheckCode replaces the stored callback for both dialogs.
                    SecureService.this.popCheckCodeCallback = null;
                }
            });
        }
    }


    /**
     * Opens the shared channel if needed, and in debug builds sends testEchoRequest(1) before
     * every read.
     */
    public byte[] getGPPacketData() {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacket();
    }

    /**
     * Same as getGPPacketData but reads through readPacketText.
     */
    public byte[] getGPPacketText() {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacketText();
    }

    /**
     * Writes send no debug echo, and the channel's writePacket result is returned unchanged.
     */
    public int uploadPacketData(byte[] bytes) {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        return mChannel.writePacket(bytes);
    }

    /**
     * Text counterpart of uploadPacketData, returning writePacketText's result.
     */
    public int uploadPacketText(byte[] bytes) {
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        return mChannel.writePacketText(bytes);
    }

    /**
     * Not gated on mInited; passes straight to GameProtect.
     */
    public void setPriority(int priority) {
        GameProtect.setPriority(priority);
    }

    /**
     * Returns before initialisation without calling the callback. GameProtect gets a 2000 ms
     * limit, and its failure string reaches OnFailed with code -1010. A throw from
     * GameProtect.isEmulator is only logged, and the callback is then not called at all.
     */
    public void isEmulator(final ISecureEmulatorCallback callback) {
        if (!mInited.get()) {
            return;
        }
        try {
            GameProtect.isEmulator(new IEmulatorCallback() {
                @Override
                public void OnSuccess(boolean isEmulator, String msg) {
                    callback.OnSuccess(isEmulator, msg);
                }

                @Override
                public void OnFailure(String error) {
                    callback.OnFailed(CHECK_EMULATOR_FAILED, error);
                }
            }, MAX_WAITE_IS_EMULATOR_TIME);
        } catch (Throwable e) {
            Timber.w(e);
        }
    }

    //模拟器识别结果
    private ISecureEmulatorCallback mCallback = null;

    /**
     * Resolves the check once, client first with server fallback. The server task is posted for
     * 2010 ms; a client success cancels it, and a client failure cancels it and reposts it to run
     * at once. Whichever path answers while mCallback is set delivers and clears it, so a later
     * answer is dropped.
     */
    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        if (!mInited.get()) {
            return;
        }
        mCallback = callback;
        // This local shadows the startTime field, so the combined timings below are measured from
        // this call, not from onInit.
        long startTime = System.currentTimeMillis();
        // 客户端判断超时或失败时改用服务端判断
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                SecureTracker.onServerCheckStart();
                final long start = System.currentTimeMillis();
                ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(new ICallback<EmulatorResult>() {
                    // Server latency is always tracked, but the result is delivered only if the
                    // client path has not already answered.
                    public void onServerSuccess(EmulatorResult result) {
                        SecureTracker.onServerCheckResult(System.currentTimeMillis() - start, "serverResult", result.isEmulator ? 1 : 0);
                        SecureTracker.log("服务端判断结果 -> " + result.isEmulator);
                        if (mCallback != null) {
                            SecureTracker.onEmulatorResult(System.currentTimeMillis() - startTime, "serverResult", result.isEmulator ? 1 : 0, "server");
                            mCallback.OnSuccess(result.isEmulator, "serverResult");
                            mCallback = null;
                        }
                    }

                    public void onServerFailed(EmulatorResult result) {
                        SecureTracker.onServerCheckResult(System.currentTimeMillis() - start, "serverResult", -1);
                        SecureTracker.log("客户端判断失败 -> errorCode = " + result.errorCode + " &errorMsg = " + result.errorMsg);
                        if (mCallback != null) {
                            SecureTracker.onEmulatorResult(System.currentTimeMillis() - startTime, "serverResult", -1, "server");
                            mCallback.OnFailed(result.errorCode, result.errorMsg);
                            mCallback = null;
                        }
                    }

                    // ICallback's own methods both delegate to the server handlers above.
                    @Override
                    public void onFailed(EmulatorResult result) {
                        onServerFailed(result);
                    }

                    @Override
                    public void onSuccess(EmulatorResult result) {
                        onServerSuccess(result);
                    }
                });
            }
        };
        // Bound to the main looper, so the server request starts on the main thread whether the
        // timer or a client failure triggers it.
        final Handler handler = new Handler(Looper.getMainLooper());
        // With the 2000 ms client limit the fallback fires at 2010 ms, leaving the client 10 ms of
        // slack to answer and cancel it.
        handler.postDelayed(task, MAX_GSDK_WAITE_GP_TIME);
        final long start = System.currentTimeMillis();
        SecureTracker.onClientCheckStart();
        isEmulator(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String msg) {
                long time = System.currentTimeMillis() - start;
                // If the fallback has already started, its server answer arrives later, finds
                // mCallback cleared below and only tracks timing.
                handler.removeCallbacks(task);
                SecureTracker.onClientCheckResult(time, msg, isEmulator ? 1 : 0);
                SecureTracker.log("客户端判断结果 -> " + isEmulator + " &识别类型 -> " + msg);
                if (mCallback != null) {
                    SecureTracker.onEmulatorResult(System.currentTimeMillis() - startTime, msg, isEmulator ? 1 : 0, "client");
                    mCallback.OnSuccess(isEmulator, msg);
                    mCallback = null;
                }
            }

            @Override
            public void OnFailed(int error, String msg) {
                long time = System.currentTimeMillis() - start;
                handler.removeCallbacks(task);
                // Runs the server check now rather than at the timeout; mCallback stays set so the
                // server answer can deliver.
                handler.post(task);
                SecureTracker.onClientCheckResult(time, "", -1);
                SecureTracker.log("客户端判断失败 -> errorCode = " + error + " &errorMsg = " + msg);
            }
        });
    }

    /**
     * The limit passed to GameProtect.isEmulator; the fallback delay and emulatorJudgmentWaitTime
     * both derive from it.
     */
    private static final long MAX_WAITE_IS_EMULATOR_TIME = 2000L;
    private static final long MAX_GSDK_WAITE_GP_TIME = MAX_WAITE_IS_EMULATOR_TIME + 10;
    private static final int CHECK_EMULATOR_FAILED = -1010;

    /**
     * While the result is unknown, the remaining time is 2000 minus the time since startTime, so
     * 500 ms elapsed gives 1500. Once a result is cached the subtraction gives 0. Negative values
     * clamp to 0, which also covers startTime still being 0 before onInit's task runs.
     */
    public long emulatorJudgmentWaitTime() {
        long time = MAX_WAITE_IS_EMULATOR_TIME - (mIsEmulator == -1 ? System.currentTimeMillis() - startTime : MAX_WAITE_IS_EMULATOR_TIME);
        SecureTracker.log("当前判断模拟器剩余时间 = " + time);
        return time <= 0 ? 0L : time;
    }

    /**
     * 是否显示游客模式
     * 1、模拟器判断结果为模拟器false
     * 2、服务端
     */
    public boolean canShowVisitor() {
        // The checks run in order. A failed cloud request falls back to display_visitor,
        // display_visitor_conf false hides visitor mode, and pass_emulator true shows it. After
        // that, an unknown emulator result falls back to display_visitor; otherwise visitor mode
        // shows only on a non-emulator.
        SecureTracker.Visitor.trackEmulatorState(mIsEmulator);
        ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
        if (!service.isRequestSuccess()) {
            SecureTracker.log("[是否显示游客]云控请求失败");
            return (boolean) service.fetchValue("display_visitor");
        }
        if (!(boolean) service.fetchValue("display_visitor_conf")) {
            SecureTracker.log("[是否显示游客]云控配置为显示游客(display_visitor_conf)");
            return false;
        }
        if ((boolean) service.fetchValue("pass_emulator")) {
            SecureTracker.log("[是否显示游客]云控配置为不限制模拟器游客(pass_emulator)");
            return true;
        }
        SecureTracker.log("[是否显示游客]模拟器判断结果 = " + mIsEmulator);
        if (mIsEmulator == -1) {
            return (Boolean) service.fetchValue("display_visitor");
        }
        return mIsEmulator == 0;
    }

    /**
     * Only drops the captcha callback and the channel reference; mInited and the cached emulator
     * result are kept.
     */
    public void onRelease() {
        popCheckCodeCallback = null;
        mChannel = null;
    }
}
