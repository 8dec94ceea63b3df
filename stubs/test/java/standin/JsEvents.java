// Stand-in for React Native's bridge (CatalystInstance), whose JS engine cannot run on the JVM: a context
// given one records the events that views send to JS through RCTEventEmitter, and modules through
// RCTDeviceEventEmitter, in the order sent.
package standin;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class JsEvents {
    /** The view id of an event that a module sends, not a view. */
    public static final int NO_VIEW = -1;

    private static final Map<CatalystInstance, JsEvents> ATTACHED = new WeakHashMap<>();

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
            return viewId == NO_VIEW ? name + ": " + data : name + " from view " + viewId + ": " + data;
        }
    }

    public final List<Event> events = new ArrayList<>();

    /**
     * Gives the context a bridge that records into the returned list; a context that has one (or shares its
     * parent's) keeps it.
     */
    public static synchronized JsEvents attach(ReactContext context) {
        if (context.hasCatalystInstance() && ATTACHED.containsKey(context.getCatalystInstance())) {
            return ATTACHED.get(context.getCatalystInstance());
        }
        JsEvents created = new JsEvents();
        RCTEventEmitter emitter = proxy(RCTEventEmitter.class, (m, a) -> m.equals("receiveEvent")
                ? created.events.add(new Event((Integer) a[0], (String) a[1], (WritableMap) a[2])) : null);
        RCTDeviceEventEmitter deviceEmitter = proxy(RCTDeviceEventEmitter.class, (m, a) -> m.equals("emit")
                ? created.events.add(new Event(NO_VIEW, (String) a[0], (WritableMap) a[1])) : null);
        // Work sent to a queue runs at once, on the calling thread
        MessageQueueThread queue = proxy(MessageQueueThread.class, (m, a) ->
                m.equals("runOnQueue") ? run((Runnable) a[0]) : m.equals("isOnThread") ? true : null);
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (m, a) -> m.endsWith("Thread") ? queue : null);
        CatalystInstance instance = proxy(CatalystInstance.class, (m, a) ->
                m.equals("getJSModule") && a[0] == RCTEventEmitter.class ? emitter
                        : m.equals("getJSModule") && a[0] == RCTDeviceEventEmitter.class ? deviceEmitter
                        : m.equals("getReactQueueConfiguration") ? queues : null);
        context.initializeWithInstance(instance);
        ATTACHED.put(instance, created);
        return created;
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
