/*
 * Process-wide static holder for the current user session (unique id, token, ids, role, login
 * method and timings). Most values live only in memory. The adid and the last non-empty unique id
 * are also persisted through PersistentStore using the context given to init, so init must run
 * before those paths are used. setUniqueId and resetUserInfo also push the unique id into
 * SettingsUserContext and mark the user as changed.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.util.StringUtil;

import gsdk.base.PersistentStore;
import g.wrapper.news_common.settings_manager_v2.SettingsUserContext;

import java.util.UUID;

// 游戏初始化配置
public class GameSdkConfig {
    private static String uniqueId = "";
    private static String accessToken = "";
    private static String adid = "";
    private static long userId;
    public static String serverID = "";
    public static String roleId = "";
    public static String roleName = "";
    /**
     * Unlike the string fields initialised to "", this one starts out null, and resetUserInfo sets
     * it back to null.
     */
    private static String loginWay;
    private static String awemeName;
    private static String userCreateTime = "";
    private static boolean isVerify = false;
    private static String gmPatchVersion = "";
    private static String loginId = "";
    private static int uiFlag;
    public static String sourceToActivation = "";

    /**
     * An empty or null id still overwrites the in-memory and settings values, but it is not
     * persisted and the method returns false. For example, after setUniqueId("a1") followed by
     * setUniqueId(""), getUniqueId gives "" while getsUniqueIdLast still gives "a1".
     */
    public static boolean setUniqueId(String newUniqueId) {
        uniqueId = newUniqueId;
        SettingsUserContext.setUniqueId(uniqueId);
        SettingsUserContext.setUserChanged(true) ;
        if (!TextUtils.isEmpty(newUniqueId)) {
            saveUniqueIdLast(newUniqueId);
            return true;
        }
        return false;
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String newAccessToken) {
        accessToken = newAccessToken;
    }

    public static void setAdid(String newAdid) {
        adid = newAdid;
        PersistentStore.putString("adid", adid, appContext);
    }

    public static String getAdid() {
        // Falls back to the persisted copy when the in-memory value is null or empty, for example
        // in a fresh process before setAdid has been called; the default is "".
        if (!StringUtil.isNullOrEmpty(adid)) {
            return adid;
        }
        return PersistentStore.getString("adid", appContext,"");
    }

    private static String uniqueIdLast;
    public static String getsUniqueIdLast() {
        // Same fallback as getAdid, reading the value that saveUniqueIdLast stored under
        // "unique_id_last".
        if (!StringUtil.isNullOrEmpty(uniqueIdLast)) {
            return uniqueIdLast;
        }
        return PersistentStore.getString("unique_id_last", appContext,"");
    }

    private static void saveUniqueIdLast(String uniqueIdLast) {
        GameSdkConfig.uniqueIdLast = uniqueIdLast;
        PersistentStore.putString("unique_id_last", uniqueIdLast, appContext);
    }

    public static long getsUserId() {
        return userId;
    }

    public static void setsUserId(long newUserId) {
        userId = newUserId;
    }

    public static String getLoginWay() {
        return loginWay;
    }

    public static void setLoginWay(String newLoginWay) {
        loginWay = newLoginWay;
    }

    public static String getAwemeName() {
        return awemeName;
    }

    public static void setAwemeName(String userName) {
        awemeName = userName;
    }

    public static String getUserCreateTime() {
        return userCreateTime;
    }

    public static void setUserCreateTime(String userCreateTime) {
        GameSdkConfig.userCreateTime = userCreateTime;
    }

    public static boolean getsIsVerify() {
        return isVerify;
    }

    public static void setsIsVerify(boolean isVerify) {
        GameSdkConfig.isVerify = isVerify;
    }

    public static void setGMPatchVersion(String patchVersion) {
        gmPatchVersion = patchVersion;
    }

    public static String getGMPatchVersion() {
        return gmPatchVersion;
    }

    public static String getLoginId() {
        return loginId;
    }

    /**
     * Takes no argument: each call replaces the id with a fresh random UUID. getLoginId returns ""
     * until the first call.
     */
    public static void setLoginId() {
        loginId = UUID.randomUUID().toString();
    }

    public static int getUiFlag() {
        return uiFlag;
    }

    public static void setUiFlag(int uiFlag) {
        GameSdkConfig.uiFlag = uiFlag;
    }

    public static boolean isIsCreateVisitor() {
        return isCreateVisitor;
    }

    public static void setIsCreateVisitor(boolean isCreateVisitor) {
        GameSdkConfig.isCreateVisitor = isCreateVisitor;
    }

    /**
     * Declared after its accessors. Static initialisers still run before any of these methods can
     * be called, so the default of false holds.
     */
    private static boolean isCreateVisitor = false;

    public static void setLoginType(String loginType) {
        GameSdkConfig.loginType = loginType;
    }

    public static String getLoginType() {
        return loginType;
    }

    private static String loginType;

    public static String getPhoneLoginType() {
        return phoneLoginType;
    }

    public static void setPhoneLoginType(String phoneLoginType) {
        GameSdkConfig.phoneLoginType = phoneLoginType;
    }

    private static String phoneLoginType;

    public static long getStartSendLoginCallTime() {
        return startSendLoginCallTime;
    }

    public static void setStartSendLoginCallTime(long startSendLoginCallTime) {
        GameSdkConfig.startSendLoginCallTime = startSendLoginCallTime;
    }

    private static long startSendLoginCallTime;

    public static long getAuthPassportLoginResDuration() {
        return authPassportLoginResDuration;
    }


    public static void setAuthPassportLoginResDuration(long authPassportLoginResDuration) {
        GameSdkConfig.authPassportLoginResDuration = authPassportLoginResDuration;
    }

    private static long authPassportLoginResDuration;

    public static long getFirstLoginShowTime() {
        return firstLoginShowTime;
    }

    public static void setFirstLoginShowTime(long time) {
        GameSdkConfig.firstLoginShowTime = time;
    }

    private static long firstLoginShowTime;

    private static boolean isSwitchLogout = false;
    private static boolean isExitLogout = false;

    public static boolean isIsSwitchLogout() {
        return isSwitchLogout;
    }

    public static void setIsSwitchLogout(boolean isSwitchLogout) {
        GameSdkConfig.isSwitchLogout = isSwitchLogout;
    }

    public static boolean isIsExitLogout() {
        return isExitLogout;
    }

    public static void setIsExitLogout(boolean isExitLogout) {
        GameSdkConfig.isExitLogout = isExitLogout;
    }

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setIsLogining(boolean isLogining) {
        GameSdkConfig.isLogining = isLogining;
    }

    public static int HAS_UI = 1;
    public static int NO_UI = 0;

    /**
     * The only volatile field here, so a write from one thread is seen by readers on other
     * threads. The other static fields have no such guarantee.
     */
    private static volatile boolean isLogining = false;

    private static Context appContext;

    /**
     * Supplies the context for every PersistentStore call in this class (setAdid, getAdid,
     * getsUniqueIdLast, saveUniqueIdLast).
     */
    public static void init(Context context) {
        appContext = context;
    }


    /**
     * Clears only the core identity fields. Role, adid, the last unique id, loginId and the login
     * timings keep their values. The settings context is notified in the same way as
     * setUniqueId("").
     */
    public static void resetUserInfo() {
        uniqueId = "";
        userId = 0;
        accessToken = "";
        loginWay = null;
        isVerify = false;
        SettingsUserContext.setUniqueId("");
        SettingsUserContext.setUserChanged(true) ;
    }

    public static String boeHeader;

}
