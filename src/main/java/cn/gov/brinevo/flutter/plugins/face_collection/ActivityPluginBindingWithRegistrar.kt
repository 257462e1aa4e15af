/*
 * Adapts a PluginRegistry.Registrar into an ActivityPluginBinding so that plugin code written
 * against the binding interface can run with a registrar. When constructed, it registers itself
 * with the registrar for activity results, user-leave hints, new intents and permission results.
 * It then passes each callback on to its own listener sets, which are filled through the add and
 * remove methods. Each boolean dispatch calls every listener in the matching set and reports
 * whether any of them returned true.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

/**
 * 这里使用PluginRegistry.Registrar对监听器进行管理。同时支持在V2中使用。
 */
internal class ActivityPluginBindingWithRegistrar(private val registrar: PluginRegistry.Registrar) :
    ActivityPluginBinding,
    PluginRegistry.ActivityResultListener,
    PluginRegistry.UserLeaveHintListener,
    PluginRegistry.NewIntentListener,
    PluginRegistry.RequestPermissionsResultListener {

    /**
     * Registers this object once with the registrar; its four callbacks are the only source of
     * events for the listener sets below.
     */
    init {
        registrar.addActivityResultListener(this)
        this.registrar.addUserLeaveHintListener(this)
        this.registrar.addNewIntentListener(this)
        this.registrar.addRequestPermissionsResultListener(this)
    }

    /**
     * Hash sets hold each listener at most once, so adding the same listener twice keeps one entry
     * and a single remove drops it; dispatch order follows hash iteration, not insertion order.
     */
    private val onRequestPermissionsResultListeners = hashSetOf<PluginRegistry.RequestPermissionsResultListener>()
    private val onActivityResultListeners = hashSetOf<PluginRegistry.ActivityResultListener>()
    private val onNewIntentListeners = hashSetOf<PluginRegistry.NewIntentListener>()
    private val onUserLeaveHintListeners = hashSetOf<PluginRegistry.UserLeaveHintListener>()

    fun getRegistrar(): PluginRegistry.Registrar = registrar

    /**
     * Requires an attached activity; the non-null assertion throws NullPointerException when the
     * registrar has none.
     */
    override fun getActivity(): Activity = registrar.activity()!!

    override fun getLifecycle(): Any {
        // Requires the activity to implement LifecycleOwner, otherwise the cast throws
        // ClassCastException.
        return (registrar.activity() as LifecycleOwner).lifecycle
    }

    override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        onRequestPermissionsResultListeners.add(listener)
    }

    override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        onRequestPermissionsResultListeners.remove(listener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResult: IntArray
    ): Boolean {
        var result = false
        for (listener in onRequestPermissionsResultListeners) {
            // The listener is called before `|| result`, so every listener runs even after one
            // returns true; for example, returns of true then false give true.
            result = listener.onRequestPermissionsResult(requestCode, permissions, grantResult) || result
        }
        return result
    }

    override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
        onActivityResultListeners.add(listener)
    }

    override fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
        onActivityResultListeners.remove(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var result = false
        // Iterates over a copy, so a listener may add or remove listeners during dispatch without
        // breaking this loop.
        for (listener in HashSet(onActivityResultListeners)) {
            result = listener.onActivityResult(requestCode, resultCode, data) || result
        }

        return result
    }

    override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {
        onNewIntentListeners.add(listener)
    }

    override fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {
        onNewIntentListeners.remove(listener)
    }

    override fun onNewIntent(intent: Intent): Boolean {
        var result = false
        for (listener in onNewIntentListeners) {
            // Combines results the same way as permission results: any true gives true, and an
            // empty set yields false.
            result = listener.onNewIntent(intent) || result
        }

        return result
    }

    override fun addOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {
        onUserLeaveHintListeners.add(listener)
    }

    override fun removeOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {
        onUserLeaveHintListeners.remove(listener)
    }

    override fun addOnSaveStateListener(listener: ActivityPluginBinding.OnSaveInstanceStateListener) {
        // Save-state listeners must not be registered here; both add and remove throw
        // UnsupportedOperationException.
        throw UnsupportedOperationException("不支持该操作")
    }

    override fun removeOnSaveStateListener(listener: ActivityPluginBinding.OnSaveInstanceStateListener) {
        throw UnsupportedOperationException("不支持该操作")
    }

    override fun onUserLeaveHint() {
        // Has no return value, so each registered listener is simply notified in turn.
        for (listener in onUserLeaveHintListeners) {
            listener.onUserLeaveHint()
        }
    }
}
