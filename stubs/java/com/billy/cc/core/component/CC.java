// Stand-in for the CC component bus (com.billy.cc), which no registry serves. It routes a call by component name
// to the app's IComponent classes, which it finds through java.util.ServiceLoader: the build ships their names in
// META-INF/services/com.billy.cc.core.component.IComponent. Calls run synchronously (call) or asynchronously
// (callAsync, callAsyncCallbackOnMainThread); a component that returns true from onCall sends its result later.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    private static final long SYNC_TIMEOUT_MS = 2000;
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<String, CC> running = new ConcurrentHashMap<>();
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static Map<String, IComponent> components;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CCResult result;
    private volatile IComponentCallback callback;
    private volatile boolean callbackOnMainThread;

    private CC(Builder b) {
        componentName = b.componentName;
        actionName = b.actionName;
        context = b.context;
        params = b.params;
        callId = componentName + ":" + actionName + ":" + ids.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    private static synchronized IComponent findComponent(String name) {
        if (components == null) {
            components = new HashMap<>();
            for (IComponent c : ServiceLoader.load(IComponent.class, CC.class.getClassLoader())) {
                components.put(c.getName(), c);
            }
        }
        return components.get(name);
    }

    public static boolean hasComponent(String name) {
        return findComponent(name) != null;
    }

    /** A component answers a call with this, in onCall or later. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = running.remove(callId);
        if (cc != null) cc.finish(result == null ? CCResult.error("null result") : result);
    }

    private void finish(CCResult r) {
        result = r;
        done.countDown();
        IComponentCallback cb = callback;
        if (cb == null) return;
        if (callbackOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(this, r));
        } else {
            cb.onResult(this, r);
        }
    }

    private void start() {
        IComponent component = findComponent(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName));
            return;
        }
        running.put(callId, this);
        try {
            component.onCall(this);
        } catch (RuntimeException e) {
            sendCCResult(callId, CCResult.error(String.valueOf(e)));
            throw e;
        }
    }

    public CCResult call() {
        start();
        try {
            if (!done.await(SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                running.remove(callId);
                return CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public String callAsync(IComponentCallback cb) {
        callback = cb;
        pool.execute(this::start);
        return callId;
    }

    public String callAsyncCallbackOnMainThread(IComponentCallback cb) {
        callbackOnMainThread = true;
        return callAsync(cb);
    }

    public String getCallId() {
        return callId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getActionName() {
        return actionName;
    }

    /** The context the caller set, else the application. */
    public Context getContext() {
        if (context != null) return context;
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    /** The param under key, or defaultValue when there is none. */
    public <T> T getParamItem(String key, T defaultValue) {
        T value = getParamItem(key);
        return value == null ? defaultValue : value;
    }

    public <T> T getParamItemWithNoKey() {
        return getParamItem(CCResult.KEY_NO_KEY);
    }

    /** The param without a key, or defaultValue when there is none. */
    public <T> T getParamItemWithNoKey(T defaultValue) {
        return getParamItem(CCResult.KEY_NO_KEY, defaultValue);
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();

        Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setParams(Map<String, ?> map) {
            params.clear();
            if (map != null) params.putAll(map);
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            return addParam(CCResult.KEY_NO_KEY, value);
        }

        public CC build() {
            return new CC(this);
        }
    }
}
