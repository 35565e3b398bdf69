/*
 * Shows a paged, two-column grid of search results for a product name, taken from the launching
 * intent or from a link's query string. Search parameters build up in requstMap: link parameters,
 * the sort choice and the page number all go into the same map, which actionSearch sends.
 * setListData resets the paging state and adapter and loads page 1, and scrolling to the last row
 * loads the next page. The activity also keeps the cart, wishlist and wallet badges up to date,
 * and offers add-to-cart and wishlist calls that save the local cart or wishlist only after the
 * server accepts the change.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.activity.FilterActivity;
import com.shopping.smartafro.adapters.SearchListAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.request.WishListtemMap;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class SearchProductListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView searchProductRecyclerview;
    /**
     * Every search request sends this map as it stands. Link parameters, "sortby", "product_name"
     * and "p" all share it, so a sort choice or a link filter stays in effect across later pages
     * and reloads.
     */
    public Map<String, Object> requstMap = new HashMap<>();
    ArrayList<SearchResponse.DataBean> arrSeachResponse = new ArrayList<>();
    TextView txtItemCartCount, txtItemWishlistCount;
    SearchListAdapter searchListAdapter;
    /**
     * isLoading stays true while pages keep returning data. isLastpage turns true once the server
     * answers with a status other than 1. Scrolling asks for more pages only while isLoading is
     * true and isLastpage is false.
     */
    boolean isLoading = true, isLastpage = false;
    /**
     * This is the page number sent as "p". It starts at 1 and is reset to 1 by setListData.
     */
    int iPage = 1;
    String autoCompleteText;
    private EditText etSearch;
    private TextView tvNumberOfProduct;
    /**
     * This is true from the moment a search request is sent until its response has been handled.
     * It stops the scroll listener from asking for the same next page twice.
     */
    public boolean isApicalling = true;
    private LinearLayout llSortBy, llFilter;
    BottomSheetDialog bottomSheetDialog;
    /**
     * This only controls whether the sort dialog may open. actionSearch sets it, and it is cleared
     * as soon as a search response arrives.
     */
    boolean isApicall = false;
    int sortbySelectId = 0;
    private ProgressBar prg;
    private BottomNavigationView bottomNavigationView;
    /**
     * This holds the most recently created instance and is set in onCreate. getInstance returns
     * null until one exists and after it is destroyed.
     */
    public static SearchProductListActivity activity;
    public static SearchProductListActivity getInstance() {
        return activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_productlist_layout);
        // The static reference is set before anything else that might throw, so getInstance works
        // even if the setup below fails partway.
        activity=this;
        try {
            // The autocomplete extra sets the search text first. A "product_name" parameter in the
            // link below, if present, replaces it.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                autoCompleteText = b.getString(AppConstant.INTENT_AUTOCOMPLETETEXT);

            }
            // linkurl
            if (b != null && b.getString("linkurl") != null){
                // Each link parameter goes into a fresh requstMap. If a key appears twice, the
                // later value wins, both in the map and for autoCompleteText.
                ArrayList<HashMap<String, String>> arrstring = getUrlParameters(b.getString("linkurl"));
                requstMap = new HashMap<>();
                for (int i = 0; i < arrstring.size(); i++) {
                    HashMap<String, String> parameter = arrstring.get(i);
                    if (parameter.get("key").equals("product_name")) {
                        autoCompleteText = parameter.get("value");
                    }
                    requstMap.put(parameter.get("key"), parameter.get("value"));
                }
                Log.d("", "");
            }


            // The order matters. toolbarLayout uses autoCompleteText for the title, and initView
            // starts the first search, which needs the views and the prg spinner found by the
            // earlier calls. If any step throws, the remaining steps are skipped.
            toolbarLayout();
            sarchViewInit();
            initView();

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * This splits a URL's query string into one map per parameter, each with "key" and "value"
     * entries, and decodes both as UTF-8. For example, "x?product_name=red%20hat&sortby=latest"
     * gives {key=product_name, value=red hat} and {key=sortby, value=latest}. A URL with no "?"
     * gives an empty list.
     */
    public static ArrayList<HashMap<String, String>> getUrlParameters(String url) throws UnsupportedEncodingException {
        ArrayList<HashMap<String, String>> arrstring=new ArrayList<>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            // Only the text between the first and second "?" is read. For "a?b=1?c=2", the query
            // is just "b=1".
            String query = urlParts[1];
            for (String param : query.split("&")) {
                // The limit of 2 keeps any later "=" inside the value, so "k=a=b" gives the value
                // "a=b". A parameter with no "=" gets the value "".
                String[] pair = param.split("=", 2);
                String key = URLDecoder.decode(pair[0], "UTF-8");
                HashMap<String, String> parameter=new HashMap<>();
                parameter.put("key",key);
                parameter.put("value", pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                arrstring.add(parameter);

            }
        }
        return arrstring;
    }

    private void toolbarLayout() throws Exception {
        Toolbar toolbar = findViewById(R.id.searchProductListToolbar);
        setSupportActionBar(toolbar);
        TextView txtTitleToolbarName = findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = (TextView) findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = (TextView) findViewById(R.id.action_wishlist_badge);
        TextView btnSearch = (TextView) findViewById(R.id.btnSearch);

        RelativeLayout cartItemLayout = (RelativeLayout) findViewById(R.id.cartItemLayout);
        RelativeLayout riWishlistItem = (RelativeLayout) findViewById(R.id.wishlistItemLayout);
        RelativeLayout riNotificationItemLayout=(RelativeLayout)findViewById(R.id.notificationItemLayout);
        riNotificationItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationPage();
            }
        });

        // Both badge layouts send their taps to this activity's onClick, which picks the cart or
        // wishlist page by view id.
        riWishlistItem.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);

        txtTitleToolbarName.setText(autoCompleteText);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void sarchViewInit() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setVisibility(View.GONE);

        llSortBy = findViewById(R.id.llSortBy);
        llFilter = findViewById(R.id.llFilter);
        tvNumberOfProduct = findViewById(R.id.tvNumberOfProduct);

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortByDialog();
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen is started with request code 100. onActivityResult reloads the
                // list only for that code with RESULT_OK.
                Intent intent = new Intent(SearchProductListActivity.this, FilterActivity.class);
                intent.putExtra(Constant.productname, autoCompleteText);
                intent.putExtra(Constant.fromsearchfilter, true);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void initView() throws Exception {

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The bottom navigation is shown only to logged-in users. onResume updates this again when
        // the login state changes.
        if (SAPreferences.getInstance().isUserLogin()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_chat:
                        try {
                            getPackageManager();
                            // The chat item opens a WhatsApp send link and targets the WhatsApp
                            // package directly. If nothing can handle the intent, the exception is
                            // caught and printed, and nothing else happens.
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            String url = "https://api.whatsapp.com/send?phone=" + "+15550100000" + "&text=" + URLEncoder.encode("", "UTF-8");
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;

                    case R.id.menu_home:
                        goToHomePage();
                        break;
                    case R.id.menu_order:
                        startActivity(new Intent(SearchProductListActivity.this, MyOrdersActivity.class));
                        break;
                    case R.id.menu_profile:

                        startActivity(new Intent(SearchProductListActivity.this, ProfileActivity.class));

                        break;
                    case R.id.menu_wallet:
                        startActivity(new Intent(SearchProductListActivity.this, MyWallet.class));
                        break;

                }
                // Returning false means the tapped item is not marked as selected. Each tap only
                // starts the target screen.
                return false;
            }
        });
        prg = findViewById(R.id.prg);
        searchProductRecyclerview = (RecyclerView) findViewById(R.id.searchProductRecyclerview);

        try {
            // setListData starts the page-1 search, and actionGetList then loads the wallet badge.
            setListData();
        }catch (Exception e){e.printStackTrace();}
        actionGetList();
    }


    public void setListData() {
        try {
            // The reset is posted to the UI thread because it replaces the adapter and touches
            // views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The paging state goes back to page 1, and a new adapter is built over a new
                    // list. Rows from the earlier search are dropped instead of having page 1
                    // added after them.
                    arrSeachResponse = new ArrayList<>();
                    isLoading = true;
                    isLastpage = false;
                    iPage = 1;
                    isApicalling = true;
                    searchListAdapter = new SearchListAdapter(SearchProductListActivity.this, arrSeachResponse);
                    searchProductRecyclerview.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    searchProductRecyclerview.setLayoutManager(gridLayoutManager);
                    searchProductRecyclerview.setItemAnimator(new DefaultItemAnimator());
                    searchProductRecyclerview.setAdapter(searchListAdapter);
                    // The cast below works because GridLayoutManager extends LinearLayoutManager.
                    // For example, with 10 rows in the list (positions 0 to 9), once position 9 is
                    // fully visible and no call is in flight, iPage goes from 1 to 2 and the next
                    // page is requested.
                    searchProductRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                            // Load the next page once the last item is fully visible
                            if (isLoading) {
                                if (!isApicalling && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrSeachResponse.size() - 1) {
                                    if (!isLastpage) {
                                        iPage = iPage + 1;
                                        try {
                                            actionSearch();
                                        }catch (Exception e){e.printStackTrace();}
                                    }

                                }
                            }

                        }
                    });
                    try {
                        // This is the first request after a reset, always with iPage 1, so the
                        // spinner shows.
                        actionSearch();
                    }catch (Exception e){e.printStackTrace();}


                }
            });
        }catch (Exception e){e.printStackTrace();}



    }

    private void actionGetList() throws Exception {
        // The badge first shows "R 0.00", then the cached balance if one is stored, and finally
        // the server's value once the wallet call returns.
        showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R 0.00");
        SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);
        if (SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE) != null && !SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE).isEmpty()) {
            showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, SAPreferences.getInstance().getString(AppConstant.PREF_WALLET_BALANCE));
        }
        RetrofitApi.getHttpService(getApplicationContext(), null).getWallet(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN)).enqueue(new MyCallback<MyWalletModel>() {

            @Override
            public void success(Response<MyWalletModel> response) {
                try {
                    MyWalletModel myCartResponse = response.body();
                    // Nothing changes unless the wallet response has a history. A balance that is
                    // empty or the text "null" clears the cached balance and removes the badge.
                    // Otherwise the balance is cached with the "R " prefix and shown.
                    if (myCartResponse != null && myCartResponse.getHistory() != null) {
                        if (myCartResponse.getBalance() != null && !myCartResponse.getBalance().isEmpty() && !myCartResponse.getBalance().equals("null")) {
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "R " + myCartResponse.getBalance()).apply();
                            showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R " + myCartResponse.getBalance() + "");
                        } else {
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "").apply();
                            removeBadge(bottomNavigationView, R.id.menu_wallet);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void actionSearch() throws Exception {
        isApicall = true;
        // The spinner is shown only for the first page. Later pages load in the background while
        // scrolling.
        if (iPage == 1) {
            prg.setVisibility(View.VISIBLE);
        }
        isApicalling = true;
        // The search text and page number are written into the shared map on every call, so these
        // two always override any values that came from the link.
        requstMap.put("product_name", autoCompleteText);
        requstMap.put("p", String.valueOf(iPage));
        RetrofitApi.getHttpService(this).getsearch(requstMap).enqueue(new MyCallback<SearchResponse>() {
            @Override
            public void success(Response<SearchResponse> response) {

                try {
                    isApicall = false;
                    prg.setVisibility(View.GONE);
                    SearchResponse searchResponse = response.body();
                    String message = searchResponse.getMessage();
                    // Status 1 means the page was served. Its rows are added to the adapter, and
                    // the product count label is updated from the response.
                    if (searchResponse.getStatus() == 1) {
                        tvNumberOfProduct.setVisibility(View.VISIBLE);
                        tvNumberOfProduct.setText("Product (" + searchResponse.getNoofproduct() + ")");
                        if (searchResponse.getData() != null) {
                            for (int i = 0; i < searchResponse.getData().size(); i++) {
                                SearchResponse.DataBean dataBean = searchResponse.getData().get(i);
                                searchListAdapter.addData(dataBean);
                            }
                            isLoading = true;
                        } else {
                            // If status is 1 but there is no data, paging stops. The user is told
                            // nothing was found only on page 1.
                            isLoading = false;
                            if (iPage == 1) {
                                Global.getInstance().showAlertMsg(SearchProductListActivity.this, false, "No Item Found.");
                            }
                        }
                    } else {
                        // Any other status marks the last page. The server message is shown only
                        // if the first page failed.
                        isLastpage = true;
                        if (iPage == 1) {
                            Global.getInstance().showAlertMsg(SearchProductListActivity.this, false, message);
                        }
                    }
                    // This is cleared only after the response has been handled without an
                    // exception. Until then, scrolling requests no further pages.
                    isApicalling = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * This sends the product id, the wanted quantity incrNumber, the customer id and "single" to
     * the cart service. The locally saved cart changes only if the server's status is not 0. np is
     * the picker whose value is rolled back when the server refuses.
     */
    public void addTocartApi(ProductItemResponse.Data product, int incrNumber, boolean isInreOrDecr, NumberPicker np) throws Exception {
        try {

            CartItemMap cartItemMap = AddToCartHandler.getCart();
            // This gets the item already held in the saved cart map for this product, or a new one
            // built from the product data, with its quantity already set to incrNumber.
            CartItemV2 cartItemV2 = getAddToCartRequstMap(product, cartItemMap, incrNumber);
            RetrofitApi.getHttpService(this, null).addTocart(cartItemV2.getProductId(), cartItemV2.getQty(), SAPreferences.getInstance().getCustomerId(), "single").enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject jb = new JSONObject(response.body().toString());
                        String message = jb.getString("message");
                        // Any status other than 0 counts as accepted. The item is stored under its
                        // product id, replacing any earlier entry. The cart is saved and the
                        // badges are refreshed.
                        if (jb.getInt("status") != 0) {

                            if (isInreOrDecr) {
                                cartItemV2.setQty(incrNumber);
                            } else {
                                if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                                    cartItemV2.setQty(incrNumber);
                                }
                            }

                            cartItemMap.getArrCartItem().put(product.getProduct_id(), cartItemV2);
                            AddToCartHandler.save(cartItemMap);
                            getCartData();
                        } else {
                            // The server refused the change, so the picker steps back to the
                            // previous quantity. The saved cart is left untouched.
                            np.setValue(isInreOrDecr ? incrNumber - 1 : incrNumber + 1);
                            CartSingleton.getInstance().showAlertMsg(SearchProductListActivity.this, message);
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

    public wishListListner wishListListner;

    /**
     * The listener is also kept in a field; each call's own listener receives its result.
     */
    public void addToWishListApi(ProductItemResponse.Data product, int status, int incrNumber, ImageView imageView, wishListListner wihsWishList) throws Exception {
        try {
            wishListListner = wihsWishList;
            // This works like addTocartApi but uses the wishlist store. The request carries
            // status, customer id and product id.
            WishListtemMap cartItemMap = AddToWishlistHandler.getCart();
            CartItemV2 cartItemV2 = getAddToWishListRequstMap(product, cartItemMap, incrNumber);
            RetrofitApi.getHttpService(this, null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), product.getProduct_id()).enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject jb = new JSONObject(response.body().toString());
                        jb.getString("message");
                        // Any server status other than 1 counts as a refusal. The icon and
                        // listener are put back to the state before the request: if removing
                        // (status 3) fails, the product is still shown as wishlisted, and if
                        // adding fails, it is shown as not wishlisted. The server's message
                        // appears as a toast.
                        if (jb.getInt("status") != 1) {
                            wihsWishList.status(status == 3);
                            imageView.setImageDrawable(getResources().getDrawable(status == 3 ? R.drawable.ic_wishlist_sel : R.drawable.ic_wishlist_unsel));
                            Toast.makeText(SearchProductListActivity.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // status 1 adds the product, status 3 removes it
                        switch (status) {
                            case 1:
                                wihsWishList.status(true);
                                // The product is added under its id, the wishlist is saved, and
                                // the badges are refreshed, so the wishlist count includes the new
                                // entry.
                                cartItemMap.getArrCartItem().put(product.getProduct_id(), cartItemV2);
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_sel));
                                AddToWishlistHandler.save(cartItemMap);
                                getCartData();

                                Toast.makeText(SearchProductListActivity.this, "" + cartItemV2.getProductName() + " Added to your wishlist", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                wihsWishList.status(false);
                                // The product is removed by id and the wishlist is saved. The
                                // toast still has the name because cartItemV2 was built before the
                                // request was sent.
                                cartItemMap.deleteWishListID(product.getProduct_id());
                                AddToWishlistHandler.save(cartItemMap);
                                getCartData();
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                                Toast.makeText(SearchProductListActivity.this, "" + cartItemV2.getProductName() + " Remove from your wishlist", Toast.LENGTH_SHORT).show();

                                break;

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
     * If the saved cart already has an item for this product id, that item is reused and only its
     * quantity is changed. Otherwise a new item copies the id, name, prices and category from the
     * product. Either way, the returned item has quantity incrNumber.
     */
    private CartItemV2 getAddToCartRequstMap(ProductItemResponse.Data product, CartItemMap cartItemMap, int incrNumber) throws Exception {
        CartItemV2 cartItemV2 = cartItemMap.getArrCartItem().get(product.getProduct_id());
        if (cartItemV2 != null) {
            cartItemV2.setQty(incrNumber);
        } else {
            cartItemV2 = new CartItemV2();
            cartItemV2.setProductId(product.getProduct_id());
            cartItemV2.setQty(incrNumber);
            cartItemV2.setProductName(product.getName());
            cartItemV2.setPrice(product.getPrice());
            cartItemV2.setCategory_name(product.getCategory_name());
            cartItemV2.setNew_price(product.getNew_price());
        }
        return cartItemV2;
    }

    /**
     * This is the same lookup-or-build step as getAddToCartRequstMap, but it reads the saved
     * wishlist map instead of the cart.
     */
    private CartItemV2 getAddToWishListRequstMap(ProductItemResponse.Data product, WishListtemMap cartItemMap, int incrNumber) throws Exception {
        CartItemV2 cartItemV2 = cartItemMap.getArrCartItem().get(product.getProduct_id());
        if (cartItemV2 != null) {
            cartItemV2.setQty(incrNumber);
        } else {
            cartItemV2 = new CartItemV2();
            cartItemV2.setProductId(product.getProduct_id());
            cartItemV2.setQty(incrNumber);
            cartItemV2.setProductName(product.getName());
            cartItemV2.setPrice(product.getPrice());
            cartItemV2.setCategory_name(product.getCategory_name());
            cartItemV2.setNew_price(product.getNew_price());
        }
        return cartItemV2;
    }

    @Override
    public void onClick(View v) {
        // Only the two badge layouts registered in toolbarLayout reach here. Any other view id is
        // ignored.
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
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance. If a newer
        // instance was created before this one is destroyed, its reference is kept.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge counts are reloaded each time the screen comes back, so they match whatever
        // the saved cart and wishlist hold now.
        getCartData();
        try {
            // The login listener shows or hides the bottom navigation whenever the login state is
            // reported, using the same rule as initView.
            Global.getInstance().setLoginInterface(new Global.loginInterface() {
                @Override
                public void onLoging(boolean isLogin) {

                    try {
                        if (SAPreferences.getInstance().isUserLogin()) {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            bottomNavigationView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * This needs the badge views found by toolbarLayout. The cart badge shows getCartItemTotalQty
     * and the wishlist badge shows getCartItemCount. A value of 0 hides the badge instead of
     * showing "0".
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
        // The result intent's data is not read. The reload from page 1 reuses requstMap as it
        // stands.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                setListData();
            }catch (Exception e){
                try {
                    e.printStackTrace();
                }catch (Exception e1){e1.printStackTrace();}
            }
        }
    }

    public void sortByDialog() {
      try {
          // The dialog opens only when no search response is pending, so a new sort cannot start a
          // reload while a request is still in flight.
          if (!isApicall) {
              bottomSheetDialog = new BottomSheetDialog(this);
              View sheetView = getLayoutInflater().inflate(R.layout.custom_sortby, null);
              bottomSheetDialog.setContentView(sheetView);

              RadioGroup rgGroup = sheetView.findViewById(R.id.rgGroup);
              rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(RadioGroup radioGroup, int i) {
                      // Each radio button writes its own "sortby" value into requstMap. Because
                      // the map is never cleared, a choice stays in effect for later pages, filter
                      // reloads and later sorts until another one replaces it.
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

                      // After a sort is picked, the sheet closes and the list reloads from page 1
                      // with the new "sortby" value.
                      bottomSheetDialog.dismiss();
                      try {
                          setListData();
                      }catch (Exception e){e.printStackTrace();}
                  }
              });
              bottomSheetDialog.show();
          }
      }catch (Exception e){e.printStackTrace();
          Log.d("MyWalletException",""+e.getMessage());
      }
    }

    /**
     * This is the callback addToWishListApi uses to report the wishlist state after each server
     * answer. true means the product is now shown as wishlisted, whether because it was added or
     * because a removal was refused.
     */
    public interface wishListListner {
        void status(boolean isWishList);

    }
}
