/*
 * Records a user's answer to a permission prompt as a log event. setGameInfo stores a JSON
 * snapshot under a fixed key in PersistentStore. Each later reportUserSelect call reads that
 * snapshot back, adds the permission name, the action code and the unique id from
 * IGameSdkConfigService, and sends the result through IMainInternalService. A report made before
 * any setGameInfo call starts from an empty JSON object.
 */
package com.bytedance.ttgame.channel.utils

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService

import gsdk.base.PersistentStore

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class PermissionUserActionHelper {

    companion object {

        private const val TAG = "PermissionUserActionHelper"

        private const val KEY_GAME_INFO = "permission_user_select_game_info"
        private const val REPORT_EVENT_NAME = "permission_click"

        private const val NULL_JSON = "{}"

        const val ACTION_DENIED_WITH_NO_REMIND = -2

        @JvmStatic
        fun reportUserSelect(context: Context?, permission: String?, userAction: Int) {
            // A null context returns without sending or logging anything.
            context ?: return
            // Only JSONException is caught here, for example when the stored snapshot does not
            // parse, and it is just logged; any other exception reaches the caller.
            try {
                val gameInfo = JSONObject(getGameInfo(context))
                gameInfo.put("permission_name", permission ?: "")
                gameInfo.put("permission_id", userAction)
                gameInfo.put("user_unique_id",
                    ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUniqueId())
                ModuleManager.getService(IMainInternalService::class.java)
                    ?.sendLog(REPORT_EVENT_NAME, gameInfo)
                Timber.tag(TAG).d("reportUserSelect -> report info : $gameInfo")
            } catch (e: JSONException) {
                Timber.tag(TAG).d("reportUserSelect -> report error : $e")
            }

        }

        private fun getGameInfo(context: Context?): String {
            context ?: return NULL_JSON
            // Falls back to "{}" both when nothing is stored and when the store returns null, so
            // the caller always gets a string to parse.
            return PersistentStore.getString(KEY_GAME_INFO, context, NULL_JSON) ?: NULL_JSON
        }

        @JvmStatic
        fun setGameInfo(context: Context?, gameInfo: JSONObject?): Context? {
            context ?: return context
            Timber.tag(TAG).d("setGameInfo -> gameInfo:$gameInfo")
            // A null gameInfo is stored as "{}", which replaces any earlier snapshot with an empty
            // one.
            PersistentStore.putString(KEY_GAME_INFO, gameInfo?.toString() ?: NULL_JSON, context)
            return context
        }
    }
}
