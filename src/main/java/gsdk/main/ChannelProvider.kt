/*
 * Supplies a channel string for a given context, without reading the context.
 */
package gsdk.main

import android.content.Context

object ChannelProvider {
    fun getChannel(ctx: Context): String {
        return ""
    }
}
