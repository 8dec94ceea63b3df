// Stand-in for the JS side of React Native's bridge, whose engine can't run on the JVM: it gives a
// ReactApplicationContext a bridge whose RCTDeviceEventEmitter keeps each event the native code emits,
// in order, as the bundle's listeners would get them.
package standin;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JsEvents implements InvocationHandler {

    /** Each emitted event as {name, data}. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    /** The events of the bridge of this context; gives the context one first if it has none. */
    public static JsEvents of(ReactApplicationContext context) throws ReflectiveOperationException {
        if (context.hasCatalystInstance()) {
            return (JsEvents) Proxy.getInvocationHandler(context.getCatalystInstance());
        }
        JsEvents js = new JsEvents();
        // Set as the bridge would be once its JS engine runs (initializeWithInstance also starts its threads)
        Field bridge = ReactContext.class.getDeclaredField("mCatalystInstance");
        bridge.setAccessible(true);
        bridge.set(context, js.proxy(CatalystInstance.class));
        return js;
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
        switch (method.getName()) {
            case "getJSModule":
                return args[0] == DeviceEventManagerModule.RCTDeviceEventEmitter.class
                        ? proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class) : null;
            case "emit": events.add(new Object[]{args[0], args[1]}); return null;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "JsEvents";
            default:
                Class<?> r = method.getReturnType();
                return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
        }
    }
}
