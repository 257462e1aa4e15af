// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

/** Lets v1 plugins (registerWith(Registrar)) run on a v2 engine. */
public class ShimPluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    /**
     * The pluginKey is ignored here, so the same key can be registered again; Flutter's
     * ShimPluginRegistry throws an IllegalStateException for a key that is already in use.
     */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        ShimRegistrar registrar = new ShimRegistrar();
        engine.getPlugins().add(registrar);
        return registrar;
    }

    /** One v1 plugin's registrar: an engine plugin itself, so it follows the engine's activity. */
    private static final class ShimRegistrar implements PluginRegistry.Registrar, FlutterPlugin, ActivityAware {
        private FlutterPluginBinding pluginBinding;
        private ActivityPluginBinding activityBinding;
        private final List<PluginRegistry.RequestPermissionsResultListener> permissions = new ArrayList<>();
        private final List<PluginRegistry.ActivityResultListener> activityResult = new ArrayList<>();
        private final List<PluginRegistry.NewIntentListener> newIntent = new ArrayList<>();
        private final List<PluginRegistry.UserLeaveHintListener> userLeaveHint = new ArrayList<>();

        @Override public Activity activity() { return activityBinding == null ? null : activityBinding.getActivity(); }
        @Override public Context activeContext() { return activityBinding == null ? pluginBinding.getApplicationContext() : activity(); }
        @Override public BinaryMessenger messenger() { return pluginBinding.getBinaryMessenger(); }

        @Override
        public PluginRegistry.Registrar addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) {
            permissions.add(l);
            if (activityBinding != null) activityBinding.addRequestPermissionsResultListener(l);
            return this;
        }

        @Override
        public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener l) {
            activityResult.add(l);
            if (activityBinding != null) activityBinding.addActivityResultListener(l);
            return this;
        }

        @Override
        public PluginRegistry.Registrar addNewIntentListener(PluginRegistry.NewIntentListener l) {
            newIntent.add(l);
            if (activityBinding != null) activityBinding.addOnNewIntentListener(l);
            return this;
        }

        @Override
        public PluginRegistry.Registrar addUserLeaveHintListener(PluginRegistry.UserLeaveHintListener l) {
            userLeaveHint.add(l);
            if (activityBinding != null) activityBinding.addOnUserLeaveHintListener(l);
            return this;
        }

        @Override public void onAttachedToEngine(FlutterPluginBinding binding) { pluginBinding = binding; }
        @Override public void onDetachedFromEngine(FlutterPluginBinding binding) { pluginBinding = null; }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activityBinding = binding;
            for (PluginRegistry.RequestPermissionsResultListener l : permissions) binding.addRequestPermissionsResultListener(l);
            for (PluginRegistry.ActivityResultListener l : activityResult) binding.addActivityResultListener(l);
            for (PluginRegistry.NewIntentListener l : newIntent) binding.addOnNewIntentListener(l);
            for (PluginRegistry.UserLeaveHintListener l : userLeaveHint) binding.addOnUserLeaveHintListener(l);
        }

        @Override public void onDetachedFromActivityForConfigChanges() { onDetachedFromActivity(); }
        @Override public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) { onAttachedToActivity(binding); }

        @Override
        public void onDetachedFromActivity() {
            if (activityBinding == null) return;
            for (PluginRegistry.RequestPermissionsResultListener l : permissions) activityBinding.removeRequestPermissionsResultListener(l);
            for (PluginRegistry.ActivityResultListener l : activityResult) activityBinding.removeActivityResultListener(l);
            for (PluginRegistry.NewIntentListener l : newIntent) activityBinding.removeOnNewIntentListener(l);
            for (PluginRegistry.UserLeaveHintListener l : userLeaveHint) activityBinding.removeOnUserLeaveHintListener(l);
            activityBinding = null;
        }
    }
}
