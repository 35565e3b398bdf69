package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;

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
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(23, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Do the shipping charges vary from city to city?",
                ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString());
        TextView answer = row.findViewById(R.id.tvAnswer);
        assertEquals(View.GONE, answer.getVisibility());

        row.findViewById(R.id.llView).performClick();

        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Yes,Change According to location.", answer.getText().toString());
    }
}
