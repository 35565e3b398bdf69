/*
 * Supplies EventBus with subscriber method metadata so registration need not scan classes by
 * reflection. The static block fills a class-keyed map once, when the class loads, and
 * EventBusWrapper passes an instance to every bus it builds.
 */
package com.shopping.smartafro.util;

import com.shopping.smartafro.fragments.ProductDetailFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SaEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_MAP;

    static {
        SUBSCRIBER_INFO_MAP = new HashMap<>();

        // Only ProductDetailFragment is listed; true tells EventBus to check its superclasses too,
        // and each onEvent method takes the default POSTING thread mode with no priority or
        // stickiness.
        subScriberInfo(
                new SimpleSubscriberInfo(ProductDetailFragment.class,
                        true, new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", AddToCartActionEvent.class),
                        new SubscriberMethodInfo("onEvent", CartUpdatedEvent.class)
                })
        );

    }

    private static void subScriberInfo(SubscriberInfo info) {
        // A second entry for the same class would replace the first.
        SUBSCRIBER_INFO_MAP.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        // Returning null for an unlisted class lets EventBus fall back to reflection for that
        // class.
        if (null == info) {
            return null;
        }
        return info;
    }
}
