/*
 * Renders all extra charge lines of an invoice as one list row whose contents are built in code
 * rather than inflated. The adapter always reports a single item. Each bind builds a vertical
 * container with one horizontal title/value row per entry of the extras list, and styles the final
 * entry as the total. The container is kept as the tag of the holder's extraOrderLayout, so a
 * later bind of a recycled holder can find and remove the old block before adding a new one.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.InvoiceDetailResponse;

import java.util.ArrayList;

/**
 * Adapter for the invoice screen's extras block. The product list it receives is stored but never
 * read by the binding code shown here.
 */
public class InvoiceDetailAdapter extends RecyclerView.Adapter<InvoiceDetailAdapter.MyViewHolder> {

    public static final int PRODUCT = 0;
    public static final int EXTRA = 1;
    private Activity mContext;
    private ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList = new ArrayList<InvoiceDetailResponse.DataBean.ProductsBean>();
    /**
     * Extras list held by reference, not copied. Its order matters, because the last entry is
     * drawn as the total.
     */
    private ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> arrInvoiceExtraList = new ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean>();

    public InvoiceDetailAdapter(Activity mContext, ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList, ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> arrInvoiceExtraList) {
        this.mContext = mContext;
        this.arrOrderDetailList = arrOrderDetailList;
        this.arrInvoiceExtraList = arrInvoiceExtraList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_order_extra, viewGroup, false);
        return new ExtraViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final InvoiceDetailAdapter.MyViewHolder holder, final int position) {
        try {
            ExtraViewHolder extraViewHolder = (ExtraViewHolder) holder;
            // The tag holds the container added by the previous bind of this holder. Without this
            // removal a recycled row would stack blocks: two binds would show every extra twice.
            Object oldContainer = extraViewHolder.extraOrderLayout.getTag();
            if (oldContainer instanceof View) {
                extraViewHolder.extraOrderLayout.removeView((View) oldContainer);
                extraViewHolder.extraOrderLayout.setTag(null);
            }
            // Outer vertical container. It is filled completely before being attached, so a
            // failure part way through attaches nothing.
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(LLParams);

            // An empty extras list still attaches an empty container, with no rows and no
            // dividers.
            for (int i = 0; i < arrInvoiceExtraList.size(); i++) {

                InvoiceDetailResponse.DataBean.ExtraParamsBean mExtraParamsBean = arrInvoiceExtraList.get(i);
                LinearLayout linearLayoutIn = new LinearLayout(mContext);
                LinearLayout.LayoutParams LLParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                linearLayoutIn.setPadding(AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 10), AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 10));
                linearLayoutIn.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutIn.setLayoutParams(LLParams2);
                linearLayoutIn.setId(i);

                // The last extra row is the total and is framed by dividers
                boolean istotal = false;

                // With 3 extras, only i = 2 meets size - 1 == i, so only that row gets dividers
                // and black text.
                if ((arrInvoiceExtraList.size() - 1) == i) {
                    istotal = true;
                }
                if (istotal) {
                    // Divider above the total. It is added to the outer container before
                    // linearLayoutIn, which is added after both text views.
                    View view = new View(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                    view.setLayoutParams(lp);
                    view.setMinimumHeight(2);
                    lp.leftMargin = AppGlobal.dptosp(mContext, 15);
                    lp.rightMargin = AppGlobal.dptosp(mContext, 15);
                    linearLayout.addView(view);
                }

                TextView txtExtraTitle = new TextView(mContext);
                // Weight 1 lets the title take all width the value does not need, which pushes the
                // value to the right edge.
                txtExtraTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                txtExtraTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));
                txtExtraTitle.setText(mExtraParamsBean.getTitle());
                if (istotal) {
                    txtExtraTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    txtExtraTitle.setTextColor(mContext.getResources().getColor(R.color.color_979797));
                }
                txtExtraTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                linearLayoutIn.addView(txtExtraTitle);


                TextView txtExtraValue = new TextView(mContext);
                txtExtraValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtExtraValue.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));
                if (istotal) {
                    txtExtraValue.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    txtExtraValue.setTextColor(mContext.getResources().getColor(R.color.color_979797));
                }
                txtExtraValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                linearLayoutIn.addView(txtExtraValue);
                // The value reads tag, then " R ", then value. For example, tag "-" and value "50"
                // give "- R 50". A null tag or value is written as the word null by Java string
                // concatenation.
                txtExtraValue.setText(mExtraParamsBean.getTag() + " R " + mExtraParamsBean.getValue());

                // The row is added before the second divider, so the total ends up between two
                // dividers.
                linearLayout.addView(linearLayoutIn);
                if (istotal) {
                    View view = new View(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                    view.setLayoutParams(lp);
                    view.setMinimumHeight(2);
                    lp.leftMargin = AppGlobal.dptosp(mContext, 15);
                    lp.rightMargin = AppGlobal.dptosp(mContext, 15);
                    linearLayout.addView(view);
                }

            }
            extraViewHolder.extraOrderLayout.addView(linearLayout);
            // The new container is stored on the tag so the next bind of this holder can remove
            // it.
            extraViewHolder.extraOrderLayout.setTag(linearLayout);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e_) {
                e_.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the sizes of the lists.
        return 1;
    }

    public class OrderViewHolder extends MyViewHolder {

        private ImageView imgProductImage;
        private TextView txtProductName, txtProductPrice, txtProductQty;

        public OrderViewHolder(View itemView) {
            super(itemView);

            imgProductImage = itemView.findViewById(R.id.imgProductImage);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtProductQty = itemView.findViewById(R.id.txtProductQty);
        }
    }

    public class ExtraViewHolder extends MyViewHolder {

        /**
         * Parent that receives the generated block. Its tag holds the currently attached
         * container.
         */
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
