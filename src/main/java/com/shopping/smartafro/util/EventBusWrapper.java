/*
 * Builds EventBus instances that use the SaEventBusIndex subscriber index and do not log
 * subscriber exceptions, either as the process-wide default or as a fresh standalone bus.
 */
package com.shopping.smartafro.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper extends EventBus {
    /**
     * Volatile so the unlocked first check in getDefault sees a write made inside the lock by
     * another thread.
     */
    private static volatile boolean mDefaultEventBustInitialized = false;

    public EventBusWrapper() {
        super();
    }

    /**
     * EventBus lets the default instance be installed only once, and only before anything calls
     * EventBus.getDefault.
     */
    private static void installDefault() {
        EventBus.builder()
                .addIndex(new SaEventBusIndex())
                .logSubscriberExceptions(false)
                .installDefaultEventBus();
    }

    public static EventBus getDefault() {
        // The outer test skips locking once set; the inner test stops two racing threads from both
        // installing.
        if (!mDefaultEventBustInitialized) {
            synchronized (EventBusWrapper.class) {
                if (!mDefaultEventBustInitialized) {
                    installDefault();
                    mDefaultEventBustInitialized = true;
                }
            }
        }
        return EventBus.getDefault();
    }

    /**
     * Returns a separate bus with the same settings that shares no subscribers with the default
     * one.
     */
    public static EventBus create() {
        return EventBus.builder()
                .addIndex(new SaEventBusIndex())
                .logSubscriberExceptions(false)
                .build();
    }
}
