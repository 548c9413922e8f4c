/* Stands in for androidx.core ContextCompat: the called members, delegating to the Android API. */
package androidx.core.content

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

object ContextCompat {
    const val RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int) =
        context.registerReceiver(receiver, filter, flags)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
