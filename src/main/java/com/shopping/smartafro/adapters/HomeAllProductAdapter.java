/*
 * Feeds a home-screen product list, one card per product, showing image, star rating, prices,
 * discount, a wishlist toggle and an add-to-cart control. Each bind restores the cart quantity
 * from AddToCartHandler's cart and the wishlist icon from AddToWishlistHandler, so recycled rows
 * reflect the current state. Every cart change first goes through
 * CartSingleton.callValidateCartApi. On success or a cleared cart, a ProductItemResponse.Data
 * snapshot of the product is handed to ShoppingActivity.addTocartApi; on cancel the picker is
 * stepped back. Tapping the image opens ProductDetailFragment, whose callbacks update this row's
 * picker and wishlist icon. The hosting Activity is cast both to BaseActivity and to
 * ShoppingActivity, so it must be both.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.res.Resources;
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
import com.shopping.smartafro.model.AllProductListResponse;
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

public class HomeAllProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to BaseActivity for its fragment manager and to ShoppingActivity for the cart and
     * wishlist calls, so the Activity passed in must satisfy both casts.
     */
    private Activity mContext;
    /**
     * Holds the caller's list reference. add, addAll and remove mutate it in place, so the
     * caller's list changes along with it.
     */
    private List<AllProductListResponse.MainCategory.Product> arrProductItem = new ArrayList<>();

    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    public static int homeItemPosition;


    public HomeAllProductAdapter(Activity mContext, List<AllProductListResponse.MainCategory.Product> dataBean) {
        this.mContext = mContext;
        this.arrProductItem = dataBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
        // Every position uses the same layout and holder class.
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder only ever returns MyViewHolder. Any
            // exception escaping populateItemRows is logged here, and the row stays partly bound.
            populateItemRows((MyViewHolder) holder, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void populateItemRows(final MyViewHolder holder, int position) {
        try {
            // The listeners set below all close over this product instance. Each re-bind of a
            // recycled holder installs fresh listeners for the new product.
            final AllProductListResponse.MainCategory.Product productItem = arrProductItem.get(position);

            /*Glide to impliment images into imageview*/
            Glide.with(mContext)
                    .load(productItem.getImagePath())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.productImage);

            // Parsing goes through the text form. A non-numeric rating shows as zero stars, and the
            // rest of the bind still runs.
            try {
                holder.ratingStar.setRating(Float.parseFloat(String.valueOf(productItem.getReviewRating())));
            } catch (NumberFormatException e) {
                holder.ratingStar.setRating(0f);
            }
            // The label gets ".0" appended when the rating's text form is one character long. For
            // example, 4 becomes "(4.0)", while "4.5" stays "(4.5)".
            String sTotalRating = String.valueOf(productItem.getReviewRating());
            sTotalRating = sTotalRating.length() == 1 ? sTotalRating + ".0" : sTotalRating;
            holder.tvTotalRating.setText("(" + sTotalRating + ")");
            // The label is hidden only when the rating's text is exactly "0". Any other text, such
            // as "0.0", keeps it visible.
            if (String.valueOf(productItem.getReviewRating()).equals("0"))
                holder.tvTotalRating.setVisibility(View.GONE);
            else
                holder.tvTotalRating.setVisibility(View.VISIBLE);

            holder.productName.setText(productItem.getName());
            // Both prices carry an "R " prefix. The old price gets strikethrough by OR-ing the
            // flag into its existing paint flags, so flags already set are kept.
            holder.productnewPrice.setText("R " + productItem.getNewPrice());
            holder.productoldPrice.setText("R " + productItem.getPrice());
            holder.productoldPrice.setPaintFlags(holder.productoldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only the exact text "0.00" counts as no discount. Any other value shows the old
            // price and a label; for example "15" is displayed as "15% OFF".
            if (!productItem.getPriceAfterDiscount().equalsIgnoreCase("0.00")) {
                holder.productDiscount.setText(productItem.getPriceAfterDiscount() + "% OFF");
                // recycled rows may have hidden these for a product without discount
                holder.productoldPrice.setVisibility(View.VISIBLE);
                holder.productDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.productoldPrice.setVisibility(View.GONE);
                holder.productDiscount.setVisibility(View.GONE);
            }

            // Replaces the whole content area with the product detail screen and adds it to the
            // back stack under FRAGMENT_PRODUCTDETAIL, so Back returns to this list.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) mContext).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(android.R.id.content, ProductDetailFragment.instance(productItem.getProductId(), new ProductDetailFragment.CartWishListListner() {
                                @Override
                                public void cartChange(int qty) {
                                    // Keeps this card's picker and wishlist icon in step with
                                    // changes made on the detail screen.
                                    holder.txtHomeProductQty.setValue(qty);
                                }

                                @Override
                                public void wishListChange(boolean isWishList) {
                                    if (isWishList) {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    } else {
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                }
                            }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .commit();
                    // The analytics event uses the holder's current adapter position, which can
                    // differ from the bind-time position after inserts or removals.
                    FirebaseHelper.getInstance().trackProductClickEvent(
                            productItem.getProductId(),
                            productItem.getName(),
                            productItem.getCategoryName(),
                            productItem.getBrandName(),
                            String.valueOf(productItem.getNewPrice()),
                            holder.getAdapterPosition()
                    );

                }
            });

            // Sets and shows the picker with the cart quantity when this product is in the cart.
            // Otherwise the picker stays hidden and the add button is shown.
            holder.txtHomeProductQty.setVisibility(View.GONE);
            // The order matters. The picker is hidden first, getCartRequestData may then reveal
            // it, and the add card takes the opposite visibility. Without the reset, a recycled
            // row could keep the previous product's picker visible.
            getCartRequestData(productItem.getProductId(), holder.txtHomeProductQty);
            holder.cvAdd.setVisibility(holder.txtHomeProductQty.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            // A picker change is not written to the cart directly. It is validated first, and the
            // action and new value are captured for the callbacks.
            holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                    try {
                        // success and onClearCart run the same code: build the snapshot and send
                        // it. onCancelCart instead undoes the picker step.
                        CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProductId(), new CartSingleton.ValidateCartListener() {
                            @Override
                            public void success(Response<ValidateCart> response) {
                                // Copies the product into the request model. discount_price is
                                // always empty, and new price and rating are converted to text.
                                ProductItemResponse.Data mData = new ProductItemResponse.Data();
                                mData.setPrice(productItem.getPrice());
                                mData.setProduct_id(productItem.getProductId());
                                mData.setImage_path(productItem.getImagePath());
                                mData.setName(productItem.getName());
                                mData.setCategory_name(productItem.getCategoryName());
                                mData.setBrand_name(productItem.getBrandName());
                                mData.setDiscount(productItem.getPriceAfterDiscount());
                                mData.setDiscount_price("");
                                mData.setNew_price(String.valueOf(productItem.getNewPrice()));
                                mData.setQuantity(productItem.getQuantity());
                                mData.setMax_qty_buy(productItem.getMaxQtyBuy());
                                mData.setReview_rating(String.valueOf(productItem.getReviewRating()));
                                // An INCREMENT sends the picker's current value with true and a
                                // DECREMENT sends it with false. Any other action sends nothing.
                                if (action == ActionEnum.INCREMENT) {
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                } else if (action == ActionEnum.DECREMENT) {
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                }
                            }

                            @Override
                            public void onClearCart(boolean result, Map<String, CartItemV2> arrCartItem) {
                                ProductItemResponse.Data mData = new ProductItemResponse.Data();
                                mData.setPrice(productItem.getPrice());
                                mData.setProduct_id(productItem.getProductId());
                                mData.setImage_path(productItem.getImagePath());
                                mData.setName(productItem.getName());
                                mData.setCategory_name(productItem.getCategoryName());
                                mData.setBrand_name(productItem.getBrandName());
                                mData.setDiscount(productItem.getPriceAfterDiscount());
                                mData.setDiscount_price("");
                                mData.setNew_price(String.valueOf(productItem.getNewPrice()));
                                mData.setQuantity(productItem.getQuantity());
                                mData.setMax_qty_buy(productItem.getMaxQtyBuy());
                                mData.setReview_rating(String.valueOf(productItem.getReviewRating()));
                                if (action == ActionEnum.INCREMENT) {
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                } else if (action == ActionEnum.DECREMENT) {
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                }
                            }

                            @Override
                            public void onCancelCart(boolean result, Map<String, CartItemV2> arrCartItem) {
                                // Reverses the user's step. For example, an increment to 3 resets
                                // the picker to 2, and a decrement to 1 resets it to 2.
                                holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // Acts only while the picker is hidden, meaning the product is not yet in the cart.
            // Once the picker shows, a tap does nothing.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (holder.txtHomeProductQty.getVisibility() == View.GONE) {

                            CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProductId(), new CartSingleton.ValidateCartListener() {
                                @Override
                                public void success(Response<ValidateCart> response) {
                                    // The add card is swapped for the picker, which is set to 1
                                    // before the request, so the product is added with quantity 1
                                    // as an increment.
                                    holder.cvAdd.setVisibility(View.GONE);
                                    holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                    holder.txtHomeProductQty.setValue(1);
                                    ProductItemResponse.Data mData = new ProductItemResponse.Data();
                                    mData.setPrice(productItem.getPrice());
                                    mData.setProduct_id(productItem.getProductId());
                                    mData.setImage_path(productItem.getImagePath());
                                    mData.setName(productItem.getName());
                                    mData.setCategory_name(productItem.getCategoryName());
                                    mData.setBrand_name(productItem.getBrandName());
                                    mData.setDiscount(productItem.getPriceAfterDiscount());
                                    mData.setDiscount_price("");
                                    mData.setNew_price(String.valueOf(productItem.getNewPrice()));
                                    mData.setQuantity(productItem.getQuantity());
                                    mData.setMax_qty_buy(productItem.getMaxQtyBuy());
                                    mData.setReview_rating(String.valueOf(productItem.getReviewRating()));
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                }

                                @Override
                                public void onClearCart(boolean result, Map<String, CartItemV2> arrCartItem) {
                                    holder.cvAdd.setVisibility(View.GONE);
                                    holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                    holder.txtHomeProductQty.setValue(1);
                                    ProductItemResponse.Data mData = new ProductItemResponse.Data();
                                    mData.setPrice(productItem.getPrice());
                                    mData.setProduct_id(productItem.getProductId());
                                    mData.setImage_path(productItem.getImagePath());
                                    mData.setName(productItem.getName());
                                    mData.setCategory_name(productItem.getCategoryName());
                                    mData.setBrand_name(productItem.getBrandName());
                                    mData.setDiscount(productItem.getPriceAfterDiscount());
                                    mData.setDiscount_price("");
                                    mData.setNew_price(String.valueOf(productItem.getNewPrice()));
                                    mData.setQuantity(productItem.getQuantity());
                                    mData.setMax_qty_buy(productItem.getMaxQtyBuy());
                                    mData.setReview_rating(String.valueOf(productItem.getReviewRating()));
                                    ((ShoppingActivity) mContext).addTocartApi(mData, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                }

                                // A cancelled validation changes nothing, so the add card stays
                                // visible.
                                @Override
                                public void onCancelCart(boolean result, Map<String, CartItemV2> arrCartItem) {

                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The icon reflects AddToWishlistHandler's state at bind time, and the detail-screen
            // callback and the toggle below update it afterwards.
            if (AddToWishlistHandler.getSelOrUnsel(productItem.getProductId())) {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
            } else {
                holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
            }

            holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same snapshot fields as in the cart flow, built before choosing the
                        // wishlist call.
                        final ProductItemResponse.Data mData = new ProductItemResponse.Data();
                        mData.setPrice(productItem.getPrice());
                        mData.setProduct_id(productItem.getProductId());
                        mData.setImage_path(productItem.getImagePath());
                        mData.setName(productItem.getName());
                        mData.setCategory_name(productItem.getCategoryName());
                        mData.setBrand_name(productItem.getBrandName());
                        mData.setDiscount(productItem.getPriceAfterDiscount());
                        mData.setDiscount_price("");
                        mData.setNew_price(String.valueOf(productItem.getNewPrice()));
                        mData.setQuantity(productItem.getQuantity());
                        mData.setMax_qty_buy(productItem.getMaxQtyBuy());
                        mData.setReview_rating(String.valueOf(productItem.getReviewRating()));

                        // Products currently in the wishlist are sent with code 3, and all others
                        // with code 1. The icon is disabled until the status callback re-enables
                        // it and sets the opposite drawable, which blocks repeated taps while a
                        // request is pending.
                        if (AddToWishlistHandler.getSelOrUnsel(productItem.getProductId())) {
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(mData, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean b) {
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                }
                            });
                        } else {
                            holder.ivWishList.setEnabled(false);
                            ((ShoppingActivity) mContext).addToWishListApi(mData, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                @Override
                                public void status(boolean b) {
                                    holder.ivWishList.setEnabled(true);
                                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                }
                            });
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });


        } catch (NumberFormatException ex) {
            // This outer block catches only NumberFormatException and Resources.NotFoundException.
            // Other exceptions reach the catch in onBindViewHolder.
            ex.printStackTrace();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks every cart entry and compares product ids. On a match it sets the picker to that
     * entry's quantity and makes it visible. With no match the picker is left as the caller set
     * it, which is hidden. Any exception is logged and leaves the picker unchanged.
     */
    private void getCartRequestData(String id, NumberPicker txtHomeProductQty) {
        try {
            for (Map.Entry<String, CartItemV2> entry : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItem = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", cartItem.getProductId());
                jsonObject.put("qty", cartItem.getQty());
                if (id.equals(cartItem.getProductId())) {
                    txtHomeProductQty.setValue(cartItem.getQty());
                    txtHomeProductQty.setVisibility(View.VISIBLE);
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage, ivWishList;
        private TextView productDiscount, productName, productnewPrice, productoldPrice, btnHomeBuyNow, tvTotalRating;
        private View mDiscountView;
        private RatingBar ratingStar;
        private CardView cvAdd;
        private Button btnAdd;
        private NumberPicker txtHomeProductQty;

        /**
         * Each child view is looked up once per holder, so binding reuses the references.
         */
        public MyViewHolder(View view) {
            super(view);
            ivWishList = (ImageView) view.findViewById(R.id.ivWishList);
            productImage = (ImageView) view.findViewById(R.id.product_image);
            productDiscount = (TextView) view.findViewById(R.id.product_discount);
            productName = (TextView) view.findViewById(R.id.product_name);
            productnewPrice = (TextView) view.findViewById(R.id.product_new_price);
            productoldPrice = (TextView) view.findViewById(R.id.product_old_price);
            txtHomeProductQty = (NumberPicker) view.findViewById(R.id.txtHomeProductQty);
            btnHomeBuyNow = (TextView) view.findViewById(R.id.btnHomeBuyNow);
            tvTotalRating = (TextView) view.findViewById(R.id.tvTotalRating);
            ratingStar = (RatingBar) view.findViewById(R.id.ratingStar);
            cvAdd = (CardView) view.findViewById(R.id.cvAdd);
            btnAdd = (Button) view.findViewById(R.id.btnAdd);
        }
    }

    /**
     * Appends one product and notifies its insertion at the new last index. For example, a size of
     * 5 after the append reports position 4.
     */
    public void add(AllProductListResponse.MainCategory.Product product) {
        arrProductItem.add(product);
        if (arrProductItem.size() != 0) {
            notifyItemInserted(arrProductItem.size() - 1);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * Notifies a full data change, which rebinds every visible row instead of animating the
     * inserted range.
     */
    public void addAll(List<AllProductListResponse.MainCategory.Product> results) {
        arrProductItem.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * After notifying the removal, marks the rows from that position onward as changed so they
     * rebind. For example, removing position 2 from 6 items leaves 5, and rows from index 2 on are
     * refreshed.
     */
    public void remove(int position) {
        arrProductItem.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrProductItem.size());
    }

    @Override
    public int getItemViewType(int position) {
        int viewType =0;
        // all rows use the same view type
        return viewType;
    }
}
