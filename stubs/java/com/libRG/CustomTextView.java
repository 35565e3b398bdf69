// Stand-in for libRG's CustomTextView (com.libRG:customtextview, not served by any registry here):
// a TextView drawn on a round background; a plain colour background (from the layout or from
// setBackgroundColor) fills that circle.
package com.libRG;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) getBackground()).getColor());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
    }
}
