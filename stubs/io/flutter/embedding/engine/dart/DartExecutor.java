// Stand-in for the Flutter embedding (io.flutter.*): not the engine, only what this app calls.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The engine's messenger. There is no Dart here: whoever plays the Dart side calls native handlers
 * with {@link #callNative}, reads what native code sent with {@link #sentToDart}, and may answer
 * those calls with {@link #setDartHandler}.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sent = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) nativeHandlers.remove(channel);
        else nativeHandlers.put(channel, handler);
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result callback) {
        List<MethodCall> calls = sent.get(channel);
        if (calls == null) sent.put(channel, calls = new ArrayList<>());
        calls.add(call);
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMethodCall(call, callback != null ? callback : new Reply());
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** Dart side: calls method on channel; the reply fills in when the native handler answers. */
    public Reply callNative(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = nativeHandlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Dart side: the calls native code sent on channel, oldest first. */
    public List<MethodCall> sentToDart(String channel) {
        List<MethodCall> calls = sent.get(channel);
        return calls == null ? new ArrayList<MethodCall>() : new ArrayList<>(calls);
    }

    /** Dart side: answers the calls native code sends on channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    public boolean hasNativeHandler(String channel) {
        return nativeHandlers.containsKey(channel);
    }

    /** One reply as Dart receives it. */
    public static class Reply implements MethodChannel.Result {
        public enum Kind { PENDING, SUCCESS, ERROR, NOT_IMPLEMENTED }

        public Kind kind = Kind.PENDING;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            answer(Kind.SUCCESS);
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer(Kind.ERROR);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public void notImplemented() {
            answer(Kind.NOT_IMPLEMENTED);
        }

        private void answer(Kind kind) {
            if (this.kind != Kind.PENDING) throw new IllegalStateException("Reply already submitted");
            this.kind = kind;
        }
    }
}
