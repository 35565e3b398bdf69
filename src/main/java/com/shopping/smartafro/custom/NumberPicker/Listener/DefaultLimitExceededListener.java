/*
 * Writes each limit-exceeded callback to the Android verbose log, tagged with the class's simple
 * name and a message giving the rejected value and the limit.
 */
package com.shopping.smartafro.custom.NumberPicker.Listener;

import android.util.Log;

import com.shopping.smartafro.custom.NumberPicker.Interface.LimitExceededListener;

public class DefaultLimitExceededListener implements LimitExceededListener {

    @Override
    public void limitExceeded(int limit, int exceededValue) {
        final String tag = getClass().getSimpleName();
        final String cause = String.format("NumberPicker cannot set to %d because the limit is %d.",
                exceededValue, limit);
        Log.v(tag, cause);
    }
}
