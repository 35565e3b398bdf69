package com.shopping.smartafro.custom.NumberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.LimitExceededListener;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.Listener.DefaultLimitExceededListener;
import com.shopping.smartafro.custom.NumberPicker.Listener.DefaultOnFocusChangeListener;

/**
 * Quantity picker: a minus button, the value in an EditText and a plus button. The buttons step
 * the value by one inside [min, max] and tell the ValueChangedListener (INCREMENT / DECREMENT);
 * typed text is committed when the field loses focus (MANUAL, see DefaultOnFocusChangeListener).
 * A value outside the limits is refused and reported to the LimitExceededListener. setValue
 * changes the value silently, without telling the ValueChangedListener.
 */
public class NumberPicker extends LinearLayout {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 999999;
    private static final int UNIT = 1;

    private int currentValue = 1;

    private Button decrementButton;
    private EditText displayEditText;
    private Button incrementButton;

    private final LimitExceededListener limitExceededListener = new DefaultLimitExceededListener();
    private ValueChangedListener valueChangedListener = new ValueChangedListener() {
        @Override
        public void valueChanged(int value, ActionEnum action) {
        }
    };

    public NumberPicker(Context context) {
        super(context);
        initialize(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker_layout, this, true);

        decrementButton = findViewById(R.id.number_picker_decrement);
        displayEditText = findViewById(R.id.number_picker_display);
        incrementButton = findViewById(R.id.number_picker_increment);

        decrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement();
            }
        });
        incrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increment();
            }
        });
        displayEditText.setOnFocusChangeListener(new DefaultOnFocusChangeListener(this));
        // "Done" on the keyboard commits the typed value the same way as leaving the field.
        displayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    displayEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });
        refresh();
    }

    public int getValue() {
        return currentValue;
    }

    /**
     * Sets the value if it lies within the limits; otherwise the LimitExceededListener hears of it
     * and the value stays. The listener for value changes is not called.
     */
    public void setValue(int value) {
        if (value < MIN_VALUE) {
            limitExceededListener.limitExceeded(MIN_VALUE, value);
        } else if (value > MAX_VALUE) {
            limitExceededListener.limitExceeded(MAX_VALUE, value);
        } else {
            currentValue = value;
        }
        refresh();
    }

    /** Shows the current value again, dropping any text typed but not applied. */
    public void refresh() {
        displayEditText.setText(String.valueOf(currentValue));
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    private void increment() {
        changeValueBy(UNIT, ActionEnum.INCREMENT);
    }

    private void decrement() {
        changeValueBy(-UNIT, ActionEnum.DECREMENT);
    }

    private void changeValueBy(int step, ActionEnum action) {
        int newValue = currentValue + step;
        setValue(newValue);
        if (currentValue == newValue) {
            valueChangedListener.valueChanged(newValue, action);
        }
    }
}
