package com.easefun.polyv.commonui.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus that hands its latest event to every new subscriber, e.g. the chat's connection status to
 * a chat fragment added after the login. clear() forgets it.
 */
public class PolyvSingleRelayBus {
    private static PolyvSingleRelayBus instance;
    private final Subject<Object> bus = BehaviorSubject.create().toSerialized();

    public static synchronized PolyvSingleRelayBus get() {
        if (instance == null) {
            instance = new PolyvSingleRelayBus();
        }
        return instance;
    }

    public static synchronized void clear() {
        if (instance != null) {
            instance.bus.onComplete();
            instance = null;
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
