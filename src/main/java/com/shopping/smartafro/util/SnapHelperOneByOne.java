/*
 * Changes where a RecyclerView fling settles: instead of LinearSnapHelper's computed position, it
 * picks the first visible, the last visible or the currently snapped item. The choice depends on
 * horizontal velocity alone, and the parent's findSnapView supplies the current item.
 */
package com.shopping.smartafro.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        // Returning -1 tells the snap helper to do no fling snapping at all.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }

        final View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return -1;
        }

        // The first and last visible positions come from LinearLayoutManager, which this cast
        // requires.
        final LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;

        int position1 = myLayoutManager.findFirstVisibleItemPosition();

        int position2 = myLayoutManager.findLastVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);

        // Slow flings snap back to the first visible item, fast ones to the last visible item
        int targetPosition = position1;

        // Example: velocityX 1200 targets the last visible item, exactly 400 targets the snapped
        // item, and 150 or any negative value targets the first visible item; velocityY is never
        // read.
        if (velocityX > 400) {
            targetPosition = position2;
        } else if (velocityX >= 400) {
            targetPosition = currentPosition;
        }

        // An empty visible range makes the position lookups return -1, which is passed on as no
        // position.
        if (targetPosition == -1) {
            return -1;
        }

        return targetPosition;
    }

}
