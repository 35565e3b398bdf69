/*
 * Shows offers on the checkout or offers screen, each row over a colored background. The
 * constructor resolves the R.array.rainbow typed array into plain resource ids once, so binding
 * never touches the TypedArray. Each bind fills the texts and shows the apply button only when
 * isFrom equals "checkout". A tap on the button reports the row position to the registered
 * ClickListener. A background id is picked at random the first time an offer is bound and stored
 * on its model, so the offer keeps that color across later binds.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyOfferModel;

import java.util.ArrayList;
import java.util.Random;

public class MyOfferCheckOutAdapter extends RecyclerView.Adapter<MyOfferCheckOutAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    /**
     * Set through setonClickListener. While it is null, taps on apply do nothing.
     */
    public ClickListener clickListener;
    Resources resources;
    Random random = new Random();
    TypedArray myImages;
    /**
     * Resource ids copied out of R.array.rainbow. Its length is the range used by the random pick.
     */
    private int[] imageIds;
    private Activity mContext;
    /**
     * Compared with "checkout" on every bind. A null value throws at equals, and the bind catch
     * handles it after the texts are set, which skips the listener and the background.
     */
    private String isFrom;
    private ArrayList<MyOfferModel.Data> arrCategory = new ArrayList<MyOfferModel.Data>();


    public MyOfferCheckOutAdapter(Activity mContext, ArrayList<MyOfferModel.Data> arrCategory, String isFrom) {
        this.mContext = mContext;
        this.arrCategory = arrCategory;
        this.isFrom = isFrom;

        resources = mContext.getResources();
        // The ids are read into imageIds before recycle(), because the TypedArray must not be used
        // after it is recycled.
        myImages = resources.obtainTypedArray(R.array.rainbow);
        imageIds = new int[myImages.length()];
        for (int k = 0; k < imageIds.length; k++) {
            imageIds[k] = myImages.getResourceId(k, -1);
        }
        myImages.recycle();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myoffercheckout, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Replaces any earlier listener. Rows that are already bound read the field when tapped, so
     * they use the new one.
     */
    public void setonClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final MyOfferCheckOutAdapter.MyViewHolder holder, final int position) {


        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        try {
            MyOfferModel.Data productsModel = arrCategory.get(position);

            categoryViewHolder.tvCode.setText(productsModel.getCodeName());
            categoryViewHolder.tv_offer.setText(productsModel.getOfferName());
            categoryViewHolder.tv_expire.setText(productsModel.getEndtime());
            categoryViewHolder.tv_description.setText(productsModel.getDescription());


            // Outside "checkout", the apply button takes no space (GONE).
            if (isFrom.equals("checkout")) {
                categoryViewHolder.tvApply.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.tvApply.setVisibility(View.GONE);
            }

            categoryViewHolder.tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // This is the position from this bind. If rows move without being rebound,
                        // the old index is reported.
                        clickListener.onClick(position);
                    }
                }
            });


            // Pick a random background once per offer and remember it on the model
            int index = random.nextInt(imageIds.length);
            // The stored id is -1 if the chosen entry is not a resource reference.
            int backgroundImage = imageIds[index];

            // Zero marks a model with no stored background. The first bind saves the random pick.
            // Later binds reuse the saved id, so scrolling does not change an offer's color, even
            // though a new random index is still drawn each time.
            if (productsModel.getBackground() == 0) {
                productsModel.setBackground(backgroundImage);
                categoryViewHolder.viewBackground.setBackgroundResource(backgroundImage);
                Log.d("MyOfferCheckOutError", "-1 " + backgroundImage);
            } else {
                int j = productsModel.getBackground();
                categoryViewHolder.viewBackground.setBackgroundResource(j);
                Log.d("MyOfferCheckOutError", "+1 " + j);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyOfferCheckOutError", "" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        return arrCategory.size();
    }

    public class CategoryViewHolder extends MyViewHolder {

        TextView tvCode, tv_offer, tv_expire, tv_description, tvApply;
        TextView tv_remark;
        LinearLayout llRemark;
        View viewBackground;

        public CategoryViewHolder(View v) {
            super(v);

            tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);
            tv_expire = (TextView) itemView.findViewById(R.id.tv_expire);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tvApply = (TextView) itemView.findViewById(R.id.tvApply);
            viewBackground = (View) itemView.findViewById(R.id.viewBackground);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for the apply button. It receives the adapter position of the tapped offer.
     */
    public interface ClickListener {
        void onClick(int position);
    }
}
