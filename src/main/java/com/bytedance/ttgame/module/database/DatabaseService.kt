/*
 * Hands out DAO objects backed by one lazily created gsdk.main.DbManager. Every accessor calls
 * ensureInit first. On first use, ensureInit initializes DbManager with the main internal
 * service's app context and keeps the instance in dbManager. Two DAOs come from dbManager's
 * sdkDatabase and two from DaoProvider.
 */
package com.bytedance.ttgame.module.database

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.UserInfoDao

class DatabaseService : IDatabaseService {

    var dbManager: gsdk.main.DbManager? = null

    override fun init() {
        ensureInit()
    }

    private fun ensureInit() {
        // The block runs only while dbManager is null. init must come before getInstance, and a
        // missing main service makes the !! throw.
        dbManager ?: kotlin.run {
            gsdk.main.DbManager.init(ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
            dbManager = gsdk.main.DbManager.getInstance()
        }
    }


    override fun requestCloudDao(): RequestCloudDao {
        ensureInit()
        return dbManager!!.sdkDatabase.requestCloudDao()
    }

    fun getUserInfoDao(): UserInfoDao {
        ensureInit()
        return gsdk.main.DaoProvider.userInfoDao()
    }

    fun getFusionUserInfoDao(): FusionUserInfoDao {
        ensureInit()
        return gsdk.main.DaoProvider.fusionUserInfoDao()
    }

    fun loadFusionUserInfoDao(): FusionUserInfoDao {
        ensureInit()
        return dbManager!!.sdkDatabase.loadFusionUserInfoDao()
    }
}
