/*
 * Implements IGameSdkConfigService by forwarding nearly every getter and setter to the shared
 * GameSdkConfig, so login, user, role and flag state lives there and not in this instance. init
 * hands its context straight to GameSdkConfig.init. The SDK version is the exception:
 * getSdkVersion reads it from a properties asset or, failing that, from the "main" module. It then
 * caches the result in gsdkVersion on this instance, and getGlobalSdkVersion returns the same
 * value.
 */
package com.bytedance.ttgame.main.internal

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.ModuleManager

import java.util.Properties

import timber.log.Timber

class GameSdkConfigService : IGameSdkConfigService {
    override fun init(context: Context?) {
        GameSdkConfig.init(context)
    }

    /**
     * These accessor pairs only forward to GameSdkConfig, so every instance of this service reads
     * and writes the same values, and this class adds no checks of its own.
     */
    fun setIsSwitchLogout(isSwitchLogout: Boolean) {
        GameSdkConfig.setIsSwitchLogout(isSwitchLogout)
    }

    fun isIsSwitchLogout(): Boolean {
        return GameSdkConfig.isIsSwitchLogout()
    }

    fun setIsExitLogout(isExitLogout: Boolean) {
        GameSdkConfig.setIsExitLogout(isExitLogout)
    }

    fun isIsExitLogout(): Boolean {
        return GameSdkConfig.isIsExitLogout()
    }

    /**
     * The Boolean result is whatever GameSdkConfig.setUniqueId reports; it is passed through
     * unchanged.
     */
    fun setUniqueId(uniqueId: String?): Boolean {
        return GameSdkConfig.setUniqueId(uniqueId)
    }

    override fun getUniqueId(): String? {
        return GameSdkConfig.getUniqueId()
    }

    override fun getAccessToken(): String? {
        return GameSdkConfig.getAccessToken()
    }

    fun setAccessToken(accessToken: String?) {
        GameSdkConfig.setAccessToken(accessToken)
    }

    fun setAdid(adidId: String?) {
        GameSdkConfig.setAdid(adidId)
    }

    override fun getAdid(): String? {
        return GameSdkConfig.getAdid()
    }

    override fun getsUniqueIdLast(): String? {
        return GameSdkConfig.getsUniqueIdLast()
    }

    override fun getsUserId(): Long {
        return GameSdkConfig.getsUserId()
    }

    fun setsUserId(userId: Long) {
        GameSdkConfig.setsUserId(userId)
    }

    override fun getLoginWay(): String? {
        return GameSdkConfig.getLoginWay()
    }

    fun setLoginWay(loginWay: String?) {
        GameSdkConfig.setLoginWay(loginWay)
    }

    fun setAwemeName(awemeName: String?) {
        GameSdkConfig.setAwemeName(awemeName)
    }

    fun getAwemeName(): String? {
        return GameSdkConfig.getAwemeName()
    }

    override fun getUserCreateTime(): String? {
        return GameSdkConfig.getUserCreateTime()
    }

    fun setUserCreateTime(userCreateTime: String?) {
        GameSdkConfig.setUserCreateTime(userCreateTime)
    }

    fun getsIsVerify(): Boolean {
        return GameSdkConfig.getsIsVerify()
    }

    fun setsIsVerify(sIsVerify: Boolean) {
        GameSdkConfig.setsIsVerify(sIsVerify)
    }

    override fun setGMPatchVersion(gmPatchVersion: String?) {
        GameSdkConfig.setGMPatchVersion(gmPatchVersion)
    }

    override fun getGMPatchVersion(): String? {
        return GameSdkConfig.getGMPatchVersion()
    }

    override fun getLoginId(): String? {
        return GameSdkConfig.getLoginId()
    }

    /**
     * Takes no argument, so the id it sets is produced inside GameSdkConfig.setLoginId.
     */
    override fun setLoginId() {
        GameSdkConfig.setLoginId()
    }

    fun getUiFlag(): Int {
        return GameSdkConfig.getUiFlag()
    }

    override fun setUiFlag(uiFlag: Int) {
        GameSdkConfig.setUiFlag(uiFlag)
    }

    fun isIsCreateVisitor(): Boolean {
        return GameSdkConfig.isIsCreateVisitor()
    }

    fun setIsCreateVisitor(isCreateVisitor: Boolean) {
        GameSdkConfig.setIsCreateVisitor(isCreateVisitor)
    }

    fun getLoginType(): String? {
        return GameSdkConfig.getLoginType()
    }

    fun setLoginType(loginType: String?) {
        GameSdkConfig.setLoginType(loginType)
    }

    fun getPhoneLoginType(): String? {
        return GameSdkConfig.getPhoneLoginType()
    }

    fun setPhoneLoginType(phoneLoginType: String?) {
        GameSdkConfig.setPhoneLoginType(phoneLoginType)
    }

    fun getStartSendLoginCallTime(): Long {
        return GameSdkConfig.getStartSendLoginCallTime()
    }

    fun setStartSendLoginCallTime(startSendLoginCallTime: Long) {
        GameSdkConfig.setStartSendLoginCallTime(startSendLoginCallTime)
    }

    fun getAuthPassportLoginResDuration(): Long {
        return GameSdkConfig.getAuthPassportLoginResDuration()
    }

    fun setAuthPassportLoginResDuration(authPassportLoginResDuration: Long) {
        GameSdkConfig.setAuthPassportLoginResDuration(authPassportLoginResDuration)
    }

    fun getFirstLoginShowTime(): Long {
        return GameSdkConfig.getFirstLoginShowTime()
    }

    fun setFirstLoginShowTime(firstLoginShowTime: Long) {
        GameSdkConfig.setFirstLoginShowTime(firstLoginShowTime)
    }

    fun isLogining(): Boolean {
        return GameSdkConfig.isLogining()
    }

    fun setIsLogining(isLogining: Boolean) {
        GameSdkConfig.setIsLogining(isLogining)
    }

    /**
     * Forwards to GameSdkConfig and does not touch gsdkVersion, which is cached on this instance.
     */
    fun resetUserInfo() {
        GameSdkConfig.resetUserInfo()
    }

    /**
     * Cache for getSdkVersion, where an empty string means not yet resolved. A lookup that ends
     * empty is therefore repeated on the next call. Because the property is public and mutable,
     * any non-empty value assigned from outside is returned as is.
     */
    var gsdkVersion = ""
    override fun getSdkVersion(): String? {
        // Once a non-empty version is cached, no asset or module lookup runs again.
        if (gsdkVersion.isNotEmpty()) return gsdkVersion
        val assetsFilePath = "g/gsdk_basic_info.txt"
        try {
            // The context comes from IMainInternalService, not from init's argument. If that
            // service is absent, the !! throws a NullPointerException; the catch below turns it
            // into a warning followed by the fallback.
            val appContext: Context =
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext
            val resources = appContext.resources
            val assets = resources.assets
            // use closes the asset stream even when load throws.
            assets.open(assetsFilePath).use { inputStream ->
                val properties = Properties()
                properties.load(inputStream)
                // For example, an asset line "version=1.2.3" yields "1.2.3". A file without a
                // version key yields "", which leads to the module fallback.
                gsdkVersion = properties.getProperty("version", "")
            }
        } catch (e: Exception) {
            // Any failure, such as a missing asset or an unreadable file, is only logged, and
            // control falls through to the fallback.
            Timber.tag("GSDK").w("Exception when fetch sdk_version.", e)
        }
        // Fall back to the version of the "main" module when the asset gives none
        if (gsdkVersion.isEmpty()) {
            Timber.tag("GSDK").w("Fail to fetch sdk version from $assetsFilePath")
            // If no "main" module is found, the version stays "". The method then returns "", and
            // the whole lookup runs again on the next call.
            gsdkVersion = ModuleManager.getModuleByName("main")?.getVersion() ?: ""
        }
        return gsdkVersion
    }

    /**
     * Returns the same value as getSdkVersion, including its caching and fallback.
     */
    override fun getGlobalSdkVersion(): String? {
        return getSdkVersion()
    }

    /**
     * From here on, the accessors read and write GameSdkConfig properties directly instead of
     * calling getter and setter functions, but the values are still shared in the same way.
     */
    override fun setBoeHeader(boeHeader: String?) {
        GameSdkConfig.boeHeader = boeHeader
    }

    fun getBoeHeader(): String? {
        return GameSdkConfig.boeHeader
    }

    fun getSourceToActivation(): String? {
        return GameSdkConfig.sourceToActivation
    }

    fun setSourceToActivation(source: String?) {
        GameSdkConfig.sourceToActivation = source
    }

    fun getRoleId(): String? {
        return GameSdkConfig.roleId
    }

    fun setRoleId(roleId: String?) {
        GameSdkConfig.roleId = roleId
    }

    fun getServerId(): String? {
        return GameSdkConfig.serverID
    }

    fun setServerId(serverId: String?) {
        GameSdkConfig.serverID = serverId
    }

    fun getRoleName(): String? {
        return GameSdkConfig.roleName
    }

    fun setRoleName(roleName: String?) {
        GameSdkConfig.roleName = roleName
    }
}
