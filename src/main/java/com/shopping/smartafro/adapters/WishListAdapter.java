/*
 * Binds wish-list products to cards showing image, name and price, and lets the user add each
 * product to the cart, change its cart quantity or remove it from the wish list. Each bind first
 * sets the row from the shared cart in AddToCartHandler, showing either the add card or a quantity
 * picker holding the cart quantity. Cart changes go through CartSingleton's validate-cart call
 * before WishListFragment.addTocartApi sends them. Products whose has-options value is "yes" open
 * ProductDetailFragment instead. remove() drops a row from the list this adapter shares with its
 * caller and rebinds the rows after it.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.WishListFragment;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.WislistResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemV2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.MyViewHolder> {

    /**
     * The only view type getItemViewType returns.
     */
    private static final int PRODUCT = 0;
    private static final int EXTRA = 1;
    /**
     * Held by reference, not copied, so remove() also changes the caller's list.
     */
    public List<WislistResponse.Product> product;
    public WishListFragment wishListFragment;
    private Context mContext;

    public WishListAdapter(Context activity, List<WislistResponse.Product> product, WishListFragment wishListFragment) {
        this.mContext = activity;
        this.product = product;
        this.wishListFragment = wishListFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup inflatedView, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself; every row uses this one
        // layout and holder type.
        View v2 = LayoutInflater.from(inflatedView.getContext()).inflate(R.layout.item_wish_list, inflatedView, false);
        return new ProductViewHolder(v2);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder1, final int position) {
        // Any failure while binding is printed and leaves the row partly bound instead of crashing
        // the list.
        try {
            // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
            ProductViewHolder holder = (ProductViewHolder) holder1;
            // Final so the click and picker callbacks below keep this row's product after bind
            // returns.
            final WislistResponse.Product wislistResponse = product.get(position);

            // Placeholder and error are the same drawable, so a failed load keeps showing the
            // loading image.
            Glide.with(mContext)
                    .load(wislistResponse.getCover_image())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.cartImgProduct);
            holder.txtCartProName.setText(wislistResponse.getName());
            // The price string from the response is shown as is after a fixed prefix, with no
            // number formatting.
            holder.txtCartPrice.setText("R  " + wislistResponse.getPrice());

            // Must run on every bind because rows are recycled: it resets the add card and picker
            // before matching this product against the cart.
            getCartRequestData(wislistResponse.getProduct_id(), holder.cartNumberPicker, holder.cvAdd);

            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Products without options are added straight from this list; any other
                        // has-options value opens the detail screen in the else branch.
                        if (wislistResponse.getHas_options().equalsIgnoreCase("yes") == false) {

                            // Only acts while the picker is hidden; once the picker shows, a tap
                            // on the add button does nothing.
                            if (holder.cartNumberPicker.getVisibility() == View.GONE) {
                                // The cart is validated first, and the row only switches to the
                                // picker in the success and clear-cart callbacks; a cancel leaves
                                // the add card in place.
                                CartSingleton.getInstance().callValidateCartApi((Activity) mContext, wislistResponse.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                    @Override
                                    public void success(Response<ValidateCart> response) {
                                        try {
                                            holder.cvAdd.setVisibility(View.GONE);
                                            holder.cartNumberPicker.setVisibility(View.VISIBLE);
                                            // Starts the quantity at 1 and sends it with true, the
                                            // same flag that increments use.
                                            holder.cartNumberPicker.setValue(1);
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), true);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // Handled exactly like success: the row switches to the picker
                                    // and the product is sent with quantity 1.
                                    @Override
                                    public void onClearCart(boolean status, Map<String, CartItemV2> arrCartItem) {
                                        try {
                                            holder.cvAdd.setVisibility(View.GONE);
                                            holder.cartNumberPicker.setVisibility(View.VISIBLE);
                                            holder.cartNumberPicker.setValue(1);
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), true);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancelCart(boolean status, Map<String, CartItemV2> arrCartItem) {

                                    }
                                });
                            }
                        } else {
                            ((BaseActivity) mContext).getSupportFragmentManager().
                                    beginTransaction().replace(android.R.id.content,
                                    ProductDetailFragment.instance(product.get(position).getProduct_id(),
                                            new ProductDetailFragment.CartWishListListner() {
                                                // The detail screen gets listeners with empty
                                                // bodies, so cart or wish-list changes made there
                                                // are not pushed back to this row.
                                                @Override
                                                public void cartChange(int cartCount) {


                                                }

                                                @Override
                                                public void wishListChange(boolean isSelOrUnsel) {

                                                }
                                            }),
                                    AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            // Receives the picker's new quantity and whether it went up or down.
            holder.cartNumberPicker.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(final int value, final ActionEnum action) {
                    try {
                        // A null has-options value falls to the else branch and opens the detail
                        // screen.
                        if (wislistResponse.getHas_options() != null && wislistResponse.getHas_options().equalsIgnoreCase("yes") == false) {
                            CartSingleton.getInstance().callValidateCartApi((Activity) mContext, wislistResponse.getProduct_id(), new CartSingleton.ValidateCartListener() {
                                @Override
                                public void success(Response<ValidateCart> response) {
                                    try {
                                        // Reaching zero hides the picker and brings the add card
                                        // back; the decrement is still sent below with the value
                                        // 0.
                                        if (value == 0) {
                                            holder.cvAdd.setVisibility(View.VISIBLE);
                                            holder.cartNumberPicker.setVisibility(View.GONE);
                                        }
                                        // Sends the value read back from the picker, with true for
                                        // an increase and false for a decrease; any other action
                                        // sends nothing.
                                        if (action == ActionEnum.INCREMENT) {
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), true);
                                        } else if (action == ActionEnum.DECREMENT) {
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), false);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClearCart(boolean status, Map<String, CartItemV2> arrCartItem) {
                                    try {
                                        if (value == 0) {
                                            holder.cvAdd.setVisibility(View.VISIBLE);
                                            holder.cartNumberPicker.setVisibility(View.GONE);
                                        }
                                        if (action == ActionEnum.INCREMENT) {
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), true);
                                        } else if (action == ActionEnum.DECREMENT) {
                                            wishListFragment.addTocartApi(wislistResponse, holder.cartNumberPicker.getValue(), false);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // A cancelled validation must undo the step the picker already
                                // took.
                                @Override
                                public void onCancelCart(boolean status, Map<String, CartItemV2> arrCartItem) {
                                    // Reverts one step: an increment from 2 to 3 sets the picker
                                    // back to 2, a decrement from 3 to 2 sets it back to 3.
                                    holder.cartNumberPicker.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                                }
                            });

                        } else {
                            ((BaseActivity) mContext).getSupportFragmentManager().
                                    beginTransaction().replace(android.R.id.content,
                                    ProductDetailFragment.instance(product.get(position).getProduct_id(),
                                            new ProductDetailFragment.CartWishListListner() {
                                                @Override
                                                public void cartChange(int cartCount) {


                                                }

                                                @Override
                                                public void wishListChange(boolean isSelOrUnsel) {

                                                }
                                            }),
                                    AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is the one captured at this bind, which is why remove()
                        // rebinds the later rows.
                        wishListFragment.removeWishListApi(position, "3", wislistResponse.getProduct_id());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Shows the quantity picker with the cart quantity when the product is already in the cart
    private void getCartRequestData(String selProductId, NumberPicker txtHomeProductQty, CardView cvAdd) {
        try {
            // Defaults to the add card so a recycled row never keeps the picker shown for another
            // product.
            cvAdd.setVisibility(View.VISIBLE);
            txtHomeProductQty.setVisibility(View.GONE);
            // Walks every cart entry; a product id match shows the picker with that entry's
            // quantity, so a cart entry of qty 4 for this id shows 4. With no match, or if reading
            // the cart throws, the add card stays.
            for (Map.Entry<String, CartItemV2> item : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItem = item.getValue();

                JSONObject cart = new JSONObject();
                cart.put("product_id", cartItem.getProductId());
                cart.put("qty", cartItem.getQty());

                if (selProductId.equals(cartItem.getProductId())) {

                    cvAdd.setVisibility(View.GONE);
                    txtHomeProductQty.setVisibility(View.VISIBLE);
                    txtHomeProductQty.setValue(cartItem.getQty());

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the product layout.
        return PRODUCT;
    }

    @Override
    public int getItemCount() {
        return product.size();
    }

    /**
     * Removes the item, animates its row out and rebinds the rows from that position on, so their
     * callbacks capture their new positions.
     */
    public void remove(int position) {
        product.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, product.size());

    }

    /**
     * Base holder type the adapter is declared with; it adds nothing to RecyclerView.ViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProductViewHolder extends MyViewHolder {
        ImageView cartImgProduct;
        NumberPicker cartNumberPicker;
        LinearLayout qtyLayout;
        TextView txtCartProductError;
        TextView txtCartProName, txtCartPrice;
        ImageView ivRemove;
        private CardView cvAdd;
        private Button btnAdd;

        /**
         * Looks up the row views once per holder so each bind reuses them.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            cartImgProduct = (ImageView) itemView.findViewById(R.id.imgCartProductImage);
            txtCartProName = (TextView) itemView.findViewById(R.id.txtCartProductName);
            ivRemove = (ImageView) itemView.findViewById(R.id.ivRemove);
            txtCartPrice = (TextView) itemView.findViewById(R.id.txtCartProductPrice);
            cartNumberPicker = itemView.findViewById(R.id.cartNumberPicker);
            txtCartProductError = (TextView) itemView.findViewById(R.id.txtCartProductError);
            cvAdd = (CardView) itemView.findViewById(R.id.cvAdd);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
        }
    }
}
