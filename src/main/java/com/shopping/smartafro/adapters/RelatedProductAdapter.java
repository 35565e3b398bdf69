/*
 * Renders related products as cards with an image, rating, prices, discount, stock state, a cart
 * quantity picker and a wishlist toggle. Each bind first sets the row's visibility from the
 * product's stock flag. getCartRequestData then reads the shared cart from AddToCartHandler and,
 * if the product is already in it, shows the picker with the stored quantity. Picker and
 * add-button changes first go through CartSingleton's validate-cart call, and only then through
 * ShoppingActivity.addTocartApi. Image taps, and products the option checks route away, open
 * ProductDetailFragment, whose listener writes quantity and wishlist changes back into the row.
 * Wishlist state is read from AddToWishlistHandler and changed through
 * ShoppingActivity.addToWishListApi.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * The constructor replaces this initial list with the caller's list, so row count and contents
     * always follow that object.
     */
    private List<ProductItemResponse.Data> arrProductItem = new ArrayList<>();

    public RelatedProductAdapter(Activity context, List<ProductItemResponse.Data> mArrProductItem) {
        mContext = context;
        arrProductItem = mArrProductItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mDrawerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_product, parent, false);
        MyViewHolder mDrawerViewHolder = new MyViewHolder(mDrawerItemView);
        return mDrawerViewHolder;

    }
    public static int  homeItemPosition;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            final ProductItemResponse.Data productItem = arrProductItem.get(position);

            // Glide ties the load to this ImageView, so a recycled row's earlier request is
            // replaced rather than finishing onto the wrong product. The loading drawable shows
            // both while loading and on error.
            Glide.with(mContext).load(productItem.getImage_path())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading).into(holder.productImage);

            // A null or non-numeric rating shows as zero stars, and the rest of this bind still
            // runs.
            try {
                holder.ratingStar.setRating(Float.parseFloat(productItem.getReview_rating()));
            } catch (Exception e) {
                holder.ratingStar.setRating(0f);
            }
            // A one-character rating gets ".0" appended: "4" shows "(4.0)", while "4.5" stays
            // "(4.5)". A null rating becomes "0" here and shows "(0.0)".
            String rate = productItem.getReview_rating() == null ? "0" : productItem.getReview_rating();
            if (rate.length() == 1) {
                rate = rate + ".0";
            }
            holder.tvTotalRating.setText("(" + rate + ")");
            // Only the exact text "0" hides the count. A null rating was turned into "0" only
            // inside rate, so this test does not match and "(0.0)" stays visible.
            if ("0".equals(productItem.getReview_rating())) {
                holder.tvTotalRating.setVisibility(View.GONE);
            } else {
                holder.tvTotalRating.setVisibility(View.VISIBLE);
            }

            holder.productName.setText(productItem.getName());
            holder.productnewPrice.setText("R " + productItem.getNew_price());
            holder.productoldPrice.setText("R " + productItem.getPrice());
            // The strike-through flag is OR-ed into the existing paint flags, so on recycled rows
            // it stays set without doubling. The discount check below decides whether the old
            // price shows at all.
            holder.productoldPrice.setPaintFlags(holder.productoldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the exact text "0.00" hides the old price and the discount. For example,
            // "15.00" shows "15.00% OFF" with the struck old price; "0" would show "0% OFF".
            if (!productItem.getDiscount().equalsIgnoreCase("0.00")) {

                holder.productDiscount.setText(productItem.getDiscount() + "% OFF");
                holder.productoldPrice.setVisibility(View.VISIBLE);
                holder.productDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.productoldPrice.setVisibility(View.GONE);
                holder.productDiscount.setVisibility(View.GONE);
            }


            // mContext must be a BaseActivity. The detail fragment replaces the whole content area
            // and is added to the back stack under FRAGMENT_PRODUCTDETAIL, so Back returns to this
            // list. The listener handed to it updates this holder's picker and wishlist icon from
            // changes made on the detail screen.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(),new ProductDetailFragment.CartWishListListner() {

                                @Override
                                public void cartChange(int qty) {
                                    // Sets the picker to whatever quantity the detail screen
                                    // reports, without touching the add card's visibility.
                                    holder.txtHomeProductQty.setValue(qty);
                                }

                                @Override
                                public void wishListChange(boolean isSelOrUnsel) {
                                    if(isSelOrUnsel){
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    }else {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                }

                            }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .commit();

                    // getAdapterPosition gives the row's position at tap time, which may differ
                    // from the position it was bound at.
                    FirebaseHelper.getInstance().trackProductClickEvent(productItem.getProduct_id(),
                            productItem.getName(),
                            productItem.getCategory_name(),
                            productItem.getBrand_name(),
                            productItem.getNew_price(),
                            holder.getAdapterPosition());

                }
            });
            if (productItem.isStock_text()) {
                holder.tvStockOut.setVisibility(View.VISIBLE);
                holder.cvAdd.setVisibility(View.GONE);
            }
            // Out-of-stock rows hide both the add card and the picker; in-stock rows show the add
            // card and hide the picker until getCartRequestData finds the product in the cart.
            if (productItem.isStock_text()) {
                holder.tvStockOut.setVisibility(View.VISIBLE);
                holder.cvAdd.setVisibility(View.GONE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            } else {
                holder.tvStockOut.setVisibility(View.GONE);
                holder.cvAdd.setVisibility(View.VISIBLE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            }
            // This must run after the stock branch, because it only changes views when the cart
            // holds this product. With no match, the state set just above stays, including for
            // out-of-stock rows.
            getCartRequestData(productItem.getProduct_id(), holder.txtHomeProductQty, holder.cvAdd);

            holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                    try {
                        // Products whose has_options is given and not "yes", in any case, change
                        // quantity here; other products open the detail screen instead.
                        if (productItem.getHas_options() != null && !productItem.getHas_options().equalsIgnoreCase("yes")) {
                            // The cart change is sent only after the validate-cart call answers
                            // with success or onClearCart; onCancelCart sends nothing and puts
                            // the picker back to its old value.
                            CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {

                                @Override
                                public void success(Response<ValidateCart> response) {

                                    // A value of 0 means the product has left the cart, so the add
                                    // card takes the picker's place. The decrement is still sent
                                    // below.
                                    if (value == 0) {
                                        holder.cvAdd.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setVisibility(View.GONE);
                                    }

                                    // mContext must be a ShoppingActivity. The picker's current
                                    // value is sent as the quantity, with true for INCREMENT and
                                    // false for DECREMENT. Any other action sends nothing.
                                    if (action == ActionEnum.INCREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    } else if (action == ActionEnum.DECREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                    }

                                }

                                @Override
                                public void onClearCart(boolean b, Map<String, CartItemV2> cartItemV2Map) {

                                    // When the validation clears the cart, the change is handled
                                    // exactly as on success; the cleared cart map passed in is not
                                    // used.
                                    if (value == 0) {
                                        holder.cvAdd.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setVisibility(View.GONE);
                                    }

                                    if (action == ActionEnum.INCREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    } else if (action == ActionEnum.DECREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                    }

                                }

                                @Override
                                public void onCancelCart(boolean b, Map<String, CartItemV2> cartItemV2Map) {
                                    // Undoes the picker step without any cart call. An INCREMENT
                                    // to 3 goes back to 2, and a DECREMENT to 2 goes back to 3.
                                    holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                }
                            });

                        } else {
                            ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {

                                        @Override
                                        public void cartChange(int qty) {
                                            holder.txtHomeProductQty.setValue(qty);
                                        }

                                        @Override
                                        public void wishListChange(boolean isSelOrUnsel) {

                                            if(isSelOrUnsel){
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                            }else {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                            }
                                        }

                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .commit();

                            // The click is tracked only on this detail-screen path; quantity
                            // changes sent above are not tracked here.
                            FirebaseHelper.getInstance().trackProductClickEvent(productItem.getProduct_id(),
                                    productItem.getName(),
                                    productItem.getCategory_name(),
                                    productItem.getBrand_name(),
                                    productItem.getNew_price(),
                                    holder.getAdapterPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Products whose has_options is "yes", in any case, open the detail screen instead of
            // being added. Every other value goes through validation and is added directly.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!productItem.getHas_options().equalsIgnoreCase("yes")) {
                            // The add only happens while the picker is hidden, that is, while the
                            // row does not show the product as in the cart. A tap while the picker
                            // is visible does nothing.
                            if (holder.txtHomeProductQty.getVisibility() == View.GONE) {
                                CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {

                                    @Override
                                    public void success(Response<ValidateCart> response) {
                                        // After validation the picker replaces the add card at 1,
                                        // and that single unit is sent as an increment. The picker
                                        // is set before the call because addTocartApi reads its
                                        // value.
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    @Override
                                    public void onClearCart(boolean b, Map<String, CartItemV2> cartItemV2Map) {
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    // Cancelling leaves the add card showing, the picker hidden,
                                    // and nothing is sent.
                                    @Override
                                    public void onCancelCart(boolean b, Map<String, CartItemV2> cartItemV2Map) {

                                    }
                                });

                            }

                        } else {
                            ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {

                                        @Override
                                        public void cartChange(int qty) {
                                            holder.txtHomeProductQty.setValue(qty);
                                        }

                                        @Override
                                        public void wishListChange(boolean isSelOrUnsel) {

                                            if(isSelOrUnsel){
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                            }else {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                            }
                                        }

                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .commit();

                            FirebaseHelper.getInstance().trackProductClickEvent(productItem.getProduct_id(),
                                    productItem.getName(),
                                    productItem.getCategory_name(),
                                    productItem.getBrand_name(),
                                    productItem.getNew_price(),
                                    holder.getAdapterPosition());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The icon is set in both branches, so a recycled row never keeps the previous
            // product's wishlist state.
            if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
            } else {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
            }
            holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Action code 3 is sent when AddToWishlistHandler reports the product as
                        // wishlisted, and 1 otherwise. Each callback sets the opposite icon
                        // whatever isAddOrRemove reports.
                        if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                            // Disabling the icon until the callback re-enables it stops a second
                            // request for this product while one is pending.
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(productItem, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList,new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean isAddOrRemove) {
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                }
                            });
                        } else {
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(productItem, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList,new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean isAddOrRemove) {
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks every cart entry against pId. A match hides cvAdd and shows the picker set to that
     * entry's quantity. An empty cart or no match changes nothing, and any exception is printed,
     * leaving the row's current state.
     */
    private void getCartRequestData(String pId, NumberPicker txtHomeProductQty, CardView cvAdd) {
        try {
            Map<String, CartItemV2> arrCartProductItem = AddToCartHandler.getCart().getArrCartItem();

            for (Map.Entry<String, CartItemV2> entry : arrCartProductItem.entrySet()) {
                CartItemV2 cartItem = entry.getValue();
                JSONObject inner_data = new JSONObject();
                inner_data.put("product_id", cartItem.getProductId());
                inner_data.put("qty", cartItem.getQty());

                // Ids are compared as strings with equals, so "12" and "012" do not match.
                if (pId.equals(cartItem.getProductId())) {
                    cvAdd.setVisibility(View.GONE);
                    txtHomeProductQty.setVisibility(View.VISIBLE);
                    txtHomeProductQty.setValue(cartItem.getQty());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrProductItem.size();
    }

    /**
     * Finds the row's views once per inflated row; all bind and click code reads them through the
     * holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productDiscount, productName, productnewPrice, productoldPrice, tvTotalRating;

        private View mDiscountView;
        private NumberPicker txtHomeProductQty;
        private TextView btnHomeBuyNow,tvStockOut;
        private RatingBar ratingStar;
        private CardView cvAdd;
        private Button btnAdd;
        private  ImageView ivWishList;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivWishList = (ImageView) itemView.findViewById(R.id.ivWishList);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            productDiscount = (TextView) itemView.findViewById(R.id.product_discount);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productnewPrice = (TextView) itemView.findViewById(R.id.product_new_price);
            productoldPrice = (TextView) itemView.findViewById(R.id.product_old_price);
            txtHomeProductQty = (NumberPicker) itemView.findViewById(R.id.txtHomeProductQty);
            btnHomeBuyNow = (TextView) itemView.findViewById(R.id.btnHomeBuyNow);
            tvTotalRating = (TextView) itemView.findViewById(R.id.tvTotalRating);
            ratingStar = (RatingBar) itemView.findViewById(R.id.ratingStar);
            cvAdd = (CardView) itemView.findViewById(R.id.cvAdd);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            tvStockOut = (TextView) itemView.findViewById(R.id.tvStockOut);

        }
    }
}
