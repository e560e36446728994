// Stand-in for the module framework's registry (com.bytedance.ttgame.framework.module.spi): services by interface, module entries by name, the debug flag and the SdkConfig.
package com.bytedance.ttgame.framework.module.spi

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import g.base.ModuleEntry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ModuleManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()
    private val modules = CopyOnWriteArrayList<ModuleEntry>()
    private var debug = false
    private var config: SdkConfig? = null

    fun <T> registerService(clazz: Class<T>, impl: T) { services[clazz] = impl as Any }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? = services[clazz] as T?

    fun registerModule(entry: ModuleEntry) {
        modules.removeAll { it.name == entry.name }
        modules.add(entry)
    }

    fun getModuleByName(name: String): ModuleEntry? = modules.firstOrNull { it.name == name }

    fun getAllModules(): List<ModuleEntry> = modules

    fun setDebug(debug: Boolean) { this.debug = debug }

    fun isDebug(): Boolean = debug

    fun getSdkConfig(): SdkConfig? = config

    /** Also points ChannelConstants.GSDK_SERVER_URL at the config's server URL. */
    fun setSdkConfig(config: SdkConfig?) {
        this.config = config
        if (config != null) ChannelConstants.init(config)
    }
}
