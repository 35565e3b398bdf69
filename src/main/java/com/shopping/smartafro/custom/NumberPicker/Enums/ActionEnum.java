package com.shopping.smartafro.custom.NumberPicker.Enums;

/** Action a user took when changing the number picker value. */
public enum ActionEnum {

    /** User incremented the value. */
    INCREMENT,

    /** User decremented the value. */
    DECREMENT,

    /** User manually type the value. */
    MANUAL
}
