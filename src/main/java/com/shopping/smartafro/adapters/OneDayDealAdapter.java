/*
 * Binds each one-day-deal product row: image, rating, prices and discount, an optional countdown
 * to the deal's end time, stock state, and the cart and wishlist controls. The quantity a row
 * shows comes from AddToCartHandler's cart map at bind time, while quantity changes and first adds
 * go through CartSingleton's validate-cart call before ShoppingActivity.addTocartApi sends them.
 * Products that need options open ProductDetailFragment instead, and that fragment reports cart
 * and wishlist changes back into the row's holder. The host Activity must be a BaseActivity for
 * fragment transactions and a ShoppingActivity for cart and wishlist calls, since mContext is cast
 * to both.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * RecyclerView adapter whose rows come from item_home_product; every bind replaces the row's
 * listeners, so each listener captures that position's product and holder.
 */
public class OneDayDealAdapter extends RecyclerView.Adapter<OneDayDealAdapter.MyViewHolder> {

    /**
     * Product list supplied by the caller; rows read it only by position.
     */
    private List<ProductItemResponse.Data> arrProductItem = new ArrayList<>();
    private Activity mContext;
    /**
     * Row count reported to RecyclerView, set by the caller independently of the list's size.
     */
    private int count;

    public static int homeItemPosition;

    /**
     * Caches the row's views once per inflated layout so that rebinding a recycled row needs no
     * further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private View mDiscountView;
        private ImageView productImage;
        private TextView productDiscount;
        private TextView productName;
        private TextView productnewPrice;
        private TextView productoldPrice;
        private NumberPicker txtHomeProductQty;
        private TextView btnHomeBuyNow;
        private RatingBar ratingStar;
        private TextView tvTotalRating;
        private CardView cvAdd;
        private ImageView ivWishList;
        private Button btnAdd;

        /**
         * Besides showing the countdown, this view's tag holds the CountDownTimer running for the
         * row, which the next bind uses to cancel it.
         */
        private TextView tvTimer;
        private TextView tvStockOut;

        public MyViewHolder(View view) {
            super(view);

            ivWishList = view.findViewById(R.id.ivWishList);
            productImage = view.findViewById(R.id.product_image);
            productDiscount =  view.findViewById(R.id.product_discount);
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
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next bind.
     */
    public OneDayDealAdapter(Activity mContext, List<ProductItemResponse.Data> productList, int count) {
        this.mContext = mContext;
        this.arrProductItem = productList;
        this.count = count;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_product, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Runs the whole bind inside one try/catch, so an exception part way through leaves the rest
     * of that row as the recycled view had it.
     */
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            final ProductItemResponse.Data productItem = arrProductItem.get(position);


            Glide.with(mContext).load(productItem.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.productImage);

            // A null or non-numeric rating shows as zero stars, and the rest of this bind still runs.
            try {
                holder.ratingStar.setRating(Float.parseFloat(productItem.getReview_rating()));
            } catch (Exception e) {
                holder.ratingStar.setRating(0f);
            }

            // Builds the rating label: "4" becomes "(4.0)", "4.5" stays "(4.5)", and a null rating
            // becomes "(0.0)".
            String review = productItem.getReview_rating() == null ? "0" : productItem.getReview_rating();
            if (review.length() == 1)
                review += ".0";

            holder.tvTotalRating.setText("(" + review + ")");

            // Compares the raw rating rather than the padded label, so only an exact "0" hides the
            // count; a null rating still shows "(0.0)".
            if ("0".equals(productItem.getReview_rating()))
                holder.tvTotalRating.setVisibility(View.GONE);
            else
                holder.tvTotalRating.setVisibility(View.VISIBLE);

            try {
                // Hides the timer and cancels any countdown left from an earlier bind of this
                // recycled row, so an old deal's timer stops writing into this TextView.
                holder.tvTimer.setVisibility(View.GONE);
                if (holder.tvTimer.getTag() instanceof CountDownTimer)
                    ((CountDownTimer) holder.tvTimer.getTag()).cancel();
                // Starts a countdown only when start_time is present, non-empty and not the
                // literal text "null"; setTimer itself counts toward end_time.
                if (productItem.getStart_time() != null && !productItem.getStart_time().isEmpty() && !productItem.getStart_time().equals("null"))
                    setTimer(holder.tvTimer, productItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.productName.setText(productItem.getName());
            holder.productnewPrice.setText("R " + productItem.getNew_price());
            holder.productoldPrice.setText("R " + productItem.getPrice());
            // ORs the strike-through flag into the existing paint flags so other flags on the view
            // are kept.
            holder.productoldPrice.setPaintFlags(holder.productoldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Compares the discount text with exactly "0.00", so only that value hides the old
            // price and the "% OFF" badge.
            if (!productItem.getDiscount().equalsIgnoreCase("0.00")) {
                holder.productDiscount.setText(productItem.getDiscount() + "% OFF");
                holder.productoldPrice.setVisibility(View.VISIBLE);
                holder.productDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.productoldPrice.setVisibility(View.GONE);
                holder.productDiscount.setVisibility(View.GONE);
            }

            // Tapping the image replaces android.R.id.content with the detail screen on the back
            // stack; its callbacks update this holder's picker and wishlist heart.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content,ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                        @Override
                        public void cartChange(int cartQty) {
                            holder.txtHomeProductQty.setValue(cartQty);
                        }

                        @Override
                        public void wishListChange(boolean isSelOrUnsel) {
                            if (isSelOrUnsel) {
                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                            } else {
                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                            }
                        }
                    }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

                    // Logs the click with the holder's adapter position at the time of the tap,
                    // not the position it was bound at.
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

            // Resets the row for recycling: out of stock hides both cart controls, while in stock
            // shows Add and hides the picker. getCartRequestData must run after this reset so that
            // a product already in the cart can switch to the picker.
            if (productItem.isStock_text()) {
                holder.tvStockOut.setVisibility(View.VISIBLE);
                holder.cvAdd.setVisibility(View.GONE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            } else {
                holder.tvStockOut.setVisibility(View.GONE);
                holder.cvAdd.setVisibility(View.VISIBLE);
                holder.txtHomeProductQty.setVisibility(View.GONE);
            }

            getCartRequestData(productItem.getProduct_id(), holder.txtHomeProductQty, holder.cvAdd);

            // The picker reports its new value and whether it went up or down; each change is
            // checked before any cart request is sent.
            holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                    try {
                        // Only products whose has_options is set and is not "yes" change the cart
                        // inline; all others open the detail screen.
                        if (productItem.getHas_options() != null && !productItem.getHas_options().equalsIgnoreCase("yes")) {
                            // The cart is validated first, and both success and onClearCart then
                            // apply the same update.
                            CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                @Override
                                public void success(Response<ValidateCart> response) {
                                    // When the quantity drops to 0, the row switches back to the
                                    // Add button.
                                    if (value == 0) {
                                        holder.cvAdd.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setVisibility(View.GONE);
                                    }
                                    // Sends the picker's current value, with the third argument
                                    // true for an increment and false for a decrement.
                                    if (action == ActionEnum.INCREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    } else if (action == ActionEnum.DECREMENT) {
                                        ((ShoppingActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                    }
                                }

                                @Override
                                public void onClearCart(boolean isFromRecipe, Map<String, CartItemV2> arrPrevCartItem) {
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

                                // When the user cancels, nothing is sent, and the picker goes back
                                // to the value it showed before.
                                @Override
                                public void onCancelCart(boolean isFromRecipe, Map<String, CartItemV2> arrPrevCartItem) {
                                    // Example: an increment from 2 to 3 that is cancelled sets the
                                    // picker back to 2, and a decrement from 2 to 1 sets it back
                                    // to 2.
                                    holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                }
                            });
                        } else {
                            ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                                    ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                        @Override
                                        public void cartChange(int cartQty) {
                                            holder.txtHomeProductQty.setValue(cartQty);
                                        }

                                        @Override
                                        public void wishListChange(boolean isSelOrUnsel) {
                                            if (isSelOrUnsel) {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                            } else {
                                                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                            }
                                        }
                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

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

            // The Add button either opens the detail screen or makes the first add of this product
            // to the cart.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the same options rule as the picker: a null has_options or "yes"
                        // goes to the detail screen.
                        if (productItem.getHas_options()==null||productItem.getHas_options().equalsIgnoreCase("yes")) {
                            ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content,ProductDetailFragment.instance(productItem.getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                @Override
                                public void cartChange(int cartQty) {
                                    holder.txtHomeProductQty.setValue(cartQty);
                                }

                                @Override
                                public void wishListChange(boolean isSelOrUnsel) {
                                    if (isSelOrUnsel) {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    } else {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                }
                            }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

                            FirebaseHelper.getInstance().trackProductClickEvent(
                                    productItem.getProduct_id(),
                                    productItem.getName(),
                                    productItem.getCategory_name(),
                                    productItem.getBrand_name(),
                                    productItem.getNew_price(),
                                    holder.getAdapterPosition());
                        } else {
                            // Acts only while the picker is hidden, meaning the row does not yet
                            // show a cart quantity.
                            if (holder.txtHomeProductQty.getVisibility() == View.GONE) {
                                CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                    @Override
                                    public void success(Response<ValidateCart> response) {
                                        // After validation, swaps Add for the picker, starts the
                                        // quantity at 1 and sends it as an increment.
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity)mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    @Override
                                    public void onClearCart(boolean isFromRecipe, Map<String, CartItemV2> arrPrevCartItem) {
                                        holder.cvAdd.setVisibility(View.GONE);
                                        holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                        holder.txtHomeProductQty.setValue(1);
                                        ((ShoppingActivity)mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                    }

                                    // A cancelled validation leaves the Add button showing, and
                                    // nothing is sent.
                                    @Override
                                    public void onCancelCart(boolean isFromRecipe, Map<String, CartItemV2> arrPrevCartItem) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The heart's initial state comes from AddToWishlistHandler's record for this product
            // id.
            if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
            } else {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
            }

            holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A selected heart is sent with 3, an unselected one with 1. The icon is
                        // disabled until the status callback, which sets the opposite icon
                        // whatever isAddOrRemove holds, so a second tap cannot start another
                        // request meanwhile.
                        if (AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id())) {
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity)mContext).addToWishListApi(productItem, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean isAddOrRemove) {
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                }
                            });
                        } else {
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity)mContext).addToWishListApi(productItem,1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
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

    @Override
    public int getItemCount() {
        // Returns the constructor's count rather than the list's size.
        return count;
    }

    /**
     * Computes the time left today until end_time and counts it down in tvTimer. Both times are
     * parsed as "HH:mm" onto the same base day, so only clock times are compared. For example,
     * 14:05 now and 18:30 end give 15,900,000 ms.
     */
    public void setTimer(TextView tvTimer, ProductItemResponse.Data homeProductItem) {

        try {
            TimeZone timeZone;
            GregorianCalendar gc;
            Date date = null, CurrentDate;
            Calendar c = Calendar.getInstance();

            // Reads the current hour and minute in Johannesburg time rather than the device zone.
            timeZone = TimeZone.getTimeZone("Africa/Johannesburg");

            gc = new GregorianCalendar(timeZone);
            gc.setTimeInMillis(c.getTimeInMillis());

            CurrentDate = gc.getTime();
            CurrentDate = new Date();

            SimpleDateFormat dtFormat = new SimpleDateFormat("HH:mm");
            // Gives the formatter the Johannesburg calendar, so the current time and end_time are
            // parsed in the same zone and their difference is pure clock time.
            dtFormat.setCalendar(gc);
            String hour = gc.get(Calendar.HOUR_OF_DAY) + ""; // 24-hour format
            String minutes = gc.get(Calendar.MINUTE) + "";

            // Rebuilds the current time as "H:m" text, which drops seconds and the date before
            // parsing.
            date = dtFormat.parse(hour+":"+ minutes);
            // end_time must parse as "HH:mm"; otherwise the exception is caught here and the timer
            // stays hidden from the earlier bind step.
            Date date1 = dtFormat.parse(homeProductItem.getEnd_time());

            // A zero or negative difference makes CountDownTimer call onFinish as soon as it
            // starts, which shows the expired text.
            long millis = (date1.getTime())- (date.getTime());

            if (String.valueOf(millis).equals("-")) {
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText(R.string.expired);
            } else {
                // A new timer starts on every bind and is kept as the TextView's tag, so the
                // next bind of this row cancels it.
                tvTimer.setTag(new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Splits the remaining time into parts: 15,900,000 ms gives 4 h with
                        // 300,000 ms left, then 5 m with 0 ms left, so the text is "4h : 5m : 0s".
                        try {
                            long hours = TimeUnit.MILLISECONDS.toHours(millis);
                            millis -= TimeUnit.HOURS.toMillis(hours);

                            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                            millis -= TimeUnit.MINUTES.toMillis(minutes);

                            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

                            tvTimer.setText(hours + "h : " + minutes + "m : " + seconds + "s");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        tvTimer.setVisibility(View.VISIBLE);
                        tvTimer.setText(R.string.expired);
                    }
                }.start());
                // Shows the countdown once the timer has started; the first tick fills in the
                // text.
                tvTimer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every entry of the shared cart map. When an entry matches productId, the row swaps Add
     * for the picker and shows that entry's quantity; with no match, the state set by the bind
     * stays.
     */
    private void getCartRequestData(String productId, NumberPicker txnHomeProductQty, CardView cvAdd) {
        try {
            Map<String, CartItemV2> arrCartItem = AddToCartHandler.getCart().getArrCartItem();
            Iterator<Map.Entry<String, CartItemV2>> it = arrCartItem.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CartItemV2> item = it.next();
                CartItemV2 productItem = item.getValue();
                JSONObject obj = new JSONObject();
                obj.put("product_id", productItem.getProductId());
                obj.put("qty", productItem.getQty());

                if (productId.equals(productItem.getProductId())) {
                    cvAdd.setVisibility(View.GONE);
                    txnHomeProductQty.setVisibility(View.VISIBLE);
                    txnHomeProductQty.setValue(productItem.getQty());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
