// Stand-in for smarteist's Android-Image-Slider SliderView (com.github.smarteist:autoimageslider, not
// served by any registry here): a ViewPager showing the SliderViewAdapter's pages, with a row of dots
// at the bottom in the selected/unselected indicator colours. The pages do not cycle by themselves.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    public SliderView(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes are not read here; the library's SliderView takes settings such as
     * auto-cycle and indicator colours from XML.
     */
    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = Math.round(6 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        viewPager.setAdapter(adapter);
        invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        // the dots do not animate
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // pages slide plainly
    }

    public void setAutoCycleDirection(int direction) {
        // the pages are not cycled automatically, so no direction applies
    }

    public void setIndicatorSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.unselectedColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        float radius = dotSize / 2f;
        float startX = (getWidth() - (count * dotSize * 2 - dotSize)) / 2f + radius;
        float y = getHeight() - dotSize * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? selectedColor : unselectedColor);
            canvas.drawCircle(startX + i * dotSize * 2, y, radius, paint);
        }
    }
}
