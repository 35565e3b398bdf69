/*
 * Shows a checkout summary as one scrolling list: a delivery address card at position 0, one row
 * per cart product after it, and a final row that lists the order's extra charges and offers a
 * wallet-balance checkbox. getItemCount and getItemViewType split positions by the size of the
 * product list, onCreateViewHolder inflates a layout per view type, and onBindViewHolder fills it
 * from the CartResponse data given to the constructor. Ticking the checkbox parses the wallet and
 * order amounts, shows the amount still to pay or the wallet balance left, and sets the public
 * isUseWalletBalance flag.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.AddressActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.CartResponse;

import java.math.BigDecimal;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.MyViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any
     * value other than ADDRESS or PRODUCT inflates the extra layout.
     */
    private static final int ADDRESS = 0;
    private static final int PRODUCT = 1;
    private static final int EXTRA = 2;
    private Context mContext;
    /**
     * The initial empty Data is replaced by the constructor argument, so every read in this
     * adapter goes through the passed-in object.
     */
    private CartResponse.Data cartData = new CartResponse.Data();
    private CartResponse cartResponse;
    /**
     * Not shown in the list; only forwarded to AddressActivity so the promo survives the trip to
     * the address screen.
     */
    private String promoCode, promoCodeAction;
    String originalOrderBalance = "";
    /**
     * True only while the checkbox is ticked and the wallet amount parses to a non-zero value;
     * unticking, or a zero wallet, resets it to false.
     */
    public boolean isUseWalletBalance = false;
    public DeliveryAdapter(Context context, CartResponse cartResponse, CartResponse.Data dayBean, String promoCode, String promoCodeAction) {
        this.mContext = context;
        this.cartData = dayBean;
        this.cartResponse = cartResponse;
        this.promoCode = promoCode;
        this.promoCodeAction = promoCodeAction;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == ADDRESS) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_address, parent, false);
            return new AddressViewHolder(itemView);
        } else if (viewType == PRODUCT) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_product, parent, false);
            return new ProductViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_extra, parent, false);
            return new ExtraViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            if (holder.getItemViewType() == ADDRESS) {
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                CartResponse.Address addressData = cartData.getAddress();

                if (addressData != null) {

                    String fullName = addressData.getFirst_name() + " " + addressData.getLast_name();

                    String advanceAddresss = addressData.getComplex() + " " + addressData.getStreet_address() + " " + "\n" + addressData.getSuburb() + " " +
                            addressData.getCity() + " " + addressData.getPincode();
                    // A null field is concatenated as the text "null", so this check swaps in the
                    // placeholders when any name or address part is missing; fullName is never
                    // empty because it always holds the space.
                    if (!fullName.isEmpty() && !fullName.contains("null") && !advanceAddresss.isEmpty() && !advanceAddresss.contains("null")) {
                        addressViewHolder.txtName.setText(fullName);
                        addressViewHolder.txtAddress.setText(advanceAddresss);
                    } else {
                        addressViewHolder.txtName.setText("No Name Found Please Add Your Name");
                        addressViewHolder.txtAddress.setText("No Address Found Please Add Your Address");
                    }

                    if (addressData.getPhone() != null) {
                        addressViewHolder.txtPhoneNumber.setText(addressData.getPhone());
                    } else {
                        addressViewHolder.txtPhoneNumber.setText("No Mobile No. Found Please Add Your Mobile No.");
                    }
                    // Address Type
                    if (addressData.getAddress_type() != null && addressData.getAddress_type().equals("0")) {
                        addressViewHolder.txtAddressType.setText("Business");
                    } else if (addressData.getAddress_type() != null && addressData.getAddress_type().equals("1")) {
                        addressViewHolder.txtAddressType.setText("Residential");
                    }
                } else {
                    addressViewHolder.txtName.setText("No Name Found Please Add Your Name");
                    addressViewHolder.txtAddress.setText("No Address Found Please Add Your Address");
                    addressViewHolder.txtPhoneNumber.setText("No Mobile No. Found Please Add Your Mobile No.");
                    addressViewHolder.txtAddressType.setText("No Address Type Found.");

                }

                // Opens the address screen with the promo values and finishes this screen, so the
                // cast requires mContext to be an Activity.
                addressViewHolder.btnAddOrChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AddressActivity.class);
                        intent.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                        intent.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                });

            } else if (holder.getItemViewType() == PRODUCT) {
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                // Position 0 is the address card, so product i sits at position i + 1; for
                // example, position 3 reads product index 2.
                CartResponse.Product productList = (CartResponse.Product) cartData.getProduct().get(position - 1);
                try {
                    // Holders are recycled, so the old option rows are cleared first; without this
                    // each rebind would add another copy of every option line.
                    productViewHolder.llType.removeAllViews();
                    if (productList.getOptionsData() != null) {
                        for (int k = 0; k < productList.getOptionsData().size(); k++) {
                            View optionsLayout = LayoutInflater.from(mContext).inflate(R.layout.item_type2, null);
                            TextView textTitle = (TextView) optionsLayout.findViewById(R.id.tvTitle);
                            textTitle.setText(((CartResponse.OptionsDatum) productList.getOptionsData().get(k)).getOptionsName() + " : " + ((CartResponse.OptionsDatum) productList.getOptionsData().get(k)).getOptionsValueName());
                            productViewHolder.llType.addView(optionsLayout);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(mContext)
                        .load(productList.getCover_image())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(productViewHolder.DeliveryImgProduct);

                productViewHolder.txtDeliveryProName.setText(productList.getName());
                productViewHolder.txtDeliveryPrice.setText("R  " + productList.getTotal());
                productViewHolder.txtDeliveryQty.setText("Quantity: " + productList.getQty());

            } else if (holder.getItemViewType() == EXTRA) {

                final ExtraViewHolder extraViewHolder = (ExtraViewHolder) holder;
                // A fresh vertical container is built on every bind and swapped into extrali at
                // the end, which replaces the rows from the previous bind instead of stacking
                // them.
                LinearLayout itemLayout = new LinearLayout(mContext);  // total container
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                itemLayout.setLayoutParams(params1);

                for (int j = 0; j < cartData.getExtra().size(); j++) {

                    CartResponse.Extra data = (CartResponse.Extra) cartData.getExtra().get(j);
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each row gets the same padding on all four sides, 15 passed through
                    // AppGlobal.dptosp.
                    linearLayout.setPadding(AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 15));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(params);
                    // Ids follow the index in the extras list, from 0 to size - 1.
                    linearLayout.setId(j);
                    // the last extra row is the total and is highlighted with dividers
                    boolean isBoldEnabled = cartData.getExtra().size() - 1 == j;
                    if (isBoldEnabled) {
                        View divider = new View(mContext);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        divider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                        divider.setLayoutParams(dividerParams);
                        // The divider has no content, so this minimum of 2 pixels is what gives it
                        // a visible height.
                        divider.setMinimumHeight(2);
                        dividerParams.leftMargin = AppGlobal.dptosp(mContext, 15);
                        dividerParams.rightMargin = AppGlobal.dptosp(mContext, 15);
                        itemLayout.addView(divider);
                    }
                    // title text view
                    final TextView extraName = new TextView(mContext);
                    // The weight of 1 lets the title take the spare width, which pushes the value
                    // view to the right end of the row.
                    extraName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    extraName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));
                    extraName.setText(data.getTitle());
                    if (isBoldEnabled) {
                        extraName.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        extraName.setTextColor(mContext.getResources().getColor(R.color.color_979797));
                    }
                    extraName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
                    linearLayout.addView(extraName);

                    // value text view
                    final TextView extraValue = new TextView(mContext);
                    extraValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    extraValue.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));
                    if (isBoldEnabled) {
                        extraValue.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        extraValue.setTextColor(mContext.getResources().getColor(R.color.color_979797));
                    }

                    extraValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
                    linearLayout.addView(extraValue);
                    // The row reads as the tag, then "R", then the value, joined by single spaces.
                    extraValue.setText(data.getTag() + " R " + data.getValue());
                    itemLayout.addView(linearLayout);

                    if (isBoldEnabled) {
                        View divider = new View(mContext);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        divider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                        divider.setLayoutParams(dividerParams);
                        divider.setMinimumHeight(2);
                        dividerParams.leftMargin = AppGlobal.dptosp(mContext, 15);
                        dividerParams.rightMargin = AppGlobal.dptosp(mContext, 15);
                        itemLayout.addView(divider);
                    }
                }
                extraViewHolder.extrali.removeAllViews();
                extraViewHolder.extrali.addView(itemLayout);

                 // Remove , for Calculation

                originalOrderBalance = cartResponse.getData().getOrder_amount().replace(",", "");
                extraViewHolder.tvWalletBalance.setText("R " + cartResponse.getData().getWallet_amount().replace(",", ""));
                // The listener re-reads both amounts from cartResponse on every change instead of
                // using values captured at bind time; setting it again on rebind replaces the
                // previous listener.
                extraViewHolder.chkUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // A zero wallet is handled like an unticked box: the two result rows
                            // are hidden and the flag is cleared.
                            if (isChecked &&
                                    Float.parseFloat(cartResponse.getData().getWallet_amount().replace(",", "")) != 0) {

                                float wallet_amount = Float.parseFloat(cartResponse.getData().getWallet_amount().replace(",", ""));
                                float order_amount = Float.parseFloat(cartResponse.getData().getOrder_amount().replace(",", ""));
                                // Both rows are shown before the comparison. When the amounts are
                                // equal, both texts are set to zero.
                                extraViewHolder.llAmountToPaid.setVisibility(View.VISIBLE);
                                extraViewHolder.llBalanceAfter.setVisibility(View.VISIBLE);
                                isUseWalletBalance= true;

                                if (order_amount == wallet_amount) {
                                    extraViewHolder.tvAmountToPaid.setText("R 0.00");
                                    extraViewHolder.tvBalanceAfter.setText("R 0.00");
                                }
                                if (order_amount > wallet_amount) {
                                    // Each float goes through Float.toString into a BigDecimal, so
                                    // the subtraction works on the short decimal strings rather
                                    // than on binary floats; for order 150.5 and wallet 100.25
                                    // this gives 50.25.
                                    float amountToPaid = new BigDecimal(Float.toString(order_amount))
                                            .subtract(new BigDecimal(Float.toString(wallet_amount))).floatValue();

                                    String amountToPaidText = String.valueOf(amountToPaid);
                                    if (amountToPaidText.contains(".")) {
                                        String[] amountToPaidDecimal=amountToPaidText.split("\\.");
                                        String firstnum=amountToPaidDecimal[0];
                                        String lastnum=amountToPaidDecimal[1];

                                        //keep at most two digits after the decimal point
                                        if(lastnum.length()>2) {
                                            Log.d("","");
                                            lastnum=lastnum.substring(0,2);
                                        }
                                        amountToPaid=Float.parseFloat(firstnum+"."+lastnum);
                                    }

                                    extraViewHolder.tvAmountToPaid.setText("R " + String.valueOf(amountToPaid));
                                   extraViewHolder.tvBalanceAfter.setText("R 0.00");
                                }
                                // The three comparisons are exclusive, so exactly one sets the
                                // texts; for wallet 200 and order 150.5 the balance after is 49.5
                                // and the amount to pay is 0.00.
                                if (wallet_amount > order_amount) {
                                    float balanceAfter = new BigDecimal(Float.toString(wallet_amount))
                                            .subtract(new BigDecimal(Float.toString(order_amount))).floatValue();

                                    String balanceAfterText = String.valueOf(balanceAfter);
                                    if (balanceAfterText.contains(".")) {
                                        String[] balanceAfterDecimal=balanceAfterText.split("\\.");
                                        String firstnum=balanceAfterDecimal[0];
                                        String lastnum=balanceAfterDecimal[1];

                                        //keep at most two digits after the decimal point
                                        if(lastnum.length()>2) {
                                            Log.d("","");
                                            lastnum=lastnum.substring(0,2);
                                        }
                                        balanceAfter=Float.parseFloat(firstnum+"."+lastnum);
                                    }

                                    extraViewHolder.tvBalanceAfter.setText("R " + String.valueOf(balanceAfter));
                                    extraViewHolder.tvAmountToPaid.setText("R 0.00");
                                }
                            } else {
                                extraViewHolder.llAmountToPaid.setVisibility(View.GONE);
                                extraViewHolder.llBalanceAfter.setVisibility(View.GONE);
                                isUseWalletBalance = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // With n products the list has n + 2 rows: the address, n products and one extras row; for
        // n = 3 that is positions 0 to 4, with extras at 4. With no products only the address card
        // is counted.
        if (cartData.getProduct() != null && cartData.getProduct().size() > 0) {
            return 1 + (cartData.getProduct().size() + 1);
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return ADDRESS;
        // For three products, positions 1 to 3 pass this test because 3 > position - 1, while
        // position 4 fails and falls through to the extras check.
        if (cartData.getProduct() != null && cartData.getProduct().size() > (position - 1))
            return PRODUCT;
        if (cartData.getExtra() != null)
            return EXTRA;
        return -1;
    }

    /**
     * Common base type so one adapter can return the three different holders.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    private class AddressViewHolder extends MyViewHolder {
        LinearLayout nameLayout;
        TextView lblDeliveryAddress, txtName, txtAddress, txtPhoneNumber, txtAddressType, btnAddOrChange;

        AddressViewHolder(View v) {
            super(v);
            nameLayout = v.findViewById(R.id.nameLayout);
            lblDeliveryAddress = v.findViewById(R.id.lblDeliveryAddress);
            txtName = v.findViewById(R.id.txtName);
            txtAddress = v.findViewById(R.id.txtAddress);
            txtPhoneNumber = v.findViewById(R.id.txtPhoneNumber);
            txtAddressType = v.findViewById(R.id.txtAddressType);
            btnAddOrChange = v.findViewById(R.id.btnAddOrChange);
        }
    }

    private class ProductViewHolder extends MyViewHolder {
        LinearLayout llType;
        ImageView DeliveryImgProduct;
        TextView txtDeliveryProName, txtDeliveryPrice, txtDeliveryQty;

        ProductViewHolder(View itemView) {
            super(itemView);
            llType = itemView.findViewById(R.id.llType);
            DeliveryImgProduct = itemView.findViewById(R.id.imgDeliveryProductImage);
            txtDeliveryProName = itemView.findViewById(R.id.txtDeliveryProductName);
            txtDeliveryPrice = itemView.findViewById(R.id.txtDeliveryProductPrice);
            txtDeliveryQty = itemView.findViewById(R.id.txtDeliveryProductQty);
        }
    }


    private class ExtraViewHolder extends MyViewHolder {
        LinearLayout extrali, llBalanceAfter, llAmountToPaid;
        CheckBox chkUseBalance;
        TextView tvWalletBalance,tvBalanceAfter,tvAmountToPaid;
        ExtraViewHolder(View v) {
            super(v);
            extrali = v.findViewById(R.id.extrali);
            llBalanceAfter = v.findViewById(R.id.llBalanceAfter);
            llAmountToPaid = v.findViewById(R.id.llAmountToPaid);
            chkUseBalance = v.findViewById(R.id.chkUseBalance);
            tvWalletBalance = v.findViewById(R.id.tvWalletBalance);
            tvBalanceAfter = v.findViewById(R.id.tvBalanceAfter);
            tvAmountToPaid = v.findViewById(R.id.tvAmountToPaid);
        }
    }

}
