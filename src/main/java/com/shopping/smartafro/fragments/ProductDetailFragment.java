/*
 * Shows one product's detail screen. A detail request by product id or scanned code fills the
 * title, prices, stock, ratings, description and option groups, and then slider images, reviews,
 * related products and recently viewed products load. Quantity, add, buy and wishlist actions call
 * the server. On success they write the locally stored cart or wishlist through AddToCartHandler
 * or AddToWishlistHandler, refresh the toolbar badges and notify the static listener. The picker
 * listener, the add buttons and the option chips share productDetailResponse, arrProduct and the
 * selected flags inside its option values. onViewCreated binds the views before it requests the
 * detail.
 */
package com.shopping.smartafro.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.adapters.RelatedProductAdapter;
import com.shopping.smartafro.adapters.SliderAdapterExample;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.Enums.ActionEnum;
import com.shopping.smartafro.custom.NumberPicker.Interface.ValueChangedListener;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.model.ProductDetailResponse;
import com.shopping.smartafro.model.ProductDetailResponse.DynamicFilter;
import com.shopping.smartafro.model.ProductDetailResponse.DynamicFilter.DynamicData;
import com.shopping.smartafro.model.ProductDetailResponse.DynamicFilter.DynamicData.Data;
import com.shopping.smartafro.model.ProductDetailResponse.Product_data;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.ReviewListResponse;
import com.shopping.smartafro.model.SliderItem;
import com.shopping.smartafro.model.ValidateCart;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.request.WishListtemMap;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import ss.com.bannerslider.ImageLoadingService;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Acts as the click listener for the toolbar icons, share, wishlist, review and add-to-cart
 * buttons. It is also the Html.ImageGetter, so images inside the HTML description are fetched
 * asynchronously and swapped into the text.
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener, Html.ImageGetter {
    public ImageView ivShare;
    public LinearLayout llRecentlyProduct, llRelatedProduct;
    public ImageView ivWishList;
    public LinearLayout llProductDesc;
    public RecyclerView rlRelatedData, rlRecentlyData;
    public LinearLayout llUserReview, llUserReviewList, llReview;
    public Button btnWriteReview;
    TextView tvAllReviewCount, tvTotalRating1, tvTotalRatingReview1;
    public RatingBar ratingStarBottom;
    public RatingBar ratingStar;
    TextView tvTotalRating, tvTotalRatingReview;
    private LinearLayout llProductDescMainView;                  // View for open and close product description and details
    public WebView webviewProDescription;
    TextView proDesctxt2;
    View product_error;
    ProgressBar prg;
    NumberPicker txtProductDetailQty;
    ImageView productPageImageView;
    TextView productPageTitle;
    private TextView txtError;
    TextView productPageNewPrice;
    TextView productPageOldPrice;
    TextView productPageDiscount;
    TextView proDeliverytxt2;
    TextView proDeliverytxt;
    TextView txtTitleToolbarName;
    TextView proDesctxt;
    TextView txtFacebook;
    TextView txtItemCartCount;
    TextView txtItemWishlistCount;
    LinearLayout llData;
    private LinearLayout llType;
    TextView tvTimer;
    TextView btnAddToCart;
    TextView btnBuyNow;
    /**
     * Holds the image_data array of the last successful slider response. SubDataAdapter reads it
     * again to restore the product images when an option with its own images is deselected.
     */
    JSONArray jsonArray;
    /**
     * The id passed to instance, or the scanned code for a scan. actionGetProductDetails
     * overwrites it with product_id after a successful load, so later requests use the server's
     * product id.
     */
    String productId;
    /**
     * Set by prepareView from the product items of the loaded detail; stays empty until then. The
     * wishlist click and getCartRequestData after an option change read it.
     */
    String product_id = "";
    /**
     * Category of the loaded product, set in prepareView. GetRelatedList and the review list page
     * receive it, and it is still null if the detail request failed.
     */
    String categoryId;
    private TextView tvStockOut;
    private CardView cvAdd;
    private Button btnAdd;
    ProductDetailResponse productDetailResponse;   // Incomming response from server.
    SliderView sliderView;
    // Json Array response store in to this array
    private List<ProductDetailResponse.Product_data> arrProduct = new ArrayList<>();
    /**
     * True while productId holds a scanned code. actionGetProductDetails clears it after a
     * successful load so that a reload sends product_id instead.
     */
    boolean productFromBarcode = false;
    /**
     * Barcode format of the scan, read only when productFromBarcode is true to choose between the
     * qr_code and barcode request keys.
     */
    int barcodeFormat;
    int addTocartQty = 0;
    /**
     * Image names of the slider, rebuilt together with sliderItems whenever the slider is
     * refilled.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    List<SliderItem> sliderItems = new ArrayList<>();
    /**
     * Last known wishlist state of the product, read from AddToWishlistHandler in prepareView and
     * again on each wishlist click.
     */
    boolean isWishListSelOrUnSel = false;
    int qunatity = 0;
    private ImageView ivProductDescArrow;

    /**
     * Parsed from the response's max quantity in prepareView when that value is present and not
     * the text "null"; otherwise stays 0.
     */
    int max_Qty_Buy = 0;
    int finalLowestQtyCheck = 0;
    boolean finalIsQtyOrMaxQty = true;

    /**
     * Static, so it is shared by every instance and outlives the fragment that set it. Only the
     * two-argument instance assigns it, and the other factories leave an earlier listener in
     * place. Every notification checks it for null.
     */
    public static CartWishListListner cartWishListListner;

    /**
     * Creates the fragment and also registers the listener that receives cart quantity and
     * wishlist changes from every instance.
     */
    public static ProductDetailFragment instance(String productId, CartWishListListner listner) {
        cartWishListListner = listner;
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.productId = productId;
        return withArguments(fragment);
    }

    /**
     * Creates the fragment for a product id without touching the static listener.
     */
    public static ProductDetailFragment instance(String productId) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.productId = productId;
        return withArguments(fragment);
    }

    /**
     * For a scan, productId holds the scanned code until the detail has loaded, and barcodeFormat
     * decides whether it is sent as a QR code or as a barcode.
     */
    public static ProductDetailFragment instance(String productId, boolean fromBarcode, int barcodeFormat) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.productId = productId;
        fragment.productFromBarcode = fromBarcode;
        fragment.barcodeFormat = barcodeFormat;
        return withArguments(fragment);
    }

    /**
     * Keeps the fields set by instance in the arguments, which a fragment that the system
     * recreates still has.
     */
    private static ProductDetailFragment withArguments(ProductDetailFragment fragment) {
        Bundle args = new Bundle();
        args.putString("productId", fragment.productId);
        args.putBoolean("productFromBarcode", fragment.productFromBarcode);
        args.putInt("barcodeFormat", fragment.barcodeFormat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_product_detail_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment recreated by the system comes back through the no-argument constructor with
        // productId null. In that case the three values saved by withArguments are read back from
        // the arguments.
        if (productId == null && getArguments() != null) {
            productId = getArguments().getString("productId");
            productFromBarcode = getArguments().getBoolean("productFromBarcode");
            barcodeFormat = getArguments().getInt("barcodeFormat");
        }
        try {
            initToolbar(view);
            initView(view);
            actionGetProductDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the quantity controls from the stored cart. For each stored item whose product id
     * equals productID, options_data is parsed as a JSON array. A non-empty array, such as
     * "[12,40]" written by addTocartApiType, shows the card with a Goto Cart button and hides the
     * picker. An empty array "[]" shows the picker with the stored quantity. When several items
     * match, the last one decides. A parse failure is caught and ends the scan.
     */
    private void getCartRequestData(String productID) {
        try {
            for (Map.Entry<String, CartItemV2> entry : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItemV2 = entry.getValue();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("product_id", cartItemV2.getProductId());
                jsonObject1.put("qty", cartItemV2.getQty());
                if (productID.equals(cartItemV2.getProductId())) {

                    JSONArray jSon_dynamicructure = new JSONArray(cartItemV2.getOptions_data());
                    int jArraylenght = jSon_dynamicructure.length();
                    if (jArraylenght != 0) {
                        cvAdd.setVisibility(View.VISIBLE);
                        btnAdd.setText("Goto Cart");
                        txtProductDetailQty.setVisibility(View.GONE);
                        txtProductDetailQty.setValue(cartItemV2.getQty());
                    } else {
                        cvAdd.setVisibility(View.GONE);
                        txtProductDetailQty.setVisibility(View.VISIBLE);
                        txtProductDetailQty.setValue(cartItemV2.getQty());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the stored cart items whose product id equals productID, by walking the whole cart
     * map. A failure part way returns the count reached so far, and 0 if nothing matched.
     */
    private int getTotalProductCartData(String productID) {
        int total = 0;
        try {
            for (Map.Entry<String, CartItemV2> entry : AddToCartHandler.getCart().getArrCartItem().entrySet()) {
                CartItemV2 cartItemV2 = entry.getValue();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("product_id", cartItemV2.getProductId());
                jsonObject1.put("qty", cartItemV2.getQty());
                if (productID.equals(cartItemV2.getProductId())) {
                    total = total + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Toolbar
    //-----------------------------------------------------------------------------------------------------------------
    private void initToolbar(View view) throws Exception {
        Toolbar toolbar = view.findViewById(R.id.productListToolbar);
        txtTitleToolbarName = view.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = view.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = view.findViewById(R.id.action_wishlist_badge);
        RelativeLayout txtItemCartage = view.findViewById(R.id.cartItemLayout);
        RelativeLayout txtItemwishlistlage = view.findViewById(R.id.wishlistItemLayout);
        RelativeLayout txtItemNotificationlage = view.findViewById(R.id.notificationItemLayout);
        txtItemNotificationlage.setOnClickListener(this);
        txtItemwishlistlage.setOnClickListener(this);
        txtItemCartage.setOnClickListener(this);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds every view that the later callbacks fill and wires the expandable description, the
     * quantity picker and the add card. The timer and the add card start hidden, and prepareView
     * decides them once the detail has loaded.
     */
    private void initView(View view) throws Exception {

        prg = view.findViewById(R.id.prg);
        llData = view.findViewById(R.id.llData);
        llType = view.findViewById(R.id.llType);

        tvTimer = view.findViewById(R.id.tvTimer);
        tvTimer.setVisibility(View.GONE);
        sliderView = view.findViewById(R.id.imageSlider);
        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); // set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.parseColor("#0079CC"));
        sliderView.setIndicatorUnselectedColor(Color.parseColor("#5A5A5A"));

        llUserReview = view.findViewById(R.id.llUserReview);
        llProductDesc = view.findViewById(R.id.llProductDesc);
        btnWriteReview = view.findViewById(R.id.btnWriteReview);
        btnWriteReview.setOnClickListener(this);
        llRelatedProduct = view.findViewById(R.id.llRelatedProduct);
        llRecentlyProduct = view.findViewById(R.id.llRecentlyProduct);
        rlRelatedData = view.findViewById(R.id.rlRelatedData);
        rlRecentlyData = view.findViewById(R.id.rlRecentlyData);

        llUserReviewList = view.findViewById(R.id.llUserReviewList);
        llReview = view.findViewById(R.id.llReview);
        tvAllReviewCount = view.findViewById(R.id.tvAllReviewCount);
        tvAllReviewCount.setOnClickListener(this);

        tvTotalRating1 = view.findViewById(R.id.tvTotalRating1);
        tvTotalRatingReview1 = view.findViewById(R.id.tvTotalRatingReview1);
        ratingStarBottom = view.findViewById(R.id.ratingStarBottom);
        ratingStar = view.findViewById(R.id.ratingStar);

        tvTotalRating = view.findViewById(R.id.tvTotalRating);
        tvTotalRatingReview = view.findViewById(R.id.tvTotalRatingReview);

        ivWishList = view.findViewById(R.id.ivWishList);
        ivShare = view.findViewById(R.id.ivShare);
        ivWishList.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        product_error = view.findViewById(R.id.product_error);
        txtError = view.findViewById(R.id.txtError);
        productPageImageView = view.findViewById(R.id.product_page_image_gallery_pager);
        productPageTitle = view.findViewById(R.id.productPageTitle);
        productPageNewPrice = view.findViewById(R.id.productPageNewPrice);
        productPageOldPrice = view.findViewById(R.id.productPageOldPrice);
        productPageDiscount = view.findViewById(R.id.productPageDiscount);

        llProductDescMainView = view.findViewById(R.id.llProductDescMainView);
        ivProductDescArrow = view.findViewById(R.id.ivProductDescArrow);
        proDesctxt2 = view.findViewById(R.id.proDesctxt2);
        webviewProDescription = view.findViewById(R.id.webviewProDescription);
        btnAddToCart = view.findViewById(R.id.btnAddToCart);
        btnBuyNow = view.findViewById(R.id.btnBuyNow);
        proDeliverytxt2 = view.findViewById(R.id.proDeliverytxt2);
        txtProductDetailQty = view.findViewById(R.id.txtProductDetailQty);
        cvAdd = view.findViewById(R.id.cvAdd);
        // Hidden until prepareView has read the stock state, so the add card cannot be used before
        // a product is known.
        cvAdd.setVisibility(View.GONE);
        btnAdd = view.findViewById(R.id.btnAdd);
        tvStockOut = view.findViewById(R.id.tvStockOut);

        // GONE is the closed state. expand makes the description visible at once, while collapse
        // sets GONE only when its animation ends, and the arrow icon follows the direction chosen.
        llProductDescMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llProductDesc.getVisibility() == View.GONE) {
                    expand(llProductDesc);
                    ivProductDescArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                } else {
                    collapse(llProductDesc);
                    ivProductDescArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                }
            }
        });

        // Each change of the picker is sent to the server, but only after every option group has a
        // selection and the cart has been validated. A cart that is cleared during validation
        // proceeds just like a successful validation. A cancelled validation sends nothing, and
        // the picker goes back to its old value.
        txtProductDetailQty.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int value, ActionEnum action) {
                try {
                    // Checks each option group with checkSelect before anything is sent. The first
                    // group without a selection stops the change with an alert naming that group,
                    // and the picker keeps the value it already shows.
                    if (productDetailResponse.getData().getDynamicFilter() != null && productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size() != 0) {
                        for (int i = 0; i < productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size(); i++) {
                            DynamicFilter.DynamicData modelTypeFilter = productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().get(i);
                            boolean ifselect = checkSelect(modelTypeFilter);
                            if (!ifselect) {
                                showAlertMsg("All options are mandatory\n" + "Select one of " + modelTypeFilter.getTitle());
                                return;
                            }
                        }
                    }

                    // The cart validation runs asynchronously. The actions below run in its
                    // callbacks, so the value and action captured from the picker event are used
                    // after the round trip.
                    CartSingleton.getInstance().callValidateCartApi(getActivity(), productId, new CartSingleton.ValidateCartListener() {
                        @Override
                        public void success(Response<ValidateCart> response) {
                            try {

                                // Reaching 0 by a decrement hides the picker and shows the add
                                // card again. The decrement is still sent: from 1, a decrement
                                // yields value 0, and addTocartApiType then sends quantity 0.
                                if (value == 0) {
                                    cvAdd.setVisibility(View.VISIBLE);
                                    txtProductDetailQty.setVisibility(View.GONE);
                                }
                                if (action == ActionEnum.INCREMENT) {
                                    // The picker's current value is passed, and
                                    // getAddToCartRequstMap reads the same picker again, so the
                                    // request carries what the picker shows when validation
                                    // returns.
                                    addTocartApiType(txtProductDetailQty, true, txtProductDetailQty.getValue(), txtProductDetailQty);
                                } else if (action == ActionEnum.DECREMENT) {
                                    addTocartApiType(txtProductDetailQty, false, txtProductDetailQty.getValue(), txtProductDetailQty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClearCart(boolean isClearCart, Map<String, CartItemV2> getArrCartItem) {
                            try {
                                if (value == 0) {
                                    cvAdd.setVisibility(View.VISIBLE);
                                    txtProductDetailQty.setVisibility(View.GONE);
                                }
                                if (action == ActionEnum.INCREMENT) {
                                    addTocartApiType(txtProductDetailQty, true, txtProductDetailQty.getValue(), txtProductDetailQty);
                                } else if (action == ActionEnum.DECREMENT) {
                                    addTocartApiType(txtProductDetailQty, false, txtProductDetailQty.getValue(), txtProductDetailQty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelCart(boolean isCanelCart, Map<String, CartItemV2> getArrCartItem) {
                            // Undoes the step the user made: an increment from 2 to 3 that is
                            // cancelled puts the picker back to 2, and a decrement from 3 to 2
                            // puts it back to 3.
                            txtProductDetailQty.setValue(action == ActionEnum.INCREMENT ? value - 1 : value + 1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The button has two roles chosen by its label. getCartRequestData sets the label to Goto
        // Cart when the stored item carries options, and the button then opens the cart. With any
        // other label it checks the options and starts a first add.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (btnAdd.getText().toString().equalsIgnoreCase("Goto Cart")) {
                        openCartpage();
                    } else {
                        if (productDetailResponse.getData().getDynamicFilter() != null && productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size() != 0) {
                            for (int i = 0; i < productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size(); i++) {
                                DynamicFilter.DynamicData modelTypeFilter = productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().get(i);
                                boolean ifselect = checkSelect(modelTypeFilter);
                                if (!ifselect) {
                                    showAlertMsg("All options are mandatory\n" + "\nSelect one of " + modelTypeFilter.getTitle());
                                    return;
                                }
                            }
                        }
                        // A first add happens only while the picker is hidden. When the picker is
                        // visible, the quantity is changed with the picker instead, and this click
                        // does nothing further.
                        if (txtProductDetailQty.getVisibility() == View.GONE) {
                            CartSingleton.getInstance().callValidateCartApi(getActivity(), productId, new CartSingleton.ValidateCartListener() {
                                @Override
                                public void success(Response<ValidateCart> response) {
                                    try {
                                        cvAdd.setVisibility(View.GONE);
                                        txtProductDetailQty.setVisibility(View.VISIBLE);
                                        // The picker is set to 1 before the request, because
                                        // getAddToCartRequstMap takes the quantity from the picker
                                        // and not from the argument.
                                        txtProductDetailQty.setValue(1);
                                        addTocartApiType(txtProductDetailQty, true, txtProductDetailQty.getValue(), txtProductDetailQty);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClearCart(boolean isClearCart, Map<String, CartItemV2> getArrCartItem) {
                                    try {
                                        cvAdd.setVisibility(View.GONE);
                                        txtProductDetailQty.setVisibility(View.VISIBLE);
                                        txtProductDetailQty.setValue(1);
                                        addTocartApiType(txtProductDetailQty, true, txtProductDetailQty.getValue(), txtProductDetailQty);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A cancelled validation leaves the add card visible and sends
                                // nothing.
                                @Override
                                public void onCancelCart(boolean isCanelCart, Map<String, CartItemV2> getArrCartItem) {
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnAddToCart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
    }

    /**
     * Returns true as soon as one value in the group is selected. A group with no values returns
     * false and therefore blocks adding: a Size group whose three values are all unselected fails,
     * and selecting its second value makes it pass.
     */
    public boolean checkSelect(DynamicFilter.DynamicData item) {
        boolean ifselect = false;
        for (int j = 0; j < item.getData().size(); j++) {
            Data modelTypeData = item.getData().get(j);
            if (modelTypeData.isSelected()) {
                ifselect = true;
                break;
            }
        }
        return ifselect;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnAddToCart:
            // Both buttons send the picker quantity through addTocartApi without option data. The
            // view passed along decides in the success callback whether the cart page opens (buy
            // now) or the local cart is updated.
            case R.id.btnBuyNow:
                try {
                    // arrProduct is filled only by a successful detail load, so an empty list
                    // means there is no product to add.
                    if (arrProduct != null && arrProduct.size() > 0) {
                        addTocartApi(view, true, txtProductDetailQty.getValue(), txtProductDetailQty);
                    } else {
                        Global.getInstance().showAlertMsg(getActivity(), false, "something went wrong");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnWriteReview:
                // review_yes is "0" only after prepareView has read that value from the server. In
                // that case the server message is shown if there is one; otherwise the review form
                // opens for the signed-in customer. Any other value, including the empty value
                // before loading, takes the sign-in path.
                if (review_yes.equals("0")) {
                    if (productDetailResponse.getData().getReview_msg() != null)
                        Global.getInstance().showAlertMsg(getActivity(), false, productDetailResponse.getData().getReview_msg());
                    else {
                        String customer_id = SAPreferences.getInstance().getCustomerId();
                        ((BaseActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, WriteReviewFragment.instance(productId, customer_id), AppConstant.FRAGMENT_REVIEWLIST).addToBackStack(null).commit();
                    }

                } else {
                    openWritReview(new SigninListner() {
                        @Override
                        public void isSingIn(boolean isSingIn) {
                            if (isSingIn) {
                                try {
                                    // A successful sign-in reloads the detail so that review_yes
                                    // and review_msg reflect the signed-in customer.
                                    actionGetProductDetails();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
                break;
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.ivShare:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Shares the share link of the first product item. Missing detail data throws
                    // here, and the catch means nothing is shared.
                    intent.putExtra(Intent.EXTRA_TEXT, productDetailResponse.getData().getProduct_data().get(0).getShare_link());
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivWishList:
                try {
                    // The local wishlist decides the request. A product already present sends
                    // status 3, which addToWishListApi treats as a removal; otherwise it sends
                    // status 1, an addition.
                    isWishListSelOrUnSel = AddToWishlistHandler.getSelOrUnsel(product_id);
                    if (isWishListSelOrUnSel) {
                        addToWishListApi(3);
                    } else {
                        addToWishListApi(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvAllReviewCount:
                ((BaseActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ReviewListFragment.instance(productId, categoryId), AppConstant.FRAGMENT_REVIEWLIST).addToBackStack(null).commit();
                break;
            case R.id.wishlistItemLayout:
                openWishlistpage();
                break;
            case R.id.notificationItemLayout:
                openNotificationPage();
                break;
        }
    }

    /**
     * Sends a fixed subject and text through a chooser. FLAG_ACTIVITY_NEW_DOCUMENT lets the target
     * open as its own document task.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        share.putExtra(Intent.EXTRA_TEXT, "http://www.codeofaninja.com");

        startActivity(Intent.createChooser(share, "Share link!"));
    }


    //-----------------------------------------------------------------------------------------------------------------
    // GET CART REQUEST ITEM
    //-----------------------------------------------------------------------------------------------------------------
    private CartItemV2 getAddToCartRequstMap(CartItemMap cartItemMap) throws Exception {
        CartItemV2 cartItemV2 = null;
        cartItemV2 = cartItemMap.getArrCartItem().get(productId);
        if (cartItemV2 != null) {
            cartItemV2.setQty(txtProductDetailQty.getValue());
        } else {
            for (Product_data productItem : arrProduct) {

                cartItemV2 = new CartItemV2();
                cartItemV2.setProductId(productId);
                cartItemV2.setQty(txtProductDetailQty.getValue());
                cartItemV2.setProductName(productItem.getName());
                cartItemV2.setDescription(productItem.getDescription());
                cartItemV2.setPrice(productItem.getPrice());
                cartItemV2.setPrice_after_discount(productItem.getPrice_after_discount());
                cartItemV2.setCategory_name(productItem.getCategory_name());
                cartItemV2.setManufacturer_name(productItem.getManufacturer_name());
                cartItemV2.setNew_price(productItem.getNew_price());
            }
        }
        return cartItemV2;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // GET WISHLIST REQUEST ITEM
    //-----------------------------------------------------------------------------------------------------------------
    private CartItemV2 getAddToWishListRequstMap(WishListtemMap cartItemMap) throws Exception {
        CartItemV2 cartItemV2 = null;
        cartItemV2 = cartItemMap.getArrCartItem().get(productId);
        if (cartItemV2 != null) {
            cartItemV2.setQty(txtProductDetailQty.getValue());
        } else {
            for (Product_data productItem : arrProduct) {

                cartItemV2 = new CartItemV2();
                cartItemV2.setProductId(productId);
                cartItemV2.setQty(txtProductDetailQty.getValue());
                cartItemV2.setProductName(productItem.getName());
                cartItemV2.setDescription(productItem.getDescription());
                cartItemV2.setPrice(productItem.getPrice());
                cartItemV2.setPrice_after_discount(productItem.getPrice_after_discount());
                cartItemV2.setCategory_name(productItem.getCategory_name());
                cartItemV2.setManufacturer_name(productItem.getManufacturer_name());
                cartItemV2.setNew_price(productItem.getNew_price());
            }
        }
        return cartItemV2;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Add to Cart API calling Herer  (Fire base Analytics added here)
    //-----------------------------------------------------------------------------------------------------------------
    private void addTocartApi(final View view, final boolean isInreOrDecr, final int qty, final NumberPicker numberPicker) throws Exception {


        final CartItemMap cartItemMap = AddToCartHandler.getCart();
        final CartItemV2 cartItem = getAddToCartRequstMap(cartItemMap);

        RetrofitApi.getHttpService(getActivity(), null).addTocart(cartItem.getProductId(), cartItem.getQty(), SAPreferences.getInstance().getCustomerId(), "single").enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("message");
                    // A non-zero status is success; the server's message is shown either way.
                    if (jsonObject.getInt("status") != 0) {
                        if (view.getId() == R.id.btnBuyNow) {
                            // Buy now opens the cart directly, without saving locally or
                            // refreshing the badges here.
                            openCartpage();
                        } else {
                            if (isInreOrDecr) {
                                cartItem.setQty(qty);
                                if (cartWishListListner != null)
                                    cartWishListListner.cartChange(qty);
                            } else {
                                // For a decrease, the local quantity is updated and the listener
                                // told only while the stored cart still has a positive total
                                // quantity.
                                if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                                    cartItem.setQty(qty);
                                    if (cartWishListListner != null)
                                        cartWishListListner.cartChange(qty);
                                }
                            }
                            // The item is stored under productId and saved before the badges are
                            // refreshed and the analytics event is sent, because
                            // trackAddToCartClickEvent reads the item back from the saved cart.
                            cartItemMap.getArrCartItem().put(productId, cartItem);
                            AddToCartHandler.save(cartItemMap);
                            getCartData();
                            // track Add to Cart
                            trackAddToCartClickEvent();
                            Global.getInstance().showAlertMsg(getActivity(), false, message);
                        }
                    } else {
                        // A rejected add puts the picker one below the requested quantity: a
                        // request for 3 that fails leaves 2 showing.
                        numberPicker.setValue(qty - 1);
                        CartSingleton.getInstance().showAlertMsg(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the cart change with the selected options through the multiple-item endpoint. The
     * selected value ids of all groups are joined in group order, so Size 12 and Colour 40 give
     * "12,40". The request holds a cart array with one object whose options_data is the string
     * "[12,40]", plus the customer id and the type multiple. The response handling follows
     * addTocartApi.
     */
    private void addTocartApiType(final View view, final boolean isInreOrDecr, final int qty, final NumberPicker numberPicker) throws Exception {

        String finalOptiondata = "";
        if (productDetailResponse.getData().getDynamicFilter() != null && productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size() != 0)
            for (int i = 0; i < productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size(); i++) {
                DynamicFilter.DynamicData modelTypeFilter = productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().get(i);
                for (int j = 0; j < modelTypeFilter.getData().size(); j++) {
                    Data modelTypeData = modelTypeFilter.getData().get(j);
                    if (modelTypeData.isSelected()) {
                        if (finalOptiondata.isEmpty()) {
                            finalOptiondata = modelTypeData.getOptionsValueId();
                        } else {
                            finalOptiondata = finalOptiondata + "," + modelTypeData.getOptionsValueId();
                        }

                    }
                }
            }


        final CartItemMap cartItemMap = AddToCartHandler.getCart();
        final CartItemV2 cartItem = getAddToCartRequstMap(cartItemMap);
        Map<String, Object> sliderMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();

        jsonObject1.put("product_id", cartItem.getProductId());
        jsonObject1.put("qty", cartItem.getQty());
        // The brackets are added here as text, so options_data travels as a string. With nothing
        // selected it is "[]", which getCartRequestData later reads as an empty option list.
        String finalOptiondata1 = "[" + finalOptiondata + "]";
        jsonObject1.put("options_data", finalOptiondata1);

        jsonArray.put(jsonObject1);

        sliderMap.put("cart", jsonArray.toString());
        sliderMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
        sliderMap.put("type", "multiple");

        RetrofitApi.getHttpService(getActivity(), null).addTocart1(sliderMap).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("message");
                    if (jsonObject.getInt("status") != 0) {
                        if (view.getId() == R.id.btnBuyNow) {
                            openCartpage();
                        } else {
                            if (isInreOrDecr) {
                                cartItem.setQty(qty);
                                if (cartWishListListner != null)
                                    cartWishListListner.cartChange(qty);
                            } else {
                                if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                                    cartItem.setQty(qty);
                                    if (cartWishListListner != null)
                                        cartWishListListner.cartChange(qty);
                                }
                            }
                            // Saving the option string on the item is what later lets
                            // getCartRequestData switch the add card to Goto Cart for products
                            // with options.
                            cartItem.setOptions_data(finalOptiondata1);
                            cartItemMap.getArrCartItem().put(productId, cartItem);
                            AddToCartHandler.save(cartItemMap);
                            getCartData();
                            // track Add to Cart
                            trackAddToCartClickEvent();
                            // Re-derives the picker and add card from the freshly saved cart.
                            // After a load, product_id and productId are the same id.
                            getCartRequestData(product_id);
                            Global.getInstance().showAlertMsg(getActivity(), false, message);
                        }
                    } else {
                        // A rejected change moves the picker back one step, to qty - 1 after an
                        // increase or qty + 1 after a decrease. The stored cart is left unchanged.
                        numberPicker.setValue(isInreOrDecr ? qty - 1 : qty + 1);
                        CartSingleton.getInstance().showAlertMsg(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    //-----------------------------------------------------------------------------------------------------------------
    // Add to Wishlist API
    //-----------------------------------------------------------------------------------------------------------------
    public void addToWishListApi(final int status) throws Exception {
        try {

            final WishListtemMap cartItemMap = AddToWishlistHandler.getCart();
            final CartItemV2 cartItem = getAddToWishListRequstMap(cartItemMap);
            RetrofitApi.getHttpService(getContext(), null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), cartItem.getProductId()).enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String message = jsonObject.getString("message");

                        if (jsonObject.getInt("status") != 1) {
                            Global.getInstance().showAlertMsg(getActivity(), false, message);
                        } else if (status == 1) {
                            // The item is added under its product id and saved before getCartData,
                            // so the wishlist badge counts it.
                            cartItemMap.getArrCartItem().put(cartItem.getProductId(), cartItem);
                            ivWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_sel));
                            AddToWishlistHandler.save(cartItemMap);
                            getCartData();
                            if (cartWishListListner != null)
                                cartWishListListner.wishListChange(true);
                            Global.getInstance().showAlertMsg(getActivity(), true, "Add to wishlist");
                        } else if (status == 3) {
                            // Deletion goes through deleteWishListID on the map, and the save
                            // follows it so that the badge and getSelOrUnsel see the product gone.
                            cartItemMap.deleteWishListID(cartItem.getProductId());
                            AddToWishlistHandler.save(cartItemMap);
                            getCartData();
                            if (cartWishListListner != null)
                                cartWishListListner.wishListChange(false);
                            ivWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                            Global.getInstance().showAlertMsg(getActivity(), true, "Remove from wishlist");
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

    //-----------------------------------------------------------------------------------------------------------------
    // Slider Image
    //-----------------------------------------------------------------------------------------------------------------
    private void getSliderImage(String productID) throws Exception {
        RetrofitApi.getHttpService(getActivity(), null).getSliderImage(productID).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("message");

                    if (jsonObject.getInt("status") != 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        jsonArray = dataObj.getJSONArray("image_data");
                        stringArrayList = new ArrayList<>();
                        sliderItems = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            stringArrayList.add(jsonArray.getJSONObject(i).getString("image"));
                            sliderItems.add(new SliderItem(jsonArray.getJSONObject(i).getString("image")));
                        }
                        SliderAdapterExample sliderAdapter = new SliderAdapterExample(getActivity());
                        sliderView.setSliderAdapter(sliderAdapter);
                        sliderAdapter.renewItems(sliderItems);

                    } else {
                        showAlertMsg(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the item back from the stored cart under productId, so it must run after
     * AddToCartHandler.save. When the item is absent, no event is sent.
     */
    private void trackAddToCartClickEvent() {
        CartItemV2 cartItemV2 = AddToCartHandler.getCart().getArrCartItem().get(productId);
        if (cartItemV2 != null) {
            FirebaseHelper.getInstance().trackAddToCartEvent(cartItemV2.getProductId(), cartItemV2.getProductName(), cartItemV2.getCategory_name(), cartItemV2.getManufacturer_name(), cartItemV2.getNew_price(), cartItemV2.getQty());
        }
    }

    /**
     * Builds a dialog titled with the app name whose single OK button only dismisses it.
     */
    private void showAlertMsg(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.app_name));
        alert.setMessage(message);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onResume() {
        getCartData();
        super.onResume();
    }

    /**
     * The cart badge shows getCartItemTotalQty and the wishlist badge getCartItemCount. A count of
     * zero hides its badge instead of showing 0.
     */
    public void getCartData() {
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));
        if (AddToCartHandler.getCart().getCartItemTotalQty() != 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemTotalQty()));
        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }
        txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));
        if (AddToWishlistHandler.getCart().getCartItemCount() != 0) {
            txtItemWishlistCount.setVisibility(View.VISIBLE);
            txtItemWishlistCount.setText(String.valueOf(AddToWishlistHandler.getCart().getCartItemCount()));
        } else {
            txtItemWishlistCount.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the detail with the device's ANDROID_ID and the device type. A scan sends the code
     * under qr_code or barcode and no customer id. A normal request sends product_id, plus
     * customer_id when the user is logged in. The progress bar replaces the content until the
     * response arrives.
     */
    private void actionGetProductDetails() throws Exception {
        prg.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);
        Map<String, Object> getProduct = new HashMap<>();

        String deviceToken = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        getProduct.put("device_id", deviceToken);
        getProduct.put("device_type", "android");

        if (productFromBarcode) {
            // 256 is the QR code barcode format
            if (barcodeFormat == 256) getProduct.put("qr_code", productId);
            else getProduct.put("barcode", productId);
        } else {
            getProduct.put("product_id", productId);
            if (SAPreferences.getInstance().isUserLogin()) {
                getProduct.put("customer_id", SAPreferences.getInstance().getCustomerId());
            }
        }

        RetrofitApi.getHttpService(getActivity(), null).getProductDetail1(getProduct).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    prg.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                    JsonObject jsonObject1 = response.body();
                    // The body is parsed twice: Gson builds the typed response, and the org.json
                    // copy is used for dynamic_cart_data, whose group titles are object keys and
                    // not fixed fields.
                    JSONObject jsonObject = new JSONObject(jsonObject1.toString());
                    String respStr = jsonObject.toString();
                    Gson gson = new Gson();
                    productDetailResponse = gson.fromJson(respStr, ProductDetailResponse.class);

                    String message = productDetailResponse.getMessage();
                    if (productDetailResponse.getStatus() == 1) {
                        arrProduct = productDetailResponse.getData().getProduct_data();
                        try {
                            final JSONObject obj = jsonObject.getJSONObject("data");
                            // Each key of dynamic_cart_data becomes one option group titled with
                            // that key, holding its array of values. The groups replace the list
                            // in getDynamicFilter(). A failure in this block, including a null
                            // filter object, is caught here, so the product is still shown without
                            // option groups.
                            if (obj.has("dynamic_cart_data")) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data").getJSONObject("dynamic_cart_data");
                                Iterator<String> stringIterator = jsonObject2.keys();
                                ArrayList<DynamicData> arrCartItem2 = new ArrayList<>();
                                while (stringIterator.hasNext()) {
                                    String key = stringIterator.next();
                                    JSONArray jsonArray1 = jsonObject2.getJSONArray(key);
                                    DynamicData dynamicItem = new DynamicData();
                                    ArrayList<Data> dataArrayList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        Data modeltData = gson.fromJson(jsonArray1.get(i).toString(), Data.class);
                                        dataArrayList.add(modeltData);
                                    }
                                    dynamicItem.setData(dataArrayList);
                                    dynamicItem.setTitle(key);
                                    arrCartItem2.add(dynamicItem);
                                    Log.d("FilterActivity", "" + key);
                                }
                                productDetailResponse.getData().getDynamicFilter().setDyanamicDataArrayList(arrCartItem2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // prepareView runs first because it sets product_id and categoryId. From
                        // here on productId is product_id, also for a scanned code.
                        // getSliderImage needs at least one product: an empty list throws, and the
                        // outer catch then skips the loads below.
                        prepareView();
                        productId = product_id;
                        productFromBarcode = false;
                        getSliderImage(arrProduct.get(0).getProduct_id());
                    } else {
                        // A status other than 1 shows the error view with the server's message as
                        // well as an alert.
                        product_error.setVisibility(View.VISIBLE);
                        txtError.setText(message);
                        Global.getInstance().showAlertMsg(getActivity(), false, message);
                    }
                    // These run after either branch. After a failed load, productId is still the
                    // id or scanned code that was requested, and categoryId is null for the
                    // related list.
                    getCartRequestData(productId);
                    GetReviewList();
                    GetRelatedList();
                    GetRecentlyList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //-----------------------------------------------------------------------------------------------------------------
    // Review List API
    //-----------------------------------------------------------------------------------------------------------------
    private void GetReviewList() throws Exception {
        try {
            RetrofitApi.getHttpService(getActivity(), null).getReviewList(productId).enqueue(new MyCallback<ReviewListResponse>() {
                @Override
                public void success(Response<ReviewListResponse> response) {
                    try {
                        ReviewListResponse reviewListResponse = response.body();
                        if (reviewListResponse != null) {
                            llReview.removeAllViews();
                            if (reviewListResponse.getReviewlist().size() != 0) {
                                llUserReviewList.setVisibility(View.VISIBLE);
                                tvAllReviewCount.setVisibility(View.VISIBLE);
                                tvAllReviewCount.setText("See all " + reviewListResponse.getReviewlist().size() + " review");
                                for (int i = 0; i < reviewListResponse.getReviewlist().size(); i++) {
                                    ReviewListResponse.Reviewlist reviewlist = reviewListResponse.getReviewlist().get(i);
                                    // Inflates against llReview without attaching, so the row
                                    // takes its layout parameters from that parent before addView.
                                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_reviewlist, llReview, false);
                                    CircleImageView ivProfile;
                                    ivProfile = view1.findViewById(R.id.ivProfile);
                                    Glide.with(getContext()).load(reviewlist.getProfile_pic()).placeholder(com.shopping.smartafro.R.drawable.ic_loading).error(com.shopping.smartafro.R.drawable.ic_loading).into(ivProfile);
                                    TextView tvTotalRating, tvTitle, tvName, tvDate, tvReview;
                                    RatingBar ratingStar;
                                    tvTotalRating = view1.findViewById(R.id.tvTotalRating);
                                    tvTitle = view1.findViewById(R.id.tvTitle);
                                    tvName = view1.findViewById(R.id.tvName);
                                    tvDate = view1.findViewById(R.id.tvDate);
                                    tvReview = view1.findViewById(R.id.tvReview);
                                    ratingStar = view1.findViewById(R.id.ratingStar);

                                    tvTotalRating.setText(reviewlist.getRating());
                                    // A rating of "0" leaves the row's star bar at its default.
                                    // Any other value is parsed as a float, and a non-numeric
                                    // rating throws, which stops the remaining rows.
                                    if (!reviewlist.getRating().equals("0"))
                                        ratingStar.setRating(Float.parseFloat(reviewlist.getRating()));
                                    tvTotalRating.setText(reviewlist.getRating());
                                    tvTitle.setText(reviewlist.getTitle());
                                    tvReview.setText(reviewlist.getReview());
                                    tvName.setText(reviewlist.getName());
                                    tvDate.setText(reviewlist.getDateAdded());
                                    llReview.addView(view1);

                                    if (i == 1)
                                        break;

                                }
                            } else {
                                tvAllReviewCount.setVisibility(View.GONE);
                                llUserReviewList.setVisibility(View.GONE);
                            }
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
     * Asks for products related to productId within categoryId and shows them in a two-column grid
     * with a fresh adapter. An empty list hides the section, and a null body leaves it as it was.
     */
    private void GetRelatedList() throws Exception {
        try {

            RetrofitApi.getHttpService(getActivity(), null).getRelatedList(productId, categoryId).enqueue(new MyCallback<ProductItemResponse>() {
                @Override
                public void success(Response<ProductItemResponse> response) {
                    try {
                        ProductItemResponse productItemResponse = response.body();
                        if (productItemResponse != null) {
                            if (productItemResponse.getData().size() != 0) {
                                llRelatedProduct.setVisibility(View.VISIBLE);
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
                                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                                rlRelatedData.setLayoutManager(mLayoutManager);
                                List<ProductItemResponse.Data> productList = new ArrayList<>();
                                productList = productItemResponse.getData();
                                rlRelatedData.setAdapter(new RelatedProductAdapter(getActivity(), productList));
                            } else {
                                llRelatedProduct.setVisibility(View.GONE);
                            }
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
     * Recently viewed products are keyed by device id, device type and customer id, not by
     * product; a logged-out user sends an empty customer id. The result fills a two-column grid or
     * hides the section.
     */
    private void GetRecentlyList() throws Exception {
        try {
            String deviceToken = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            String customerid = SAPreferences.getInstance().isUserLogin() ? SAPreferences.getInstance().getCustomerId() : "";
            RetrofitApi.getHttpService(getActivity(), null).getRecentlyList(deviceToken, "android", customerid).enqueue(new MyCallback<ProductItemResponse>() {
                @Override
                public void success(Response<ProductItemResponse> response) {
                    try {
                        ProductItemResponse productItemResponse = response.body();
                        if (productItemResponse != null) {
                            if (productItemResponse.getData().size() != 0) {
                                llRecentlyProduct.setVisibility(View.VISIBLE);
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
                                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                                rlRecentlyData.setLayoutManager(mLayoutManager);
                                List<ProductItemResponse.Data> productList = new ArrayList<>();
                                productList = productItemResponse.getData();
                                rlRecentlyData.setAdapter(new RelatedProductAdapter(getActivity(), productList));
                            } else {
                                llRecentlyProduct.setVisibility(View.GONE);
                            }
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
     * "" until prepareView reads the server's flag; onClick treats "0" as allowed to review and
     * anything else as needing sign-in.
     */
    String review_yes = "";
    /**
     * Server message stored when review_yes is "0".
     */
    String review_msg = "";

    /**
     * Fills the screen from the loaded detail. Each product item overwrites the same views and
     * product_id and categoryId, so with several items the last one is what shows. A failure
     * anywhere is caught and skips the rest, including ratings and option rows.
     */
    private void prepareView() throws Exception {
        try {

            for (Product_data productItem : arrProduct) {
                product_id = productItem.getProduct_id();
                categoryId = productItem.getCategory_id();

                // A true stock flag shows the out-of-stock label instead of the add card.
                if (productItem.isStock_text()) {
                    tvStockOut.setVisibility(View.VISIBLE);
                    cvAdd.setVisibility(View.GONE);
                } else {
                    tvStockOut.setVisibility(View.GONE);
                    cvAdd.setVisibility(View.VISIBLE);
                }


                isWishListSelOrUnSel = AddToWishlistHandler.getSelOrUnsel(productItem.getProduct_id());
                if (isWishListSelOrUnSel) {
                    ivWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_sel));
                } else {
                    ivWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                }
                Glide.with(getActivity()).load(productItem.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(productPageImageView);
                // Empty and "null" quantities are skipped. A quantity of "0" forces the
                // out-of-stock state even when the stock flag was false, and a non-numeric
                // quantity throws into the outer catch.
                if (!productItem.getQuantity().isEmpty() && !productItem.getQuantity().equals("null")) {
                    qunatity = Integer.parseInt(productItem.getQuantity());
                    if (qunatity == 0) {
                        tvStockOut.setVisibility(View.VISIBLE);
                        cvAdd.setVisibility(View.GONE);
                    }
                }

                productPageTitle.setText(productItem.getName());
                txtTitleToolbarName.setText(productItem.getName());
                productPageNewPrice.setText("R " + productItem.getNew_price());
                // The discount field is a percentage: "15" shows "15% OFF" with the regular price
                // struck through. null or "0.00" hides both.
                if (productItem.getPrice_after_discount() != null && !productItem.getPrice_after_discount().equals("0.00")) {
                    productPageOldPrice.setText("R " + productItem.getPrice());
                    productPageOldPrice.setPaintFlags(productPageOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productPageDiscount.setText(productItem.getPrice_after_discount() + "% OFF");
                    productPageOldPrice.setVisibility(View.VISIBLE);
                    productPageDiscount.setVisibility(View.VISIBLE);
                } else {
                    productPageOldPrice.setVisibility(View.GONE);
                    productPageDiscount.setVisibility(View.GONE);
                }

                // Passing this as the ImageGetter makes each img tag call getDrawable, which
                // returns a placeholder and loads the real image later.
                Spanned description = Html.fromHtml(productItem.getDescription(), this, null);
                proDesctxt2.setText(description);
                proDeliverytxt2.setText(productItem.getDispatch_time());
                // Firebase analytics event
                FirebaseHelper.getInstance().trackProductDetailEvent(productItem.getProduct_id(), productItem.getName(), productItem.getCategory_name(), productItem.getManufacturer_name(), productItem.getNew_price());

                // A one-day deal gets a countdown only on its deal day. Today is formatted in the
                // Africa/Johannesburg zone as yyyy-MM-dd and stripped of dashes, like the deal
                // date, and the two digit strings must be equal. Setting the formatter's calendar
                // keeps the date in that zone whatever the device zone is.
                if (productItem.getOneday_deal().equals("1")) {
                    try {

                        if (productItem.getStart_time() != null && !productItem.getStart_time().isEmpty() && !productItem.getStart_time().equals("null")) {

                            Calendar cal = Calendar.getInstance();
                            Calendar calSouthAfrica =
                                    new GregorianCalendar(TimeZone.getTimeZone("Africa/Johannesburg"));
                            calSouthAfrica.setTimeInMillis(cal.getTimeInMillis());
                            Date date= calSouthAfrica.getTime();

                            SimpleDateFormat sdf =
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            sdf.setCalendar(calSouthAfrica);
                            String curentDate=sdf.format(date);
                            curentDate=curentDate.replaceAll("-","");
                            String countDate=productItem.getDeal_date().replaceAll("-","");
                            int result = curentDate.compareTo(countDate);
                            if (result== 0)
                                setTimer(tvTimer, productItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Parsed only when present and not "null"; a non-numeric value throws into the outer
            // catch.
            if (productDetailResponse.getData().getMaxQtyBuy() != null && !productDetailResponse.getData().getMaxQtyBuy().isEmpty() && !productDetailResponse.getData().getMaxQtyBuy().equals("null")) {
                max_Qty_Buy = Integer.parseInt(productDetailResponse.getData().getMaxQtyBuy());
            }

            tvTotalRating.setText(productDetailResponse.getData().getTotal_review_rating());

            if (productDetailResponse.getData().getReview_yes() != null) {
                if (productDetailResponse.getData().getReview_yes().equals("1")) {
                    review_yes = "1";
                    btnWriteReview.setVisibility(View.GONE);
                } else if (productDetailResponse.getData().getReview_yes().equals("0")) {
                    review_yes = "0";
                    if (productDetailResponse.getData().getReview_msg() != null)
                        review_msg = productDetailResponse.getData().getReview_msg();
                    btnWriteReview.setVisibility(View.VISIBLE);
                }
            }

            tvTotalRating1.setText(productDetailResponse.getData().getTotal_review_rating());
            // The color switch reads whether the total rating text is exactly "0", while the star
            // bars parse the same text as a float.
            if (!productDetailResponse.getData().getTotal_review_rating().equals("0")) {
                tvTotalRating.setTextColor(getResources().getColor(R.color.order_panding));
            } else {
                tvTotalRating.setTextColor(getResources().getColor(R.color.color_7A7A7A));
            }
            ratingStar.setRating(Float.parseFloat(productDetailResponse.getData().getTotal_review_rating()));
            ratingStarBottom.setRating(Float.parseFloat(productDetailResponse.getData().getTotal_review_rating()));
            // With a total rating of 12 and 4 reviews, the header reads "(12 Rating)  4 Review"
            // and the lower summary "4 Review".
            tvTotalRatingReview.setText("(" + productDetailResponse.getData().getTotal_rating() + " Rating)  " + productDetailResponse.getData().getTotal_review() + " Review");
            tvTotalRatingReview1.setText(productDetailResponse.getData().getTotal_review() + " Review");

            // One item_type row is inflated per option group, in the server's order, in place of
            // an earlier load's rows. This assumes getDynamicFilter() is non-null.
            llType.removeAllViews();
            for (int i = 0; i < productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size(); i++) {
                DynamicFilter.DynamicData dynamicData = productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().get(i);
                // Inflated without a parent, so the root's own layout parameters from the item
                // layout are not applied when it is added to llType.
                View layoutView = getLayoutInflater().inflate(R.layout.item_type, null);
                TextView tvTitle = layoutView.findViewById(R.id.tvTitle);
                RecyclerView rvSubdata = layoutView.findViewById(R.id.rvSubdata);
                LinearLayout llData = layoutView.findViewById(R.id.llData);

                tvTitle.setText(dynamicData.getTitle() + " : ");
                subData(dynamicData, llData, rvSubdata);
                llType.addView(layoutView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.app_logo);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new LoadImage().execute(source, d);
        return d;
    }

    /**
     * Downloads one description image. doInBackground runs off the main thread and opens the URL
     * stream directly. onPostExecute runs on the main thread and swaps the bitmap into the
     * drawable handed over as the second parameter. Any failure yields null, and the placeholder
     * stays.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            // The drawable is kept in a field because onPostExecute only receives the bitmap.
            mDrawable = (LevelListDrawable) params[1];
            try {
                InputStream is = new URL(source).openStream();
                // Create Bitmap from INputSteam
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);

                // Level 1 holds the downloaded bitmap; setLevel switches the drawable from the
                // placeholder to it.
                mDrawable.addLevel(1, 1, d);
                // Resizes to the bitmap's pixel size so the text lays the image out at full size
                // instead of the placeholder's size.
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);

                // re-set the text so the TextView shows the loaded image
                CharSequence t = proDesctxt2.getText();
                proDesctxt2.setText(t);
            }
        }
    }

    /**
     * Shows one option group as a three-column grid of chips. Each call builds a new adapter, and
     * SubDataAdapter calls it again after every tap to redraw the group. The llData argument is
     * not read.
     */
    public void subData(DynamicData dynamicData, LinearLayout llData, RecyclerView rvSubdata) {
        try {
            rvSubdata.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ArrayList<Data> modelTypeDataArrayList = dynamicData.getData();
            SubDataAdapter subDataAdapter = new SubDataAdapter(rvSubdata, dynamicData, modelTypeDataArrayList);
            rvSubdata.setAdapter(subDataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one chip per option value of a group. A tap toggles that value, updates price, title,
     * stock and slider from it, and clears the other values of the group, so a group holds at most
     * one selection. The selected flags live on the Data objects of productDetailResponse, which
     * the add paths read.
     */
    public class SubDataAdapter extends RecyclerView.Adapter<SubDataAdapter.MyViewHolder> implements View.OnClickListener {

        RecyclerView recyclerView;
        ArrayList<Data> dataArrayList;
        DynamicData dynamicData;

        public void onClick(View v) {

        }

        /**
         * Only the title view of the item layout is bound.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            LinearLayout llMain;
            AppCompatImageView ivDownload;
            TextView date;
            TextView sharedBy;

            public MyViewHolder(View view1) {
                super(view1);
                tvTitle = view1.findViewById(R.id.tvTitle);
            }
        }


        public SubDataAdapter(RecyclerView recyclerView, DynamicData dynamicData, ArrayList<Data> modelTypeDataArrayList) {

            this.recyclerView = recyclerView;
            this.dataArrayList = modelTypeDataArrayList;
            this.dynamicData = dynamicData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type1, parent, false);
            return new MyViewHolder(view1);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final Data data = dataArrayList.get(position);
            final TextView tvTitle = holder.tvTitle;
            tvTitle.setText(data.getOptionsValueName());
            // Fixed chip height of 100 and margins of 10, in pixels as LayoutParams take them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            params.setMargins(10, 10, 10, 10);
            tvTitle.setLayoutParams(params);

            // The background shows the selected flag, so redrawing through subData reflects the
            // current selection.
            if (!data.isSelected()) {
                tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_sqaure_line));
            } else {
                tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_sqaure_line1));
            }
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isSelected()) {
                        data.setSelected(true);

                        holder.tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_sqaure_line1));
                        // Selecting a value replaces the product's price, new price and title with
                        // the value's own ones where the value has them.
                        if (data.getPrice() != null)
                            productPageOldPrice.setText("R " + data.getPrice().toString());
                        if (data.getNew_price() != null)
                            productPageNewPrice.setText("R " + data.getNew_price().toString());
                        if (data.getOption_title() != null)
                            productPageTitle.setText(data.getOption_title().toString());

                        // Follows prepareView's discount logic, using the option's percentage and
                        // its price.
                        if (data.getPrice_after_discount() != null && !data.getPrice_after_discount().equals("0.00")) {
                            productPageOldPrice.setText("R " + data.getPrice());
                            productPageOldPrice.setPaintFlags(productPageOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            productPageDiscount.setText(data.getPrice_after_discount() + "% OFF");
                            productPageOldPrice.setVisibility(View.VISIBLE);
                            productPageDiscount.setVisibility(View.VISIBLE);
                        } else {
                            productPageOldPrice.setVisibility(View.GONE);
                            productPageDiscount.setVisibility(View.GONE);
                        }

                        // A value marked out of stock hides the picker and the add card. An
                        // available value shows the card and re-reads the stored cart so that the
                        // picker or Goto Cart state returns.
                        if (data.isStock_text()) {
                            txtProductDetailQty.setVisibility(View.GONE);
                            tvStockOut.setVisibility(View.VISIBLE);
                            cvAdd.setVisibility(View.GONE);
                        } else {
                            tvStockOut.setVisibility(View.GONE);
                            cvAdd.setVisibility(View.VISIBLE);
                            getCartRequestData(product_id);
                        }

                        // A quantity of 0 overrides the stock flag and forces the out-of-stock
                        // state; a non-numeric quantity throws out of the click.
                        if (data.getQty() != null && !data.getQty().toString().isEmpty() && !data.getQty().equals("null")) {
                            int qunatity = Integer.parseInt(data.getQty().toString());
                            if (qunatity == 0) {
                                txtProductDetailQty.setVisibility(View.GONE);
                                tvStockOut.setVisibility(View.VISIBLE);
                                cvAdd.setVisibility(View.GONE);
                            }
                        }

                        // A value with its own images replaces the slider with them; a value
                        // without images leaves the current slider as it is.
                        if (data.getOptionImages() != null && data.getOptionImages().size() != 0) {
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            List<SliderItem> sliderItems = new ArrayList<>();
                            for (int i = 0; i < data.getOptionImages().size(); i++) {
                                stringArrayList.add(data.getOptionImages().get(i));
                                sliderItems.add(new SliderItem(data.getOptionImages().get(i)));
                            }
                            SliderAdapterExample sliderAdapter = new SliderAdapterExample(getActivity());
                            sliderView.setSliderAdapter(sliderAdapter);
                            sliderAdapter.renewItems(sliderItems);
                        }

                    } else {
                        // Deselecting clears the flag and the highlight. Prices, title and stock
                        // stay as the value set them, and the slider returns to the product images
                        // from jsonArray only when this value had images of its own.
                        data.setSelected(false);
                        tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_sqaure_line));
                        try {
                            if (data.getOptionImages() != null && data.getOptionImages().size() != 0) {
                                // restore the product images
                                stringArrayList = new ArrayList<>();
                                sliderItems = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    stringArrayList.add(jsonArray.getJSONObject(i).getString("image"));
                                    sliderItems.add(new SliderItem(jsonArray.getJSONObject(i).getString("image")));
                                }

                                SliderAdapterExample sliderAdapter = new SliderAdapterExample(getActivity());
                                sliderView.setSliderAdapter(sliderAdapter);
                                sliderAdapter.renewItems(sliderItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dynamicData.getData().set(position, data);

                    // Clears every other value of the group: when A was selected and B is tapped,
                    // B ends up selected and A cleared. Tapping the selected A clears A, leaving
                    // the group without a selection.
                    for (int j = 0; j < dynamicData.getData().size(); j++) {
                        Data data = dynamicData.getData().get(j);

                        if (j != position) {
                            data.setSelected(false);
                            dynamicData.getData().set(j, data);
                        }

                    }

                    // Stores the group back into the response's list by case-insensitive title,
                    // where checkSelect and addTocartApiType look for it.
                    for (int i = 0; i < productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().size(); i++) {
                        DynamicFilter.DynamicData item = productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().get(i);
                        if (item.getTitle().equalsIgnoreCase(dynamicData.getTitle())) {
                            productDetailResponse.getData().getDynamicFilter().getDyanamicDataArrayList().set(i, dynamicData);
                            break;
                        }
                    }
                    // Rebuilds the adapter on the same RecyclerView so that every chip's
                    // background is bound again from the updated flags.
                    subData(dynamicData, null, recyclerView);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataArrayList.size();
        }


    }

    /**
     * Counts down to the deal's end time, with both times taken as hours and minutes of the
     * Africa/Johannesburg clock. At 14:30 with an end of 16:45, the difference is 8,100,000 ms,
     * and the first tick shows "2h : 15m : 0s". Seconds of the current time are dropped before the
     * difference is taken. An end time earlier than now hides the timer.
     */
    public void setTimer(TextView tvTimer, Product_data productItem) {
        try {
            Calendar cal = Calendar.getInstance();
            Calendar calSouthAfrica =
                    new GregorianCalendar(TimeZone.getTimeZone("Africa/Johannesburg"));
            calSouthAfrica.setTimeInMillis(cal.getTimeInMillis());
            Date date= calSouthAfrica.getTime();
            Date currentLocalTime =  new Date();
            SimpleDateFormat date1 = new SimpleDateFormat("HH:mm");
            date1.setCalendar(calSouthAfrica);

            // Formats the zone's hour and minute and parses them back with the same HH:mm
            // formatter, so both dates share the same base day and only the time of day differs.
            Date localTime = date1.parse(calSouthAfrica.get(Calendar.HOUR_OF_DAY)+":"+calSouthAfrica.get(Calendar.MINUTE));
            Date date2 = date1.parse(productItem.getEnd_time());
            long difference = date2.getTime() - localTime.getTime();
            // The text of the difference contains a minus sign exactly when the difference is
            // negative, that is, when the end time has already passed.
            if(String.valueOf(difference).contains("-")){
                tvTimer.setVisibility(View.GONE);
                tvTimer.setText(R.string.expired);
            }else {

             // Ticks once per second; each tick splits the remaining milliseconds into hours
             // modulo 24, minutes modulo 60 and seconds modulo 60.
             CountDownTimer   cT = new CountDownTimer(difference, 1000) {

                    public void onTick(long millisUntilFinished) {

                        try {
                            long diffHours = millisUntilFinished / (60 * 60 * 1000) % 24;
                            long diffMinutes = millisUntilFinished / (60 * 1000) % 60;
                            long diffSeconds = millisUntilFinished / 1000 % 60;
                            tvTimer.setText(diffHours + "h : " + diffMinutes + "m : " + diffSeconds + "s");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // At the end, the timer stays visible and shows the expired text.
                    public void onFinish() {
                        tvTimer.setVisibility(View.VISIBLE);
                        tvTimer.setText(R.string.expired);
                    }
                };
                cT.start();

                tvTimer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slider adapter for the ss.com banner slider: each stored image name is appended to a fixed
     * base path before it is bound.
     */
    public class MainSliderAdapter extends SliderAdapter {
        ArrayList<String> stringArrayList;

        public MainSliderAdapter(ArrayList<String> stringArrayList) {
            this.stringArrayList = stringArrayList;

        }

        @Override
        public int getItemCount() {
            return stringArrayList.size();
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
            Log.d("onBindImageSlide", "https://store.example/images/product/store-product/" + stringArrayList.get(position));
            viewHolder.bindImageSlide("https://store.example/images/product/store-product/" + stringArrayList.get(position));
        }
    }

    /**
     * Image loader for that slider, backed by Glide. Every overload uses ic_loading as placeholder
     * and error image, so the placeholder and error ids passed to the third overload do not change
     * what shows.
     */
    public class PicassoImageLoadingService implements ImageLoadingService {
        public Context context;

        public PicassoImageLoadingService(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(String url, ImageView imageView) {
            Glide.with(context).load(url).placeholder(com.shopping.smartafro.R.drawable.ic_loading).error(com.shopping.smartafro.R.drawable.ic_loading).into(imageView);
        }

        @Override
        public void loadImage(int resource, ImageView imageView) {
            Glide.with(context).load(resource).placeholder(com.shopping.smartafro.R.drawable.ic_loading).error(com.shopping.smartafro.R.drawable.ic_loading).into(imageView);
        }

        @Override
        public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
            Glide.with(context).load(url).placeholder(com.shopping.smartafro.R.drawable.ic_loading).error(com.shopping.smartafro.R.drawable.ic_loading).into(imageView);
        }
    }

    /**
     * Opens a view with a height animation. Measuring at the parent's exact width with unbounded
     * height gives the natural height to grow to. The last frame sets WRAP_CONTENT so the view can
     * still resize if its content changes. The duration in ms equals the height in dp: 600 px at
     * density 3 takes 200 ms.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // start from a height of 1 and grow to the measured height
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1; intermediate frames set a proportional
                // height, such as 300 of 600 px halfway through.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * This is a method to implement animation for collapsing a view.
     */
    public void collapse(final View v) {
        // Shrinks from the current measured height to zero over one ms per dp, so 300 px at
        // density 2 takes 150 ms, and sets GONE on the last frame. The layout height is left at
        // the last computed value, and expand sets it again on the next open.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Receives changes from this screen: cartChange with the quantity just confirmed by the
     * server, and wishListChange with true after an addition and false after a removal.
     */
    public interface CartWishListListner {
        void cartChange(int qty);
        void wishListChange(boolean isLike);
    }
}
