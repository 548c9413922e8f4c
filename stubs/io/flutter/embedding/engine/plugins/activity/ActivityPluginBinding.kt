/*
 * Stands in for the Flutter engine embedding: ActivityPluginBinding. The engine hands the
 * activity's permission results to the listeners through onRequestPermissionsResult.
 */
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import io.flutter.plugin.common.PluginRegistry

class ActivityPluginBinding(val activity: Activity) {
    private val permissionListeners = linkedSetOf<PluginRegistry.RequestPermissionsResultListener>()

    fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        permissionListeners += listener
    }

    fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        permissionListeners -= listener
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        permissionListeners.toList().any { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
}
