/*
 * Field-less event type; EventBus delivers it to subscribers by its class alone.
 */
package com.shopping.smartafro.util;

public class CartUpdatedEvent {
}
