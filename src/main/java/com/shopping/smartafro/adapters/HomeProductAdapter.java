/*
 * Binds home-screen product cards in a RecyclerView, showing the image, rating, prices, discount,
 * stock state, a cart quantity picker and a wishlist icon. Each bind takes one product from the
 * list and resets the row's visibility state. It then matches the product against the local cart
 * through getCartRequestData and attaches the click and picker listeners. Cart changes for
 * products without options first go through CartSingleton.callValidateCartApi and then
 * ShoppingActivity.addTocartApi; products with options, or with a null has_options, open
 * ProductDetailFragment instead. The listeners cast the stored activity to BaseActivity and
 * ShoppingActivity. setTimer is a separate helper that counts down to a product's end time.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Response;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {
    /**
     * Used as the Glide context and for resources, and cast to BaseActivity for fragment
     * transactions and to ShoppingActivity for the cart and wishlist calls.
     */
    private Activity mContext;
    public static int homeItemPosition = 0;
    private List<ProductItemResponse.Data> arrProductItem = new ArrayList<>();
    /**
     * Row count reported by getItemCount, fixed at construction and not taken from the list size.
     * If it exceeds the list size, arrProductItem.get throws for the extra rows; the outer catch
     * in onBindViewHolder swallows that and leaves those rows unbound.
     */
    private int count = 0;

    /**
     * The list is stored by reference, so later changes to it by the caller show up on the next
     * bind, while count keeps its constructor value.
     */
    public HomeProductAdapter(Activity mContext, List<ProductItemResponse.Data> arrProductItem, int count) {
        this.mContext = mContext;
        this.arrProductItem = arrProductItem;
        this.count = count;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Any exception in this block stops the rest of the binding for this row. Views not yet
        // reached then keep the values from the product this recycled holder showed before.
        try {
            final ProductItemResponse.Data productItem = arrProductItem.get(position);
            // ic_loading is shown while the image loads and stays in place if the load fails.
            Glide.with(mContext)
                    .load(productItem.getImage_path())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.productImage);

            // parseFloat throws on a null or non-numeric rating. The catch below then skips only
            // the rating views, so the click listeners for this row are still set.
            try {
                holder.ratingStar.setRating(Float.parseFloat(productItem.getReview_rating()));

                String rating = productItem.getReview_rating();
                String reviewRating = "";

                // A single-character rating gets ".0" appended, so "4" is shown as "(4.0)", while
                // "4.5" is shown unchanged as "(4.5)".
                if (rating.length() == 1) {
                    reviewRating = rating + ".0";
                } else {
                    reviewRating = rating;
                }

                holder.tvTotalRating.setText("(" + reviewRating + ")");

                // Only the exact string "0" hides the count. A value such as "0.0" stays visible
                // as "(0.0)".
                if(productItem.getReview_rating().equals("0")) {
                    holder.tvTotalRating.setVisibility(View.GONE);
                } else {
                    holder.tvTotalRating.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The timer view is hidden on every bind; onBindViewHolder does not call setTimer.
                holder.tvTimer.setVisibility(View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }

            holder.productName.setText(productItem.getName());
            holder.productnewPrice.setText("R "+productItem.getNew_price());
            holder.productoldPrice.setText("R "+productItem.getPrice());
            // The strike-through flag is OR-ed into the existing paint flags, so flags already set
            // on the view are kept.
            holder.productoldPrice.setPaintFlags(holder.productoldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only the string "0.00" (ignoring case) counts as no discount. Any other value, such
            // as "10.00", shows "10.00% OFF" and the struck-through old price. A null discount
            // throws here and skips the rest of the bind.
            if (!productItem.getDiscount().equalsIgnoreCase("0.00")) {
                holder.productDiscount.setText(productItem.getDiscount()+"% OFF");
                holder.productoldPrice.setVisibility(View.VISIBLE);
                holder.productDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.productoldPrice.setVisibility(View.GONE);
                holder.productDiscount.setVisibility(View.GONE);
            }

            // Tapping the image replaces the whole content area with the product detail page and
            // puts it on the back stack. The anonymous listener copies quantity and wishlist
            // changes made on that page back into this holder's picker and icon.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                @Override
                                public void cartChange(int qty) {
                                    holder.txtHomeProductQty.setValue(qty);
                                }

                                @Override
                                public void wishListChange(boolean isSelOrUnsel) {
                                    if (isSelOrUnsel) {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    } else {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                }
                            }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .commit();

                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // position. RecyclerView returns NO_POSITION (-1) when the row is no longer
                    // bound to an item.
                    FirebaseHelper.getInstance().trackProductClickEvent(
                            productItem.getProduct_id(),
                            productItem.getName(),
                            productItem.getCategory_name(),
                            productItem.getBrand_name(),
                            productItem.getNew_price(),
                            holder.getAdapterPosition()
                    );
                }
            });


            if (productItem.isStock_text()) {
                holder.tvStockOut.setVisibility(View.VISIBLE);
                holder.cvAdd.setVisibility(View.GONE);
            }

            // The picker is hidden in both branches so a recycled row never shows a previous
            // product's picker. getCartRequestData re-shows it for products already in the cart.
            // Out-of-stock rows also hide the Add card and show the stock-out label.
            if (productItem.isStock_text()) {
                holder.tvStockOut.setVisibility(View.VISIBLE);
                holder.cvAdd.setVisibility(View.GONE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            } else {
                holder.tvStockOut.setVisibility(View.GONE);
                holder.cvAdd.setVisibility(View.VISIBLE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            }

            // This must run after the visibility reset above; otherwise the reset would hide the
            // picker again for products that are in the cart.
            getCartRequestData(productItem.getProduct_id(), holder.txtHomeProductQty, holder.cvAdd);

            holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {

                    try {
                        // Products with options are never changed from the list. Any picker change
                        // opens the detail page instead, as it does for a null has_options.
                        if (productItem.getHas_options() != null && !productItem.getHas_options().equalsIgnoreCase("yes")) {

                            // The cart is validated before each change. success and onClearCart
                            // update the row the same way, and onCancelCart rolls the picker back.
                            CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                @Override
                                public void success(Response<ValidateCart> response) {

                                    // When the picker reaches 0, the row switches back to the Add
                                    // card. The decrement below is still sent, with quantity 0.
                                    if (value == 0) {
                                        holder.cvAdd.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setVisibility(View.GONE);
                                    }

                                    // The quantity sent is read from the picker, which already
                                    // shows the new value. The boolean is true for an increment
                                    // and false for a decrement.
                                    if (action == ActionEnum.INCREMENT) {
                                        // cart plus
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    } else if (action == ActionEnum.DECREMENT) {
                                        // cart min
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                    }

                                }

                                @Override
                                public void onClearCart(boolean status, Map<String, CartItemV2> arrCartItem) {

                                    // This path does the same as success; the status flag and
                                    // returned cart map are not read.
                                    if (value == 0) {
                                        holder.cvAdd.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setVisibility(View.GONE);
                                    }

                                    if (action == ActionEnum.INCREMENT) {
                                        // cart plus
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    } else if (action == ActionEnum.DECREMENT) {
                                        // cart min
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                    }

                                }

                                @Override
                                public void onCancelCart(boolean status, Map<String, CartItemV2> arrCartItem) {
                                    // Undoes the picker change by one step in the opposite
                                    // direction. For example, an increment that reached 3 is set
                                    // back to 2, and a decrement that reached 1 is set back to 2.
                                    holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                }
                            });

                        } else {
                            ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                        // Same detail-page callbacks as the image tap, so changes
                                        // made there flow back to this row's picker and wishlist
                                        // icon.
                                        @Override
                                        public void cartChange(int qty) {
                                            holder.txtHomeProductQty.setValue(qty);
                                        }

                                        @Override
                                        public void wishListChange(boolean isSelOrUnsel) {
                                            if (isSelOrUnsel) {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                            } else {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                            }
                                        }
                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .commit();

                            // The product-click event is logged here as well, since a picker
                            // change on a product with options is handled like opening it.
                            FirebaseHelper.getInstance().trackProductClickEvent(
                                    productItem.getProduct_id(),
                                    productItem.getName(),
                                    productItem.getCategory_name(),
                                    productItem.getBrand_name(),
                                    productItem.getNew_price(),
                                    holder.getAdapterPosition()
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // A null has_options falls through to the else branch and opens the detail
                        // page, as in the picker listener.
                        if (productItem.getHas_options() != null
                                && !productItem.getHas_options().equalsIgnoreCase("yes")) {

                            // Acts only while the picker is hidden, meaning the product is not
                            // shown as being in the cart. A tap while the picker is visible does
                            // nothing.
                            if (holder.txtHomeProductQty.getVisibility() == View.GONE) {
                                CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                    @Override
                                    public void success(Response<ValidateCart> response) {
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        // The value is set to 1 before getValue is read, so the
                                        // first add always sends a quantity of 1.
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    @Override
                                    public void onClearCart(boolean status, Map<String, CartItemV2> arrCartItem) {
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    // A cancelled validation leaves the row untouched, so the Add
                                    // card stays visible and nothing is sent.
                                    @Override
                                    public void onCancelCart(boolean status, Map<String, CartItemV2> arrCartItem) {

                                    }
                                });
                            }

                        } else {

                            ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                        // The detail-page callbacks here mirror the image-tap
                                        // handler for products with options.
                                        @Override
                                        public void cartChange(int qty) {
                                            holder.txtHomeProductQty.setValue(qty);
                                        }

                                        @Override
                                        public void wishListChange(boolean isSelOrUnsel) {
                                            if (isSelOrUnsel) {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                            } else {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                            }
                                        }
                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .commit();

                            // The click event is logged with the position the row holds at tap
                            // time.
                            FirebaseHelper.getInstance().trackProductClickEvent(
                                    productItem.getProduct_id(),
                                    productItem.getName(),
                                    productItem.getCategory_name(),
                                    productItem.getBrand_name(),
                                    productItem.getNew_price(),
                                    holder.getAdapterPosition()
                            );

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The icon reflects the wishlist state held by AddToWishlistHandler when the row is
            // bound.
            if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
            } else {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
            }


            holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The current wishlist state decides the request. A wishlisted product
                        // sends code 3 and shows the unselected icon on callback; any other
                        // product sends code 1 and shows the selected icon.
                        if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                            // The icon is disabled until the status callback runs, which blocks
                            // repeated taps while a request is pending. If the callback never
                            // runs, the icon stays disabled.
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(productItem, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean isAddOrRemove) {
                                    // The icon is re-enabled and switched whatever value
                                    // isAddOrRemove carries.
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                }
                            });

                        } else {

                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(productItem, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean isAddOrRemove) {
                                    // The icon is re-enabled and set to the selected image
                                    // whatever value isAddOrRemove carries.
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

    @Override
    public int getItemCount() {
        // Returns the constructor count, not arrProductItem.size().
        return count;
    }

    /**
     * Looks up each child view once per inflated row so that onBindViewHolder can reuse them for
     * every product bound to this holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productDiscount, productName, productnewPrice, productoldPrice, tvTotalRating, tvStockOut, tvTimer;
        private NumberPicker txtHomeProductQty;
        private ImageView productImage, ivWishList;
        private TextView btnHomeBuyNow;
        private View mDiscountView;
        private CardView cvAdd;
        private Button btnAdd;
        private RatingBar ratingStar;

        public MyViewHolder(View view) {
            super(view);
            ivWishList = view.findViewById(R.id.ivWishList);
            productImage = view.findViewById(R.id.product_image);
            productDiscount = view.findViewById(R.id.product_discount);
            productName = view.findViewById(R.id.product_name);
            productnewPrice = view.findViewById(R.id.product_new_price);
            productoldPrice = view.findViewById(R.id.product_old_price);
            txtHomeProductQty = view.findViewById(R.id.txtHomeProductQty);
            btnHomeBuyNow = view.findViewById(R.id.btnHomeBuyNow);
            tvTotalRating = view.findViewById(R.id.tvTotalRating);
            cvAdd = view.findViewById(R.id.cvAdd);
            btnAdd = view.findViewById(R.id.btnAdd);
            tvTimer = view.findViewById(R.id.tvTimer);
            tvStockOut = view.findViewById(R.id.tvStockOut);
            ratingStar = view.findViewById(R.id.ratingStar);
        }
    }

    /**
     * Counts down from now to the product's end time on the given view. Both times are parsed as
     * "HH:mm" with the same formatter, so they fall on the same day, and their gap in milliseconds
     * drives a CountDownTimer that ticks every second. All exceptions, such as an unparseable end
     * time, are caught and leave the view unchanged.
     */
    public void setTimer(final TextView tv, final ProductItemResponse.Data productItem) {
        try {

            final Calendar c = Calendar.getInstance();

            // The current instant is viewed in the Africa/Johannesburg zone, so the hour and
            // minute read below are that zone's wall-clock time.
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Africa/Johannesburg"));
            calendar.setTimeInMillis(c.getTimeInMillis());
            calendar.getTime();
            final Date date = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setCalendar(calendar);

            Date currentDate = sdf.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

            String endTime = productItem.getEnd_time();
            Date endDate = sdf.parse(endTime);

            // Example: if it is 14:30 now and the end time is "16:45", the difference is 8,100,000
            // ms. A negative difference makes CountDownTimer call onFinish right away, which shows
            // the expired text.
            long difference = endDate.getTime() - currentDate.getTime();
            if (String.valueOf(difference).equals("-")) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.expired);
            } else {
                CountDownTimer start = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // show the remaining time as hours, minutes and seconds
                        try {
                            // Example for 8,100,000 ms: hours 2, remainder 900,000, minutes 15,
                            // remainder 0, seconds 0, shown as "2h : 15m : 0s".
                            long hours = millisUntilFinished / (60 * 60 * 1000);
                            long mindata = millisUntilFinished - hours * (60 * 60 * 1000);
                            long min = mindata / (60 * 1000);
                            long secdata = mindata - min * (60 * 1000);
                            long sec = secdata / (1000);

                            tv.setText(hours + "h : " + min + "m : " + sec + "s");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs when the countdown reaches zero and replaces the countdown text with
                    // the expired string.
                    public void onFinish() {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(R.string.expired);
                    }
                }.start();
                // The view is made visible only after the timer has started; the first tick fills
                // in the text.
                tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the local cart map for an entry whose product id equals productId. On a match it hides
     * the Add card and shows the picker with that entry's quantity. With no match it leaves the
     * views as the caller set them.
     */
    private void getCartRequestData(String productId, NumberPicker txtHomeProductQty, CardView cvAdd) {
        try {
            // Exceptions here, for example from a null cart or map, are caught below, and the row
            // keeps the Add button state set during bind.
            Map<String, CartItemV2> arrCartItem = AddToCartHandler.getCart().getArrCartItem();
            for (Map.Entry<String, CartItemV2> entry : arrCartItem.entrySet()) {
                CartItemV2 cartItemV2 = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", cartItemV2.getProductId());
                jsonObject.put("qty", cartItemV2.getQty());
                // The match uses the product id stored in the entry, not the map key. If several
                // entries match, the last one in iteration order sets the picker value.
                if (productId.equals(cartItemV2.getProductId())) {
                    cvAdd.setVisibility(View.GONE);
                    txtHomeProductQty.setVisibility(View.VISIBLE);
                    txtHomeProductQty.setValue(cartItemV2.getQty());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
