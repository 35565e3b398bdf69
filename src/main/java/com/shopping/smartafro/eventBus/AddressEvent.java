/*
 * Carries one profile address entry and an int action code as a single event object. It has the
 * same codes as the other address event, plus TYPE_PAYMENT (4).
 */
package com.shopping.smartafro.eventBus;

import com.shopping.smartafro.model.ProfileAddressResponse;

public class AddressEvent {

    public static final int TYPE_SELECT = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_REFRESH = 3;
    public static final int TYPE_PAYMENT = 4;

    private ProfileAddressResponse.DataBean addressItem;
    private int type;

    /**
     * Any int is stored as the type; receivers must compare it against the TYPE_ constants
     * themselves.
     */
    public AddressEvent(ProfileAddressResponse.DataBean dataBean, int type){
        this.addressItem = dataBean;
        this.type = type;
    }

    public int getType(){
        return type;
    }

    public ProfileAddressResponse.DataBean getAddressItem(){
        return addressItem;
    }
}
