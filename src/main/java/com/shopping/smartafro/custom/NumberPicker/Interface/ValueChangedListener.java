package com.shopping.smartafro.custom.NumberPicker.Interface;

import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;

/** Interface definition for a callback to be invoked when the number picker value change. */
public interface ValueChangedListener {

    /**
     * Callback method to be invoked when the value change were permitted.
     * @param value     current number picker value
     * @param action    user action that succeeded and change the value
     */
    void valueChanged(int value, ActionEnum action);
}
