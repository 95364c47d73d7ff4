package com.seldeno.next.common.baserx;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * String-keyed event bus. Posts may come from any thread; every consumer is called on the main
 * thread, because consumers touch views.
 * <p>
 * Each subscription belongs to the class that made it (the class enclosing the anonymous
 * consumer). clear() drops the subscriptions of the calling class only, so a screen closing does
 * not silence the screens still open; clearByTag drops one owner's subscriptions to one event.
 */
public class Bus {

    private static final String TAG = "Bus";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<Subscription> sSubscriptions = new ArrayList<>();

    private static class Subscription {
        final String owner;
        final String event;
        final Consumer<Object> consumer;

        Subscription(String owner, String event, Consumer<Object> consumer) {
            this.owner = owner;
            this.event = event;
            this.consumer = consumer;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void subscribe(String event, Consumer<T> consumer) {
        if (event == null || consumer == null) {
            return;
        }
        Subscription subscription = new Subscription(ownerOf(consumer.getClass().getName()), event, (Consumer<Object>) consumer);
        synchronized (sSubscriptions) {
            sSubscriptions.add(subscription);
        }
    }

    public static void post(String event, Object value) {
        final List<Subscription> receivers = new ArrayList<>();
        synchronized (sSubscriptions) {
            for (Subscription subscription : sSubscriptions) {
                if (subscription.event.equals(event)) {
                    receivers.add(subscription);
                }
            }
        }
        for (final Subscription subscription : receivers) {
            final Object payload = value;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the subscription was cleared between the post and now.
                    synchronized (sSubscriptions) {
                        if (!sSubscriptions.contains(subscription)) {
                            return;
                        }
                    }
                    try {
                        subscription.consumer.accept(payload);
                    } catch (Exception e) {
                        Log.e(TAG, "consumer of " + subscription.event + " failed", e);
                    }
                }
            });
        }
    }

    /**
     * Drops every subscription made by the calling class (also when called from one of its
     * anonymous classes, e.g. a Runnable on a pool thread).
     */
    public static void clear() {
        String caller = null;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(Bus.class.getName())) {
                caller = ownerOf(element.getClassName());
                break;
            }
        }
        remove(caller, null);
    }

    /**
     * Drops the subscriptions of the given owner class name to the given event.
     */
    public static void clearByTag(String owner, String event) {
        remove(ownerOf(owner), event);
    }

    private static void remove(String owner, String event) {
        if (owner == null) {
            return;
        }
        synchronized (sSubscriptions) {
            Iterator<Subscription> iterator = sSubscriptions.iterator();
            while (iterator.hasNext()) {
                Subscription subscription = iterator.next();
                if (subscription.owner.equals(owner) && (event == null || subscription.event.equals(event))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * "a.b.Outer$1$2" and "a.b.Outer$$Lambda$3" belong to "a.b.Outer".
     */
    private static String ownerOf(String className) {
        if (className == null) {
            return null;
        }
        int index = className.indexOf('$');
        return index < 0 ? className : className.substring(0, index);
    }
}
