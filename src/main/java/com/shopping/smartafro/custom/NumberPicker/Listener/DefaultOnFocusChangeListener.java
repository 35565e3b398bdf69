/*
 * Turns text typed into a number picker's field into a value when the field loses focus. Only an
 * accepted number is reported to the picker's value listener as a MANUAL change; anything else
 * makes the picker refresh.
 */
package com.shopping.smartafro.custom.NumberPicker.Listener;

import android.view.View;
import android.widget.EditText;

import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;

public class DefaultOnFocusChangeListener implements View.OnFocusChangeListener {

    NumberPicker layout;

    public DefaultOnFocusChangeListener(NumberPicker layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       // The cast assumes the listener is only attached to an EditText; any other view throws
       // ClassCastException here.
       EditText picker = (EditText) v;
        if (!hasFocus) {
            try {
                // Empty or non-numeric text, such as "" or "12a", throws NumberFormatException and
                // goes to the refresh branch.
                int newValue = Integer.parseInt(picker.getText().toString());
                layout.setValue(newValue);
                // Reading the value back shows whether setValue kept the typed number; if it
                // differs, the listener is not told and refresh runs instead.
                if (layout.getValue() == newValue) {
                    layout.getValueChangedListener().valueChanged(newValue, ActionEnum.MANUAL);
                } else {
                    layout.refresh();
                }
            } catch (NumberFormatException e) {
                layout.refresh();
            }
        }
    }
}
