/*
 * Binds a list of product records into RecyclerView rows that show image, name, prices, rating, a
 * deal countdown, stock state, a cart quantity picker and a wishlist toggle. onBindViewHolder
 * fills each row from its record, then getCartRequestData reads the locally stored cart and swaps
 * the add button for the picker when the product is already in it. Cart changes from the add
 * button or the picker go through CartSingleton's validate call first, and only its success or
 * clear-cart callbacks go on to ShoppingActivity's addTocartApi. Products whose has_options is
 * "yes" open ProductDetailFragment instead. Each row's countdown timer is kept in the timer view's
 * tag so a recycled row can cancel it before rebinding.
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
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.ViewAllProductFragment;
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

/**
 * Keeps no per-row state of its own: each bind reads cart quantity from AddToCartHandler and
 * wishlist state from AddToWishlistHandler, so rebinding a row reflects the latest stored cart and
 * wishlist.
 */
public class ProductViewAllAdapter extends RecyclerView.Adapter<ProductViewAllAdapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so addData
     * appends to the caller's own list and the caller sees the new items too.
     */
    private List<ProductItemResponse.Data> arrProductList = new ArrayList<>();
    /**
     * Click handlers cast this to BaseActivity and ShoppingActivity, so the adapter expects an
     * activity that can be used as both.
     */
    private Activity mContext;

    public ProductViewAllAdapter(Activity context, List<ProductItemResponse.Data> dataBean) {
        mContext = context;
        this.arrProductList = dataBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params from item_viewall_list apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewall_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception while binding ends binding for this row at that point, so the views past
        // it keep whatever a previous bind of this holder put there.
        try {
            if (arrProductList != null) {
                // Held final so every listener created below acts on this row's record.
                final ProductItemResponse.Data productImageDataBean = arrProductList.get(position);
                //set rating star; a null or non-numeric rating shows as zero stars
                try {
                    holder.ratingStar.setRating(Float.parseFloat(productImageDataBean.getReview_rating()));
                } catch (Exception e) {
                    holder.ratingStar.setRating(0f);
                }
                // The count label gains ".0" only for one-character ratings: "4" shows "(4.0)",
                // "4.5" stays "(4.5)", and a null rating shows "(0.0)".
                String mAvg = productImageDataBean.getReview_rating() == null ? "0" : productImageDataBean.getReview_rating();
                if (mAvg.length() == 1) {
                    mAvg = mAvg + ".0";
                }
                holder.tvTotalRating.setText("(" + mAvg + ")");
                // Only the exact string "0" hides the label; a null rating or "0.0" keeps it
                // visible.
                if ("0".equals(productImageDataBean.getReview_rating())) {
                    holder.tvTotalRating.setVisibility(View.GONE);
                } else {
                    holder.tvTotalRating.setVisibility(View.VISIBLE);
                }

                //Set timer
                try {
                    // A recycled holder may still carry the countdown of the product it showed
                    // before; cancelling it stops that timer from writing into this row's text.
                    if (holder.tvTimer.getTag() instanceof CountDownTimer) {
                        ((CountDownTimer) holder.tvTimer.getTag()).cancel();
                        holder.tvTimer.setTag(null);
                    }
                    // Hidden by default; only setTimer makes it visible again.
                    holder.tvTimer.setVisibility(View.GONE);
                    // The countdown runs only in the one-day-deals mode, and only when start_time
                    // holds a value other than empty or the text "null"; the countdown itself is
                    // worked out from end_time.
                    if (ShoppingActivity.getInstance().isOneDayDeals) {
                        if (productImageDataBean.getStart_time() != null && !productImageDataBean.getStart_time().isEmpty() && !productImageDataBean.getStart_time().equals("null")) {
                            setTimer(holder.tvTimer, productImageDataBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reads the same record as productImageDataBean.
                holder.productTitle.setText(arrProductList.get(position).getName());
                holder.productNewPrice.setText("R " + productImageDataBean.getNew_price());
                // This is an exact string comparison, so only "0.00" hides the old price; a
                // discount of "15.00" shows the struck-through old price and "15.00% OFF".
                if (productImageDataBean.getDiscount().equalsIgnoreCase("0.00")) {
                    holder.productOldPrice.setVisibility(View.GONE);
                    holder.productDiscount.setVisibility(View.GONE);
                } else {
                    holder.productOldPrice.setVisibility(View.VISIBLE);
                    holder.productDiscount.setVisibility(View.VISIBLE);
                    holder.productOldPrice.setText("R " + productImageDataBean.getPrice());
                    // ORing in the flag keeps the view's other paint flags while adding the
                    // strike-through.
                    holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.productDiscount.setText(productImageDataBean.getDiscount() + "% OFF");
                }
                // Glide shows the loading drawable both while the image loads and if it fails.
                Glide.with(mContext).load(productImageDataBean.getImage_path())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(holder.productImage);

                // Opens the product detail over android.R.id.content and adds it to the back
                // stack, so Back returns to this list; the listener callbacks are empty, so cart
                // or wishlist changes made there do not update this row directly.
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(android.R.id.content, ProductDetailFragment.instance(productImageDataBean.getProduct_id(),
                                        new ProductDetailFragment.CartWishListListner() {
                                            @Override
                                            public void cartChange(int qty) {

                                            }

                                            @Override
                                            public void wishListChange(boolean isSelOrUnsel) {

                                            }
                                        }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .commit();
                    }
                });

                //set stockout
                if (productImageDataBean.isStock_text()) {
                    holder.tvStockOut.setVisibility(View.VISIBLE);
                    holder.cvAdd.setVisibility(View.GONE);
                }

                // An out-of-stock product hides both the add button and the quantity picker. An
                // in-stock product shows the add button and hides the picker, so
                // getCartRequestData below can swap it in.
                if (productImageDataBean.isStock_text()) {
                    holder.tvStockOut.setVisibility(View.VISIBLE);
                    holder.cvAdd.setVisibility(View.GONE);
                    holder.txtHomeProductQty.setVisibility(View.GONE);
                } else {
                    holder.tvStockOut.setVisibility(View.GONE);
                    holder.cvAdd.setVisibility(View.VISIBLE);
                    holder.txtHomeProductQty.setVisibility(View.GONE);
                }

                //Set product quantity
                getCartRequestData(productImageDataBean.getProduct_id(), holder.txtHomeProductQty, holder.cvAdd);
                // Replaces any listener left from a previous bind, so the picker always acts on
                // the record bound now.
                holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {
                        try {
                            // A null has_options fails this check and opens the product detail,
                            // the same as "yes".
                            if (productImageDataBean.getHas_options() != null && !productImageDataBean.getHas_options().equalsIgnoreCase("yes")) {
                                // The quantity is not sent until validation answers; each callback
                                // reads the picker's value at that moment rather than the value
                                // passed in.
                                CartSingleton.getInstance().callValidateCartApi(mContext, productImageDataBean.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                    @Override
                                    public void success(Response<ValidateCart> response) {
                                        // Dropping to zero swaps the picker back to the add
                                        // button; the decrement below still sends the zero
                                        // quantity to addTocartApi.
                                        if (value == 0) {
                                            holder.cvAdd.setVisibility(View.VISIBLE);
                                            holder.txtHomeProductQty.setVisibility(View.GONE);
                                        }
                                        // The boolean tells addTocartApi whether the change was an
                                        // increment; an action that is neither increment nor
                                        // decrement sends nothing.
                                        if (action == ActionEnum.INCREMENT) {
                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                        } else if (action == ActionEnum.DECREMENT) {
                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                        }

                                        // Asks the open view-all screen, when there is one, to
                                        // reload its cart data after the change.
                                        if (ViewAllProductFragment.getInstance() != null) {
                                            ViewAllProductFragment.getInstance().getCartData();
                                        }
                                    }

                                    @Override
                                    public void onClearCart(boolean success, Map<String, CartItemV2> cartItemV2Map) {
                                        // A cart clear during validation continues exactly as a
                                        // success does.
                                        if (value == 0) {
                                            holder.cvAdd.setVisibility(View.VISIBLE);
                                            holder.txtHomeProductQty.setVisibility(View.GONE);
                                        }
                                        if (action == ActionEnum.INCREMENT) {
                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                        } else if (action == ActionEnum.DECREMENT) {
                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                        }

                                        if (ViewAllProductFragment.getInstance() != null) {
                                            ViewAllProductFragment.getInstance().getCartData();
                                        }
                                    }

                                    // A cancelled validation sends nothing, and the picker goes back
                                    // to the value before the user's change.
                                    @Override
                                    public void onCancelCart(boolean success, Map<String, CartItemV2> cartItemV2Map) {
                                        // For example, an increment from 2 to 3 that is cancelled
                                        // sets the picker back to 2, and a decrement from 3 to 2
                                        // sets it back to 3.
                                        holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                    }
                                });
                            } else {
                                ((BaseActivity) mContext).getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(android.R.id.content, ProductDetailFragment.instance(productImageDataBean.getProduct_id(),
                                                new ProductDetailFragment.CartWishListListner() {
                                                    @Override
                                                    public void cartChange(int qty) {

                                                    }

                                                    @Override
                                                    public void wishListChange(boolean isSelOrUnsel) {

                                                    }
                                                }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                        .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                        .commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The add button first validates the cart and then puts a quantity of one into it.
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A null has_options throws here and the catch below swallows it, so
                            // such a tap does nothing.
                            if (!productImageDataBean.getHas_options().equalsIgnoreCase("yes")) {
                                // When the picker is already showing, the product is in the cart,
                                // and a tap sends nothing.
                                if (holder.txtHomeProductQty.getVisibility() == View.GONE) {

                                    CartSingleton.getInstance().callValidateCartApi(mContext, productImageDataBean.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                        @Override
                                        public void success(Response<ValidateCart> response) {
                                            // Swaps the add button for the picker before sending,
                                            // so the picker shown is the one addTocartApi
                                            // receives.
                                            holder.cvAdd.setVisibility(View.GONE);
                                            holder.txtHomeProductQty.setVisibility(View.VISIBLE);

                                            // Always starts from one, whatever value the picker
                                            // held from an earlier bind.
                                            holder.txtHomeProductQty.setValue(1);

                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                        }

                                        @Override
                                        public void onClearCart(boolean success, Map<String, CartItemV2> cartItemV2Map) {
                                            holder.cvAdd.setVisibility(View.GONE);
                                            holder.txtHomeProductQty.setVisibility(View.VISIBLE);

                                            holder.txtHomeProductQty.setValue(1);

                                            ((ShoppingActivity) mContext).addTocartApi(productImageDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                        }

                                        // A cancelled validation leaves the add button in place
                                        // and adds nothing.
                                        @Override
                                        public void onCancelCart(boolean success, Map<String, CartItemV2> cartItemV2Map) {

                                        }
                                    });
                                }
                            } else {
                                ((BaseActivity) mContext).getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(android.R.id.content, ProductDetailFragment.instance(productImageDataBean.getProduct_id(),
                                                new ProductDetailFragment.CartWishListListner() {
                                                    @Override
                                                    public void cartChange(int qty) {

                                                    }

                                                    @Override
                                                    public void wishListChange(boolean isSelOrUnsel) {

                                                    }
                                                }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                        .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                        .commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The starting icon comes from the locally stored wishlist state.
                if (AddToWishlistHandler.getSelOrUnsel(productImageDataBean.getProduct_id())) {
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                } else {
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                }

                holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Passes 3 to addToWishListApi when the product is marked selected and
                            // 1 otherwise, together with the picker's current value.
                            if (AddToWishlistHandler.getSelOrUnsel(productImageDataBean.getProduct_id())) {
                                // The icon stays disabled until the request answers, so repeat
                                // taps cannot start a second request.
                                holder.ivWishList.setEnabled(false);
                                ((ShoppingActivity) mContext).addToWishListApi(productImageDataBean, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                    @Override
                                    public void status(boolean success) {
                                        // Re-enables the icon and shows it unselected whatever the
                                        // success flag says.
                                        holder.ivWishList.setEnabled(true);
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));

                                    }
                                });
                            } else {
                                holder.ivWishList.setEnabled(false);
                                ((ShoppingActivity) mContext).addToWishListApi(productImageDataBean, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                    @Override
                                    public void status(boolean success) {
                                        // Re-enables the icon and shows it selected whatever the
                                        // success flag says.
                                        holder.ivWishList.setEnabled(true);
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    }
                                });
                            }


                            // Runs right after the wishlist request starts, not after its callback
                            // answers.
                            if (ViewAllProductFragment.getInstance() != null) {
                                ViewAllProductFragment.getInstance().getCartData();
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

    /**
     * Shows a countdown from now until the product's end_time, both read as hours and minutes of
     * the same day in the Africa/Johannesburg zone. For example, at 14:30 with end_time "18:45"
     * the span is 4 h 15 min, or 15,300,000 ms, and the first tick shows "4h : 15m : 0s". The
     * running timer is stored in the view's tag for onBindViewHolder to cancel.
     */
    public void setTimer(TextView timer, ProductItemResponse.Data productItem) {
        try {
            Calendar cal = Calendar.getInstance();
            // Copies the current instant into a calendar in the South African zone, so its hour
            // and minute fields give that zone's wall-clock time.
            Calendar c1 = new GregorianCalendar(TimeZone.getTimeZone("Africa/Johannesburg"));
            c1.setTimeInMillis(cal.getTimeInMillis());
            Date date = c1.getTime();
            Date datee = new Date();
            SimpleDateFormat eightHrsFormat1 = new SimpleDateFormat("HH:mm");
            // Parsing with this calendar reads both times in that zone and on the same base date,
            // so their difference is the plain wall-clock gap.
            eightHrsFormat1.setCalendar(c1);

            // Only the hour and minute are kept, so the span is counted from the start of the
            // current minute.
            String gmtTime1 = c1.get(Calendar.HOUR_OF_DAY) + ":" + c1.get(Calendar.MINUTE);
            Date currentDate = eightHrsFormat1.parse(gmtTime1);

            // An end_time that does not match "HH:mm" throws a ParseException, which the outer
            // catch swallows, and the timer stays hidden.
            Date frnDate = eightHrsFormat1.parse(productItem.getEnd_time());
            // An end time earlier in the day than now gives a negative span, with which the
            // CountDownTimer finishes at once and shows the expired text.
            long mills = frnDate.getTime() - currentDate.getTime();

            if (String.valueOf(mills).equals("-")) {
                timer.setVisibility(View.VISIBLE);
                timer.setText(R.string.expired);
            } else {                           //hour minute seconds
                // Ticks once a second for the whole span, rewriting the text on each tick.
                CountDownTimer waitTimer = new CountDownTimer(mills, 1000) {
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Splits the remaining time into parts: 15,300,000 ms gives 4 hours,
                            // leaving 900,000 ms, which gives 15 minutes and 0 seconds.
                            long hours = millisUntilFinished / (1000 * 60 * 60);
                            millisUntilFinished = millisUntilFinished - (hours * 3600000);
                            try {
                                long minutes = millisUntilFinished / (1000 * 60);
                                millisUntilFinished = millisUntilFinished - (minutes * 60000);
                                try {
                                    long seconds = millisUntilFinished / 1000;
                                    timer.setText(hours + "h : " + minutes + "m : " + seconds + "s");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // At the end the row shows the expired text and stays visible.
                    public void onFinish() {
                        timer.setVisibility(View.VISIBLE);
                        timer.setText(R.string.expired);
                    }
                }.start();
                // Stored in the tag so the next bind of this view can cancel it.
                timer.setTag(waitTimer);

                timer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set quantity data from the locally stored cart
     */
    private void getCartRequestData(String productId, NumberPicker txtHomeProductQty, CardView cardView) {
        try {
            // Walks every item of the locally stored cart looking for this product.
            for (Map.Entry<String, CartItemV2> entry : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItem = entry.getValue();
                JSONObject cartItemObj = new JSONObject();
                cartItemObj.put("product_id", cartItem.getProductId());
                cartItemObj.put("qty", cartItem.getQty());

                // A matching cart item hides the add button and shows the picker set to the stored
                // quantity; if several entries match, the last one's quantity remains.
                if (productId.equals(cartItem.getProductId())) {
                    cardView.setVisibility(View.GONE);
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
        // Counts the shared list directly, so it changes as soon as addData appends.
        return arrProductList.size();
    }

    /**
     * Appends one product and notifies RecyclerView of a single insertion at the new last index,
     * so only that row is bound instead of the whole list.
     */
    public void addData(ProductItemResponse.Data product) {
        arrProductList.add(product);
        if (arrProductList.size() != 0) {
            notifyItemInserted(arrProductList.size() - 1);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * Looks up every row view once when the holder is created, so binding reuses the same
     * references for each product shown in it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productTitle, productNewPrice, btnHomeBuyNow, productDiscount, tvStockOut;
        private TextView productOldPrice;
        private Button btnAdd;
        private TextView tvTotalRating, tvTimer;
        private RatingBar ratingStar;
        private ImageView productImage, ivWishList;
        private NumberPicker txtHomeProductQty;
        private CardView cvAdd;

        public MyViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.productViewAllImage);
            productDiscount = (TextView) view.findViewById(R.id.productViewAllDiscount);
            productTitle = (TextView) view.findViewById(R.id.productViewAllTitle);
            productNewPrice = (TextView) view.findViewById(R.id.productViewAllNewPrice);
            productOldPrice = (TextView) view.findViewById(R.id.productViewAllOldPrice);
            tvTotalRating = (TextView) view.findViewById(R.id.tvTotalRating);
            ratingStar = (RatingBar) view.findViewById(R.id.ratingStar);
            ivWishList = (ImageView) view.findViewById(R.id.ivWishList);
            btnHomeBuyNow = (TextView) view.findViewById(R.id.btnHomeBuyNow);
            txtHomeProductQty = (NumberPicker) view.findViewById(R.id.txtHomeProductQty);
            tvTimer = (TextView) view.findViewById(R.id.tvTimer);
            cvAdd = (CardView) view.findViewById(R.id.cvAdd);
            btnAdd = (Button) view.findViewById(R.id.btnAdd);
            tvStockOut = (TextView) view.findViewById(R.id.tvStockOut);
        }
    }
}
