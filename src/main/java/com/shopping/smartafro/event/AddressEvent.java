/*
 * Carries one address item and an int action code (select, add, edit or refresh) as a single event
 * object. Both are fixed at construction and only read afterwards.
 */
package com.shopping.smartafro.event;

import com.shopping.smartafro.item.AddressItem;

public class AddressEvent {

    public static final int TYPE_SELECT = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_REFRESH = 3;

    private AddressItem addressItem;
    private int type;

    /**
     * The type is not checked against the TYPE_ constants, so any int is accepted.
     */
    public AddressEvent(AddressItem dataBean, int type){
        this.addressItem = dataBean;
        this.type = type;
    }

    public int getType(){
        return type;
    }

    public AddressItem getAddressItem(){
        return addressItem;
    }
}
