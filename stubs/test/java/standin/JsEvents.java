// Stand-in for React Native's bridge (CatalystInstance), whose JS engine cannot run on the JVM: a context
// given one records the events that views send to JS through RCTEventEmitter and modules through
// RCTDeviceEventEmitter (view id -1), in the order sent.
package standin;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JsEvents {

    /** One event: the view's id (its React tag), the event's name and its data. */
    public static final class Event {
        public final int viewId;
        public final String name;
        public final WritableMap data;

        Event(int viewId, String name, WritableMap data) {
            this.viewId = viewId;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " from view " + viewId + ": " + data;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();

    /** Gives the context a bridge that records into the returned list. */
    public static JsEvents attach(ReactContext context) {
        return attach(context, new HashMap<>());
    }

    /** The same, with the native modules that the bridge hands out by class (filled in as they are made). */
    public static JsEvents attach(ReactContext context, Map<Class<?>, NativeModule> modules) {
        JsEvents recorder = new JsEvents();
        RCTEventEmitter emitter = proxy(RCTEventEmitter.class, (m, a) -> m.equals("receiveEvent")
                ? recorder.events.add(new Event((Integer) a[0], (String) a[1], (WritableMap) a[2])) : null);
        RCTDeviceEventEmitter deviceEmitter = proxy(RCTDeviceEventEmitter.class, (m, a) -> m.equals("emit")
                ? recorder.events.add(new Event(-1, (String) a[0], (WritableMap) a[1])) : null);
        // Work sent to a queue runs at once, on the calling thread
        MessageQueueThread queue = proxy(MessageQueueThread.class, (m, a) ->
                m.equals("runOnQueue") ? run((Runnable) a[0]) : m.equals("isOnThread") ? true : null);
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (m, a) -> m.endsWith("Thread") ? queue : null);
        context.initializeWithInstance(proxy(CatalystInstance.class, (m, a) ->
                m.equals("getJSModule") && a[0] == RCTEventEmitter.class ? emitter
                        : m.equals("getJSModule") && a[0] == RCTDeviceEventEmitter.class ? deviceEmitter
                        : m.equals("getReactQueueConfiguration") ? queues
                        : m.equals("getNativeModule") ? modules.get(a[0]) : null));
        return recorder;
    }

    /** The last event of that name, null if none. */
    public Event last(String name) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i);
            }
        }
        return null;
    }

    private static boolean run(Runnable r) {
        r.run();
        return true;
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object result = answer.answer(method.getName(), args);
            Class<?> r = method.getReturnType();
            return result != null || !r.isPrimitive() || r == void.class ? result : r == boolean.class ? false : 0;
        });
    }
}
