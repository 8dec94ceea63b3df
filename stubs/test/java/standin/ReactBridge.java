// Stand-in for React Native's bridge and for the JS side of its UI manager: the JS engine and the Yoga layout
// engine are native libraries that cannot load on the JVM. On JsEvents' bridge (which records the events views
// send to JS) it hands out the packages' native modules, creates views by tag through their view managers and
// sets their props as the bundle's render does, and ends each batch of JS calls as the bridge does
// (UIManagerModule's UI blocks run on the main looper).
package standin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactBridge {

    /** The events that views sent to JS. */
    public final JsEvents events;
    public final ReactApplicationContext context;
    public UIManagerModule uiManager;

    private final Map<Class<?>, NativeModule> modules = new LinkedHashMap<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private NativeViewHierarchyManager views;
    private ThemedReactContext themedContext;
    private FrameLayout root;
    private int batchId;

    public ReactBridge(ReactApplicationContext context) {
        this.context = context;
        events = JsEvents.attach(context, modules);
    }

    /** Takes the app's packages from its host (React Native's own MainReactPackage is made by the real host). */
    public ReactBridge start(ReactNativeHost host) throws Exception {
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<ReactPackage> packages = new ArrayList<>();
        for (Object p : (List<?>) getPackages.invoke(host)) {
            if (!(p instanceof MainReactPackage)) {
                packages.add((ReactPackage) p);
            }
        }
        return start(packages);
    }

    /** Creates the packages' modules and view managers, then the UI manager that holds the views. */
    public ReactBridge start(List<ReactPackage> packages) throws ReflectiveOperationException {
        for (ReactPackage p : packages) {
            for (NativeModule module : p.createNativeModules(context)) {
                modules.put(module.getClass(), module);
            }
            viewManagers.addAll(p.createViewManagers(context));
        }
        uiManager = new UIManagerModule(context, viewManagers, -1);
        views = (NativeViewHierarchyManager) field(field(uiManager.getUIImplementation(), "mOperationsQueue"),
                "mNativeViewHierarchyManager");
        modules.put(UIManagerModule.class, uiManager);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        themedContext = new ThemedReactContext(context, activity);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(Class<T> type) {
        return (T) modules.get(type);
    }

    /** Creates a view of `className` with its first props and lays it out at the given size, as the render does. */
    public View createView(int tag, String className, JavaOnlyMap props, int width, int height) {
        views.createView(themedContext, tag, className, new ReactStylesDiffMap(props));
        View view = views.resolveView(tag);
        view.setId(tag);
        root.addView(view, new ViewGroup.LayoutParams(width, height));
        flush();
        return view;
    }

    /** Sets new props on a view, as a re-render does. */
    public void updateProps(int tag, JavaOnlyMap props) {
        views.updateProperties(tag, new ReactStylesDiffMap(props));
        flush();
    }

    /** A view manager command, as UIManager.dispatchViewManagerCommand sends it. */
    public void command(int tag, int commandId) {
        views.dispatchCommand(tag, commandId, null);
        flush();
    }

    /** Ends the batch of JS calls: the UI blocks queued by modules run, then the main looper's posted work. */
    public void flush() {
        uiManager.getUIImplementation().dispatchViewUpdates(batchId++);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A JS promise: keeps what the module settled it with. */
    public static final class Result {
        public boolean resolved;
        public boolean rejected;
        public Object value;

        public Promise promise() {
            return proxy(Promise.class, (m, a) -> {
                resolved |= m.getName().equals("resolve");
                rejected |= m.getName().equals("reject");
                value = a == null ? null : a[0];
            });
        }
    }

    // The UI manager keeps its view registry to itself
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private interface Call {
        void invoke(Method method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        InvocationHandler handler = (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? p == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
            }
            call.invoke(method, args);
            return null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
