/*
 * Shows a two-column grid of products for one category or search term, loaded from the server one
 * page at a time as the user scrolls, and lets the user add items to the cart and wishlist. Paging
 * state lives in iPage, isLoading, isLastpage and isApicalling, and the request parameters live in
 * requstMap; setListData, the search key, the sort sheet and the filter result all reset paging
 * and fetch page one again through getProductList. Cart and wishlist calls update the local stores
 * in AddToCartHandler and AddToWishlistHandler, then getCartData redraws the toolbar badges.
 * onCreate must run initToolbar, sarchViewInit and initView in that order, because the first fetch
 * reads prg, etSearch and the badge views those steps look up.
 */
package com.shopping.smartafro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.activity.FilterActivity;
import com.shopping.smartafro.adapters.ProductListAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.ProductListItemResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.request.WishListtemMap;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the instance built by the latest onCreate so other classes can call its public
     * methods. onDestroy sets it back to null.
     */
    public static ProductListActivity activity;
    TextView txtItemCartCount;
    TextView txtItemWishlistCount;
    RecyclerView productListRecylerview;
    ProductListAdapter productListAdapter;
    /**
     * Stored by addToWishListApi. Its type is ShoppingActivity's listener, not the wishListListner
     * interface declared further down in this class.
     */
    public ShoppingActivity.wishListListner wishListListner;
    String categoryId = "";
    String categoryTitle = "";
    String suggestedSearchKey = "";
    private ProgressBar prg;
    private TextView tvNumberOfProduct;
    private BottomNavigationView bottomNavigationView;
    private EditText etSearch;
    private LinearLayout llFilter;
    private LinearLayout llSortBy;
    /**
     * Holds the query sent by getProductList. category_id, name and p are overwritten on every
     * request, but sortby stays once a sort is picked, so it carries over into later searches and
     * reloads. The map is public, so every entry in it is sent with the request.
     */
    public Map<String, Object> requstMap = new HashMap<>();
    /**
     * The items loaded so far. onScrolled compares its size with the last visible position to
     * decide when to fetch the next page.
     */
    List<ProductListItemResponse.Data> arrProductList = new ArrayList<>();
    /**
     * True while the last page returned items. It turns false on an empty page, which stops
     * further scroll-triggered requests.
     */
    boolean isLoading = true;
    /**
     * Set when the server answers with a status other than 1.
     */
    boolean isLastpage = false;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Page number sent as "p". It starts at 1, and each time the end of the list is reached it
     * goes up by one before the fetch.
     */
    int iPage = 1;
    /**
     * True from the moment a request starts until its response is handled. It blocks new page
     * requests while scrolling and keeps the sort sheet from opening.
     */
    public boolean isApicalling = true;
    int sortbySelectId = 0;

    /**
     * Returns the most recently created instance; null before any onCreate and after it is
     * destroyed.
     */
    public static ProductListActivity getInstance() {
        return activity;
    }

    /**
     * Binds the search bar, sort and filter buttons. It must run before the first getProductList,
     * which reads etSearch's text.
     */
    public void sarchViewInit() {
        etSearch = findViewById(R.id.etSearch);
        llSortBy = findViewById(R.id.llSortBy);
        llFilter = findViewById(R.id.llFilter);
        tvNumberOfProduct = findViewById(R.id.tvNumberOfProduct);

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sortByDialog does nothing while a request is still running.
                sortByDialog();
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the only one onActivityResult handles, so a RESULT_OK from
                // this screen reloads the list from page one.
                Intent intent = new Intent(ProductListActivity.this, FilterActivity.class);
                intent.putExtra(Constant.categoryid, categoryId);
                intent.putExtra(Constant.fromcategoryfilter, true);
                startActivityForResult(intent, 100);
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search action resets paging, so the new name is fetched from page one and
                // replaces the current list instead of adding to it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        iPage = 1;
                        isLoading = true;
                        isLastpage = false;
                        getProductList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The event is consumed in both branches; the keyboard is hidden only for
                    // actions other than search.
                    return true;
                }
                AppGlobal.hidekeyboard(ProductListActivity.this);
                return true;
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        try {
            // Set first, so the static reference exists before any request started below can
            // complete.
            activity = ProductListActivity.this;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If this extra is missing, getString returns null and that null replaces the
                // empty default, so category_id is sent as null.
                categoryId = bundle.getString(AppConstant.INTENT_SUBCATEGORYID);
                categoryTitle = bundle.getString(AppConstant.INTENT_SUBCATEGORYNAME);

                // suggestedSearchKey is only overwritten when present, so it keeps its empty
                // default otherwise; getProductList passes it alongside requstMap.
                if (bundle.getString(AppConstant.INTENT_SEARCHSUGGESTEDKEY) != null) {
                    suggestedSearchKey = bundle.getString(AppConstant.INTENT_SEARCHSUGGESTEDKEY);
                }
            }
            initToolbar();
            sarchViewInit();
            initView();
            // Only logged-in users get the wallet request. The product list itself is loaded
            // regardless of login, through initView and setListData.
            if (SAPreferences.getInstance().isUserLogin()) {
                actionGetList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.productListToolbar);
        TextView mTitle = findViewById(R.id.txtTitleToolbarName);
        // These badge views must exist before getCartData runs in onPostResume, or setText would
        // fail on null.
        txtItemCartCount = findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = findViewById(R.id.action_wishlist_badge);

        RelativeLayout cartItemLayout = findViewById(R.id.cartItemLayout);
        RelativeLayout wishlistItemLayout = findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationItemLayout = findViewById(R.id.notificationItemLayout);


        notificationItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationPage();
            }
        });
        // Cart and wishlist taps go through this activity's onClick, which switches on the view
        // id.
        cartItemLayout.setOnClickListener(this);
        wishlistItemLayout.setOnClickListener(this);
        // categoryTitle may be null if the extra was missing; it is shown as it is.
        mTitle.setText(categoryTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The login callback is registered again on every resume, so Global calls this
            // instance and the bottom bar follows the current login state.
            Global.getInstance().setLoginInterface(new Global.loginInterface() {
                @Override
                public void onLoging(boolean isUserlogin) {
                    try {
                        if (SAPreferences.getInstance().isUserLogin()) {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            bottomNavigationView.setVisibility(View.GONE);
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

    private void initView() {
        prg = findViewById(R.id.prg);
        tvNumberOfProduct = findViewById(R.id.tvNumberOfProduct);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The bottom bar starts hidden for guests; the login callback set in onResume changes this
        // later.
        if (SAPreferences.getInstance().isUserLogin()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Returning false below means none of these items is shown as selected
                        // after a tap; each one only starts another screen.
                        switch (item.getItemId()) {
                            case R.id.menu_home:
                                goToHomePage();
                                break;
                            case R.id.menu_wallet:
                                startActivity(new Intent(ProductListActivity.this, MyWallet.class));
                                break;
                            case R.id.menu_order:
                                startActivity(new Intent(ProductListActivity.this, MyOrdersActivity.class));
                                break;
                            case R.id.menu_chat:
                                try {
                                    getPackageManager();
                                    // The intent is restricted to a single package by setPackage.
                                    // If that app is missing, startActivity throws
                                    // ActivityNotFoundException, which the catch swallows, so the
                                    // tap does nothing.
                                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                                    String url = "https://api.whatsapp.com/send?phone=" + "+27000000000" + "&text=" + URLEncoder.encode("", "UTF-8");
                                    waIntent.setPackage("com.whatsapp");
                                    waIntent.setData(Uri.parse(url));
                                    startActivity(waIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.menu_profile:
                                startActivity(new Intent(ProductListActivity.this, ProfileActivity.class));
                                break;
                        }
                        return false;
                    }
                });
        tvNumberOfProduct = findViewById(R.id.tvNumberOfProduct);
        productListRecylerview = findViewById(R.id.recyclerView_productList);
        // Builds the adapter and scroll listener and starts the first page request, so prg and
        // productListRecylerview must already be bound.
        setListData();
    }

    private void actionGetList() throws Exception {
        SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);

        // The badge first shows a zero balance, then the cached value if there is one, then the
        // server value once the request returns.
        showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R " + "0.00");

        // The cached balance already carries the "R " prefix, because the callback below stores it
        // that way, so it is shown unchanged.
        if (SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE) != null &&
                !SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE).isEmpty()) {
            showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet,
                    SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE));
        }

        RetrofitApi.getHttpService(getApplicationContext(), null).getWallet(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN))
                .enqueue(new MyCallback<MyWalletModel>() {
                    @Override
                    public void success(Response<MyWalletModel> response) {
                        try {
                            MyWalletModel successRes = response.body();
                            // Nothing changes unless the reply has both a body and a history. A
                            // cached badge then stays as it was.
                            if (successRes != null && successRes.getHistory() != null) {
                                // A balance of "150.00" is saved and shown as "R 150.00". An empty
                                // value or the literal text "null" clears the cache and removes
                                // the badge.
                                if (successRes.getBalance() != null && !successRes.getBalance().isEmpty()
                                        && !successRes.getBalance().equals("null")) {
                                    SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "R " + successRes.getBalance()).apply();
                                    showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R " + successRes.getBalance());
                                } else {
                                    SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "").apply();
                                    removeBadge(bottomNavigationView, R.id.menu_wallet);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void getProductList() throws Exception {
        // Page one replaces the current results, so the list and adapter are emptied and the
        // spinner is shown only for that first page.
        if (iPage == 1) {
            arrProductList.clear();
            prg.setVisibility(View.VISIBLE);
            productListAdapter.resetAdapter();
        }

        // Set before the request is queued, so onScrolled cannot start a second fetch for the same
        // page.
        isApicalling = true;
        requstMap.put("category_id", categoryId);
        requstMap.put("name", etSearch.getText().toString());
        // The page number is sent as text, for example "3" when iPage is 3.
        requstMap.put("p", String.valueOf(iPage));
        RetrofitApi.getHttpService(ProductListActivity.this).getProductList(requstMap, suggestedSearchKey)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            // The spinner is hidden before parsing, so it also disappears when
                            // parsing fails and the catch below runs.
                            prg.setVisibility(View.GONE);
                            JsonObject rr = response.body();
                            // The body is turned back into a string and parsed with Gson; a null
                            // body throws here and ends in the catch, which hides the product
                            // count.
                            ProductListItemResponse wishListResponse = new Gson().fromJson(rr.toString(), ProductListItemResponse.class);
                            String message = wishListResponse.getMessage();
                            if (wishListResponse.getStatus() == 1) {
                                List<ProductListItemResponse.Data> data = wishListResponse.getData();
                                tvNumberOfProduct.setVisibility(View.VISIBLE);
                                tvNumberOfProduct.setText("Product (" + wishListResponse.getNoofproduct() + ")");
                                // Each item goes both into the adapter and into arrProductList, so
                                // the list size used by onScrolled matches the items shown. An
                                // empty page sets isLoading to false, so no further pages are
                                // requested.
                                if (wishListResponse.getData() != null && wishListResponse.getData().size() != 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        ProductListItemResponse.Data obj = wishListResponse.getData().get(i);
                                        productListAdapter.addData(obj);
                                        arrProductList.add(obj);
                                    }
                                    isLoading = true;
                                } else {
                                    isLoading = false;
                                }
                            } else {
                                // Any status other than 1 ends paging. Only on page one is the
                                // count hidden and the server message shown, so a refusal on a
                                // later page leaves the list already loaded.
                                isLastpage = true;
                                if (iPage == 1) {
                                    tvNumberOfProduct.setVisibility(View.GONE);
                                    Global.getInstance().showAlertMsg(ProductListActivity.this, false, message);
                                }
                            }
                            // Reached only when parsing succeeded; after an exception the flag
                            // stays true, which blocks sorting and further paging.
                            isApicalling = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvNumberOfProduct.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Puts the same two-column grid and a fresh adapter over arrProductList, but without the
     * scroll listener or a fetch, unlike setListData.
     */
    public void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        productListRecylerview.setLayoutManager(layoutManager);
        productListRecylerview.setItemAnimator(new DefaultItemAnimator());
        new DividerItemDecoration(ProductListActivity.this, 1);
        productListAdapter = new ProductListAdapter(ProductListActivity.this, arrProductList);
        productListRecylerview.setAdapter(productListAdapter);
    }

    public void setListData() {
        try {
            // Called from onCreate on the main thread, where runOnUiThread runs the body at once,
            // so the first request is queued before onCreate returns.
            ProductListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every reload starts from a new list, page one, and cleared end flags, which
                    // is why sort and filter results replace the old items.
                    arrProductList = new ArrayList<>();
                    isLoading = true;
                    isLastpage = false;
                    iPage = 1;
                    isApicalling = true;
                    productListAdapter = new ProductListAdapter(ProductListActivity.this, arrProductList);
                    productListRecylerview.setHasFixedSize(true);

                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    productListRecylerview.setLayoutManager(layoutManager);
                    productListRecylerview.setItemAnimator(new DefaultItemAnimator());
                    productListRecylerview.setAdapter(productListAdapter);
                    productListRecylerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Pagination: the next page is requested once the last item is fully visible
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // GridLayoutManager extends LinearLayoutManager, so this cast works
                            // for the grid set above.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (isLoading && !isApicalling) {
                                // With 10 items loaded, fully showing position 9 while no request
                                // is running and the last page returned items makes iPage 2 and
                                // requests it.
                                if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrProductList.size() - 1) {
                                    // isLastpage is set once the server answers with a status
                                    // other than 1; setListData and a new search clear it.
                                    if(!isLastpage) {
                                        //bottom of list!
                                        iPage = iPage + 1;
                                        try {
                                            getProductList();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        }
                    });


                    try {
                        getProductList();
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
     * Sends the product's id and the new quantity to the server; local cart storage is only
     * written if the server accepts. isInreOrDecr is true for an increase, and numberPicker is
     * moved back on refusal.
     */
    public void addTocartApi(ProductListItemResponse.Data productId, final int itemQty, final boolean isInreOrDecr, final NumberPicker numberPicker) {
        try {
            ProductListItemResponse.Data object = productId;
            // The stored cart map is read first so getAddToCartRequstMap can reuse an existing
            // entry for the same product.
            CartItemMap obj = AddToCartHandler.getCart();
            final CartItemV2 cartItem = getAddToCartRequstMap(object, obj, itemQty);
            RetrofitApi.getHttpService(ProductListActivity.this, null).addTocart(cartItem.getProductId(), cartItem.getQty(), SAPreferences.getInstance().getCustomerId(), "single")
                    .enqueue(new MyCallback<JsonObject>() {
                        @Override
                        public void success(Response<JsonObject> response) {
                            try {
                                JSONObject jObj = new JSONObject(response.body().toString());
                                String message = jObj.getString("message");
                                int status = jObj.getInt("status");
                                // Any non-zero status counts as accepted: the item is written back
                                // under its product id, saved, and the badges refresh.
                                if (status != 0) {
                                    if (isInreOrDecr) {
                                        cartItem.setQty(itemQty);
                                    } else {
                                        // On a decrease the quantity is applied only while the
                                        // stored cart still holds a total above zero.
                                        if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                                            cartItem.setQty(itemQty);

                                        }
                                    }
                                    obj.getArrCartItem().put(object.getProductId(), cartItem);
                                    AddToCartHandler.save(obj);
                                    getCartData();
                                } else {
                                    // A refused change moves the picker back one step. For
                                    // example, an increase to 3 is shown as 2 again, and a
                                    // decrease to 1 as 2.
                                    numberPicker.setValue(isInreOrDecr ? itemQty - 1 : itemQty + 1);
                                    CartSingleton.getInstance().showAlertMsg(ProductListActivity.this, message);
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
     * status 1 asks to add the product and status 3 to remove it; it is sent as text. The icon,
     * the listener and local storage are all updated inside the callback, using the values passed
     * to this call.
     */
    public void addToWishListApi(ProductListItemResponse.Data product, int status, int itemQty, ImageView imageView, ShoppingActivity.wishListListner wishListListner1) throws Exception {
        try {
            // Kept in a field as well, while the callback uses the listener passed to this call.
            wishListListner = wishListListner1;
            WishListtemMap obj = AddToWishlistHandler.getCart();
            final CartItemV2 cartItem = getAddToWishListRequstMap(product, obj, itemQty);
            RetrofitApi.getHttpService(ProductListActivity.this, null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(),
                    product.getProductId())
                    .enqueue(new MyCallback<JsonObject>() {
                        @Override
                        public void success(Response<JsonObject> response) {
                            try {
                                JSONObject jObj = new JSONObject(response.body().toString());

                                String message = jObj.getString("message");
                                // A refused request keeps the icon and local state as they were
                                // and shows the reply's message.
                                if (jObj.getInt("status") != 1) {
                                    // For a refused removal, the listener gets true and the icon
                                    // stays selected; for a refused add, it gets false and the
                                    // icon stays unselected.
                                    wishListListner1.status(status == 3);
                                    imageView.setImageDrawable(getResources().getDrawable(status == 3 ? R.drawable.ic_wishlist_sel : R.drawable.ic_wishlist_unsel));
                                    Toast.makeText(ProductListActivity.this, message, Toast.LENGTH_SHORT).show();
                                } else if (status == 1) {
                                    wishListListner1.status(true);
                                    // The entry is stored under the product id, so adding the same
                                    // product again replaces it instead of duplicating it.
                                    obj.getArrCartItem().put(product.getProductId(), cartItem);
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                    AddToWishlistHandler.save(obj);
                                    getCartData();
                                    Toast.makeText(ProductListActivity.this, cartItem.getProductName() + " Added to your wishlist", Toast.LENGTH_SHORT).show();
                                } else if (status == 3) {
                                    wishListListner1.status(false);
                                    // Removal deletes by product id and saves before the badges
                                    // are redrawn, so the wishlist count drops at once.
                                    obj.deleteWishListID(product.getProductId());
                                    AddToWishlistHandler.save(obj);
                                    getCartData();
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                    Toast.makeText(ProductListActivity.this, cartItem.getProductName() + " Remove from your wishlist", Toast.LENGTH_SHORT).show();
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
     * Looks up the product's entry in the cart map by product id. If one exists, its quantity is
     * set on that same stored object and it is returned; otherwise a new item is built from the
     * product's id, name, prices and category.
     */
    private CartItemV2 getAddToCartRequstMap(ProductListItemResponse.Data data, CartItemMap obj, int itemQty) throws Exception {
        CartItemV2 obect = (CartItemV2) obj.getArrCartItem().get(data.getProductId());
        if (obect != null) {
            //update
            obect.setQty(itemQty);


        } else {
            CartItemV2 obect2 = new CartItemV2();
            obect2.setProductId(data.getProductId());
            obect2.setQty(itemQty);
            obect2.setProductName(data.getName());
            obect2.setPrice(data.getPrice());
            obect2.setCategory_name(data.getCategoryName());
            // The new price is stored as text through String.valueOf.
            obect2.setNew_price(String.valueOf(data.getNewPrice()));

            return obect2;
        }
        return obect;
    }

    /**
     * Works like getAddToCartRequstMap but reads the wishlist map; a new entry is returned without
     * being put into the map, which the caller does on success.
     */
    private CartItemV2 getAddToWishListRequstMap(ProductListItemResponse.Data data, WishListtemMap wishListMap, int itemQty) throws Exception {
        CartItemV2 obect = (CartItemV2) wishListMap.getArrCartItem().get(data.getProductId());
        if (obect != null) {
            //update
            obect.setQty(itemQty);
        } else {
            CartItemV2 obect2 = new CartItemV2();
            obect2.setProductId(data.getProductId());
            obect2.setQty(itemQty);
            obect2.setProductName(data.getName());
            obect2.setPrice(data.getPrice());
            obect2.setCategory_name(data.getCategoryName());
            obect2.setNew_price(String.valueOf(data.getNewPrice()));

            return obect2;
        }
        return obect;
    }

    @Override
    public void onClick(View v) {
        // Only the two layouts registered in initToolbar reach this listener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.wishlistItemLayout:
                openWishlistpage();
                break;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs on every return to the screen, so counts changed on the cart or wishlist pages show
        // up in the badges.
        getCartData();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still refers to this instance, so a newer screen created before this
        // one is destroyed keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * The cart badge uses the total quantity while the wishlist badge uses the item count; either
     * badge is hidden when its value is zero.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request code with RESULT_OK reloads; a cancelled filter leaves
        // the current list and page as they are.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                setListData();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the product ended up in the wishlist (true) or out of it (false).
     */
    public interface wishListListner {
        void status(boolean isAdd);
    }

    public void sortByDialog() {
        try {
            // The sheet is built fresh on each open and is not shown while a page request is
            // running, so a sort cannot interleave with an unfinished fetch.
            if (!isApicalling) {
                bottomSheetDialog = new BottomSheetDialog(ProductListActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.custom_sortby, null);
                bottomSheetDialog.setContentView(dialogView);
                RadioGroup radioGroup = dialogView.findViewById(R.id.rgGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                        // Each button sets one sortby value, which stays in requstMap for all
                        // later requests until another button is picked.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rgBtnPopularity) {
                            requstMap.put("sortby", "popularity");
                        }
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rgBtnLatest) {
                            requstMap.put("sortby", "latest");
                        }
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rgBtnLowtoHigh) {
                            requstMap.put("sortby", "price_asc");

                        }
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rgBtnHightoLow) {
                            requstMap.put("sortby", "price_desc");
                        }
                        // Picking any option closes the sheet and reloads from page one with the
                        // new sort value.
                        bottomSheetDialog.dismiss();
                        try {
                            setListData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                bottomSheetDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyWalletException", "" + e.getMessage());
        }
    }

}
