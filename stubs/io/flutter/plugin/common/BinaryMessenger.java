// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.plugin.common;

/** The link between a native channel and the Dart side; messages are method calls, not bytes. */
public interface BinaryMessenger {
    /** Sets (or, with null, removes) the native handler for calls that Dart makes on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a native call to Dart on a channel; the callback, when given, gets Dart's reply. */
    void invokeDart(String channel, MethodCall call, MethodChannel.Result callback);
}
