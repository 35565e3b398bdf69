/*
 * Binds one row per purchased invoice product. Each row shows the product's option lines, image,
 * name, price, quantity and review rating. The option lines are inflated into the holder's llType
 * container, which is emptied first on every bind so recycled rows do not keep the previous
 * product's options.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.InvoiceDetailResponse;

import java.util.ArrayList;

public class InvoiceProductAdapter extends RecyclerView.Adapter<InvoiceProductAdapter.MyViewHolder> {

    public static final int PRODUCT = 0;
    public static final int EXTRA = 1;
    private Activity mContext;
    private ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList = new ArrayList<InvoiceDetailResponse.DataBean.ProductsBean>();

    public InvoiceProductAdapter(Activity mContext, ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList) {
        this.mContext = mContext;
        this.arrOrderDetailList = arrOrderDetailList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_invoice_product, viewGroup, false);
        // The view type is ignored. Every row is an OrderViewHolder, which the bind method casts
        // to.
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final InvoiceProductAdapter.MyViewHolder holder, final int position) {
        try {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            InvoiceDetailResponse.DataBean.ProductsBean productsBean=arrOrderDetailList.get(position);


            try {
                // Clearing is needed because holders are reused. Otherwise a product with 2
                // options shown in a recycled row would also keep the lines of the product bound
                // before it.
                orderViewHolder.llType.removeAllViews();
                // A null options list simply produces no option lines.
                if (productsBean.getOptions_detail() != null) {
                    for (int i = 0; i < productsBean.getOptions_detail().size(); i++) {
                        View frame2 = LayoutInflater.from(mContext).inflate(R.layout.item_type2, null);
                        TextView tvTitle=frame2.findViewById(R.id.tvTitle);

                        // Each line reads name, then " : ", then value. For example, Size and M
                        // give "Size : M".
                        tvTitle.setText(productsBean.getOptions_detail().get(i).getOptions_name() + " : "
                                + productsBean.getOptions_detail().get(i).getOptions_value_name());

                        orderViewHolder.llType.addView(frame2);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same loading drawable is shown while the image loads and when loading fails.
            Glide.with(mContext)
                    .load(arrOrderDetailList.get(position).getImage_path())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(orderViewHolder.imgProductImage);
            orderViewHolder.txtProductName.setText(arrOrderDetailList.get(position).getName());
            // The price is prefixed with "R ". A price of 120 shows as "R 120".
            orderViewHolder.txtProductPrice.setText("R " + arrOrderDetailList.get(position).getPrice());
            orderViewHolder.txtProductQty.setText("Quantity : " + arrOrderDetailList.get(position).getQuantity());
            // The rating goes through its string form before parsing. A rating of 4 becomes "4"
            // and then 4.0f. A value that does not parse throws into the outer catch, and because
            // this is the last step the other fields are already set.
            orderViewHolder.ratingStar.setRating(Float.parseFloat(String.valueOf(arrOrderDetailList.get(position).getReview_rating())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per product in the list.
        return arrOrderDetailList.size();
    }

    public class OrderViewHolder extends MyViewHolder {
        /**
         * Container that holds the inflated option lines. It is rebuilt on every bind.
         */
        private LinearLayout llType;
        private RatingBar ratingStar;
        private ImageView imgProductImage;
        private TextView txtProductName, txtProductPrice, txtProductQty;

        public OrderViewHolder(View itemView) {
            super(itemView);

            llType=itemView.findViewById(R.id.llType);
            ratingStar=itemView.findViewById(R.id.ratingStar);
            imgProductImage = itemView.findViewById(R.id.imgProductImage);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtProductQty = itemView.findViewById(R.id.txtProductQty);
        }
    }

    public class ExtraViewHolder extends MyViewHolder {

        LinearLayout extraOrderLayout;

        public ExtraViewHolder(View v) {
            super(v);
            extraOrderLayout = v.findViewById(R.id.extraOrderLayout);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
