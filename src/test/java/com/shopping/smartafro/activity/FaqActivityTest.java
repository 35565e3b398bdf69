/*
 * Checks the FAQ list: its item count, the first question, and that tapping a row shows its
 * answer. The second test opens the list from the drawer, expands every row laid out in a short
 * window, and scrolls to the end. It then checks that each bound row's answer is visible only if
 * its position was one of those expanded.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void showsQuestionsAndExpandsAnAnswerOnTap() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlFaq);
        // An unspecified measure followed by a tall layout creates the first rows, so
        // findViewByPosition can return row 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(23, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Do the shipping charges vary from city to city?",
                ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString());
        TextView answer = row.findViewById(R.id.tvAnswer);
        // Answers start hidden until their row is tapped.
        assertEquals(View.GONE, answer.getVisibility());

        row.findViewById(R.id.llView).performClick();

        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Yes,Change According to location.", answer.getText().toString());
    }

    @Test
    public void answersOpenedAtTheTopStayThereWhenTheListScrolls() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.navHeaderLLFAQ).performClick();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlFaq);
        // A window 300 pixels high lays out only the first few rows, so opened counts the rows
        // that get expanded.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        int opened = list.getChildCount();
        for (int i = 0; i < opened; i++) {
            // At the top of the list, the attached children are positions 0 to opened-1, so these
            // taps expand exactly those rows.
            list.getChildAt(i).findViewById(R.id.llView).performClick();
        }

        // Scrolling far past the end reuses the expanded row views for later positions.
        list.scrollBy(0, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The expected visibility follows the adapter position, so an expanded state left on a
            // reused view would show up here.
            assertEquals(list.getChildAdapterPosition(row) < opened ? View.VISIBLE : View.GONE, row.findViewById(R.id.tvAnswer).getVisibility());
        }
    }
}
