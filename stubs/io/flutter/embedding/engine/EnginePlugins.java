// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener;

/** An engine's plugins, and the host activity's callbacks handed on to them. */
public class EnginePlugins implements PluginRegistry {
    private final FlutterEngine engine;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private Binding binding;

    EnginePlugins(FlutterEngine engine) {
        this.engine = engine;
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(engine.getApplicationContext(), engine);
    }

    @Override
    public void add(FlutterPlugin plugin) {
        // Unlike Flutter, which logs a warning and skips a plugin whose class was already added,
        // this stub adds it again and attaches it a second time.
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (binding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(binding);
        }
    }

    public void attachToActivity(Activity activity) {
        // Flutter detaches plugins from the activity already attached before it attaches a new
        // one; this stub only replaces the binding, so a second call sends no
        // onDetachedFromActivity.
        binding = new Binding(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(binding);
        }
    }

    private void detachFromActivity() {
        if (binding == null) return;
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        binding = null;
    }

    public void removeAll() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) plugin.onDetachedFromEngine(pluginBinding);
        plugins.clear();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (binding != null) {
            for (ActivityResultListener l : new ArrayList<>(binding.activityResult)) {
                handled = l.onActivityResult(requestCode, resultCode, data) || handled;
            }
        }
        return handled;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        if (binding != null) {
            for (RequestPermissionsResultListener l : new ArrayList<>(binding.permissions)) {
                handled = l.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
            }
        }
        return handled;
    }

    public void onNewIntent(Intent intent) {
        if (binding == null) return;
        for (NewIntentListener l : new ArrayList<>(binding.newIntent)) l.onNewIntent(intent);
    }

    public void onUserLeaveHint() {
        if (binding == null) return;
        for (UserLeaveHintListener l : new ArrayList<>(binding.userLeaveHint)) l.onUserLeaveHint();
    }

    private static final class Binding implements ActivityPluginBinding {
        private final Activity activity;
        final Set<RequestPermissionsResultListener> permissions = new LinkedHashSet<>();
        final Set<ActivityResultListener> activityResult = new LinkedHashSet<>();
        final Set<NewIntentListener> newIntent = new LinkedHashSet<>();
        final Set<UserLeaveHintListener> userLeaveHint = new LinkedHashSet<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override public Activity getActivity() { return activity; }
        /**
         * Flutter wraps the lifecycle in a HiddenLifecycleReference; this stub returns the
         * activity's Lifecycle itself.
         */
        @Override public Object getLifecycle() { return ((LifecycleOwner) activity).getLifecycle(); }
        @Override public void addRequestPermissionsResultListener(RequestPermissionsResultListener l) { permissions.add(l); }
        @Override public void removeRequestPermissionsResultListener(RequestPermissionsResultListener l) { permissions.remove(l); }
        @Override public void addActivityResultListener(ActivityResultListener l) { activityResult.add(l); }
        @Override public void removeActivityResultListener(ActivityResultListener l) { activityResult.remove(l); }
        @Override public void addOnNewIntentListener(NewIntentListener l) { newIntent.add(l); }
        @Override public void removeOnNewIntentListener(NewIntentListener l) { newIntent.remove(l); }
        @Override public void addOnUserLeaveHintListener(UserLeaveHintListener l) { userLeaveHint.add(l); }
        @Override public void removeOnUserLeaveHintListener(UserLeaveHintListener l) { userLeaveHint.remove(l); }
        /** This host hands plugins no instance state. */
        @Override public void addOnSaveStateListener(OnSaveInstanceStateListener l) { throw new UnsupportedOperationException(); }
        @Override public void removeOnSaveStateListener(OnSaveInstanceStateListener l) { throw new UnsupportedOperationException(); }
    }
}
