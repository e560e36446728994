// Stand-in for the module framework's flavor helpers (com.bytedance.ttgame.framework.module.util): the flavor of the SdkConfig that ModuleManager holds, "i18n" when unset.
@file:JvmName("FlavorUtilKt")
package com.bytedance.ttgame.framework.module.util

import com.bytedance.ttgame.framework.module.spi.ModuleManager

fun getFlavor(): String = ModuleManager.getSdkConfig()?.flavor?.takeIf { it.isNotEmpty() } ?: "i18n"

fun isCnFlavor(): Boolean = getFlavor() == "cn"

fun isI18nFlavor(): Boolean = getFlavor() == "i18n"
