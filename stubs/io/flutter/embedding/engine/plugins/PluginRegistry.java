// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine. */
public interface PluginRegistry {
    /** Attaches the plugin to the engine and, when it is ActivityAware and there is one, to the activity. */
    void add(FlutterPlugin plugin);
}
