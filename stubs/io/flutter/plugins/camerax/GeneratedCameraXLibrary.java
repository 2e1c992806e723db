// Stand-in for the camera plugin's generated channel code: each host API's handler decodes a
// message's arguments, calls the api and replies with its result or its error; each Flutter API
// hands the channel's reply on.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeneratedCameraXLibrary {
    /** What a host API does with a message's arguments. */
    public interface HostApi {
        Object call(List<Object> args) throws Exception;
    }

    /** Replies with the result wrapped in a list, or with the error's type and message. */
    @SuppressWarnings("unchecked")
    static void handle(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        List<Object> wrapped = new ArrayList<>();
        try {
            wrapped.add(api.call((List<Object>) message));
        } catch (Exception e) {
            // A failing call's error list holds the exception's simple class name, then its
            // message, then null as details; Pigeon-generated handlers instead put the exception's
            // string first and its simple class name second, and give its cause and stack trace as
            // the details.
            wrapped.addAll(Arrays.asList(e.getClass().getSimpleName(), e.getMessage(), null));
        }
        reply.reply(wrapped);
    }

    public interface AspectRatioStrategyHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface Camera2CameraInfoHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface CameraControlHostApi extends HostApi {
        static void d(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface CameraInfoHostApi extends HostApi {
        static void d(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface CameraSelectorHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface DeviceOrientationManagerHostApi extends HostApi {
        static void c(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface ImageCaptureHostApi extends HostApi {
        static void b(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface ImageProxyHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface LiveDataHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface PreviewHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface ProcessCameraProviderHostApi extends HostApi {
        static void d(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface RecordingHostApi extends HostApi {
        static void a(HostApi api, Object message, BasicMessageChannel.Reply<Object> reply) { handle(api, message, reply); }
    }

    public interface Reply {
        void reply(Object reply);
    }

    public static class AnalyzerFlutterApi { public interface Reply extends GeneratedCameraXLibrary.Reply {} }

    public static class LiveDataFlutterApi { public interface Reply extends GeneratedCameraXLibrary.Reply {} }

    public static class PlaneProxyFlutterApi { public interface Reply extends GeneratedCameraXLibrary.Reply {} }

    public static class CameraFlutterApi { public interface Reply extends GeneratedCameraXLibrary.Reply {} }

    public static class FocusMeteringResultFlutterApi {
        public interface Reply extends GeneratedCameraXLibrary.Reply {}

        public static void a(Reply callback, Object reply) { callback.reply(reply); }
    }

    public static class PendingRecordingFlutterApi {
        public interface Reply extends GeneratedCameraXLibrary.Reply {}

        public static void a(Reply callback, Object reply) { callback.reply(reply); }
    }

    public static class RecorderFlutterApi {
        public interface Reply extends GeneratedCameraXLibrary.Reply {}

        public static void a(Reply callback, Object reply) { callback.reply(reply); }
    }
}
