/*
 * Binds search results to product cards in a RecyclerView, each showing title, rating, prices,
 * discount badge, image, stock state, a cart quantity picker and a wishlist icon. onBindViewHolder
 * fills a MyViewHolder from one SearchResponse.DataBean and builds a ProductItemResponse.Data copy
 * of it for the cart and wishlist calls. It also asks getCartRequestData to read the shared cart
 * in AddToCartHandler and show any quantity already there. Cart changes first go through
 * CartSingleton.callValidateCartApi, whose callbacks call addTocartApi on the host activity;
 * wishlist taps call addToWishListApi on it. Products with options open ProductDetailFragment
 * instead of changing the cart here.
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
import com.shopping.smartafro.SearchProductListActivity;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemV2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {

    /**
     * Rows in display order. The constructor replaces this initial list with the caller's list
     * object, so addData appends to the same list the caller holds.
     */
    private ArrayList<SearchResponse.DataBean> arrSearchProductList = new ArrayList<SearchResponse.DataBean>();

    /**
     * Host activity, used as the Glide context and cast to BaseActivity or
     * SearchProductListActivity when a tap or cart callback runs, so those actions need a host of
     * those types.
     */
    private Activity mContext;

    public SearchListAdapter(Activity mContext, ArrayList<SearchResponse.DataBean> arrSearchProductList) {
        this.mContext = mContext;
        this.arrSearchProductList = arrSearchProductList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_product_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An exception anywhere in the bind is printed and the remaining steps are skipped, so the
        // holder keeps whatever it showed before for the steps not yet reached.
        try {

            if (arrSearchProductList != null) {

                holder.productTitle.setText(arrSearchProductList.get(position).getName());

                // A non-numeric getReview_rating() shows as an empty rating bar.
                try {
                    holder.ratingStar.setRating(Float.parseFloat(arrSearchProductList.get(position).getReview_rating()));
                } catch (NumberFormatException e) {
                    holder.ratingStar.setRating(0);
                }

                // Pads a one-character rating to one decimal, so "4" shows as "(4.0)"; longer
                // strings such as "4.5" are shown unchanged.
                String ratingTemp = arrSearchProductList.get(position).getReview_rating();
                if (ratingTemp.length() == 1) {
                    ratingTemp = ratingTemp + ".0";
                }

                holder.tvTotalRating.setText("(" + ratingTemp + ")");
                holder.tvTotalRating.setVisibility(View.VISIBLE);

                // Only the exact string "0" hides the rating text; "0.0" still shows as "(0.0)".
                if (arrSearchProductList.get(position).getReview_rating().equals("0")) {
                    holder.tvTotalRating.setVisibility(View.GONE);
                }

                // Any value except the exact string "0.00" counts as a discount:
                // getPrice_after_discount is shown as a percentage, e.g. "15" gives "15% OFF", and
                // getPrice appears as the struck-through old price.
                if (!arrSearchProductList.get(position).getPrice_after_discount().equals("0.00")) {

                    holder.productDiscount.setVisibility(View.VISIBLE);
                    holder.productDiscount.setText(arrSearchProductList.get(position).getPrice_after_discount() + "% OFF");
                    holder.productOldPrice.setText("R " + arrSearchProductList.get(position).getPrice());
                    // The strike-through flag is ORed in, so any other paint flags already on the
                    // view are kept.
                    holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.productDiscount.setVisibility(View.GONE);
                    holder.productOldPrice.setText("");
                }

                // Parses getNew_price as a double and formats it to two decimals in the default
                // locale, e.g. 49.5 shows as "R 49.50".
                holder.productDisplayPrice.setText("R " + String.format("%.2f", Double.valueOf(arrSearchProductList.get(position).getNew_price())));


                // ic_loading is shown both while the image loads and when loading fails.
                Glide.with(mContext).load(arrSearchProductList.get(position).getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.productImage);
                // Tapping the image replaces android.R.id.content with the product's detail
                // fragment and adds it to the back stack under FRAGMENT_PRODUCTDETAIL, so Back
                // returns to the list. Both listener callbacks are empty, so changes made in the
                // detail screen do not update this row from here.
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailFragment.instance(arrSearchProductList.get(position).getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                            @Override
                            public void cartChange(int productQty) {

                            }

                            @Override
                            public void wishListChange(boolean isSelOrUnsel) {

                            }
                        }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();

                    }
                });

                // Both values are null-checked before parseInt. A non-numeric string is only
                // printed, and the rest of the bind goes on.
                if (arrSearchProductList.get(position).getQuantity() != null && arrSearchProductList.get(position).getMax_qty_buy() != null) {
                    try {
                        int quantity = Integer.parseInt(arrSearchProductList.get(position).getQuantity());
                        int maxQty = Integer.parseInt(arrSearchProductList.get(position).getMax_qty_buy());

                        // The picker is set to 0 only when both quantity and max quantity are 0;
                        // otherwise it keeps the value it already had.
                        if (quantity == 0 && maxQty == 0) {
                            holder.txtHomeProductQty.setValue(0);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Resets the row's defaults on every bind because holders are recycled: Add card
                // shown, picker hidden, stock-out label hidden.
                holder.tvStockOut.setVisibility(View.GONE);
                holder.cvAdd.setVisibility(View.VISIBLE);
                holder.txtHomeProductQty.setVisibility(View.GONE);

                // When isStock_text() is true the stock-out label shows and the Add card is
                // hidden.
                if (arrSearchProductList.get(position).isStock_text()) {
                    holder.tvStockOut.setVisibility(View.VISIBLE);
                    holder.cvAdd.setVisibility(View.GONE);

                }

                // Runs after the stock check, so a product already in the cart shows the picker
                // with its cart quantity even when the stock-out label is visible.
                getCartRequestData(arrSearchProductList.get(position).getProduct_id(), holder.txtHomeProductQty, holder.cvAdd);

                SearchResponse.DataBean searchdataBean = arrSearchProductList.get(position);

                // One copy per bind in the shape the activity's cart and wishlist APIs take,
                // captured by the listeners below. Id, name, image, price, new price and quantity
                // limits are copied; category, brand, discount and discount price are set to empty
                // strings.
                final ProductItemResponse.Data productItem = new ProductItemResponse.Data();
                productItem.setPrice(searchdataBean.getPrice());
                productItem.setProduct_id(searchdataBean.getProduct_id());
                productItem.setImage_path(searchdataBean.getImage_path());
                productItem.setName(searchdataBean.getName());
                productItem.setQuantity(searchdataBean.getQuantity());
                productItem.setMax_qty_buy(searchdataBean.getMax_qty_buy());
                productItem.setCategory_name("");
                productItem.setBrand_name("");
                productItem.setDiscount("");
                productItem.setDiscount_price("");
                productItem.setNew_price(String.valueOf(searchdataBean.getNew_price()));


                // For products without options, each picker change validates the cart first and
                // then, from the validate callback, sends the picker's current value to
                // addTocartApi with true for increment and false for decrement.
                holder.txtHomeProductQty.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(final int value, final ActionEnum action) {
                        try {
                            // A "yes" in getHas_options, in any letter case, skips the cart and
                            // opens the detail fragment instead.
                            if (!searchdataBean.getHas_options().equalsIgnoreCase("yes")) {

                                CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                    @Override
                                    public void success(Response<ValidateCart> response) {

                                        try {

                                            // Reaching 0 swaps the row back to the Add card; the
                                            // decrement is still sent to addTocartApi with
                                            // quantity 0.
                                            if (value == 0) {
                                                holder.cvAdd.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setVisibility(View.GONE);
                                            }

                                            if (action == ActionEnum.INCREMENT) {

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);

                                            } else if (action == ActionEnum.DECREMENT) {

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Same steps as success, so the change is sent whether
                                    // validation answers with success or with onClearCart;
                                    // isCleared and arrCart are not read.
                                    @Override
                                    public void onClearCart(boolean isCleared, Map<String, CartItemV2> arrCart) {

                                        try {

                                            if (value == 0) {
                                                holder.cvAdd.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setVisibility(View.GONE);
                                            }

                                            if (action == ActionEnum.INCREMENT) {

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);

                                            } else if (action == ActionEnum.DECREMENT) {

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), false, holder.txtHomeProductQty);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onCancelCart(boolean isCancel, Map<String, CartItemV2> arrCart) {
                                        // Moves the picker back one step to undo the change: an
                                        // increment to 3 returns it to 2, a decrement to 1 returns
                                        // it to 2.
                                        holder.txtHomeProductQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                    }
                                });

                            } else {

                                ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailFragment.instance(arrSearchProductList.get(position).getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                    @Override
                                    public void cartChange(int productQty) {

                                    }

                                    @Override
                                    public void wishListChange(boolean isSelOrUnsel) {

                                    }
                                }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The Add button works only while the picker is hidden. After validation it hides
                // the Add card, shows the picker at 1 and sends that quantity as an increment.
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (!searchdataBean.getHas_options().equalsIgnoreCase("yes")) {

                                if (holder.txtHomeProductQty.getVisibility() == View.GONE) {

                                    CartSingleton.getInstance().callValidateCartApi(mContext, productItem.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                        @Override
                                        public void success(Response<ValidateCart> response) {

                                            try {

                                                holder.cvAdd.setVisibility(View.GONE);
                                                holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setValue(1);

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onClearCart(boolean isCleared, Map<String, CartItemV2> arrCart) {

                                            try {

                                                holder.cvAdd.setVisibility(View.GONE);
                                                holder.txtHomeProductQty.setVisibility(View.VISIBLE);
                                                holder.txtHomeProductQty.setValue(1);

                                                ((SearchProductListActivity) mContext).addTocartApi(productItem, holder.txtHomeProductQty.getValue(), true, holder.txtHomeProductQty);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // A cancel leaves the Add card showing and sends nothing.
                                        @Override
                                        public void onCancelCart(boolean isCancel, Map<String, CartItemV2> arrCart) {

                                        }
                                    });
                                }


                            } else {

                                ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailFragment.instance(arrSearchProductList.get(position).getProduct_id(), new ProductDetailFragment.CartWishListListner() {
                                    @Override
                                    public void cartChange(int productQty) {

                                    }

                                    @Override
                                    public void wishListChange(boolean isSelOrUnsel) {

                                    }
                                }), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The icon reflects the wishlist state that AddToWishlistHandler holds for this
                // product id.
                if (AddToWishlistHandler.getSelOrUnsel(arrSearchProductList.get(position).getProduct_id())) {
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_sel));
                } else {
                    holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                }

                // The wishlist state is read again at tap time, not at bind time. A selected
                // product sends code 3, an unselected one sends code 1, each with the picker's
                // current value. The icon is disabled until the status callback so repeat taps
                // cannot start a second request.
                holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (AddToWishlistHandler.getSelOrUnsel(arrSearchProductList.get(position).getProduct_id())) {
                                holder.ivWishList.setEnabled(false);

                                ((SearchProductListActivity) mContext).addToWishListApi(productItem, 3, holder.txtHomeProductQty.getValue(), holder.ivWishList, new SearchProductListActivity.wishListListner() {
                                    @Override
                                    public void status(boolean success) {

                                        // This branch sets the unselected icon whatever success
                                        // reports.
                                        holder.ivWishList.setEnabled(true);
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    }
                                });
                            } else {
                                holder.ivWishList.setEnabled(false);

                                ((SearchProductListActivity) mContext).addToWishListApi(productItem, 1, holder.txtHomeProductQty.getValue(), holder.ivWishList, new SearchProductListActivity.wishListListner() {
                                    @Override
                                    public void status(boolean success) {
                                        // The icon shows selected only when the request succeeded.
                                        holder.ivWishList.setEnabled(true);
                                        // The icon shows selected only when success is true.
                                        holder.ivWishList.setImageDrawable(mContext.getResources().getDrawable(success ? R.drawable.ic_wishlist_sel : R.drawable.ic_wishlist_unsel));
                                    }
                                });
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
     * Looks through every entry of the shared cart in AddToCartHandler. For an entry whose product
     * id equals productCartId it hides the Add card and shows the picker with that entry's
     * quantity. If no entry matches, the views stay as the bind set them; if several match, the
     * last one visited sets the value.
     */
    private void getCartRequestData(String productCartId, NumberPicker txtHomeProductQty, CardView cvAdd) {


        // A failure, including a JSONException from put, is printed and ends the scan, so entries
        // after it are not checked.
        try {
            for (Map.Entry<String, CartItemV2> entry : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItem = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_id", cartItem.getProductId());
                jsonObject.put("qty", cartItem.getQty());

                if (productCartId.equals(cartItem.getProductId())) {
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
        // Row count is the current size of the shared list.
        return arrSearchProductList.size();
    }

    /**
     * Appends one row and notifies its insertion at the new last index; for example, adding to a
     * list of 4 inserts at index 4. The caller's list gains the item too, since it is the same
     * object.
     */
    public void addData(SearchResponse.DataBean item) {
        arrSearchProductList.add(item);
        if (arrSearchProductList.size() != 0) {
            notifyItemInserted(arrSearchProductList.size() - 1);
        } else {
            notifyItemInserted(0);
        }

    }

    /**
     * Looks up each row view once per holder so binding does not repeat findViewById;
     * txtHomeProductQty is the custom NumberPicker.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivWishList, productImage;
        private NumberPicker txtHomeProductQty;
        private TextView productDiscount, productTitle, tvTotalRating, productDisplayPrice, productOldPrice, tvStockOut;
        private RatingBar ratingStar;
        private Button btnAdd;
        private CardView cvAdd;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivWishList = (ImageView) itemView.findViewById(R.id.ivWishList);
            txtHomeProductQty = itemView.findViewById(R.id.txtHomeProductQty);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            productDiscount = (TextView) itemView.findViewById(R.id.productDiscount);
            productTitle = (TextView) itemView.findViewById(R.id.productTitle);
            productDisplayPrice = (TextView) itemView.findViewById(R.id.productDisplayPrice);
            productOldPrice = (TextView) itemView.findViewById(R.id.productOldPrice);
            tvTotalRating = (TextView) itemView.findViewById(R.id.tvTotalRating);
            ratingStar = (RatingBar) itemView.findViewById(R.id.ratingStar);
            cvAdd = (CardView) itemView.findViewById(R.id.cvAdd);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            tvStockOut = (TextView) itemView.findViewById(R.id.tvStockOut);

        }
    }
}
