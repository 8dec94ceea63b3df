// Stand-in for the JavaScript side of React Native's bridge (its JS engine can't run on the JVM): gives a
// ReactApplicationContext the bridge instance that modules send events through, runs the bridge's queues on
// the calling thread, and keeps each event emitted through RCTDeviceEventEmitter as the bundle's listeners
// would receive it.
package standin;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class JsSide {
    private static final Map<ReactApplicationContext, JsSide> SIDES = new WeakHashMap<>();

    /** Event names and payloads, in the order the modules emitted them. */
    public final List<String> names = new ArrayList<>();
    public final List<Object> payloads = new ArrayList<>();

    /** Connects the context to a JS side once; later calls return the same one. */
    public static synchronized JsSide attach(ReactApplicationContext context) {
        JsSide side = SIDES.get(context);
        if (side == null) {
            side = new JsSide();
            context.initializeWithInstance(side.instance());
            SIDES.put(context, side);
        }
        return side;
    }

    /** The payload of the last event of that name, or null if none came. */
    public synchronized Object last(String name) {
        int i = names.lastIndexOf(name);
        return i < 0 ? null : payloads.get(i);
    }

    private synchronized void emit(String name, Object payload) {
        names.add(name);
        payloads.add(payload);
    }

    private CatalystInstance instance() {
        MessageQueueThread queue = proxy(MessageQueueThread.class, (method, args) -> {
            switch (method) {
                case "runOnQueue": ((Runnable) args[0]).run(); return true;
                case "isOnThread": return true;
                default: return null;
            }
        });
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (method, args) -> method.startsWith("get") ? queue : null);
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (method, args) -> {
            if (method.equals("emit")) {
                emit((String) args[0], args[1]);
            }
            return null;
        });
        return proxy(CatalystInstance.class, (method, args) -> {
            switch (method) {
                case "getReactQueueConfiguration": return queues;
                case "getJSModule": return args[0] == DeviceEventManagerModule.RCTDeviceEventEmitter.class ? emitter : null;
                case "hasRunJSBundle": return true;
                case "isDestroyed": case "hasNativeModule": return false;
                default: return null;
            }
        });
    }

    private interface Handler {
        Object call(String method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> method.getDeclaringClass() == Object.class
                        ? (method.getName().equals("hashCode") ? System.identityHashCode(p) : method.getName().equals("equals") ? p == args[0] : type.getName())
                        : handler.call(method.getName(), args));
    }
}
