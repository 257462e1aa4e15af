// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/** An engine with no Dart VM: its messenger is played by the caller (see DartExecutor). */
public class FlutterEngine {
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final EnginePlugins plugins;

    public FlutterEngine(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.plugins = new EnginePlugins(this);
    }

    Context getApplicationContext() {
        return applicationContext;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public EnginePlugins getPlugins() {
        return plugins;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
