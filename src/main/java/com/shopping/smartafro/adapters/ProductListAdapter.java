/*
 * Shows products as cards with image, title, star rating, prices, discount, stock state, an add
 * button or quantity picker, and a wishlist icon. When a row is bound, the cart from
 * AddToCartHandler is read so that products already in it show the picker set to their cart
 * quantity. Tapping add or changing the picker first calls CartSingleton.callValidateCartApi, and
 * its success or clear-cart callback then calls ProductListActivity.addTocartApi; products with
 * options open ProductDetailFragment instead. The wishlist icon calls
 * ProductListActivity.addToWishListApi and updates itself when the result comes back. Rows are
 * changed only through addData, remove and resetAdapter, each paired with the matching
 * RecyclerView notify call.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.ProductListActivity;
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
import com.shopping.smartafro.model.ProductListItemResponse;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {
    /**
     * Backing rows; the list starts empty and getItemCount returns its size.
     */
    private List<ProductListItemResponse.Data> arrProductList = new ArrayList<>();
    private Activity mContext;

    /**
     * Click handlers cast mContext to BaseActivity for fragment navigation and to
     * ProductListActivity for cart and wishlist calls, so the activity passed here must be both.
     */
    public ProductListAdapter(Activity context, List<ProductListItemResponse.Data> arrappliedjobs) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_list, viewGroup, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Any exception during binding is printed and the rest of the row is left as it was, which
        // can leave a recycled row showing data from a product it bound earlier.
        try {
            if (arrProductList != null) {
                final ProductListItemResponse.Data productListDataBean = arrProductList.get(position);

                // A null or non-numeric rating shows as zero stars, and the rest of this bind
                // still runs.
                try {
                    holder.ratingStar.setRating(Float.parseFloat(productListDataBean.getReviewRating()));
                } catch (Exception e) {
                    holder.ratingStar.setRating(0f);
                }
                // Builds the rating label: a null rating becomes "0" and then "(0.0)", "4" becomes
                // "(4.0)", and "4.5" stays as "(4.5)".
                String rate = productListDataBean.getReviewRating() == null ? "0" : productListDataBean.getReviewRating();
                if (rate.length() == 1) {
                     rate= rate+".0";
                }
                holder.tvTotalRating.setText("("+rate+")");
                // Only a raw rating of exactly "0" hides the label; a null rating still shows
                // "(0.0)" because the check uses the raw value, not rate.
                if("0".equals(productListDataBean.getReviewRating()))
                    holder.tvTotalRating.setVisibility(View.GONE);
                else
                    holder.tvTotalRating.setVisibility(View.VISIBLE);

                holder.productTitle.setText(productListDataBean.getName());
                // A discount of "0.00" means no discount, so the old price and discount badge are
                // hidden; otherwise a value such as "15" shows as "15 % OFF" beside the
                // struck-through original price. A null value throws here, and the outer catch
                // then skips the rest of the bind.
                if (productListDataBean.getPriceAfterDiscount().equals("0.00")) {
                    holder.productOldPrice.setVisibility(View.GONE);
                    holder.productDiscount.setVisibility(View.GONE);
                } else {
                    holder.productDiscount.setText(productListDataBean.getPriceAfterDiscount() + " % OFF");
                    holder.productOldPrice.setText((productListDataBean.getPrice()));
                    // The strike-through flag is added to the existing paint flags and is never
                    // removed, which is harmless because the other branch hides this view.
                    holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.productDiscount.setVisibility(View.VISIBLE);
                    holder.productOldPrice.setVisibility(View.VISIBLE);
                }
                holder.productDisplayPrice.setText("R " + productListDataBean.getNewPrice());
                // The same drawable serves as placeholder and error image, so a failed load looks
                // like a load still in progress.
                Glide.with(mContext).load(productListDataBean.getImagePath()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.productImage);

                // The detail screen replaces the whole content area and goes on the back stack
                // under FRAGMENT_PRODUCTDETAIL so Back returns to this list; its cart and wishlist
                // callbacks are empty, so changes made there do not refresh this row. The
                // analytics event uses the row's adapter position at the moment of the tap.
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, ProductDetailFragment.instance(
                                        productListDataBean.getProductId(),
                                        new ProductDetailFragment.CartWishListListner() {
                                            @Override
                                            public void cartChange(int cartTotal) {

                                            }

                                            @Override
                                            public void wishListChange(boolean isSelOrUnsel) {

                                            }
                                        }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

                        //Analytics
                        FirebaseHelper.getInstance().trackProductClickEvent(productListDataBean.getProductId(),
                                productListDataBean.getName(), productListDataBean.getCategoryName(),
                                productListDataBean.getBrandName(), String.valueOf(productListDataBean.getNewPrice()),
                                holder.getAdapterPosition());
                    }
                });

				//handle stock
                if(productListDataBean.isStock_text()){
                    holder.tvStockOut.setVisibility(View.VISIBLE);
                    holder.cvAdd.setVisibility(View.GONE);
                }

                // A true stock flag means out of stock: the stock notice shows and both the add
                // card and the picker are hidden; otherwise the notice hides and the add card
                // shows.
                if(productListDataBean.isStock_text()){
                    holder.tvStockOut.setVisibility(View.VISIBLE);
                    holder.cvAdd.setVisibility(View.GONE);
                    holder.txtHomeProductQty.setVisibility(View.GONE);
                }else{
                    holder.tvStockOut.setVisibility(View.GONE);
                    holder.cvAdd.setVisibility(View.VISIBLE);
                }

                // The picker is hidden before the cart lookup so that a recycled row never keeps
                // another product's quantity; getCartRequestData shows it again only when this
                // product is in the cart.
                holder.txtHomeProductQty.setVisibility(View.GONE);
                getCartRequestData(productListDataBean.getProductId(), holder.txtHomeProductQty, holder.cvAdd);


                //for add productItem to Cart
                holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {
                        try {
                                // A null has_options fails this test and takes the options branch,
                                // so only a non-null value other than "yes" in any letter case
                                // leads to the cart validation call.
                                if (productListDataBean.getHas_options() != null && !productListDataBean.getHas_options().equalsIgnoreCase("yes")) {
                                    // The success and clear-cart callbacks carry out the same
                                    // update; the cancel callback instead moves the picker back
                                    // one step.
                                    CartSingleton.getInstance().callValidateCartApi(mContext, productListDataBean.getProductId(), new CartSingleton.ValidateCartListener() {
                                        @Override
                                        public void success(Response<ValidateCart> validateCartResponse) {
                                            // A value of 0 means the last unit was removed, so the
                                            // row returns to the add button. The add-to-cart call
                                            // then passes the picker's current value, with true
                                            // for an increment and false for a decrement.
                                            if (value == 0) {
                                                holder.cvAdd.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setVisibility(View.GONE);
                                            }

                                            if (action == ActionEnum.INCREMENT) {
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                            } else if (action == ActionEnum.DECREMENT) {
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                            }
                                        }

                                        @Override
                                        public void onClearCart(boolean isClear, Map<String, CartItemV2> cartItemV2Map) {
                                            if (value == 0) {
                                                holder.cvAdd.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setVisibility(View.GONE);
                                            }

                                            if (action == ActionEnum.INCREMENT) {
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                            } else if (action == ActionEnum.DECREMENT) {
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                            }
                                        }

                                        @Override
                                        public void onCancelCart(boolean isCancel, Map<String, CartItemV2> cartItemV2Map) {
                                            // The picker is moved back to the value it had before
                                            // the change: an increment to 3 returns to 2, and a
                                            // decrement to 1 returns to 2.
                                            holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                        }
                                    });
                                } else {
                                    // for product Has Options
                                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                            .replace(android.R.id.content, ProductDetailFragment.instance(
                                                    productListDataBean.getProductId(),
                                                    new ProductDetailFragment.CartWishListListner() {
                                                        @Override
                                                        public void cartChange(int cartTotal) {

                                                        }

                                                        @Override
                                                        public void wishListChange(boolean isSelOrUnsel) {

                                                        }
                                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                                    //Analytics
                                    FirebaseHelper.getInstance().trackProductClickEvent(productListDataBean.getProductId(),
                                            productListDataBean.getName(), productListDataBean.getCategoryName(),
                                            productListDataBean.getBrandName(), String.valueOf(productListDataBean.getNewPrice()),
                                            holder.getAdapterPosition());
                                }

                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                                // Unlike the picker listener, a null has_options throws here and
                                // the catch swallows it, so the tap does nothing.
                                if (!productListDataBean.getHas_options().equalsIgnoreCase("yes")) {
                                    // Only a row whose picker is hidden, meaning the product is
                                    // not shown as in the cart, starts a new add; otherwise the
                                    // tap is ignored.
                                    if (holder.txtHomeProductQty.getVisibility() == View.GONE) {
                                        CartSingleton.getInstance().callValidateCartApi(mContext, productListDataBean.getProductId(), new CartSingleton.ValidateCartListener() {
                                            @Override
                                            public void success(Response<ValidateCart> validateCartResponse) {
                                                // The first add always starts at quantity 1 and is
                                                // sent as an increment.
                                                holder.cvAdd.setVisibility(View.GONE);
                                                holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setValue(1);
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                            }

                                            @Override
                                            public void onClearCart(boolean isClear, Map<String, CartItemV2> cartItemV2Map) {
                                                holder.cvAdd.setVisibility(View.GONE);
                                                holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setValue(1);
                                                ((ProductListActivity) mContext).addTocartApi(productListDataBean, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);
                                            }

                                            // Cancelling leaves the add button in place and sends
                                            // nothing to the cart.
                                            @Override
                                            public void onCancelCart(boolean isCancel, Map<String, CartItemV2> cartItemV2Map) {

                                            }
                                        });
                                    }
                                } else {
                                    // for  Product HAs Options
                                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                            .replace(android.R.id.content, ProductDetailFragment.instance(
                                                    productListDataBean.getProductId(),
                                                    new ProductDetailFragment.CartWishListListner() {
                                                        @Override
                                                        public void cartChange(int cartTotal) {

                                                        }

                                                        @Override
                                                        public void wishListChange(boolean isSelOrUnsel) {

                                                        }
                                                    }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                                    //Analytics
                                    FirebaseHelper.getInstance().trackProductClickEvent(productListDataBean.getProductId(),
                                            productListDataBean.getName(), productListDataBean.getCategoryName(),
                                            productListDataBean.getBrandName(), String.valueOf(productListDataBean.getNewPrice()),
                                            holder.getAdapterPosition());
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                //UPDATE WISHLIST
                if (AddToWishlistHandler.getSelOrUnsel(productListDataBean.getProductId())) {
                    // The icon shows the wishlist state stored in AddToWishlistHandler at bind
                    // time.
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                } else {
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                }

                holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (AddToWishlistHandler.getSelOrUnsel(productListDataBean.getProductId())) {
                                // The icon is disabled until the status callback re-enables it, so
                                // repeated taps cannot start a second request. Code 3 is sent when
                                // the product is already selected and 1 when it is not, and the
                                // callback sets the opposite icon without checking addOrRemove.
                                holder.ivWishList.setEnabled(false);
                                ((ProductListActivity) mContext).addToWishListApi(productListDataBean, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                    @Override
                                    public void status(boolean addOrRemove) {
                                        holder.ivWishList.setEnabled(true);
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                });
                            } else {
                                holder.ivWishList.setEnabled(false);
                                ((ProductListActivity) mContext).addToWishListApi(productListDataBean, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new ShoppingActivity.wishListListner() {
                                    @Override
                                    public void status(boolean addOrRemove) {
                                        holder.ivWishList.setEnabled(true);
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    }
                                });
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans every cart entry, and for each one whose product id matches, hides the add card and
     * shows the picker at that entry's quantity; if several entries match, the last one scanned
     * sets the value. A product not in the cart leaves both views unchanged, and a null cart map
     * throws, which the catch prints.
     */
    private void getCartRequestData(String product_id, NumberPicker txtHomeProductQty, CardView cvAdd) {
        try {
            CartItemMap cart = AddToCartHandler.getCart();
            Map<String, CartItemV2> arrCartItem = cart.getArrCartItem();
            for (Map.Entry<String, CartItemV2> cartItemV2Entry : arrCartItem.entrySet()) {
                CartItemV2 cartItemV2 = cartItemV2Entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", cartItemV2.getProductId());
                jsonObject.put("qty", cartItemV2.getQty());
                if (product_id.equals(cartItemV2.getProductId())) {
                    cvAdd.setVisibility(View.GONE);
                    txtHomeProductQty.setVisibility(View.VISIBLE);
                    txtHomeProductQty.setValue(cartItemV2.getQty());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrProductList.size();
    }

    /**
     * Appends one row and reports it at the new last index; with four rows already present, the
     * new row is reported at index 4.
     */
    public void addData(ProductListItemResponse.Data model) {
        arrProductList.add(model);
        if (arrProductList.size() != 0) {
            notifyItemInserted(arrProductList.size() - 1);
        } else {
            notifyItemInserted(0);
        }
    }


    /**
     * The later rows are rebound so they pick up their shifted positions; a position outside the
     * list throws from remove before any notify call.
     */
    public void remove(int position) {
        arrProductList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrProductList.size());
    }


    /**
     * The count is read before clearing so the removal notice covers every old row; eight rows are
     * reported as removed starting at index 0.
     */
    public void resetAdapter() {
        int removedCount = arrProductList.size();
        arrProductList.clear();
        notifyItemRangeRemoved(0, removedCount);
    }

    /**
     * Holds each card's views, looked up once when the holder is created; every field is assigned
     * here except btnAdd.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivWishList;
        private ImageView productImage;
        private TextView productDiscount, productTitle, productDisplayPrice;
        private TextView productOldPrice,tvTotalRating;
        private RatingBar ratingStar;
        private CardView cvAdd;
        private Button btnAdd;
        private TextView tvStockOut;
        private NumberPicker txtHomeProductQty;

        public MyViewHolder(View view) {
            super(view);

            ivWishList = (ImageView) itemView.findViewById(R.id.ivWishList);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            productDiscount = (TextView) itemView.findViewById(R.id.productDiscount);
            productTitle = (TextView) itemView.findViewById(R.id.productTitle);
            productDisplayPrice = (TextView) itemView.findViewById(R.id.productDisplayPrice);
            // Custom quantity picker whose value and change listener drive the cart updates in
            // onBindViewHolder.
            txtHomeProductQty = (NumberPicker) itemView.findViewById(R.id.txtHomeProductQty);
            productOldPrice = (TextView) itemView.findViewById(R.id.productOldPrice);
            tvTotalRating = (TextView) itemView.findViewById(R.id.tvTotalRating);
            ratingStar = (RatingBar) itemView.findViewById(R.id.ratingStar);
            cvAdd = (CardView) itemView.findViewById(R.id.cvAdd);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            tvStockOut=(TextView)itemView.findViewById(R.id.tvStockOut);
        }
    }
}
