/*
 * Shows the cart in a RecyclerView as one row per product in cartData, followed by a single
 * summary row that lists the cart's extras. Position alone decides the row type: positions below
 * the product count are products, and the one after them is the extras row. Each product row first
 * shows the server quantity in its picker, then overrides it with the quantity from the locally
 * stored cart in AddToCartHandler. The remove button and picker changes send an analytics event,
 * look up the CartFragment by its tag and call its cart API methods. Removal first sets the local
 * item's quantity to zero and saves the local cart.
 */
package com.shopping.smartafro.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.CartFragment;
import com.shopping.smartafro.model.CartResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;

import java.util.Map;

import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Public and replaced by the constructor; getItemCount, getItemViewType and binding all read
     * it on every call, so it must be swapped before notifying the adapter.
     */
    public CartResponse.Data cartData = new CartResponse.Data();
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int PRODUCT = 0;
    private static final int EXTRA = 1;

    public CartFragment cartFragment;

    public CartAdapter(Context activity, CartResponse.Data dataBean,CartFragment cartFragment) {
        this.mContext = activity;
        this.cartData = dataBean;
        this.cartFragment = cartFragment;
    }

    @Override
    public CartAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType comes from getItemViewType, so every position past the product rows gets the
        // extras layout.
        if (viewType == PRODUCT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart_list, viewGroup, false);
            return new ProductViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_cart_extra, viewGroup, false);
            return new ExtraViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(CartAdapter.MyViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == PRODUCT) {
            try {
                final ProductViewHolder holder = (ProductViewHolder) viewHolder;
                // Product rows come first, so the adapter position indexes the product list
                // directly; the extras row never reaches this branch.
                final CartResponse.Product product = cartData.getProduct().get(position);

                try {
                    // Holders are recycled, so options left by the previous product must be
                    // cleared before new ones are added, or the lines would pile up.
                    holder.llType.removeAllViews();
                    if (product.getOptionsData() != null) {
                        for (int nDx = 0; nDx < product.getOptionsData().size(); nDx++) {
                            View viewType = LayoutInflater.from(mContext).inflate(R.layout.item_type2, null);

                            TextView tvTitle = viewType.findViewById(R.id.tvTitle);

                            // Each option becomes one line of "name : value"; for example an
                            // option named Size with value M reads "Size : M".
                            tvTitle.setText(product.getOptionsData().get(nDx).getOptionsName() + " : " + product.getOptionsData().get(nDx).getOptionsValueName());
                            holder.llType.addView(viewType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Glide.with(mContext).load(product.getCover_image()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.cartImgProduct);

                holder.txtCartProName.setText(product.getName());
                // The total is shown as returned by the server, after an "R" prefix and two
                // spaces.
                holder.txtCartPrice.setText("R  " + product.getTotal());
                holder.cartNumberPicker.setValue(Integer.valueOf(product.getQty()));
                holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("product_remove", product.getProduct_id());
                            Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_product_remove", json.toString(), "Step_1_MyCart");

                            CartItemMap mCart = AddToCartHandler.getCart();
                            Map<String, CartItemV2> arrCartItem = mCart.getArrCartItem();
                            CartItemV2 item = arrCartItem.get(product.getProduct_id());
                            if (item != null) {
                                // A quantity of zero marks the item as removed in the local cart,
                                // and the cart is saved before the server call so both stay in
                                // step.
                                item.setQty(0);
                                arrCartItem.put(product.getProduct_id(), item);
                                AddToCartHandler.save(mCart);

                                // Both handlers cast the context to BaseActivity and assume a
                                // CartFragment is registered under FRAGMENT_CART. If none is
                                // found, the call below throws and only the catch logs it.
                                CartFragment fragment = (CartFragment) ((BaseActivity) mContext).getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
                                // The fragment performs the server removal for this row position
                                // and product id.
                                fragment.removeCartListApi(position, "3", product.getProduct_id());
                                // The event reports the item with its quantity now at zero.
                                FirebaseHelper.getInstance().trackAddToCartEvent(item.getProductId(), item.getProductName(), item.getCategory_name(), item.getManufacturer_name(), item.getNew_price(), item.getQty());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // This runs after the server quantity was set, so the locally stored quantity
                // takes precedence whenever the product is in the local cart.
                getCartRequestData(product.getProduct_id(), holder.cartNumberPicker);
                // The listener is attached again on every bind and captures this row's product,
                // position and holder.
                holder.cartNumberPicker.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {
                        try {
                            CartFragment fragment = (CartFragment) ((BaseActivity) mContext).getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
                            // Both directions send the picker's current value, which is the new
                            // total quantity, not a step of one. They differ in the analytics
                            // event and in the direction passed, which undoes a refused step. The
                            // inner JSON is stored as a string inside the outer payload.
                            if (action == ActionEnum.INCREMENT) {
                                JSONObject jsonObj = new JSONObject();
                                JSONObject json = new JSONObject();
                                json.put("product_id", product.getProduct_id());
                                json.put("qty", holder.cartNumberPicker.getValue());
                                jsonObj.put("product_cart_increment", json.toString());
                                Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_increment", jsonObj.toString(), "Step_1_MyCart");

                                // true marks an increment; the same picker is handed over so the
                                // fragment can work with its value.
                                fragment.addTocartApi(product, holder.cartNumberPicker.getValue(), true, holder.cartNumberPicker);
                                // A stale error from the server is hidden as soon as the user
                                // changes the quantity.
                                holder.txtCartProductError.setVisibility(View.GONE);
                            } else if (action == ActionEnum.DECREMENT) {
                                holder.txtCartProductError.setVisibility(View.GONE);
                                JSONObject jsonObj = new JSONObject();
                                JSONObject json = new JSONObject();
                                json.put("product_id", product.getProduct_id());
                                json.put("qty", holder.cartNumberPicker.getValue());
                                jsonObj.put("product_cart_decrement", json.toString());
                                Global.getInstance().callTrackDataToFirebase("Step_1_MyCart_Screen_decrement", jsonObj.toString(), "Step_1_MyCart");
                                fragment.addTocartApi(product, holder.cartNumberPicker.getValue(), false, holder.cartNumberPicker);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });




                // The error is shown only when it is non-blank after trimming, but the untrimmed
                // text is what appears.
                if (product.getProdcut_error_message() != null && !TextUtils.isEmpty(product.getProdcut_error_message().trim())) {
                    holder.txtCartProductError.setText(product.getProdcut_error_message());
                    holder.txtCartProductError.setVisibility(View.VISIBLE);
                } else {
                    holder.txtCartProductError.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder.getItemViewType() == EXTRA) {

            try {
                final ExtraViewHolder holder = (ExtraViewHolder) viewHolder;
                // A new container is built on every bind and replaces the holder's previous
                // content below.
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(buttonLayoutParams);

                // Each extra becomes one horizontal row of title and value. For example, with
                // three extras, rows 0 and 1 are grey without dividers, and row 2 is black with a
                // divider above and below.
                for (int i = 0; i < cartData.getExtra().size(); i++) {
                    CartResponse.Extra extra = cartData.getExtra().get(i);
                    LinearLayout tagLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams tagtxtParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Padding is 15 on the sides and 10 at top and bottom, converted through
                    // AppGlobal.dptosp.
                    tagLayout.setPadding(AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 10), AppGlobal.dptosp(mContext, 15), AppGlobal.dptosp(mContext, 10));
                    tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    tagLayout.setLayoutParams(tagtxtParms);
                    // The row id is the extra's index, so ids here run from zero upward.
                    tagLayout.setId(i);

                    boolean isLastExtra = false;
                    // Only the final extra counts as last, whatever its title.
                    if ((cartData.getExtra().size() - 1) == i) {
                        isLastExtra = true;
                    }

                    if (isLastExtra) {
                        View viewDivider = new View(mContext);
                        // The margins set a few lines below still apply, because they change the
                        // same params object already attached to the divider.
                        LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewDivider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                        viewDivider.setLayoutParams(layoutParamsView);
                        // The divider is at least two pixels high; its width comes from the
                        // wrap-content params and margins.
                        viewDivider.setMinimumHeight(2);
                        layoutParamsView.leftMargin = AppGlobal.dptosp(mContext, 15);
                        layoutParamsView.rightMargin = AppGlobal.dptosp(mContext, 15);
                        linearLayout.addView(viewDivider);
                    }

                    TextView txtTag = new TextView(mContext);
                    // Weight 1 lets the title take the spare width, which pushes the value to the
                    // row's right end.
                    LinearLayout.LayoutParams txtTaglayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    txtTag.setLayoutParams(txtTaglayoutParams);
                    // The typeface is loaded from the assets path named by the string resource,
                    // once for each text view on every bind.
                    txtTag.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));
                    txtTag.setText(extra.getTitle());

                    if (isLastExtra)
                        txtTag.setTextColor(mContext.getResources().getColor(R.color.black));
                    else
                        txtTag.setTextColor(mContext.getResources().getColor(R.color.color_979797));

                    txtTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tagLayout.addView(txtTag);

                    TextView txtValue = new TextView(mContext);
                    LinearLayout.LayoutParams valuetxtParms = null;
                    valuetxtParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtValue.setLayoutParams(valuetxtParms);
                    txtValue.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.proximanov_semibold)));

                    if (isLastExtra)
                        txtValue.setTextColor(mContext.getResources().getColor(R.color.black));
                    else
                        txtValue.setTextColor(mContext.getResources().getColor(R.color.color_979797));

                    txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tagLayout.addView(txtValue);
                    // The tag and value are joined around an "R", so tag "Discount" with value "5"
                    // shows "Discount R 5".
                    txtValue.setText(extra.getTag() + " R " + extra.getValue());
                    linearLayout.addView(tagLayout);
                    if (isLastExtra) {
                        View viewDivider = new View(mContext);
                        LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewDivider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                        viewDivider.setLayoutParams(layoutParamsView);
                        viewDivider.setMinimumHeight(2);
                        layoutParamsView.leftMargin = AppGlobal.dptosp(mContext, 15);
                        layoutParamsView.rightMargin = AppGlobal.dptosp(mContext, 15);
                        linearLayout.addView(viewDivider);
                    }
                }
                // The recycled holder may still hold an earlier container, so it is emptied before
                // the new one is added.
                holder.extrali.removeAllViews();
                holder.extrali.addView(linearLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Common base so one adapter type can return either holder; it adds nothing itself.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProductViewHolder extends MyViewHolder {
        LinearLayout llType;
        ImageView cartImgProduct, ivRemove;
        TextView txtCartProName;
        TextView txtCartPrice,txtCartProductError;
        NumberPicker cartNumberPicker;

        public ProductViewHolder(View itemView) {
            super(itemView);
            llType = itemView.findViewById(R.id.llType);
            cartImgProduct = itemView.findViewById(R.id.imgCartProductImage);
            ivRemove = itemView.findViewById(R.id.ivRemove);
            txtCartProName = itemView.findViewById(R.id.txtCartProductName);
            txtCartPrice = itemView.findViewById(R.id.txtCartProductPrice);
            cartNumberPicker = itemView.findViewById(R.id.cartNumberPicker);
            txtCartProductError = itemView.findViewById(R.id.txtCartProductError);
        }
    }

    public class ExtraViewHolder extends MyViewHolder {
        LinearLayout extrali;

        public ExtraViewHolder(View v) {
            super(v);
            extrali = v.findViewById(R.id.extrali);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three products, positions 0 to 2 are PRODUCT and position 3 is EXTRA. A null
        // product list makes every position EXTRA.
        if (cartData.getProduct() != null && cartData.getProduct().size() > position) {
            return PRODUCT;
        } else {
            return EXTRA;
        }
    }

    // Sets the picker to the quantity stored in the local cart for the given product
    private void getCartRequestData(String product_id, NumberPicker txtHomeProductQty) {
        try {
            CartItemMap mCart = AddToCartHandler.getCart();
            Map<String, CartItemV2> arrCartItem = mCart.getArrCartItem();

            // Every entry is compared on the item's own product id rather than looked up by map
            // key. If several match, the last one sets the value; if none match, the picker keeps
            // the server quantity.
            for (Map.Entry<String, CartItemV2> entry : arrCartItem.entrySet()) {
                CartItemV2 item = entry.getValue();
                JSONObject mItem = new JSONObject();
                mItem.put("product_id", item.getProductId());
                mItem.put("qty", item.getQty());
                // A null product_id throws here; the catch then leaves the picker unchanged.
                if (product_id.equals(item.getProductId())) {
                    txtHomeProductQty.setValue(item.getQty());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The extra row holds the summary, so two products give three rows. With no products the
        // count is zero, so the extras row never appears alone.
        if (cartData.getProduct() != null && cartData.getProduct().size() > 0)
            return (cartData.getProduct().size() + 1);
        return 0;
    }
}
