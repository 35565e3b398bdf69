/*
 * Shows a fixed list of questions whose answers open and close with a height animation. init pairs
 * the two string arrays by index into maps keyed "Q" and "A" and hands that list to the inner
 * adapter. The adapter stores each row's open state in a boolean array indexed by position, so
 * recycled rows are bound to the right state. Its expand and collapse methods animate the answer
 * view's height at roughly one density-independent pixel per millisecond.
 */
package com.shopping.smartafro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqActivity extends BaseActivity {

    public Toolbar toolbar;
    RecyclerView rlFaq;
    /**
     * Each question pairs with the answer at the same index in myAnswerArray, and the loop in init
     * reads answers by question index. Both arrays therefore must keep the same length and order;
     * fewer answers would throw ArrayIndexOutOfBoundsException.
     */
    String myStringArray[] = new String[]{
            "Do the shipping charges vary from city to city?",
            "Can I track the package once it has been dispatched?",
            "Can you deliver to any country in the world?",
            "What is the procedure to return a product, If I don't like it?",
            "Will I get a full refund if I return the product?",
            "Are there any charges for refunds, if I return an item?",
            "Can I pay using my Debit card?",
            "How do I know that you have received my payments?",
            "My card is declined, What should I do?",
            "Can I pay using 2 different cards for one order?",
            "Can I pay using bank transfer? Where do I get details of your bank account?",
            "I do not have a Paypal account; Can I still transfer money to your account?",
            "What is billing address?",
            "What is shipping address?",
            "Can billing address and shipping address be different?",
            "Are there any delivery charges?",
            "What happens if an item I ordered is out of stock?",
            "What happens if there is no one home when a delivery is attempted?",
            "Do I have to receive a delivery personally?",
            "Can I track my order?",
            "What do I do if I wish to return something I purchased?",
            "How do I buy a gift voucher?",
            "How do I use a gift voucher?"};

    /**
     * The numbered markers count from 1 while array indices count from 0, so marker 1 is the
     * answer at index 0.
     */
    String myAnswerArray[] = new String[]{
            //1
            "Yes,Change According to location.",


            //2
            "Yes. All orders can be tracked on our website and the Example Store app under ‘track my order’",

            //3
            "Currently delivery is only made in and around South Africa. We however plan on expanding our delivery coverage to any country in the world in the near future.",

            //4
            "Please report the return to us within 24 hours of receiving the product. You may email us or call us and inform us the same. For more information on returning a product, please see our returns policy.",

            //5
            "Yes a full refund will be given for products returned provided that the returned product is still in its original packaging. In cases where the returned goods are not in their original packaging, the value of the refund will be under the sole discretion of Example Store.",

            //6
            "There are no direct refund charges for returned items. We will however not refund the shipping charges paid by you while purchasing the item. We will not refund the customs duties or taxes, if applicable, or paid by you at time of receiving the goods.",

            //7
            "Yes, We do accept all major bank cards, credit/debit",

            //8
            "You will receive an email confirmation that we have received your payments along with your order number",

            //9
            "Please re-check if you have given your card details correctly. If so, please contact your bank and explain to them that you are trying to purchase from an online store. Your bank might have blocked your card for security issues",


            //10
            "It’s not possible to pay using 2 cards for one order",


            //11
            "Yes, you can pay through a bank transfer. You can get our banking details on our website. Your order number should be used as the reference number",
            //12
            "Yes. You can make a transfer directly into our account via EFT if you do not have a Paypal account",


            //13
            "The address where you receive your card statements is called billing address",


            //14
            "The address where you would like your goods to be delivered is called the shipping address",


            //15
            "Yes, you can give a different shipping address.",

            //16
            "We provide free delivery to order placement above R300 anywhere in South Africa.",

            //17
            "This is a very rare circumstance. We have a huge warehouse that can hold a large number of products. But in the case that such a situation arises; our Support Team will inform you beforehand. We would either replace the product with a similar product or else cancel it, with all due permission from your side.",

            //18
            "Our delivery person will deliver the product only on working days between 9 am – 5 pm. In any case that you or any other person is unavailable at the mentioned address, our call centre personnel will call you to fix a product delivery time.",

            //19
            "Not at all. Anyone can take receipt of the delivery order at the mentioned address. We will hand over the order to the person at the address who will have to sign the delivery document.",

            //20
            "Yes you can. Once you place your order, we will send you an sms confirmation with your order number. You can track your order on our website under track my order using your order number.",

            //21
            "We understand that such situations may arise from time to time. Once you have accepted the delivery of the product, if you feel the need to return the item, you can always return it back within 7 days of delivery received. When returning the delivery, please make sure that the goods are returned with the original packaging along with the tags. Once we receive the delivery back, you will be provided with a credit note.",

            //22
            "Along with product ranges, we also provide gift voucher facility, which you can give to your loved ones.\n\n" +
                    "Our gift vouchers are listed under gifts, or you can click here.\n\n" +
                    "Once you fill all the necessary information and the payment for your order is done, an email/sms will be send to you stating the message and gift voucher code.,",

            //23
            "When you buy a gift voucher, you will receive a unique code via email/sms. To use the gift voucher, on the payment gateway, select the option ‘Pay by gift certificate’.\n\n" +
                    "Next, you will get the section Coupon Code Box; enter your Coupon Code here and the amount of the voucher and thus it will be deducted from the total purchased amount."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Must follow setContentView, because init finds its views in that layout.
        init();

    }

    public void init() {
        rlFaq = (RecyclerView) findViewById(R.id.rlFaq);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is not made the action bar on this screen; only its navigation icon is
        // wired, and it closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One map per row, with "Q" holding the question and "A" holding the answer that
        // onBindViewHolder reads.
        ArrayList<HashMap<String, String>> myList = new ArrayList<>();

        // The question array's length drives the loop, so every question gets exactly one row.
        for (int i = 0; i < myStringArray.length; i++) {
            HashMap<String, String> plan = new HashMap<>();
            String Question = myStringArray[i];
            String answer = myAnswerArray[i];
            plan.put("Q", Question);
            plan.put("A", answer);
            myList.add(plan);
        }

        MyRecyclerViewAdapter1 mAdapter = new MyRecyclerViewAdapter1(getApplicationContext(), myList);
        // Not fixed size, because rows change height when their answers open and close.
        rlFaq.setHasFixedSize(false);
        rlFaq.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rlFaq.setAdapter(mAdapter);
        rlFaq.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expansion state is kept per position in mExpanded, not in the data list.
     */
    class MyRecyclerViewAdapter1 extends RecyclerView.Adapter<MyRecyclerViewAdapter1.ViewHolder> {

        /**
         * The adapter keeps this list as given and reads rows from it by position.
         */
        private ArrayList<HashMap<String, String>> mData;
        private LayoutInflater mInflater;
        /**
         * Sized once from the data at construction and all false at first, so every answer starts
         * closed; the data list must not grow afterwards unless a new adapter is built.
         */
        private boolean[] mExpanded;

        // data is passed into the constructor
        MyRecyclerViewAdapter1(Context context, ArrayList<HashMap<String, String>> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            this.mExpanded = new boolean[data.size()];
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_faq, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        // binds the data to the views in each row
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.tvQuestion.setText(mData.get(position).get("Q"));
            holder.tvAnswer.setText(mData.get(position).get("A"));
            // A recycled holder keeps whatever visibility its answer view had before, so the
            // visibility is reset from this position's state and the arrow is set from it.
            holder.tvAnswer.clearAnimation();
            // A finished collapse leaves a fixed pixel height in the layout params, so this resets
            // the height to wrap the new answer text.
            holder.tvAnswer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvAnswer.setVisibility(mExpanded[position] ? View.VISIBLE : View.GONE);
            // The arrow follows the visibility just set: right for a closed answer, down for an
            // open one.
            if (holder.tvAnswer.getVisibility() == View.GONE)
                holder.ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_faq_right_arrow));
            else
                holder.ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_faq_down_arrow));

            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the one bound earlier can be
                    // stale after changes; NO_POSITION means the row is being removed or laid out,
                    // so the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    // The stored state flips before the animation starts, so an open answer is
                    // recorded as closed.
                    mExpanded[pos] = holder.tvAnswer.getVisibility() != View.VISIBLE;
                    if (holder.tvAnswer.getVisibility() == View.VISIBLE) {
                        collapse(holder.tvAnswer);
                        holder.ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_faq_right_arrow));
                    } else {
                        expand(holder.tvAnswer);
                        holder.ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_faq_down_arrow));
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // One row per question-answer map.
            return mData.size();
        }

        /**
         * Caches the row's child views so binding skips repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvQuestion, tvAnswer;
            ImageView ivArrow;
            LinearLayout llView;

            ViewHolder(View itemView) {
                super(itemView);
                llView = (LinearLayout) itemView.findViewById(R.id.llView);
                tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
                tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
                ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            }
        }

        public void expand(final View v) {
            // Measures at the parent's exact width with unbounded height to get the answer's full
            // wrapped height before showing it; the parent must already be laid out, or its width
            // is 0.
            v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = v.getMeasuredHeight();

            // A height of 1 pixel makes the view start almost closed when it becomes visible.
            v.getLayoutParams().height = 1;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Height grows in proportion to time, so a 200-pixel target is 100 pixels at
                    // 0.5; at 1 it switches to WRAP_CONTENT so the view can resize freely
                    // afterwards.
                    v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Expansion speed of 1dp/ms
            a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }

        public void collapse(final View v) {
            // Uses the last measured height, which is the answer's current displayed height.
            final int initialHeight = v.getMeasuredHeight();

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At the end the view is hidden, but its height stays at the last frame's
                    // value until onBindViewHolder resets it.
                    if (interpolatedTime == 1) {
                        v.setVisibility(View.GONE);
                    } else {
                        // Height shrinks in proportion to time, so 200 pixels at 0.25 becomes 150.
                        v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Collapse speed of 1dp/ms
            a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }
    }
}
