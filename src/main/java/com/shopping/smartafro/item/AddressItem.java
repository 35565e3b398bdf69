package com.shopping.smartafro.item;

/**
 * Address carried by an AddressEvent.
 */
public class AddressItem {
}
