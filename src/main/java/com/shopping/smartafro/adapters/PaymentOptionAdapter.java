/*
 * Shows each payment option as a row with its name, an image loaded through Glide and a radio
 * button, and keeps a single selection in mSelectedItem. Tapping a row stores its position,
 * rebinds every row so only that radio stays checked, and hands the position and option to the
 * optional clickListener. paymentGateway turns the current cart from AddToCartHandler into a JSON
 * array of id and qty pairs and starts PaymentGatewayActivity with it, the address JSON, the promo
 * code, the chosen payment type and the customer id.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.PaymentGatewayActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SelectPaymentFragment;
import com.shopping.smartafro.model.GetpaymentResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.preferences.SAPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.MyViewHolder> {

    /**
     * Rows shown by the adapter; the constructor replaces this empty list with the caller's list,
     * and getItemCount reads its size.
     */
    private ArrayList<GetpaymentResponse.DataBean> arrOptions = new ArrayList<>();
    private Activity mContext;
    /**
     * Sent to PaymentGatewayActivity as its JSON string form, so it must not be null when
     * paymentGateway runs.
     */
    private JSONObject addressObject = new JSONObject();
    /**
     * Index of the checked row, where -1 means none is checked; it is public so the caller can
     * read the choice.
     */
    public int mSelectedItem = -1;
    public clickListener clickListener;
    private String promocode;

    public PaymentOptionAdapter(Activity context, ArrayList<GetpaymentResponse.DataBean> arrRewords, JSONObject addressObject, String promocode) {
        this.mContext = context;
        this.arrOptions = arrRewords;
        this.addressObject = addressObject;
        this.promocode = promocode;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paymentoption_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(PaymentOptionAdapter.clickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            final GetpaymentResponse.DataBean paymentDataBean = arrOptions.get(position);
            holder.txtPayment.setText(paymentDataBean.getName());
            Glide.with(mContext).load(paymentDataBean.getImage_path()).into(holder.imgPaymemt);
            // Both branches are needed because recycled rows keep their old checked state, so a
            // row that is no longer selected must be unchecked explicitly.
            if (position == mSelectedItem) {
                holder.radiobutton.setChecked(true);
            } else {
                holder.radiobutton.setChecked(false);
            }
            // The last row hides its separator; with three options, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == arrOptions.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position was fixed when this row was bound, and rebinding the whole
                        // range makes the previously checked row clear its radio.
                        mSelectedItem = position;
                        notifyItemRangeChanged(0, arrOptions.size());
                        // The listener is optional; without one, a tap only moves the check mark.
                        if (clickListener != null) {
                            clickListener.onClick(position, paymentDataBean);
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cart entries become objects such as {"id": productId, "qty": 2}; an empty or null cart map
     * sends the array "[]".
     */
    private void paymentGateway(String paymentType) throws Exception {
        JSONArray cartjsonArray = new JSONArray();
        try {
            Map<String, CartItemV2> arrCartItem = AddToCartHandler.getCart().getArrCartItem();
            if (arrCartItem != null && arrCartItem.size() > 0) {
                for (Map.Entry<String, CartItemV2> cartItemV2Entry : arrCartItem.entrySet()) {
                    CartItemV2 cartItemV2 = cartItemV2Entry.getValue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", cartItemV2.getProductId());
                    jsonObject.put("qty", cartItemV2.getQty());
                    cartjsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(mContext, PaymentGatewayActivity.class);
        intent.putExtra(AppConstant.INTENT_PAYMENT_ORDER, cartjsonArray.toString());
        intent.putExtra(AppConstant.INTENT_PAYMENT_ADDRESS, addressObject.toString());
        intent.putExtra(AppConstant.INTENT_PAYMENT_PROMO_CODE, promocode);
        intent.putExtra(AppConstant.INTENT_PAYMENT_MOBILE, true);
        intent.putExtra(AppConstant.INTENT_PAYMENT_ID, paymentType);
        intent.putExtra(AppConstant.INTENT_CUSTOMER_ID, SAPreferences.getInstance().getCustomerId());
        // The wallet extra is added only when the payment fragment's flag is set, carrying that
        // fragment's amount value.
        if (SelectPaymentFragment.getInstance().isUseWalletBalance) {
            intent.putExtra("&wallet_balance_use=", SelectPaymentFragment.getInstance().isAmoutToPaid);
        }
        mContext.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        return arrOptions.size();
    }

    /**
     * Callback for row taps, receiving the tapped position and the option bound to it.
     */
    public interface clickListener {
        void onClick(int position, GetpaymentResponse.DataBean paymentDataBean);
    }

    /**
     * Caches the row's views once so onBindViewHolder does not look them up on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radiobutton;
        private TextView txtPayment;
        private ImageView imgPaymemt;
        private View bottomLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            radiobutton = itemView.findViewById(R.id.radiobutton);
            txtPayment = itemView.findViewById(R.id.txtPayment);
            imgPaymemt = itemView.findViewById(R.id.imgPayment);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }
    }
}
