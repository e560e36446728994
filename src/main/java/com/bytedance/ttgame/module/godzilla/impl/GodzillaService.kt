/*
 * Configures the Godzilla library once and starts it on request. init must run first. It builds
 * the configuration from the application, sets a reflection provider, adds a database-exception
 * plugin and a context plugin, and sets the flag that start checks. When the plugin reports a
 * database exception, a low-storage tip activity is launched from the app context.
 */
package com.bytedance.ttgame.module.godzilla.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService
import com.bytedance.ttgame.module.godzilla.impl.ui.LowStorageTipDialogActivity
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.main.ContextPlugin
import gsdk.main.DatabaseExceptionPlugin
import gsdk.main.DoubleReflectHelper
import gsdk.main.Godzilla
import gsdk.main.ListenerProvider
import gsdk.main.Logger
import gsdk.main.ReflectProvider
import gsdk.main.StartType

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Godzilla服务实现
 */
class GodzillaService: IGodzillaService {
    /**
     * Volatile so that a value set by init on one thread is seen by start on another. It also
     * makes a second init call return early.
     */
    @Volatile
    private var mInitialed = false

    companion object {
        private const val TAG = "GodzillaService"
    }

    /**
     * Routes the library's field and method lookups through DoubleReflectHelper.
     */
    internal class DoubleReflectProvider: ReflectProvider {
        override fun getField(clazz: Class<*>?, fieldName: String): Field {
            return DoubleReflectHelper.getField(clazz, fieldName)
        }

        override fun getMethod(clazz: Class<*>?, methodName: String, vararg params: Class<*>): Method {
            return DoubleReflectHelper.getMethod(clazz, methodName, *params)
        }
    }

    fun init(app: Application?) {
        // A null application or a repeat call does nothing. The flag is set only after
        // Godzilla.init returns, so if that call throws, the flag stays false.
        if (app == null || mInitialed) {
            return
        }
        val builder = Godzilla.Builder(app)
        val provider = DoubleReflectProvider()
        builder.setReflectProvider(provider)

        addPlugins(app, builder)

        Godzilla.init(builder.build())
        mInitialed = true

        Logger.Log.info(TAG, "init Godzilla, current process: ${ProcessUtils.getProcessName(app)}, current thread: ${Thread.currentThread()}")
    }

    override fun start() {
        // This only logs a warning. The start calls below still run even if init never happened.
        if (!mInitialed) {
            Logger.Log.warn(TAG, "call Godzilla start method before init Godzilla")
        }
        // REGISTER_EXCEPTION is started before IMMEDIATE, and the default listener starts last.
        Godzilla.getInstance().start(StartType.REGISTER_EXCEPTION)
        Godzilla.getInstance().start(StartType.IMMEDIATE)
        ListenerProvider.DefaultListener.start()
    }

    private fun addPlugins(context: Context, builder: Godzilla.Builder) {
        builder.addPlugin(DatabaseExceptionPlugin(object : DatabaseExceptionPlugin.Callback {
            override fun onException(thread: Thread?, e: Throwable?) {
                Logger.Log.info(TAG, "on database exception cached! thread: ${thread?.name}, exception message: ${e?.toString()}")
                showLowStorageDialog()
            }
        }))
        builder.addPlugin(ContextPlugin(ListenerProvider.DefaultListener(), context))
    }

    private fun showLowStorageDialog() {
        val context = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext()
        context?.let {
            Logger.Log.info(TAG, "show low storage dialog")
            val intent = Intent(it, LowStorageTipDialogActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (it !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }
}
