/*
 * Drives the shopping home screen: onCreate binds the toolbar, drawer, bottom navigation and
 * search box, then enqueues requests whose callbacks each fill one section and mostly hide it when
 * the reply is empty or its status is not 1. Cart and wishlist badges come from the stored cart
 * handlers through getCartData, which reruns on resume, on back and after cart or wishlist calls.
 * Typed text feeds a server suggestion request and the inner ItemAdapter's local filter, and a
 * chosen suggestion opens a product list or a detail fragment. A static instance reference and
 * static category, store and brand lists are shared with other classes.
 */
package com.shopping.smartafro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.activity.CartSingleton;
import com.shopping.smartafro.activity.ContactUsActivity;
import com.shopping.smartafro.activity.FaqActivity;
import com.shopping.smartafro.activity.HelpSupportActivity;
import com.shopping.smartafro.activity.MyQrCodeActivity;
import com.shopping.smartafro.activity.SigninActivity;
import com.shopping.smartafro.adapters.AdertiseBannerAdapter;
import com.shopping.smartafro.adapters.BannerAdapter;
import com.shopping.smartafro.adapters.CategoryHomeAdapter;
import com.shopping.smartafro.adapters.FourBannerAdapter;
import com.shopping.smartafro.adapters.HomeAllProductAdapter;
import com.shopping.smartafro.adapters.HomeProductAdapter;
import com.shopping.smartafro.adapters.NavigationAdapter;
import com.shopping.smartafro.adapters.OneDayDealAdapter;
import com.shopping.smartafro.adapters.RelatedProductAdapter;
import com.shopping.smartafro.adapters.ShopByBrandAdapter;
import com.shopping.smartafro.adapters.SignleImageViewPagerAdapter;
import com.shopping.smartafro.adapters.StoresHomeAdapter;
import com.shopping.smartafro.adapters.TestimonialViewPagerAdapter;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.barcode_scanner.BarcodeCaptureActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.custom.AutoScrollViewPager;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.AllProductFragment;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.SearchProductFragment;
import com.shopping.smartafro.fragments.ShopByBrandAllFragment;
import com.shopping.smartafro.fragments.ViewAllProductFragment;
import com.shopping.smartafro.model.AllProductListResponse;
import com.shopping.smartafro.model.AutoSuggestResponse;
import com.shopping.smartafro.model.AutoSuggestType;
import com.shopping.smartafro.model.AutoSuggestWord;
import com.shopping.smartafro.model.BannerResponse;
import com.shopping.smartafro.model.FcmToken;
import com.shopping.smartafro.model.MainCategoryResponse;
import com.shopping.smartafro.model.MainCategoryResponse1;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.Newsletter;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.model.ShopByBrandResponse;
import com.shopping.smartafro.model.ShopByStores;
import com.shopping.smartafro.model.Testimonal;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.AddToWishlistHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.request.WishListtemMap;
import com.shopping.smartafro.model.response.CheckUpdateResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.DividerItemDecoration;
import com.shopping.smartafro.util.SnapHelperOneByOne;
import com.shopping.smartafro.util.StringUtils;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

import static com.shopping.smartafro.constant.AppConstant.*;
import static com.shopping.smartafro.model.AutoSuggestType.BrowseHistory;
import static com.shopping.smartafro.model.AutoSuggestType.ClearHistory;
import static com.shopping.smartafro.model.AutoSuggestType.RecentSearch;
import static com.shopping.smartafro.model.AutoSuggestType.TopSearches;
import static com.shopping.smartafro.preferences.SAPreferences.PREF_REMINDME_VERSION_TIME;

public class ShoppingActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Request code for the system screen that asks to exempt the app from battery optimization.
     * onActivityResult checks it after its main switch and, when the result is RESULT_CANCELED,
     * calls batteryOptimizatons again, so the prompt comes back each time the user backs out of it
     * without accepting.
     */
    private static final int IGNORE_BATTERY_OPTIMIZATIONS_CODE = 5001;
    private DrawerLayout drawerLayout;
    ImageView navHeaderProfileImage, navImage;
    TextView navHeaderName, navHeaderEmail, navHeaderMyOrder, navHeaderAddress, navHeaderLogout;
    LinearLayout navHeaderLLMyOffer, navHeaderLLAddress, navHeaderLLorders, navHeaderLLlogout, showLogin, showLogout, navHeaderLLShopByCategory, navHeaderLLMyWishList, navHeaderLLMyWallet,
            navHeaderLLHelpCenter, navHeaderLLLiveChat, navHeaderLLContactUs, navHeaderLLFAQ, navHeaderLLNewslatter, navHeaderLLAboutus, navHeaderLLTermsandcondition,
            navHeaderLLPravicyPolicy, navHeaderLLShippingPolicy, navHeaderLLCancellationPolicy, navHeaderLLReturnPolicy, navHeaderLLRateUs, navHeaderLLShare, navHeaderLLReferAndEarn,
            navHeaderLLNotification, navHeaderLLAboutVersion, navHeaderMyQrCode, navHeaderBanks, navHeaderLLLegalDisclaimer;
    LinearLayout llName;
    TextView tvName, tvNavAboutVersion;
    private LinearLayout llData;
    private ProgressBar prg;
    private BottomNavigationView bottomNavigationView;
    private AutoScrollViewPager mPager;
    public int counterTime = 1;
    private Handler mHandler;
    private ViewPager signleViewpager, testimonialViewpager;
    //main Category in home page
    public RecyclerView categoryRecyclerView, storesRecycleView, countryRecycleView, brandRecycleView;
    public RecyclerView dealoftheDay, rvOneDayDeal, popularItemRecyclerview, newArrivalRecyclerview, allProductRecyclerview, rlRecentlyData, navigationRecyclerview, banner_recycleView, bestSellerItemRecyclerview;
    private ImageView ivLeft, ivRight;
    public ImageView voice_search;

    //CardView
    private CardView dealofcardView, oneDayDealcardView, populerItemsCard, newArrivalCardView, allProductCardView, testimonialCardView, fourImageCard, signleImageCard,
            bestSellerItemsCard;

    //LinearLayout
    LinearLayout llRecentlyProduct, dealofViewAll, oneDayDealViewAll, bestSellerViewAll, popularItemViewAll, newArrivalViewAllLayout, allProductViewAllLayout, llTestimonialCardView, llShopByStores, llShopByCountry;

    //TextView
    TextView tvOneDayDealMaxTime, txtItemCartCount, txtItemWishlistCount, gotoAllProduct, oneDayDealTextview, categoryName, tvShopByBrandAll;

    private InkPageIndicator indicator;
    TextView allProductTextview;
    /**
     * Points at the most recently created instance; onCreate assigns it right after setContentView
     * so other classes can reach this screen through getInstance. It is null until the first
     * onCreate, and nothing here resets it afterwards.
     */
    public static ShoppingActivity shoppingActivity;

    /**
     * Returns the static reference as it is, so a caller running before the first onCreate gets
     * null.
     */
    public static ShoppingActivity getInstance() {
        return shoppingActivity;
    }


    /**
     * Category list for the drawer menu. getCategory's reply replaces the whole list rather than
     * adding to it, so readers see the previous contents, or an empty list on a fresh start, until
     * that reply arrives. AddStaticMenu appends to whichever list is current at the time.
     */
    public static ArrayList<MainCategoryResponse.DataBean> arrCategory = new ArrayList<>();
    /**
     * Categories for the three-column home grid, replaced by getCategory1's reply; the store,
     * country and brand lists below follow the same replace-on-reply rule, each from its own
     * request.
     */
    public static ArrayList<MainCategoryResponse1.DataBean> categoryLIst = new ArrayList<>();
    public static List<ShopByStores.Data> storesList = new ArrayList<>();
    public static List<ShopByStores.Data> countryList = new ArrayList<>();
    public static ArrayList<ShopByBrandResponse.DataBean> shopbyBrandList = new ArrayList<>();
    /**
     * Each product section keeps its last reply list and the whole reply object. onClick passes
     * the list and the reply's product count to viewAllItem when that section's view-all row is
     * tapped, so the reply object must have arrived before the tap reads it.
     */
    public List<ProductItemResponse.Data> arrDealoftheDay = new ArrayList<>();
    public ProductItemResponse dealofTheDayResponse;
    public List<ProductItemResponse.Data> arrOneDayDeal = new ArrayList<>();
    public ProductItemResponse oneDayDealResponse;
    public List<ProductItemResponse.Data> arrPopularItem = new ArrayList<>();
    public List<ProductItemResponse.Data> arrBestSellerItem = new ArrayList<>();
    ProductItemResponse popularItemResponse;
    ProductItemResponse bestSellerItemResponse;
    public List<ProductItemResponse.Data> arrNewArrivelItems = new ArrayList<>();
    /**
     * Backing list of homeAllProductAdapter, handed over in setAllCategoryAdapter.
     * getAllProductItems adds products through the adapter's add method and then decides the
     * card's visibility from this list's size.
     */
    public List<AllProductListResponse.MainCategory.Product> arrAllProductItems = new ArrayList<>();

    ProductItemResponse newArrivelItemsResponse;
    HomeAllProductAdapter homeAllProductAdapter;
    ArrayList<BannerResponse.DataBean> arrBannerImage;
    /**
     * Push registration token, holding its empty initial value until the token task in
     * subscribeToPushService completes. checkAppVersion, also started from onCreate, sends
     * whatever this holds at the moment it builds its request.
     */
    String registration_id = "";
    /**
     * Suggestion adapter, null until the first accepted reply in autoSuggestSearch creates it;
     * each later accepted reply replaces it. applyFilter checks for null, while updateList and
     * insertWordInList use it directly.
     */
    ItemAdapter itemAdapter;
    private ArrayList<SearchResponse.DataBean> arrSeachResponse = new ArrayList<>();
    private ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();
    AutoCompleteTextView autoCompleteTextView;
    public final static String DEAFAULT_QUERY = "SEARCH_QUERY";
    public final static String KEYWORD_FOR_CURSOR_POSITION = "KEYWORD_CURSOR";
    /**
     * Word shown on the synthetic row that performFiltering inserts after browse history entries;
     * rows of type ClearHistory get a listener that removes every browse history word from the
     * adapter.
     */
    public static final String CLEAR_HISTORY_TAG = "Clear History";
    ImageView clearTxtImageView;
    ImageView backBtn;
    private String SEARCH_QUERY;
    private String KEYWORD_CURSOR;
    /**
     * Index of the clear history row in the latest filter result. Each filtering pass resets it to
     * -1 and sets it only when an empty query yields browse history rows; styleItem hides the
     * divider on the row right after it.
     */
    private int clearHistoryPos;
    /**
     * Request code for BarcodeCaptureActivity; onActivityResult reads the "Barcode" extra only
     * when the result is CommonStatusCodes.SUCCESS and data is present.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;

    private static final String TAG = "BarcodeMain";

    private ImageView barCodeImageView;
    LinearLayout llSearch;

    private RecyclerView fourImageRecylerview;

    /*Dialog Boxes*/
    AlertDialog alertDialog, updateAlertDialogMessage;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Request code for speech recognition. onActivityResult matches it with the literal 1234, so
     * the two must stay equal.
     */
    private static final int RECOGNIZER_REQ_CODE = 1234;
    private Tracker mTracker;

    /**
     * Time of the last back press that reached the exit check in onBackPressed; null until the
     * first such press. Two presses less than 2000 ms apart finish the activity.
     */
    private Calendar whenBackButtonClicked;
    /**
     * Page number sent as a string by the deal, popular, best seller, new arrival and all product
     * requests. Nothing here changes it, so each of those requests asks for page "1".
     */
    int iPage = 1;
    /**
     * Public slot holding the listener passed to the latest addToWishListApi call.
     */
    public wishListListner wishListListner;


    /**
     * Runs on every return to this screen. It opens a product once when the launch URI contains
     * the shop host, then refreshes the cart badges and rebuilds the drawer, because login state and
     * cart can change in other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The intent data is read on every resume, so a link is handled both when the activity
            // starts and after onNewIntent has replaced the intent.
            Uri url_link_Uri = getIntent().getData();
            if (url_link_Uri != null) {
                // Only URIs whose full text contains the shop host are treated as product links;
                // other URIs stay on the intent untouched.
                if (url_link_Uri.toString().contains("shop.example")) {

                    String url_link = url_link_Uri.getLastPathSegment() != null ? url_link_Uri.getLastPathSegment() : "";
                    // Keeps only the digits of the last path segment as the product id. A URI
                    // ending in "/product/4521" gives "4521", and the query is not read, so
                    // "/product/4521?v=2" also gives "4521".
                    url_link = url_link.replaceAll("[^0-9]", "");

                    ProductDetailFragment fragment = ProductDetailFragment.instance(url_link, new ProductDetailFragment.CartWishListListner() {
                        @Override
                        public void cartChange(int quantity) {

                        }

                        @Override
                        public void wishListChange(boolean isAddedOrRemove) {
                        }


                    });
                    // Replacing android.R.id.content lays the detail fragment over the whole
                    // activity layout; the named back stack entry lets onBackPressed pop it and
                    // return to home.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(android.R.id.content, fragment, AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                            .commit();
                    // Clearing the data marks the link as handled; without it every later resume,
                    // such as coming back from another screen, would open the same product again.
                    getIntent().setData(null);

                }
            }

            // Badges and drawer are rebuilt after the link handling, inside the same try, so an
            // exception thrown while opening the product skips both for this resume.
            getCartData();
            initNavigationView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the screen in a fixed order: layout, static instance, push settings, toolbar, views,
     * cart listener and then the home requests. initToolbar must precede any badge refresh because
     * it binds the badge views, and initView must precede the first initNavigationView, which runs
     * in onResume, because that method shows or hides bottomNavigationView, llName and tvName, all
     * bound by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping);
        shoppingActivity = this;
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            if (getIntent() != null) {
                // A "fromnoti" extra equal to "true" opens the notification page straight away;
                // any other value or a missing extra leaves the home screen in front.
                String strNotificationId = getIntent().getStringExtra("fromnoti");
                if (strNotificationId != null && !strNotificationId.isEmpty()) {
                    if (strNotificationId.equals("true")) {
                        openNotificationPage();
                    }

                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        // The token fetch runs asynchronously; the setup and requests below do not wait for it.
        subscribeToPushService();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
            }
        }


        initToolbar();
        initView();
        try {
            // Asks CartSingleton for the cart list using the application context, so the call does
            // not hold on to this activity.
            CartSingleton.getInstance().getCartListDataApi(getApplicationContext(), 1);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // The listener refreshes the badges whenever CartSingleton reports a cart refresh; a
        // cleared cart triggers nothing here, since clearpref refreshes the badges itself after
        // clearing.
        if (CartSingleton.getInstance() != null)
            CartSingleton.getInstance().setListener(new CartSingleton.cartListener() {
                @Override
                public void onRefreshCart() {
                    try {
                        getCartData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClearCart() {

                }
            });


        // All home requests are enqueued back to back and their replies can arrive in any order,
        // so each callback touches only its own section. They share one try block, so an exception
        // thrown while building one request skips every request listed after it.
        try {
            getCategory();
            getCategory1();
            getShopByStores();
            getShopByCountry();
            getShopByBrand();
            getApiBanner();
            getApiDealoftheDay();
            getApiOneDayDeal();
            getApiPopulerItems();
            getApiBestSellerItems();
            getNewArrivelItems();
            getRecentlyList();
            getTetimonailItems();
            actionGetList();
            // The all product card starts hidden and is shown by getAllProductItems once products
            // arrive; setAllCategoryAdapter must run first because that callback adds products
            // through homeAllProductAdapter.
            allProductCardView.setVisibility(View.GONE);
            setAllCategoryAdapter();
            getAllProductItems();
            // The version check may end in a forced update dialog over the home screen, depending
            // on the server reply.
            checkAppVersion();
        } catch (
                Exception e) {
            e.printStackTrace();
        }


        Global.getInstance().counterTime = 1;
        Global.getInstance().isTimerRunning = false;
        showLoginDialog();
        // Runs after the rest of setup, so the battery settings prompt opens on top of the already
        // built home screen.
        batteryOptimizatons();

    }

    /**
     * On Android 6.0 and later, asks the system to exempt the app from battery optimization unless
     * it already is. The result returns to onActivityResult with
     * IGNORE_BATTERY_OPTIMIZATIONS_CODE, and a cancelled result calls this method again. On older
     * versions nothing happens, and a device without a matching settings screen throws an
     * exception that is caught and printed.
     */
    public void batteryOptimizatons() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivityForResult(intent, IGNORE_BATTERY_OPTIMIZATIONS_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the push token asynchronously. On success the token is stored under PREF_FCM_KEY,
     * the device is subscribed to a fixed topic and registration_id is set; a failed task returns
     * without changing anything.
     */
    private void subscribeToPushService() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    try {
                        // Get new FCM registration token
                        String token = task.getResult();
                        SAPreferences.getInstance().edit().putString(PREF_FCM_KEY, token).apply();
                        FirebaseMessaging.getInstance().subscribeToTopic("SMART-AFRO-SHOPPING");
                        registration_id = token;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after the listener is attached and before the task completes, so it logs the
        // value registration_id held at that moment.
        Log.d("token", "" + registration_id);
    }

    /**
     * Binds the home toolbar and ties it to the drawer. The cart, wishlist and notification
     * layouts all route to onClick, which dispatches on their ids. The badge TextViews bound here
     * are what getCartData writes. It runs again after a successful sign-in result, creating a
     * fresh drawer toggle.
     */
    public void initToolbar() {

        Toolbar homeToolbar = findViewById(R.id.homeToolbar);
        TextView txtTitle = homeToolbar.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = homeToolbar.findViewById(R.id.action_cart_badge);
        txtItemWishlistCount = homeToolbar.findViewById(R.id.action_wishlist_badge);

        RelativeLayout cartItemLayout = homeToolbar.findViewById(R.id.cartItemLayout);
        RelativeLayout wishlistItemLayout = homeToolbar.findViewById(R.id.wishlistItemLayout);
        RelativeLayout notificationItemLayout = homeToolbar.findViewById(R.id.notificationItemLayout);

        cartItemLayout.setOnClickListener(this);
        wishlistItemLayout.setOnClickListener(this);
        notificationItemLayout.setOnClickListener(this);
        txtTitle.setText("Storefront");
        txtTitle.setTextSize(25);
        setSupportActionBar(homeToolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();               // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();        // calls onPrepareOptionsMenu()
            }
        };
        actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        // setDrawerListener replaces the listener set earlier, so after a repeated call only the
        // newest toggle receives drawer events.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // syncState aligns the toolbar indicator with the drawer's current open or closed state;
        // without it the icon can show the wrong state after creation.
        actionBarDrawerToggle.syncState();

    }

    /**
     * Rebinds every drawer row and sets its visibility from the stored login flag. It runs on
     * every resume, after logout and after a sign-in result, so the drawer follows the latest
     * login state. It relies on initView having bound bottomNavigationView, llName and tvName; if
     * one is still null the exception is caught and the remaining setup is skipped. The wallet and
     * notification rows are hidden in both branches.
     */
    public void initNavigationView() {
        try {
            navHeaderLLShopByCategory = findViewById(R.id.navHeaderLLShopByCategory);
            navHeaderLLMyWishList = findViewById(R.id.navHeaderLLMyWishList);
            navHeaderLLMyWallet = findViewById(R.id.navHeaderLLMyWallet);
            navHeaderLLReferAndEarn = findViewById(R.id.navHeaderLLReferAndEarn);
            navHeaderLLMyOffer = findViewById(R.id.navHeaderLLMyOffer);
            navHeaderLLHelpCenter = findViewById(R.id.navHeaderLLHelpCenter);
            navHeaderLLLiveChat = findViewById(R.id.navHeaderLLLiveChat);
            navHeaderLLContactUs = findViewById(R.id.navHeaderLLContactUs);
            navHeaderLLFAQ = findViewById(R.id.navHeaderLLFAQ);
            navHeaderLLRateUs = findViewById(R.id.navHeaderLLRateUs);
            navHeaderLLShare = findViewById(R.id.navHeaderLLShare);
            navHeaderLLNewslatter = findViewById(R.id.navHeaderLLNewslatter);
            navHeaderLLNotification = findViewById(R.id.navHeaderLLNotification);
            navHeaderLLAboutus = findViewById(R.id.navHeaderLLAboutus);
            navHeaderLLTermsandcondition = findViewById(R.id.navHeaderLLTermsandcondition);
            navHeaderLLPravicyPolicy = findViewById(R.id.navHeaderLLPravicyPolicy);
            navHeaderLLShippingPolicy = findViewById(R.id.navHeaderLLShippingPolicy);
            navHeaderLLCancellationPolicy = findViewById(R.id.navHeaderLLCancellationPolicy);
            navHeaderLLLegalDisclaimer = findViewById(R.id.navHeaderLLLegalDisclaimer);
            navHeaderLLReturnPolicy = findViewById(R.id.navHeaderLLReturnPolicy);
            navHeaderLLAddress = findViewById(R.id.navHeaderLLAddress);
            navHeaderMyQrCode = findViewById(R.id.navHeaderMyQrCode);
            navHeaderBanks = findViewById(R.id.navHeaderBanks);
            navHeaderLLAboutVersion = findViewById(R.id.navHeaderLLAboutVersion);
            tvNavAboutVersion = findViewById(R.id.tvNavAboutVersion);
            ivPlusMinus = findViewById(R.id.ivPlusMinus);
            try {
                PackageInfo pInfo =   getPackageManager().
                        getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                // The About row shows the installed versionName read from PackageManager for this
                // app's own package; the exception branch only prints.
                tvNavAboutVersion.setText("About this Release v" + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            navHeaderLLAddress.setOnClickListener(this);
            navHeaderMyQrCode.setOnClickListener(this);
            navHeaderBanks.setOnClickListener(this);
            navHeaderLLShopByCategory.setOnClickListener(this);
            navHeaderLLMyWishList.setOnClickListener(this);
            navHeaderLLMyWallet.setOnClickListener(this);
            navHeaderLLReferAndEarn.setOnClickListener(this);
            navHeaderLLMyOffer.setOnClickListener(this);
            navHeaderLLHelpCenter.setOnClickListener(this);
            navHeaderLLLiveChat.setOnClickListener(this);
            navHeaderLLContactUs.setOnClickListener(this);
            navHeaderLLFAQ.setOnClickListener(this);
            navHeaderLLRateUs.setOnClickListener(this);
            navHeaderLLShare.setOnClickListener(this);
            navHeaderLLNewslatter.setOnClickListener(this);
            navHeaderLLNotification.setOnClickListener(this);
            navHeaderLLAboutus.setOnClickListener(this);
            navHeaderLLTermsandcondition.setOnClickListener(this);
            navHeaderLLPravicyPolicy.setOnClickListener(this);
            navHeaderLLShippingPolicy.setOnClickListener(this);
            navHeaderLLCancellationPolicy.setOnClickListener(this);
            navHeaderLLLegalDisclaimer.setOnClickListener(this);
            navHeaderLLReturnPolicy.setOnClickListener(this);
            navHeaderLLAboutVersion.setOnClickListener(this);

            navHeaderName = (TextView) findViewById(R.id.navHeaderName);
            navHeaderEmail = (TextView) findViewById(R.id.navHeaderEmail);
            navHeaderMyOrder = (TextView) findViewById(R.id.navHeaderMyOrder);
            navHeaderAddress = (TextView) findViewById(R.id.navHeaderAddress);
            navHeaderLogout = (TextView) findViewById(R.id.navHeaderLogout);
            navHeaderProfileImage = (ImageView) findViewById(R.id.navHeaderProfileImage);
            navImage = (ImageView) findViewById(R.id.navImage);
            navHeaderLLorders = (LinearLayout) findViewById(R.id.navHeaderLLorders);
            navHeaderLLlogout = (LinearLayout) findViewById(R.id.navHeaderLLlogout);
            showLogin = (LinearLayout) findViewById(R.id.showLogin);
            showLogout = (LinearLayout) findViewById(R.id.showLogout);

            navHeaderLLNotification.setVisibility(View.GONE);
            // Logged-in users get the bottom navigation, the logout entry and the account rows;
            // the else branch hides the same rows and shows the sign-in entry instead.
            if (SAPreferences.getInstance().isUserLogin()) {
                bottomNavigationView.setVisibility(View.VISIBLE);
                navHeaderLogout.setText(R.string.logout);
                showLogout.setVisibility(View.VISIBLE);
                showLogin.setVisibility(View.GONE);
                navHeaderLLAddress.setVisibility(View.VISIBLE);
                navHeaderMyQrCode.setVisibility(View.VISIBLE);
                navHeaderBanks.setVisibility(View.VISIBLE);
                navHeaderLLShopByCategory.setVisibility(View.VISIBLE);
                navHeaderLLMyWishList.setVisibility(View.VISIBLE);
                navHeaderLLMyWallet.setVisibility(View.GONE);
                navHeaderLLReferAndEarn.setVisibility(View.VISIBLE);
                navHeaderMyOrder.setVisibility(View.VISIBLE);
                navHeaderLLlogout.setVisibility(View.VISIBLE);
                llName.setVisibility(View.VISIBLE);
                String strfirstName = SAPreferences.getInstance().getString(PREF_FIRST_NAME);
                String strlastName = SAPreferences.getInstance().getString(PREF_LAST_NAME);
                // The greeting shows only the first name, while the header below combines first
                // and last name.
                tvName.setText(strfirstName);
            } else {
                llName.setVisibility(View.GONE);
                showLogout.setVisibility(View.GONE);
                showLogin.setVisibility(View.VISIBLE);
                navHeaderLLAddress.setVisibility(View.GONE);
                navHeaderMyQrCode.setVisibility(View.GONE);
                navHeaderBanks.setVisibility(View.GONE);
                navHeaderLLShopByCategory.setVisibility(View.GONE);
                navHeaderLLMyWishList.setVisibility(View.GONE);
                navHeaderLLMyWallet.setVisibility(View.GONE);
                navHeaderLLReferAndEarn.setVisibility(View.GONE);
                navHeaderMyOrder.setVisibility(View.GONE);
                bottomNavigationView.setVisibility(View.GONE);
                navHeaderLLlogout.setVisibility(View.GONE);
            }


            // Sign-in is started with request code 9999 so onActivityResult can upload the cart
            // and rebuild the views after a successful login.
            showLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent signinIntent = new Intent(ShoppingActivity.this, SigninActivity.class);
                    startActivityForResult(signinIntent, 9999);
                    closeNavigation();

                }
            });

            String strfirstName = SAPreferences.getInstance().getString(PREF_FIRST_NAME);
            String strlastName = SAPreferences.getInstance().getString(PREF_LAST_NAME);
            String strEmailId = SAPreferences.getInstance().getString(PREF_EMAIL_ID);

            // After logout the name preferences hold empty strings, so the header shows just the
            // separating space until a new login fills them.
            navHeaderName.setText(strfirstName + " " + strlastName);
            navHeaderEmail.setText(strEmailId);
            try {
                String strimage = SAPreferences.getInstance().getString(PREF_USER_PROFILE_URL);
                // Glide shows the placeholder while loading and also when the stored URL is empty
                // or fails to load.
                Glide.with(getApplicationContext()).load(strimage)
                        .placeholder(R.drawable.profile_placeholder)
                        .error(R.drawable.profile_placeholder)
                        .into(navHeaderProfileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            navHeaderLLorders.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent myOrderActivity = new Intent(ShoppingActivity.this, MyOrdersActivity.class);
                    startActivity(myOrderActivity);
                    closeNavigation();
                }
            });
            // The same row logs out a signed-in user after confirmation, or opens sign-in without
            // a result code otherwise; the drawer closes in both cases.
            navHeaderLLlogout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (SAPreferences.getInstance().isUserLogin()) {
                        logOutDialog();
                    } else {
                        Intent i = new Intent(ShoppingActivity.this, SigninActivity.class);
                        startActivity(i);
                    }
                    closeNavigation();
                }
            });
            navHeaderProfileImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShoppingActivity.this, ProfileActivity.class));
                    closeNavigation();
                }
            });
            // Refreshes the wallet badge every time the drawer is rebuilt, which includes every
            // resume.
            actionGetList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored push token with the customer id and the platform string "android", but only
     * when a non-empty token has been saved. The reply body is read and discarded. It runs from
     * initView, so a token saved by the asynchronous callback in subscribeToPushService is sent
     * only if that callback finished before this call.
     */
    private void sendFcmToken() throws Exception {
        try {
            Log.d("sendFcmToken", SAPreferences.getInstance().getString(AppConstant.PREF_FCM_KEY));
            if (SAPreferences.getInstance().getString(AppConstant.PREF_FCM_KEY) != null && !SAPreferences.getInstance().getString(AppConstant.PREF_FCM_KEY).isEmpty()) {
                MyCall<FcmToken> fcmTokenCall = RetrofitApi.getHttpService(this, null).sendFcmTokenShopper(SAPreferences.getInstance().getString(AppConstant.PREF_FCM_KEY), SAPreferences.getInstance().getCustomerId(), "android");
                fcmTokenCall.enqueue(new MyCallback<FcmToken>() {
                    @Override
                    public void success(Response<FcmToken> response) {
                        try {
                            final FcmToken fcmToken = response.body();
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
     * Binds the drawer's category list to the current arrCategory, with a new adapter on each
     * call. It runs from getCategory's reply, and the shop by category case in onClick reads
     * navigationRecyclerview, which is assigned only here.
     */
    public void setShopByCateogryMenu() {
        try {
            navigationRecyclerview = findViewById(R.id.navigationRecyclerview);
            navigationRecyclerview.setHasFixedSize(true);
            NavigationAdapter adapter = new NavigationAdapter(this, arrCategory);
            navigationRecyclerview.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            navigationRecyclerview.setLayoutManager(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrapper used by the drawer row handlers; closeDrawerIfOpen closes whichever side is open.
     */
    private void closeNavigation() {
        closeDrawerIfOpen();
    }


    /**
     * Confirmation dialog for logout. Yes clears the stored account data and rebuilds the drawer
     * for the logged-out state; No only closes the dialog.
     */
    private void logOutDialog() {
        try {
            new AlertDialog.Builder(this)

                    .setTitle("Are you sure ?").setMessage("Do you really want to Logout from application ?")


                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface arg0, int arg1) {
                            clearpref();
                            initNavigationView();

                        }

                    })

                    .setNegativeButton("No", null).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out locally: the login flag becomes false and each listed account preference is
     * blanked, each with its own apply. Keys not listed, such as the push token, wallet balance
     * and update reminder time, keep their values. CartSingleton's clearCartData then runs and the
     * badges are refreshed so they show the emptied counts.
     */
    private void clearpref() {
        SAPreferences.getInstance().edit().setUserLogin(false).apply();
        SAPreferences.getInstance().edit().putString(PREF_FIRST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_LAST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_EMAIL_ID, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_CONTACT_NO, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_PASSWORD, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_TOKEN, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_GENDER, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_CUSTOMERID, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_WISHLIST, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_ADDRESS_ID, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_SALT, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_CART, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_CUSTOMER_GROUP_ID, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_IP, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_STATUS, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_APPROVED, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_ADDED_DATE, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_BIRTHDATE, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_STORE_ID, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_FAX, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_APP_TOKEN, "").apply();
        SAPreferences.getInstance().edit().putString(PREF_USER_PROFILE_URL, "").apply();


        CartSingleton.getInstance().clearCartData();
        getCartData();
    }

    /**
     * Binds the home sections and gives each list its layout manager: category, store and country
     * grids use three columns, product sections two, while banners and brands scroll horizontally.
     * It also attaches the shared click handler and sets up search and the bottom navigation. It
     * runs in onCreate and again after a successful sign-in, rebinding views and listeners on the
     * same layout.
     */
    public void initView() {

        prg = findViewById(R.id.prg);
        llData = findViewById(R.id.llData);
        tvShopByBrandAll = findViewById(R.id.tvShopByBrandAll);

        fourImageCard = (CardView) findViewById(R.id.fourImageCard);
        fourImageRecylerview = findViewById(R.id.fourImageRecylerview);

        signleViewpager = (ViewPager) findViewById(R.id.signleViewpager);
        signleImageCard = (CardView) findViewById(R.id.signleImageCard);
        llName = findViewById(R.id.llName);
        tvName = findViewById(R.id.tvName);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        mPager = (AutoScrollViewPager) findViewById(R.id.pager);
        TextView btnSearch = findViewById(R.id.btnSearch);

        //bind recyclerview

        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_recycleView);
        storesRecycleView = (RecyclerView) findViewById(R.id.stores_recycleView);
        countryRecycleView = (RecyclerView) findViewById(R.id.country_recycleView);
        brandRecycleView = (RecyclerView) findViewById(R.id.brandRecycleView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        brandRecycleView.setLayoutManager(layoutManager2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        categoryRecyclerView.setLayoutManager(gridLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        storesRecycleView.setLayoutManager(gridLayoutManager1);
        storesRecycleView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 3);
        countryRecycleView.setLayoutManager(gridLayoutManager2);
        countryRecycleView.setItemAnimator(new DefaultItemAnimator());


        dealoftheDay = (RecyclerView) findViewById(R.id.dealoftheDay);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
        dealoftheDay.setLayoutManager(gridLayoutManager3);

        rvOneDayDeal = (RecyclerView) findViewById(R.id.rvOneDayDeal);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getApplicationContext(), 2);
        rvOneDayDeal.setLayoutManager(gridLayoutManager4);


        popularItemRecyclerview = (RecyclerView) findViewById(R.id.popularItemRecyclerview);
        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(getApplicationContext(), 2);
        popularItemRecyclerview.setLayoutManager(gridLayoutManager5);

        newArrivalRecyclerview = (RecyclerView) findViewById(R.id.newArrivalRecyclerview);
        GridLayoutManager gridLayoutManager6 = new GridLayoutManager(getApplicationContext(), 2);
        newArrivalRecyclerview.setLayoutManager(gridLayoutManager6);
        allProductRecyclerview = (RecyclerView) findViewById(R.id.mainCategoryRecyclerview);

        testimonialViewpager = (ViewPager) findViewById(R.id.testimonialViewpager);
        indicator = (InkPageIndicator) findViewById(R.id.indicator);

        gotoAllProduct = (TextView) findViewById(R.id.gotoAllProduct);

        bestSellerItemRecyclerview = (RecyclerView) findViewById(R.id.bestSellerItemRecyclerview);
        GridLayoutManager gridLayoutManager14 = new GridLayoutManager(getApplicationContext(), 2);
        bestSellerItemRecyclerview.setLayoutManager(gridLayoutManager14);
        banner_recycleView = (RecyclerView) findViewById(R.id.banner_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        banner_recycleView.setLayoutManager(layoutManager);

        fourImageRecylerview = (RecyclerView) findViewById(R.id.fourImageRecylerview);
        GridLayoutManager gridLayoutManager12 = new GridLayoutManager(getApplicationContext(), 2);
        LinearLayoutManager linearLayoutManager12 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        fourImageRecylerview.setLayoutManager(gridLayoutManager12);


        rlRecentlyData = findViewById(R.id.rlRecentlyData);
        GridLayoutManager gridLayoutManager13 = new GridLayoutManager(getApplicationContext(), 2);
        rlRecentlyData.setLayoutManager(gridLayoutManager13);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);


        dealofcardView = (CardView) findViewById(R.id.dealofcardView);
        oneDayDealcardView = (CardView) findViewById(R.id.oneDayDealcardView);
        populerItemsCard = (CardView) findViewById(R.id.populerItemsCard);
        newArrivalCardView = (CardView) findViewById(R.id.newArrivalCardView);
        allProductCardView = (CardView) findViewById(R.id.mainCategoryCardView);
        testimonialCardView = (CardView) findViewById(R.id.testimonialCardView);
        bestSellerItemsCard = (CardView) findViewById(R.id.bestSellerItemsCard);


        llRecentlyProduct = findViewById(R.id.llRecentlyProduct);


        dealofViewAll = (LinearLayout) findViewById(R.id.dealofViewAll);
        oneDayDealViewAll = (LinearLayout) findViewById(R.id.oneDayDealViewAll);
        oneDayDealTextview = (TextView) findViewById(R.id.oneDayDealTextview);
        tvOneDayDealMaxTime = (TextView) findViewById(R.id.tvOneDayDealMaxTime);
        bestSellerViewAll = (LinearLayout) findViewById(R.id.bestSellerViewAll);
        popularItemViewAll = (LinearLayout) findViewById(R.id.popularItemViewAll);
        newArrivalViewAllLayout = (LinearLayout) findViewById(R.id.newArrivalViewAllLayout);
        allProductViewAllLayout = (LinearLayout) findViewById(R.id.mainCategoryViewAllLayout);

        llTestimonialCardView = findViewById(R.id.llTestimonialCardView);

        llShopByStores = findViewById(R.id.llShopByStores);
        llShopByCountry = findViewById(R.id.llShopByCountry);

        dealofViewAll.setOnClickListener(this);
        oneDayDealViewAll.setOnClickListener(this);
        bestSellerViewAll.setOnClickListener(this);
        popularItemViewAll.setOnClickListener(this);
        newArrivalViewAllLayout.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        gotoAllProduct.setOnClickListener(this);
        tvShopByBrandAll.setOnClickListener(this);

        searchViewDataInit();

        // The bottom navigation is shown only to logged-in users; initNavigationView applies the
        // same rule on every resume.
        if (SAPreferences.getInstance().isUserLogin()) {
            bottomNavigationView.setVisibility(View.VISIBLE);

        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
        // Returning false leaves the tapped item unselected, so the bar keeps its highlight when
        // another screen opens.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_profile:
                        startActivity(new Intent(ShoppingActivity.this, ProfileActivity.class));
                        break;
                    case R.id.menu_order:
                        startActivity(new Intent(ShoppingActivity.this, MyOrdersActivity.class));
                        break;
                    case R.id.menu_wallet:
                        startActivity(new Intent(ShoppingActivity.this, MyWallet.class));
                        break;
                    // Opens a chat through the messaging app's send link, with an empty
                    // URL-encoded text and the intent restricted to that app's package. If the app
                    // is not installed, startActivity throws ActivityNotFoundException, which is
                    // caught and printed, and nothing opens.
                    case R.id.menu_chat:
                        try {
                            PackageManager pm = getPackageManager();
                            Intent waIntent = new Intent("android.intent.action.VIEW");

                            String text = "";

                            String toNumber = "15550100000";
                            String url = "https://api.whatsapp.com/send?phone=+" + toNumber + "&text=" + URLEncoder.encode(text, "UTF-8");

                            waIntent.setPackage("com.whatsapp");
                            waIntent.setData(Uri.parse(url));
                            startActivity(waIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
        try {
            // Sends the stored push token; when no token has been saved yet, sendFcmToken skips
            // the request.
            sendFcmToken();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches all home banners in one request. The message type is stored first, then, for status
     * 1 only, each banner group is handled on its own: a null list hides its view, and a list with
     * items gets an adapter. The main pager is shown for any non-null list and starts auto
     * scrolling only when it has items; the single and four image cards also hide for an empty
     * list. Any other status hides only the main pager.
     */
    private void getApiBanner() throws Exception {
        MyCall<BannerResponse> call = RetrofitApi.getHttpService(this, null).getBanner();
        call.enqueue(new MyCallback<BannerResponse>() {
            @Override
            public void success(Response<BannerResponse> response) {

                final BannerResponse bannerResponse = response.body();
                SAPreferences.getInstance().edit().putInt(AppConstant.PREF_MSGTYPE, bannerResponse.getMsgtype()).apply();
                final int iStatus = bannerResponse.getStatus();

                if (iStatus == 1) {
                    arrBannerImage = bannerResponse.getData();
                    if (arrBannerImage != null) {
                        mPager.setVisibility(View.VISIBLE);
                        if (arrBannerImage.size() > 0) {
                            BannerAdapter adapter = new BannerAdapter(ShoppingActivity.this, arrBannerImage);
                            mPager.setAdapter(adapter);
                            mPager.startAutoScroll();

                        }

                    } else {
                        mPager.setVisibility(View.GONE);
                    }

                    ArrayList<BannerResponse.advertise_banner> advertise_banner = bannerResponse.getAdvertise_banner();
                    if (advertise_banner != null) {
                        banner_recycleView.setVisibility(View.VISIBLE);
                        if (advertise_banner.size() > 0) {


                            // A new SnapHelperOneByOne is attached on each reply so a fling on the
                            // horizontal banner list settles on a snapped item.
                            SnapHelper snapHelper =new SnapHelperOneByOne();
                            snapHelper.attachToRecyclerView(banner_recycleView);

                            AdertiseBannerAdapter adapter = new AdertiseBannerAdapter(ShoppingActivity.this, advertise_banner);
                            banner_recycleView.setAdapter(adapter);

                        }
                    } else {
                        banner_recycleView.setVisibility(View.GONE);
                    }


// 3 single image advertise
                    ArrayList<BannerResponse.advertise_banner1> advertise_banner1 = bannerResponse.getAdvertise_banner1();
                    if (advertise_banner1 != null) {
                        signleImageCard.setVisibility(View.VISIBLE);
                        if (advertise_banner1.size() > 0) {
                            signleImageCard.setVisibility(View.VISIBLE);
                            signleViewpager.setAdapter(new SignleImageViewPagerAdapter(ShoppingActivity.this, advertise_banner1));
                        } else {
                            signleImageCard.setVisibility(View.GONE);
                        }
                    } else {
                        signleImageCard.setVisibility(View.GONE);
                    }

                    ArrayList<BannerResponse.advertise_banner4> advertise_banner4 = bannerResponse.getAdvertise_banner4();
                    if (advertise_banner4 != null) {
                        fourImageCard.setVisibility(View.VISIBLE);

                        if (advertise_banner4.size() > 0) {
                            fourImageCard.setVisibility(View.VISIBLE);
                            fourImageRecylerview.setVisibility(View.VISIBLE);
                            FourBannerAdapter adapter = new FourBannerAdapter(ShoppingActivity.this,advertise_banner4);
                            fourImageRecylerview.setAdapter(adapter);
                        } else {
                            fourImageCard.setVisibility(View.GONE);
                            fourImageRecylerview.setVisibility(View.GONE);
                        }
                    } else {
                        fourImageCard.setVisibility(View.GONE);
                    }




                } else {
                    mPager.setVisibility(View.GONE);
                }


            }


        });

    }

    /**
     * Refreshes the wallet badge. It first writes the placeholder "R 0.00" to the preference and
     * the badge, so that value shows when no request follows. Only with a stored app token is the
     * wallet fetched; when the reply has a history, a balance that is null, empty or the text
     * "null" clears the preference and removes the badge, and any other balance is shown as "R "
     * plus the value. A reply without history leaves the placeholder.
     */
    private void actionGetList() throws Exception {
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_WALLET_BALANCE, "R 0.00").apply();
        showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R 0.00");

        final String strUser = SAPreferences.getInstance().getString(PREF_APP_TOKEN);
        if (strUser != null && !strUser.isEmpty()) {
            MyCall<MyWalletModel> call = RetrofitApi.getHttpService(this, null).getWallet(SAPreferences.getInstance().getString(PREF_APP_TOKEN));
            call.enqueue(new MyCallback<MyWalletModel>() {
                @Override
                public void success(Response<MyWalletModel> response) {
                    try {
                        final MyWalletModel myWalletModel = response.body();
                        if (myWalletModel != null) {
                            if (myWalletModel.getHistory() != null) {
                                if (myWalletModel.getBalance() == null || myWalletModel.getBalance().isEmpty() || myWalletModel.getBalance().equals("null")) {
                                    SAPreferences.getInstance().edit().putString(PREF_WALLET_BALANCE, "").apply();
                                    removeBadge(bottomNavigationView, R.id.menu_wallet);
                                } else {

                                    SAPreferences.getInstance().edit().putString(PREF_WALLET_BALANCE, "R " + myWalletModel.getBalance()).apply();
                                    showBadge(getApplicationContext(), bottomNavigationView, R.id.menu_wallet, "R " + myWalletModel.getBalance());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Hides the home content behind the progress bar until categories arrive, or until the
     * request fails for want of an answer. The reply replaces the static arrCategory and
     * rebuilds the drawer's category menu.
     */
    private void getCategory() throws Exception {
        llData.setVisibility(View.GONE);
        prg.setVisibility(View.VISIBLE);
        final MyCall<MainCategoryResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getMainCategory();
        loginResponseCall.enqueue(new MyCallback<MainCategoryResponse>() {
            @Override
            public void success(Response<MainCategoryResponse> response) {
                // The progress bar is swapped back before the body is read, so the content becomes
                // visible even if reading the body then throws.
                prg.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
                final MainCategoryResponse loginResponse = response.body();
                final String strMessage = loginResponse.getMessage();
                if (loginResponse.getStatus() == 1) {
                    arrCategory = loginResponse.getData();
                    setShopByCateogryMenu();
                    if (arrCategory != null)
                        arrCategory.size();
                }
            }

            @Override
            public void failure(Throwable t) {
                prg.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the three-column category grid and replaces the static categoryLIst. There is no
     * branch that hides the grid, so a reply with a status other than 1 or no items leaves the
     * grid as it was.
     */
    private void getCategory1() throws Exception {
        final MyCall<MainCategoryResponse1> loginResponseCall = RetrofitApi.getHttpService(this, null).getMainCategory1();
        loginResponseCall.enqueue(new MyCallback<MainCategoryResponse1>() {
            @Override
            public void success(Response<MainCategoryResponse1> response) {

                final MainCategoryResponse1 loginResponse = response.body();
                final String strMessage = loginResponse.getMessage();

                if (loginResponse.getStatus() == 1) {
                    categoryLIst = loginResponse.getData();

                    if (categoryLIst != null) {
                        if (categoryLIst.size() > 0) {

                            CategoryHomeAdapter adapter = new CategoryHomeAdapter(ShoppingActivity.this, categoryLIst);
                            categoryRecyclerView.setAdapter(adapter);

                        }
                    }
                }
            }
        });
    }

    /**
     * Shop by store section: shown with a StoresHomeAdapter only for status 1 and a non-empty
     * list, hidden otherwise. getShopByCountry below differs only in the endpoint, its static list
     * and its views.
     */
    private void getShopByStores() throws Exception {
        final MyCall<ShopByStores> storesResponseCall = RetrofitApi.getHttpService(this, null).getShopByStores();
        storesResponseCall.enqueue(new MyCallback<ShopByStores>() {
            @Override
            public void success(Response<ShopByStores> response) {
                final ShopByStores shopByStoresResponse = response.body();
                final String strMessage = shopByStoresResponse.getMessage();
                if (shopByStoresResponse.getStatus() == 1) {
                    storesList = shopByStoresResponse.getData();
                    if (storesList != null && storesList.size() > 0) {
                        llShopByStores.setVisibility(View.VISIBLE);
                        storesRecycleView.setAdapter(new StoresHomeAdapter(ShoppingActivity.this, storesList));
                    } else {
                        llShopByStores.setVisibility(View.GONE);
                    }
                } else {
                    llShopByStores.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getShopByCountry() throws Exception {
        final MyCall<ShopByStores> storesResponseCall = RetrofitApi.getHttpService(this, null).getShopByCountry();
        storesResponseCall.enqueue(new MyCallback<ShopByStores>() {
            @Override
            public void success(Response<ShopByStores> response) {
                final ShopByStores shopByStoresResponse = response.body();
                final String strMessage = shopByStoresResponse.getMessage();
                if (shopByStoresResponse.getStatus() == 1) {
                    countryList = shopByStoresResponse.getData();
                    if (countryList != null && countryList.size() > 0) {
                        llShopByCountry.setVisibility(View.VISIBLE);
                        countryRecycleView.setAdapter(new StoresHomeAdapter(ShoppingActivity.this, countryList));
                    } else {
                        llShopByCountry.setVisibility(View.GONE);
                    }
                } else {
                    llShopByCountry.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Brands fill the horizontal list set up in initView; there is no branch that hides it, so a
     * reply without brands leaves the list as it was.
     */
    private void getShopByBrand() throws Exception {
        final MyCall<ShopByBrandResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getShopByBrand();
        loginResponseCall.enqueue(new MyCallback<ShopByBrandResponse>() {
            @Override
            public void success(Response<ShopByBrandResponse> response) {

                final ShopByBrandResponse shopByBrandResponse = response.body();
                final String strMessage = shopByBrandResponse.getMessage();

                if (shopByBrandResponse.getStatus() == 1) {

                    shopbyBrandList = shopByBrandResponse.getData();

                    if (shopbyBrandList != null) {
                        if (shopbyBrandList.size() > 0) {
                            ShopByBrandAdapter adapter = new ShopByBrandAdapter(ShoppingActivity.this, shopbyBrandList);
                            brandRecycleView.setAdapter(adapter);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends three fixed drawer entries, for contact us, help and support, and FAQ, with text ids
     * and no images. It adds without checking, so a second call duplicates them, and a later
     * getCategory reply replaces the list and drops them.
     */
    public void AddStaticMenu() {
        MainCategoryResponse.DataBean contactUs = new MainCategoryResponse.DataBean();
        contactUs.setCategory_id("contactus");
        contactUs.setImage_path("");
        contactUs.setCategory_name("Contact Us");
        arrCategory.add(contactUs);

        MainCategoryResponse.DataBean helpAndSupport = new MainCategoryResponse.DataBean();
        helpAndSupport.setCategory_id("helpandsupport");
        helpAndSupport.setImage_path("");
        helpAndSupport.setCategory_name("Help & Support");
        arrCategory.add(helpAndSupport);

        MainCategoryResponse.DataBean faqAdded = new MainCategoryResponse.DataBean();
        faqAdded.setCategory_id("faq");
        faqAdded.setImage_path("");
        faqAdded.setCategory_name("FAQ's");
        arrCategory.add(faqAdded);

    }

    /**
     * Deal section, shown only for status 1 with a non-empty list. The adapter gets the full list
     * and a display count capped at 2: a reply with 5 deals passes 2, one with a single deal
     * passes 1. The analytics call receives the full list whatever the count.
     */
    private void getApiDealoftheDay() throws Exception {
        final MyCall<ProductItemResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getDealOfTheDay(String.valueOf(iPage));
        loginResponseCall.enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {

                dealofTheDayResponse = response.body();
                if (dealofTheDayResponse.getStatus() == 1) {
                    arrDealoftheDay = dealofTheDayResponse.getData();
                    if (arrDealoftheDay != null)
                        if (arrDealoftheDay.size() > 0) {
                            dealofcardView.setVisibility(View.VISIBLE);
                            int count = 0;
                            if (arrDealoftheDay.size() <= 2) {
                                count = arrDealoftheDay.size();
                            } else {
                                count = 2;
                            }
                            dealoftheDay.setAdapter(new HomeProductAdapter(ShoppingActivity.this, arrDealoftheDay, count));
                            FirebaseHelper.getInstance().trackProductImprisson(arrDealoftheDay);
                        } else {
                            dealofcardView.setVisibility(View.GONE);
                        }
                    else {
                        dealofcardView.setVisibility(View.GONE);
                    }
                } else {
                    dealofcardView.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * One day deal section, built like the deal section but capped at 4: 7 deals pass 4, 3 deals
     * pass 3. It also starts a countdown to the reply's max_time and uses the reply's title as the
     * heading.
     */
    private void getApiOneDayDeal() throws Exception {
        final MyCall<ProductItemResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getOneDayDeal(String.valueOf(iPage));
        loginResponseCall.enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                oneDayDealResponse = response.body();
                if (oneDayDealResponse.getStatus() == 1) {
                    arrOneDayDeal = oneDayDealResponse.getData();
                    if (arrOneDayDeal != null)
                        if (arrOneDayDeal.size() > 0) {
                            oneDayDealcardView.setVisibility(View.VISIBLE);
                            int count = 0;
                            if (arrOneDayDeal.size() <= 4) {
                                count = arrOneDayDeal.size();
                            } else {
                                count = 4;
                            }
                            rvOneDayDeal.setAdapter(new OneDayDealAdapter(ShoppingActivity.this, arrOneDayDeal, count));
                            FirebaseHelper.getInstance().trackProductImprisson(arrOneDayDeal);
                            setTimer(tvOneDayDealMaxTime, oneDayDealResponse);
                            oneDayDealTextview.setText(oneDayDealResponse.getTitle());
                        } else {
                            oneDayDealcardView.setVisibility(View.GONE);
                        }
                    else {
                        oneDayDealcardView.setVisibility(View.GONE);
                    }
                } else {
                    oneDayDealcardView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counts down to the deal's cut-off time, which the reply gives as "HH:mm". The current time
     * and the cut-off are both parsed as times of day by one formatter set to the
     * Africa/Johannesburg calendar, so their difference depends only on the clock readings in that
     * zone. Example: at 14:30 there with a max_time of "18:00" the counter is 3.5 hours,
     * 12,600,000 ms. A value that fails to parse throws, and the error is only printed.
     */
    public void setTimer(final TextView textView, ProductItemResponse productItemResponse) {
        try {

            Calendar calendar1 = Calendar.getInstance();

            TimeZone tz = TimeZone.getTimeZone("Africa/Johannesburg");
            Calendar calendar = new GregorianCalendar(tz);

            calendar.setTimeInMillis(calendar1.getTimeInMillis());

            Date currentLocalTime = calendar.getTime();
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setCalendar(calendar);

            // The minute is not zero padded, so 14:05 becomes "14:5"; the numeric field still
            // parses it as 5 minutes.
            date = sdf.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            Date passedDate = sdf.parse(productItemResponse.getMax_time());

            long counter = passedDate.getTime() - date.getTime();
            if (String.valueOf(counter).equals("-")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.expired);
            } else {
                // CountDownTimer calls onFinish straight from start() when the counter is zero or
                // negative, as for a cut-off earlier than now, which shows the expired text.
                // Otherwise ticks arrive about once per second.
                CountDownTimer CountDown = new CountDownTimer(counter, 1000) {

                    public void onTick(long millisUntilFinished) {
                        try {
                            // Splits the remaining time into whole hours, minutes and seconds.
                            // Example: 12,599,000 ms gives 3 hours (10,800,000), leaves 1,799,000
                            // for 29 minutes (1,740,000) and 59,000 for 59 seconds, shown as "3h :
                            // 29m : 59s".
                            long hours = millisUntilFinished / (60 * 60 * 1000);

                            long remainder = millisUntilFinished - hours * (60 * 60 * 1000);
                            long mins = remainder / (60 * 1000);
                            long secondRemainder = millisUntilFinished - hours * (60 * 60 * 1000) - mins * (60 * 1000);
                            long seconds = secondRemainder / 1000;

                            textView.setText(hours + "h : " + mins + "m : " + seconds + "s");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFinish() {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(R.string.expired);
                    }
                }.start();
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Popular items section, capped at 4 shown items: 2 items pass 2, 9 items pass 4. A status
     * other than 1 or a null list hides the card.
     */
    private void getApiPopulerItems() throws Exception {

        final MyCall<ProductItemResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getPopularItems(String.valueOf(iPage));
        loginResponseCall.enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {

                popularItemResponse = response.body();
                if (popularItemResponse.getStatus() == 1) {
                    arrPopularItem = popularItemResponse.getData();
                    if (arrPopularItem != null)
                        if (arrPopularItem.size() > 0) {
                            populerItemsCard.setVisibility(View.VISIBLE);
                            int iCount = 0;
                            if (arrPopularItem.size() < 4) {
                                iCount = arrPopularItem.size();
                            } else {
                                iCount = 4;
                            }
                            popularItemRecyclerview.setAdapter(new HomeProductAdapter(ShoppingActivity.this, arrPopularItem, iCount));
                            FirebaseHelper.getInstance().trackProductImprisson(arrPopularItem);
                        } else {
                        }
                    else {
                        populerItemsCard.setVisibility(View.GONE);
                    }
                } else {
                    populerItemsCard.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Best seller section. The adapter is given a count of 4 whatever the list size. Any exception
     * while handling the reply, including a missing body, hides the card.
     */
    private void getApiBestSellerItems() throws Exception {
        final MyCall<ProductItemResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getBestSellerItems(String.valueOf(iPage));
        loginResponseCall.enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {

                try {
                    bestSellerItemResponse = response.body();
                    if (bestSellerItemResponse.getStatus() == 1) {
                        arrBestSellerItem = bestSellerItemResponse.getData();
                        if (arrBestSellerItem != null)
                            if (arrBestSellerItem.size() > 0) {
                                bestSellerItemsCard.setVisibility(View.VISIBLE);
                                int iCount = 0;
                                if (arrBestSellerItem.size() < 4) {
                                    iCount = arrBestSellerItem.size();
                                } else if (arrBestSellerItem.size() > 4) {
                                    iCount = arrBestSellerItem.size();
                                }
                                bestSellerItemRecyclerview.setAdapter(new HomeProductAdapter(ShoppingActivity.this, arrBestSellerItem, 4));
                                FirebaseHelper.getInstance().trackProductImprisson(arrBestSellerItem);
                            } else {
                            }
                        else {
                            bestSellerItemsCard.setVisibility(View.GONE);
                        }
                    } else {
                        bestSellerItemsCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bestSellerItemsCard.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * New arrivals section, capped at 4 shown items like the popular section, and hidden for a
     * status other than 1 or a null list.
     */
    private void getNewArrivelItems() throws Exception {

        final MyCall<ProductItemResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getNewArrivelItems(String.valueOf(iPage));
        loginResponseCall.enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                newArrivelItemsResponse = response.body();
                if (newArrivelItemsResponse.getStatus() == 1) {
                    arrNewArrivelItems = newArrivelItemsResponse.getData();
                    if (arrNewArrivelItems != null)
                        if (arrNewArrivelItems.size() > 0) {
                            newArrivalCardView.setVisibility(View.VISIBLE);
                            int iCount = 0;
                            if (arrNewArrivelItems.size() < 4) {
                                iCount = arrNewArrivelItems.size();
                            } else {
                                iCount = 4;
                            }
                            newArrivalRecyclerview.setAdapter(new HomeProductAdapter(ShoppingActivity.this, arrNewArrivelItems, iCount));
                            FirebaseHelper.getInstance().trackProductImprisson(arrNewArrivelItems);
                        } else {
                        }
                    else {
                        newArrivalCardView.setVisibility(View.GONE);
                    }
                } else {
                    newArrivalCardView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Recently viewed products for this device. The device is identified by ANDROID_ID, with the
     * customer id added only for a logged-in user and an empty string otherwise. The section shows
     * only when the reply has products; a null data list throws inside the callback and is caught,
     * leaving the section as it was.
     */
    private void getRecentlyList() throws Exception {
        try {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String strCustomerID = SAPreferences.getInstance().isUserLogin() ? SAPreferences.getInstance().getCustomerId() : "";
            final MyCall<ProductItemResponse> call = RetrofitApi.getHttpService(this, null).getRecentlyList(androidId, "android", strCustomerID);
            call.enqueue(new MyCallback<ProductItemResponse>() {
                @Override
                public void success(Response<ProductItemResponse> response) {
                    try {
                        ProductItemResponse productItemResponse = response.body();
                        if (productItemResponse != null) {
                            if (productItemResponse.getData().size() != 0) {
                                llRecentlyProduct.setVisibility(View.VISIBLE);
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ShoppingActivity.this, LinearLayoutManager.VERTICAL);
                                // A fresh two-column layout manager replaces the one set in
                                // initView each time a reply arrives.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(ShoppingActivity.this, 2);
                                rlRecentlyData.setLayoutManager(gridLayoutManager);
                                List<ProductItemResponse.Data> arrayList = new ArrayList<>();
                                arrayList = productItemResponse.getData();
                                rlRecentlyData.setAdapter(new RelatedProductAdapter(ShoppingActivity.this, arrayList));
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
     * Testimonial carousel with a page indicator and previous and next arrows. The local list
     * named arrCategory shadows the static field, which stays untouched. A status other than 1 or
     * a null list hides both testimonial views.
     */
    private void getTetimonailItems() throws Exception {

        final MyCall<Testimonal> loginResponseCall = RetrofitApi.getHttpService(this, null).getTestimonal();
        loginResponseCall.enqueue(new MyCallback<Testimonal>() {
            @Override
            public void success(Response<Testimonal> response) {

                final Testimonal testimonalResponse = response.body();

                if (testimonalResponse.getStatus() == 1) {

                    final ArrayList<Testimonal.TestimonialBean> arrCategory = testimonalResponse.getTestimonial();

                    if (arrCategory != null) {
                        if (arrCategory.size() > 0) {
                            llTestimonialCardView.setVisibility(View.VISIBLE);
                            testimonialCardView.setVisibility(View.VISIBLE);
                            TestimonialViewPagerAdapter testimonialViewPagerAdapter = new TestimonialViewPagerAdapter(ShoppingActivity.this, arrCategory);
                            testimonialViewpager.setAdapter(testimonialViewPagerAdapter);
                            indicator.setViewPager(testimonialViewpager);

                            ivLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (arrCategory != null && arrCategory.size() != 0) {
                                        // The previous arrow does nothing on the first page.
                                        if (testimonialViewpager.getCurrentItem() == 0) {

                                        } else {
                                            testimonialViewpager.setCurrentItem(testimonialViewpager.getCurrentItem() - 1);
                                        }
                                    }
                                }
                            });

                            ivRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (arrCategory != null && arrCategory.size() != 0) {
                                        // The next arrow asks for the following page while the
                                        // current index is below the list size; ViewPager clamps a
                                        // request past the last page, so on the last of 3 pages
                                        // the request for index 3 leaves it on index 2.
                                        if (testimonialViewpager.getCurrentItem() < arrCategory.size()) {
                                            testimonialViewpager.setCurrentItem(testimonialViewpager.getCurrentItem() + 1);
                                        } else {

                                        }
                                    }

                                }
                            });

                        }
                    } else {
                        llTestimonialCardView.setVisibility(View.GONE);
                        testimonialCardView.setVisibility(View.GONE);
                    }

                } else {
                    llTestimonialCardView.setVisibility(View.GONE);
                    testimonialCardView.setVisibility(View.GONE);
                }


            }
        });
    }


    //AllProductCategory  method

    public void setAllCategoryAdapter() {
        // Creates the product grid adapter over arrAllProductItems and installs it with a
        // two-column layout and a divider. It must run before getAllProductItems, whose callback
        // adds products through homeAllProductAdapter. Each call adds one more divider decoration
        // to the same RecyclerView.
        try {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ShoppingActivity.this, LinearLayoutManager.VERTICAL);
            homeAllProductAdapter = new HomeAllProductAdapter(ShoppingActivity.this, arrAllProductItems);
            allProductRecyclerview.setHasFixedSize(true);
            allProductRecyclerview.addItemDecoration(dividerItemDecoration);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
            allProductRecyclerview.setLayoutManager(gridLayoutManager1);
            allProductRecyclerview.setAdapter(homeAllProductAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Flattens the products of each main category into the home grid through
     * homeAllProductAdapter.add. The inner loop breaks after adding index 30, so at most 31
     * products come from each category: one with 50 products adds indexes 0 to 30. The link to all
     * products is shown once any product is added, and the card is shown when arrAllProductItems
     * is not empty. A null category or product list throws and is caught.
     */
    private void getAllProductItems() throws Exception {
        try {
            final MyCall<AllProductListResponse> loginResponseCall = RetrofitApi.getHttpService(this, null).getAllProductList(String.valueOf(iPage));
            loginResponseCall.enqueue(new MyCallback<AllProductListResponse>() {
                @Override
                public void success(Response<AllProductListResponse> response) {
                    try {
                        final AllProductListResponse allProductListResponse = response.body();
                        if (allProductListResponse.getStatus() == 1) {

                            List<AllProductListResponse.MainCategory> arrAllProductList = allProductListResponse.getMainCategory();

                            if (arrAllProductList.size() != 0) {
                                for (int i = 0; i < arrAllProductList.size(); i++) {
                                    List<AllProductListResponse.MainCategory.Product> arrAllProduct = arrAllProductList.get(i).getProduct();

                                    for (int j = 0; j < arrAllProduct.size(); j++) {
                                        homeAllProductAdapter.add(arrAllProduct.get(j));
                                        gotoAllProduct.setVisibility(View.VISIBLE);
                                        if (j >= 30) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (arrAllProductItems != null) {
                                if (arrAllProductItems.size() > 0) {
                                    allProductCardView.setVisibility(View.VISIBLE);
                                } else {
                                    allProductCardView.setVisibility(View.GONE);
                                }
                            } else {
                                allProductCardView.setVisibility(View.GONE);
                            }
                        } else {
                            allProductCardView.setVisibility(View.GONE);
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
     * onResume has already refreshed the badges; this second refresh runs after the superclass has
     * resumed the fragments, so counts changed there are shown too.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        getCartData();
    }


    /**
     * Writes the total cart quantity and the wishlist item count into the toolbar badges, hiding a
     * badge when its count is 0. It then asks ViewAllProductFragment and AllProductFragment to
     * refresh their own counts when their static instances exist. Any exception, for example while
     * the badge views are not bound yet, is caught and printed.
     */
    public void getCartData() {
        try {
            txtItemCartCount.setText(String.valueOf((AddToCartHandler.getCart().getCartItemTotalQty())));
            if (AddToCartHandler.getCart().getCartItemTotalQty() != 0) {

                txtItemCartCount.setVisibility(View.VISIBLE);
                txtItemCartCount.setText(String.valueOf((AddToCartHandler.getCart().getCartItemTotalQty())));
            } else {
                txtItemCartCount.setVisibility(View.GONE);
            }
            txtItemWishlistCount.setText(String.valueOf((AddToWishlistHandler.getCart().getCartItemCount())));
            if (AddToWishlistHandler.getCart().getCartItemCount() != 0) {

                txtItemWishlistCount.setVisibility(View.VISIBLE);
                txtItemWishlistCount.setText(String.valueOf((AddToWishlistHandler.getCart().getCartItemCount())));
            } else {
                txtItemWishlistCount.setVisibility(View.GONE);
            }
            if (ViewAllProductFragment.getInstance() != null) {
                ViewAllProductFragment.getInstance().getCartData();
            }
            if (AllProductFragment.getInstance() != null) {
                AllProductFragment.getInstance().getCartData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes results of screens started from here. Barcode, speech and sign-in results are handled
     * in the switch; the battery optimization code is checked after it, since it is not one of the
     * cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_BARCODE_CAPTURE:

                // Only a SUCCESS result with data shows the read value in an alert; a result
                // without data is only logged.
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        Barcode barcode = data.getParcelableExtra("Barcode");
                        Log.d(TAG, "Barcode read: " + barcode.displayValue);
                        Global.getInstance().showAlertMsg(ShoppingActivity.this, true, barcode.displayValue);
                    } else {
                        Log.d(TAG, "No barcode captured, intent data is null");
                    }
                }

                break;
            // Matches RECOGNIZER_REQ_CODE; the chosen phrase is trimmed and passed to the search
            // result list through the same extra that typed text uses.
            case 1234:
                // Search for the first phrase the recognizer returned
                if (data != null) {

                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String strSearchTxt = matches.get(0);

                    Intent i = new Intent(ShoppingActivity.this, SearchProductListActivity.class);
                    i.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, strSearchTxt.trim());
                    startActivity(i);

                }
                break;
            // Sign-in result. The "isSignIn" flag triggers a cart upload. "isSignInSignup"
            // defaults to true when absent, so a result without that extra also opens the profile
            // screen, reruns the toolbar, view and drawer setup and uploads the cart again.
            case 9999:
                // checking with the login result
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("isSignIn", false)) {

                        try {
                            CartSingleton.getInstance().sendCartApi(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (data.getBooleanExtra("isSignInSignup", true)) {
                        startActivity(new Intent(this, ProfileActivity.class));
                        initToolbar();
                        initView();
                        initNavigationView();
                        try {
                            CartSingleton.getInstance().sendCartApi(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        // A cancelled battery prompt is shown again; an accepted one needs no further action.
        if (requestCode == IGNORE_BATTERY_OPTIMIZATIONS_CODE) {
            if (resultCode == RESULT_OK) {

            } else if (resultCode == RESULT_CANCELED) {
                batteryOptimizatons();
            }
        }


    }


    /**
     * Back handling in priority order: an open drawer closes first, then a fragment on the back
     * stack is popped, and only on the bare home screen does the double press rule apply. Example:
     * a press at 0 ms shows the toast and stores the time, a press at 1,500 ms finishes the
     * activity, while a press at 3,000 ms instead restarts the window and shows the toast again.
     * Badges are refreshed first because a popped fragment may have changed the cart.
     */
    @Override
    public void onBackPressed() {
        getCartData();
        if (drawerLayout != null && (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END))) {
            closeDrawerIfOpen();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {

            if (whenBackButtonClicked == null) {
                whenBackButtonClicked = Calendar.getInstance();
                Toast.makeText(ShoppingActivity.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            } else {
                Calendar now = Calendar.getInstance();

                long d1 = now.getTimeInMillis();
                long d2 = whenBackButtonClicked.getTimeInMillis();

                long diff = d1 - d2;
                if (diff < 2000) {

                    finish();
                    super.onBackPressed();
                } else {
                    whenBackButtonClicked = now;
                    Toast.makeText(ShoppingActivity.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }


    /**
     * Closes whichever side drawer is open; a null drawerLayout, as before initToolbar has run, is
     * ignored.
     */
    public void closeDrawerIfOpen() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Any item reported here closes the start drawer and is marked as selected; no item opens a
     * screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * One handler for toolbar icons, home section links and drawer rows, chosen by view id. Most
     * drawer rows start a screen and then close the drawer; ids not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Brand list fragment over the content view; the unnamed back stack entry is what
            // onBackPressed pops.
            case R.id.tvShopByBrandAll:
                FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                new ShopByBrandAllFragment();
                fr.replace(android.R.id.content, ShopByBrandAllFragment.instantiate(),
                        AppConstant.FRAGMENT_VIEWALL).addToBackStack(null).commit();

                break;
            case R.id.btnSearch:

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, new SearchProductFragment(), AppConstant.FRAGMENT_VIEWALL)
                        .addToBackStack(null)
                        .commit();

                break;
            // isOneDayDeals records which section opened the list; only the one day case sets it
            // true, so each view-all case sets it before calling viewAllItem.
            case R.id.dealofViewAll:
                isOneDayDeals = false;
                viewAllItem(dealofTheDayResponse.getNoofproduct(), "Smart Weekly Deals", arrDealoftheDay);
                break;
            case R.id.oneDayDealViewAll:
                isOneDayDeals = true;
                String strTitle = "One Day Deals";
                // The title falls back to "One Day Deals" when the reply or its title is missing.
                if (oneDayDealResponse != null) {
                    if (oneDayDealResponse.getTitle() != null) {
                        strTitle = oneDayDealResponse.getTitle();
                    }
                }
                viewAllItem(oneDayDealResponse.getNoofproduct(), strTitle, arrOneDayDeal);
                break;

            case R.id.bestSellerViewAll:
                isOneDayDeals = false;
                viewAllItem(bestSellerItemResponse.getNoofproduct(), "Recommended for you", arrBestSellerItem);
                break;
            case R.id.popularItemViewAll:
                isOneDayDeals = false;
                viewAllItem(popularItemResponse.getNoofproduct(), "Popular Items", arrPopularItem);
                break;
            case R.id.newArrivalViewAllLayout:
                isOneDayDeals = false;
                viewAllItem(newArrivelItemsResponse.getNoofproduct(), "New arrival", arrNewArrivelItems);
                break;
            case R.id.cartItemLayout:
                openCartpage();
                break;
            case R.id.wishlistItemLayout:
                openWishlistpage();

                break;
            case R.id.navHeaderMyQrCode:
                Intent myqrcodeActivity = new Intent(ShoppingActivity.this, MyQrCodeActivity.class);
                startActivity(myqrcodeActivity);
                closeNavigation();

                break;
            case R.id.navHeaderBanks:
                Intent bankActivity = new Intent(ShoppingActivity.this, MyBanksActivty.class);
                startActivity(bankActivity);
                closeNavigation();

                break;
            case R.id.navHeaderLLAddress:
                Intent i = new Intent(ShoppingActivity.this, ProfileAddressActivty.class);
                startActivity(i);
                closeNavigation();

                break;
            // Toggles the drawer's category list: a hidden list expands and shows the minus icon,
            // a visible one collapses and shows the plus icon.
            case R.id.navHeaderLLShopByCategory:
                if (navigationRecyclerview.getVisibility() == View.GONE) {
                    ivPlusMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_number));
                    expand(navigationRecyclerview);
                } else {
                    ivPlusMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_number));
                    collapse(navigationRecyclerview);
                }

                break;
            case R.id.notificationItemLayout:

                openNotificationPage();
                break;
            case R.id.navHeaderLLMyWishList:
                openWishlistpage();
                closeNavigation();
                break;
            case R.id.navHeaderLLMyWallet:
                Intent mywallet = new Intent(ShoppingActivity.this, MyWallet.class);
                startActivity(mywallet);
                closeNavigation();

                break;
            case R.id.navHeaderLLReferAndEarn:
                Intent referandEarn = new Intent(ShoppingActivity.this, ReferandEarn.class);
                startActivity(referandEarn);
                closeNavigation();

                break;
            case R.id.navHeaderLLMyOffer:
                Intent myoffer = new Intent(ShoppingActivity.this, MyOffer.class);
                startActivity(myoffer);
                closeNavigation();

                break;
            case R.id.navHeaderLLHelpCenter:
                Intent help = new Intent(ShoppingActivity.this, HelpSupportActivity.class);
                startActivity(help);
                closeNavigation();

                break;
            // Same chat intent as the bottom navigation item; a failure to open is caught, and the
            // drawer closes either way.
            case R.id.navHeaderLLLiveChat:

                try {
                    PackageManager pm = getPackageManager();
                    Intent waIntent = new Intent("android.intent.action.VIEW");

                    String text = "";

                    String toNumber = "15550100000";
                    String url = "https://api.whatsapp.com/send?phone=+" + toNumber + "&text=" + URLEncoder.encode(text, "UTF-8");

                    waIntent.setPackage("com.whatsapp");
                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                closeNavigation();
                break;
            case R.id.navHeaderLLContactUs:
                Intent contactus = new Intent(ShoppingActivity.this, ContactUsActivity.class);
                startActivity(contactus);
                closeNavigation();

                break;
            case R.id.navHeaderLLFAQ:
                Intent faq = new Intent(ShoppingActivity.this, FaqActivity.class);
                startActivity(faq);
                closeNavigation();

                break;
            case R.id.navHeaderLLRateUs:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app handles the market scheme, ActivityNotFoundException leads to the
                // store's web page instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                closeNavigation();

                break;
            case R.id.navHeaderLLShare:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed text through any app that accepts plain text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.shopping.smartafro");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                closeNavigation();

                break;
            case R.id.navHeaderLLNewslatter:
                showNewLatter();
                closeNavigation();

                break;
            // initNavigationView hides this row; the toolbar notification icon opens notifications
            // through openNotificationPage instead.
            case R.id.navHeaderLLNotification:
                Intent notification = new Intent(ShoppingActivity.this, Notification.class);
                startActivity(notification);
                closeNavigation();

                break;
            // Information and policy rows open their pages in a browser through ACTION_VIEW, each
            // with its own path on the shop site.
            case R.id.navHeaderLLAboutus:
                Intent about_smartafro = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/about-us"));
                startActivity(about_smartafro);
                closeNavigation();
                break;
            case R.id.navHeaderLLTermsandcondition:
                Intent term_condition = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/term-of-use"));
                startActivity(term_condition);
                closeNavigation();
                break;
            case R.id.navHeaderLLPravicyPolicy:
                Intent pravicy_policy = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/privacy-policy"));
                startActivity(pravicy_policy);
                closeNavigation();
                break;
            case R.id.navHeaderLLShippingPolicy:
                Intent ShippingPolicy = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/shipping-policy"));
                startActivity(ShippingPolicy);
                closeNavigation();
                break;
            case R.id.navHeaderLLCancellationPolicy:


                Intent CancellationPolicy = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/cancellation-policy"));
                startActivity(CancellationPolicy);
                closeNavigation();
                break;
            case R.id.navHeaderLLLegalDisclaimer:
                Intent ProductDisclaimer = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/legal-disclaimer"));
                startActivity(ProductDisclaimer);
                closeNavigation();
                break;
            case R.id.navHeaderLLReturnPolicy:
                Intent ReturnPolicy = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/common/returns-policy"));
                startActivity(ReturnPolicy);
                closeNavigation();
                break;
            // Opens the store listing the same way as the rate row, with the same web page
            // fallback.
            case R.id.navHeaderLLAboutVersion:
                Uri uri1 = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                closeNavigation();

                break;
            // Full product list fragment over the content view, popped by back like the other
            // fragments.
            case R.id.gotoAllProduct:
                FragmentTransaction fr1 = getSupportFragmentManager().beginTransaction();
                new AllProductFragment();
                fr1.replace(android.R.id.content, AllProductFragment.instantiate(),
                        AppConstant.FRAGMENT_VIEWALL).addToBackStack(null).commit();

                break;
        }
    }

    /**
     * Plus and minus icon of the shop by category row, bound in initNavigationView and swapped by
     * onClick.
     */
    public ImageView ivPlusMinus;
    /**
     * Set before each view-all opening; true only when the one day deal section opened the list.
     */
    public boolean isOneDayDeals = false;


    /**
     * Newsletter signup dialog. It reuses a layout whose field id is etMobileNo and changes its
     * hint to ask for an email. Empty or invalid input shows the same message; valid input calls
     * postNewsletter, and the dialog stays open until a status 1 reply dismisses it. The dialog is
     * stored in alertDialog so that callback can reach it.
     */
    public void showNewLatter() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_mywallet_dialog_news, null);
            builder.setView(dialogView);

            final EditText etEmail = (EditText) dialogView.findViewById(R.id.etMobileNo);
            etEmail.setHint("Enter Email ID");


            Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etEmail.getText().toString().trim().isEmpty()) {
                        Global.getInstance().showAlertMsg(ShoppingActivity.this, false, "Please Enter Your Email ID");
                    } else if (!isValidEmail(etEmail.getText().toString().trim())) {
                        Global.getInstance().showAlertMsg(ShoppingActivity.this, false, "Please Enter Your Email ID");

                    } else {
                        try {
                            postNewsletter(etEmail.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            alertDialog = builder.create();
            // Window features must be requested before the dialog is shown; the transparent
            // background lets the custom layout's own shape show.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input fails through TextUtils.isEmpty; otherwise the whole text must match
     * Patterns.EMAIL_ADDRESS, which needs a dot in the part after the at sign, so a value whose
     * domain has no dot fails.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Posts the entered email. Status 1 dismisses the dialog and shows the server message as
     * success, status 0 shows it as failure, and any other status or a missing body shows nothing.
     */
    private void postNewsletter(String mobileno) throws Exception {

        final MyCall<Newsletter> creditnoteCall = RetrofitApi.getHttpService(this, null).postNewsletter(mobileno);
        creditnoteCall.enqueue(new MyCallback<Newsletter>() {
            @Override
            public void success(Response<Newsletter> response) {
                try {
                    final Newsletter newsLetter = response.body();
                    if (newsLetter != null) {
                        if (newsLetter.getStatus() == 1) {
                            if (alertDialog != null)
                                alertDialog.dismiss();
                            Global.getInstance().showAlertMsg(ShoppingActivity.this, true, newsLetter.getMessage());
                        } else if (newsLetter.getStatus() == 0) {
                            Global.getInstance().showAlertMsg(ShoppingActivity.this, false, newsLetter.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates a view from 1 px to its natural height and leaves it at WRAP_CONTENT. The measure
     * uses the parent's current width exactly and an unspecified height, so the parent must
     * already be laid out. Each frame sets the height to targetHeight times the interpolated time,
     * and the last frame switches to WRAP_CONTENT so later content changes still resize the view.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();


        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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
        // Example: a target of 300 px on a density 2 screen gives a 150 ms animation, 1 dp per ms.
        v.startAnimation(a);
    }


    /**
     * Shrinks a view from its last measured height to nothing and then sets it GONE; the height
     * left in its layout params is overwritten by the next expand, which starts again at 1 px. The
     * duration follows the same 1 dp per ms rule: 300 px at density 3 gives 100 ms.
     */
    public void collapse(final View v) {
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
     * Opens the view-all fragment over the content view with the section's product count, title
     * and current list, under a named back stack entry.
     */
    public void viewAllItem(int NoOfProduct, String tiitle, List<ProductItemResponse.Data> productDataBean) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, ViewAllProductFragment.instantiate(NoOfProduct, tiitle, productDataBean), AppConstant.FRAGMENT_VIEWALL)
                .addToBackStack(AppConstant.FRAGMENT_VIEWALL)
                .commit();

    }

    /**
     * Sends the new quantity for one product. On success the item is stored under its product id
     * and the cart is saved. On rejection the picker moves back one step, to itemQty - 1 after an
     * increase or itemQty + 1 after a decrease, and the server message is shown.
     */
    public void addTocartApi(ProductItemResponse.Data productDataBean, final int itemQty, final boolean isInreOrDecr, NumberPicker numberPicker) {
        try {
            final CartItemMap cartItemMap = AddToCartHandler.getCart();
            // For a product already in the map, the stored item receives the new quantity before
            // the request goes out; a new product gets a fresh item built from the product data.
            final CartItemV2 cartItem = getAddToCartRequstMap(productDataBean, cartItemMap, itemQty);

            final MyCall<JsonObject> call = RetrofitApi.getHttpService(this, null).addTocart(
                    cartItem.getProductId(),
                    cartItem.getQty(), SAPreferences.getInstance().getCustomerId(), "single");
            call.enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        // The body is read as generic JSON; a missing "message" or "status" key
                        // throws JSONException, which is caught, so neither the map nor the picker
                        // changes.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String msg = jsonObject.getString("message");
                        int status = jsonObject.getInt("status");

                        if (status == 1) {
                            // On success an increase stores itemQty; a decrease stores it only
                            // while the stored cart's total quantity is above 0.
                            if (isInreOrDecr) {
                                cartItem.setQty(itemQty);
                            } else {
                                if (AddToCartHandler.getCart().getCartItemTotalQty() > 0) {
                                    cartItem.setQty(itemQty);
                                }
                            }
                            // Items are keyed by product id, so a product has one entry however
                            // often it is added; the map is then saved and the badges refreshed.
                            cartItemMap.getArrCartItem().put(productDataBean.getProduct_id(), cartItem);
                            AddToCartHandler.save(cartItemMap);
                            getCartData();
                        } else {
                            numberPicker.setValue(isInreOrDecr ? itemQty - 1 : itemQty + 1);
                            CartSingleton.getInstance().showAlertMsg(ShoppingActivity.this, msg);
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
     * Adds or removes one product on the server wishlist: status 1 adds and 3 removes, as the
     * reply branches show. A reply status other than 1 rolls the icon and the listener back to the
     * state before the tap, so a failed removal stays selected and a failed add stays unselected,
     * and the message is toasted. On success the local wishlist map is updated, saved and the
     * badges refreshed.
     */
    public void addToWishListApi(ProductItemResponse.Data productDataBean, final int status, int itemQty, final ImageView imageView, wishListListner wishListListner1) throws Exception {
        try {
            // The field keeps the listener passed in last; the callback notifies the one passed with this call.
            wishListListner = wishListListner1;

            final WishListtemMap cartItemMap = AddToWishlistHandler.getCart();
            // The item is built or updated before the request but is stored in the map only after
            // a successful add.
            final CartItemV2 cartItem = getAddToWishListRequstMap(productDataBean, cartItemMap, itemQty);
            final MyCall<JsonObject> call = RetrofitApi.getHttpService(this, null).addToWishList(String.valueOf(status), SAPreferences.getInstance().getCustomerId(), productDataBean.getProduct_id());

            call.enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        final String msg = jsonObject.getString("message");
                        if (jsonObject.getInt("status") != 1) {
                            wishListListner1.status(status == 3);
                            imageView.setImageDrawable(getResources().getDrawable(status == 3 ? R.drawable.ic_wishlist_sel : R.drawable.ic_wishlist_unsel));
                            Toast.makeText(ShoppingActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            wishListListner1.status(true);

                            cartItemMap.getArrCartItem().put(productDataBean.getProduct_id(), cartItem);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_sel));
                            AddToWishlistHandler.save(cartItemMap);
                            getCartData();
                            Toast.makeText(ShoppingActivity.this, cartItem.getProductName() + " Added to your wishlist", Toast.LENGTH_SHORT).show();

                        } else if (status == 3) {
                            wishListListner1.status(false);

                            cartItemMap.deleteWishListID(productDataBean.getProduct_id());
                            AddToWishlistHandler.save(cartItemMap);
                            getCartData();
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_unsel));
                            Toast.makeText(ShoppingActivity.this, cartItem.getProductName() + " Remove from your wishlist", Toast.LENGTH_SHORT).show();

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
     * Looks up the cart item by product id. An existing item only has its quantity changed and
     * keeps its stored name and prices; a new one copies id, name, price, category and new price
     * from the product data. The caller decides whether the item goes into the map.
     */
    private CartItemV2 getAddToCartRequstMap(ProductItemResponse.Data productDataBean, CartItemMap cartItemMap, int qty) throws Exception {
        CartItemV2 item = cartItemMap.getArrCartItem().get(productDataBean.getProduct_id());
        if (item != null) {
            item.setQty(qty);
        } else {
            item = new CartItemV2();
            item.setProductId(productDataBean.getProduct_id());
            item.setQty(qty);
            item.setProductName(productDataBean.getName());
            item.setPrice(productDataBean.getPrice());
            item.setCategory_name(productDataBean.getCategory_name());
            item.setNew_price(productDataBean.getNew_price());
        }
        return item;
    }

    /**
     * Same lookup and build as for the cart, against the wishlist map.
     */
    private CartItemV2 getAddToWishListRequstMap(ProductItemResponse.Data productDataBean, WishListtemMap cartItemMap, int qty) throws Exception {
        CartItemV2 item = cartItemMap.getArrCartItem().get(productDataBean.getProduct_id());
        if (item != null) {
            item.setQty(qty);
        } else {
            item = new CartItemV2();
            item.setProductId(productDataBean.getProduct_id());
            item.setQty(qty);
            item.setProductName(productDataBean.getName());
            item.setPrice(productDataBean.getPrice());
            item.setCategory_name(productDataBean.getCategory_name());
            item.setNew_price(productDataBean.getNew_price());
        }
        return item;
    }

    /**
     * Asks the server whether this version should update. It needs both the app version and a
     * device id; if either is null no request is made. With status 1 and askupdate "1",
     * forceupdate "1" shows a dialog that cannot be skipped, and otherwise a skippable dialog
     * appears only when isPropmtforVersion allows it. The flags are compared as strings, and a
     * null flag throws and is caught.
     */
    private void checkAppVersion() throws Exception {
        try {
            String version = AppGlobal.getAppVersion(this);
            String device_id = AppGlobal.getDeviceId(this);
            if (version != null && device_id != null) {
                Map<String, Object> custPHeader = new HashMap<>();
                custPHeader.put("version", version);
                custPHeader.put("platform", "1");//Android
                custPHeader.put("device_id", device_id);
                custPHeader.put("registration_id", registration_id);
                custPHeader.put("customer_id", SAPreferences.getInstance().getCustomerId());

                final MyCall<CheckUpdateResponse> call = RetrofitApi.getHttpService(this, null).checkVersion(custPHeader);
                call.enqueue(new MyCallback<CheckUpdateResponse>() {
                    @Override
                    public void success(Response<CheckUpdateResponse> response) {
                        try {
                            final CheckUpdateResponse checkUpdateResponse = response.body();
                            if (checkUpdateResponse.getStatus() == 1) {
                                CheckUpdateResponse.Data checkData = checkUpdateResponse.getData();
                                String body = checkData.getMessage();
                                if (checkData.getAskupdate().equals("1")) {
                                    String appURL = "market://details?id=" + getPackageName();
                                    if (checkData.getForceupdate().equals("1")) {
                                        showUpdateDialog(ShoppingActivity.this, true, appURL, body);
                                    } else if (isPropmtforVersion()) {
                                        showUpdateDialog(ShoppingActivity.this, false, appURL, body);
                                    }
                                }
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
     * Shows the update prompt, which back presses and outside taps cannot cancel. A forced update
     * hides the remind later option, leaving only Update, which dismisses the dialog, opens the
     * store listing and finishes this activity. Remind later stores the current time as
     * "yyyy-MM-dd HH:mm:ss" for isPropmtforVersion. Both listeners read updateAlertDialogMessage,
     * which is assigned before the dialog is shown and so before any click.
     */
    public void showUpdateDialog(Activity context, boolean isForceUpdate ,String appURL, String body) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_update_alert_msg, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        TextView tvRemindMeLater = (TextView) dialogView.findViewById(R.id.tvRemindLater);
        TextView tvUpdate = (TextView) dialogView.findViewById(R.id.tvUpdate);

        if(isForceUpdate)
        {
            tvRemindMeLater.setVisibility(View.GONE);
        }
        else
        {
            tvRemindMeLater.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(body);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAlertDialogMessage.dismiss();
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
                    startActivity(goToMarket);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvRemindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAlertDialogMessage.dismiss();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    String date = sdf.format(cal.getTime());
                    SAPreferences.getInstance().edit().putString(PREF_REMINDME_VERSION_TIME, date).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateAlertDialogMessage = alertDialogBuilder.create();
        updateAlertDialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAlertDialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateAlertDialogMessage.show();

    }

    /**
     * Decides whether a skippable update prompt may appear. With no usable stored time it returns
     * true; otherwise true only when at least 4 hours, 14,400,000 ms, have passed. Example: a
     * stored 10:00:00 gives false at 13:59:59 and true at 14:00:00 on the same day. A stored value
     * that fails to parse returns false. The current time is formatted and parsed back so both
     * values have whole-second precision in the same zone.
     */
    private boolean isPropmtforVersion() {
        String value = SAPreferences.getInstance().getString(PREF_REMINDME_VERSION_TIME);
        Log.e("TAG", "Pref date : " + value);
        if (value != null && !value.equals("") && value != ""
                && !value.equalsIgnoreCase("null")) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(value);
                Date currentDate = formatter.parse(formatter.format(Calendar.getInstance().getTime()));
                if (currentDate.getTime() - date.getTime() >= 4 * 60 * 60 * 1000) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    /*
     * Pops the top-most fragment from the back stack and refreshes the cart badges.
     */
    public void popFragmentStack() {
        try {
            final FragmentManager manager = getSupportFragmentManager();
            fragmentBackPress(manager);
            getCartData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops fragment which is on the top of the screen
     *
     * @param fm
     */

    private void fragmentBackPress(final FragmentManager fm) {
        // popBackStack only queues the pop, so the getCartData call in popFragmentStack runs
        // before the fragment is removed; an empty stack is left alone.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Wires the search bar. The dropdown width is the screen width minus 50 px. The search key
     * opens the search result list for non-empty text and then empties the field through the clear
     * icon; other editor actions hide the barcode icon and the keyboard. The barcode icon starts
     * the scanner with RC_BARCODE_CAPTURE, the back icon runs onBackPressed, and the microphone
     * asks for audio and storage permissions before speech input.
     */
    public void searchViewDataInit() {
        voice_search = findViewById(R.id.voice_search);
        backBtn = findViewById(R.id.back_icon);
        autoCompleteTextView = findViewById(R.id.search_autoCompleteTextView);
        llSearch = findViewById(R.id.llSearch);

        //To get the screen width
        Point displayPoint = new Point();
        Display display = getWindowManager()
                .getDefaultDisplay();
        display.getSize(displayPoint);
        int screenWidth = displayPoint.x;
        autoCompleteTextView.setDropDownWidth(screenWidth - 50);
        clearTxtImageView = findViewById(R.id.clear_text);
        barCodeImageView = findViewById(R.id.qrcode_search);
        clearTxtImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText("");
            }
        });
        // Focus goes to the search field when the screen is set up.
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView edittextview, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!autoCompleteTextView.getText().toString().isEmpty()) {
                        Intent i = new Intent(ShoppingActivity.this, SearchProductListActivity.class);
                        i.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, autoCompleteTextView.getText().toString());
                        startActivity(i);
                        // callOnClick runs the clear listener, which empties the text; the
                        // TextWatcher then sees empty text and shows the barcode icon again.
                        clearTxtImageView.callOnClick();
                    }
                    // Returning true tells the editor the search action was handled, even when the
                    // text was empty and nothing opened.
                    return true;
                } else {
                    /*Hide bar code image view while typing*/
                    hideBarcode();
                    AppGlobal.hidekeyboard(ShoppingActivity.this);
                }

                return false;
            }
        });


        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Text that starts with anything other than a letter, digit or space is cleared;
            // "#shoe" becomes "". setText("") re-enters this listener with empty text, which shows
            // the barcode icon again, and this call then stops.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchKeyword = s.toString();
                if (s != null && s.length() > 0) {
                    char firstSearchedChar = s.charAt(0);
                    if (!Character.isLetterOrDigit(firstSearchedChar)) {
                        if (!Character.isSpaceChar(firstSearchedChar)) {
                            autoCompleteTextView.setText("");
                            return;
                        }
                    }
                }
                // The local filter runs first on the current text; the server request follows and
                // installs a new adapter when its reply arrives for unchanged text.
                applyFilter();
                if (searchKeyword.length() > 0) {
                    autoSuggestSearch(searchKeyword);

                    /*Hide bar code image view while typing*/
                    hideBarcode();

                } else {
                /*Show bar code image view while not typing*/
                    showBarcode();
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        barCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(view.getContext(), BarcodeCaptureActivity.class);
                    startActivityForResult(intent, RC_BARCODE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppGlobal.hidekeyboard(ShoppingActivity.this);
                onBackPressed();
            }
        });

        voice_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TedPermission shows its own denied message pointing to settings; once the
                // permissions are granted, permissionlistener starts recognition.
                TedPermission.with(ShoppingActivity.this)

                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        });
    }

    /**
     * Starts the platform speech recognizer once permission is granted; its result comes back with
     * RECOGNIZER_REQ_CODE. A device without a recognizer throws, which is caught and printed, and
     * denial does nothing here.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            try {
                Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                startActivityForResult(speechRecognizerIntent, RECOGNIZER_REQ_CODE);

            } catch (Exception a) {
                a.printStackTrace();
            }

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }
    };

    /**
     * Builds the dropdown from the server reply, categories first and then products. Every reply
     * for the current text creates a new adapter; a reply for earlier text is left out. A missing data block or list throws; the exception is caught and the
     * previous adapter stays.
     */
    private void autoSuggestSearch(final String searchKeyword) {

        final MyCall<JsonObject> searchResponse = RetrofitApi.getMAPIHttpService().getAutoSuggested(searchKeyword);
        searchResponse.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {

                try {
                    if (!searchKeyword.equals(autoCompleteTextView.getText().toString())) {
                        return;
                    }
                    String str = response.body().toString();

                    AutoSuggestResponse autoSuggestResponse = new Gson().fromJson(str, AutoSuggestResponse.class);

                    AutoSuggestResponse.DataBean arrAutoSuggestResponse = autoSuggestResponse.getData();
                    // The local list shadows the field of the same name, so the activity's
                    // autoSuggestWords field is not changed by replies.
                    ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();
                    ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> prodcutsInCategory = autoSuggestResponse.getData().getProdcuts_in_category();

                    for (int i = 0; i < prodcutsInCategory.size(); i++) {
                        String categoryName = prodcutsInCategory.get(i).getCategory_name();
                        String categoryId = prodcutsInCategory.get(i).getCategory_id();
                        AutoSuggestType suggestType = AutoSuggestType.CategorySearch;
                        // Category rows are built from the typed keyword plus the category's name
                        // and id; product rows below use the product's own name, id and cover
                        // image.
                        autoSuggestWords.add(new AutoSuggestWord(suggestType, searchKeyword, categoryName, categoryId, null, null, ShoppingActivity.this));
                    }
                    ArrayList<AutoSuggestResponse.DataBean.ProductBean> productBeans = autoSuggestResponse.getData().getProduct();
                    for (int i = 0; i < productBeans.size(); i++) {
                        String name = productBeans.get(i).getName();
                        String productID = productBeans.get(i).getProduct_id();
                        AutoSuggestType suggestType = AutoSuggestType.Product;
                        String image = productBeans.get(i).getCover_image();
                        autoSuggestWords.add(new AutoSuggestWord(suggestType, name, null, productID, null, image, ShoppingActivity.this));
                    }

                    // A new adapter, with its own filter and fresh filter state, replaces the
                    // previous one for every accepted reply.
                    itemAdapter = new ItemAdapter(ShoppingActivity.this, R.layout.custom_list_view_home_layout, autoSuggestWords);
                    autoCompleteTextView.setAdapter(itemAdapter);
                    // An empty reply still installs the empty adapter, replacing earlier
                    // suggestions with none, but no dropdown is opened.
                    if (autoSuggestWords.size() != 0) {
                        autoCompleteTextView.showDropDown();
                    }

                    Log.d("SearchProductFragment", "searchResponse :" + arrAutoSuggestResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges a suggestion response into the current adapter under one given type: products first,
     * then categories that have both an id and a name. Each word passes through insertWordInList,
     * which skips words already shown, the new words go to the front of the adapter, and the
     * filter runs again. It uses itemAdapter directly, so the adapter must already exist.
     */
    private void updateList(String keyword, AutoSuggestResponse.DataBean getAutoSuggestResponse, AutoSuggestType autoSuggestType) {

        if (getAutoSuggestResponse != null) {

            ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> prodcutsInCategory = getAutoSuggestResponse.getProdcuts_in_category();
            ArrayList<AutoSuggestResponse.DataBean.ProductBean> stores = getAutoSuggestResponse.getProduct();
            ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();

            if (stores != null && stores.size() > 0) {
                for (int i = 0; i < stores.size(); i++) {
                    String categoryName = stores.get(i).getName();
                    insertWordInList(autoSuggestWords, new AutoSuggestWord(autoSuggestType, categoryName, null, null, null, stores.get(i).getCover_image(), this));
                }
            }

//Insert Store Suggestions
            if (prodcutsInCategory != null && prodcutsInCategory.size() > 0) {

                for (int i = 0; i < prodcutsInCategory.size(); i++) {
                    String productName = prodcutsInCategory.get(i).getCategory_name();
                    String productID = prodcutsInCategory.get(i).getCategory_id();
                    if (!StringUtils.isNullOrEmpty(productID) && !StringUtils.isNullOrEmpty(productName)) {
                        insertWordInList(autoSuggestWords, new AutoSuggestWord(autoSuggestType, keyword, productName, productID, null, null, this));
                    }
                }

            }
            itemAdapter.addAll(autoSuggestWords);
            applyFilter();
        }
    }

    /**
     * Adds a word only when the adapter's shown list has no equal one. For a match the type is
     * raised, never lowered, in the order RecentSearch, TopSearches, BrowseHistory: a RecentSearch
     * word becomes TopSearches or BrowseHistory, a TopSearches word becomes BrowseHistory, and a
     * BrowseHistory word keeps its type. A matched stored word also takes the new search query.
     */
    private void insertWordInList(ArrayList<AutoSuggestWord> autoSuggestWords, AutoSuggestWord newLoadedSuggestedWord) {
        try {
            int pos = itemAdapter.getPosition(newLoadedSuggestedWord);
            if (pos < 0) {
                autoSuggestWords.add(newLoadedSuggestedWord);
            } else {
                AutoSuggestType newLoadedSuggestedWordType = newLoadedSuggestedWord.getAutoSuggestType();
                AutoSuggestWord existingDBSuggestedWord = itemAdapter.getItem(pos);
                if (existingDBSuggestedWord != null) {
                    if (newLoadedSuggestedWordType == TopSearches || newLoadedSuggestedWordType == BrowseHistory) {
                        if (existingDBSuggestedWord.getAutoSuggestType() == RecentSearch) {
                            existingDBSuggestedWord.setAutoSuggestType(newLoadedSuggestedWordType);
                        } else if (existingDBSuggestedWord.getAutoSuggestType() == TopSearches && newLoadedSuggestedWordType == BrowseHistory) {
                            existingDBSuggestedWord.setAutoSuggestType(newLoadedSuggestedWordType);
                        }
                    }
                    existingDBSuggestedWord.setSearchQuery(newLoadedSuggestedWord.getSearchQuery());
                } else {
                    autoSuggestWords.add(newLoadedSuggestedWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The barcode and clear icons share one slot: barcode shows for empty text, clear while
     * typing, and each method shows one and hides the other.
     */
    private void showBarcode() {
        barCodeImageView.setVisibility(View.VISIBLE);
        clearTxtImageView.setVisibility(View.GONE);
    }

    private void hideBarcode() {
        barCodeImageView.setVisibility(View.GONE);
        clearTxtImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the current adapter and filters it with the trimmed text; Filter.filter does the
     * work on a background thread and publishes on the main thread. Before the first suggestion
     * reply there is no adapter and nothing happens.
     */
    private void applyFilter() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
            itemAdapter.getFilter().filter(autoCompleteTextView.getText().toString().trim());
        }
    }


    /**
     * Suggestion adapter that keeps its own lists instead of ArrayAdapter's. words is what the
     * dropdown shows; arrAutoSuggestWord is the full set, copied from words on the first filtering
     * pass and null until then. Mutators write to the full set once it exists and to words before
     * that, under lock because filtering runs on a background thread. getCount, getItem and
     * getPosition read words, so after filtering they see only the last result.
     */
    private class ItemAdapter extends ArrayAdapter<AutoSuggestWord> implements Filterable {

        /**
         * Guards the lists between the background filter thread, which copies them, and the main
         * thread, which changes them.
         */
        private final Object lock = new Object();
        private ArrayList<AutoSuggestWord> arrAutoSuggestWord;
        /**
         * When true, each mutator calls notifyDataSetChanged, which sets it back to true.
         */
        private boolean notifyOnChange = true;
        private ArrayList<AutoSuggestWord> words;
        private Context context;
        private LayoutInflater layoutInflater;
        private int dropDownLayout;
        private int itemLayout;
        private SearchListAdapter searchListAdapter;
        /**
         * View holder of the row bound last; createView reassigns it on every call before using
         * it.
         */
        SearchField searchField;

        /**
         * The superclass receives the caller's list but init keeps a copy, and every read here
         * uses the copy, so later changes to the caller's list do not reach the dropdown.
         */
        ItemAdapter(Context context, int resource, ArrayList<AutoSuggestWord> words) {
            super(context, resource, words);
            init(context, resource, new ArrayList<>(words));
        }

        /**
         * Once the list holds more than 300 words, the entry at index 40 is dropped before the new
         * word is appended, so the first 40 entries survive. Example: with 301 entries the 41st is
         * removed, and the append brings the list back to 301.
         */
        @Override
        public void add(AutoSuggestWord object) {
            synchronized (lock) {
                {
                    if (arrAutoSuggestWord != null) {
                        if (arrAutoSuggestWord.size() > 300) {
                            arrAutoSuggestWord.remove(40);
                        }
                        arrAutoSuggestWord.add(object);
                    } else {
                        if (words.size() > 300) {
                            words.remove(40);
                        }
                        words.add(object);
                    }
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }

        /**
         * Removes from the full set once filtering has begun, otherwise from the shown list; in
         * the first case the shown rows change only at the next filter pass.
         */
        @Override
        public void remove(AutoSuggestWord object) {
            synchronized (lock) {
                {
                    if (arrAutoSuggestWord != null) {
                        arrAutoSuggestWord.remove(object);
                    } else {
                        words.remove(object);
                    }
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }


        public boolean contains(AutoSuggestWord object) {
            if (arrAutoSuggestWord != null) {
                return arrAutoSuggestWord.contains(object);
            }

            return words.contains(object);
        }

        /**
         * Inserts the collection at the front. Only one entry, at index 40, is dropped per call
         * when the list is over 300, whatever the collection size: 301 entries plus 5 give 305.
         */
        @Override
        public void addAll(Collection<? extends AutoSuggestWord> collection) {
            synchronized (lock) {
                {
                    if (arrAutoSuggestWord != null) {
                        if (arrAutoSuggestWord.size() > 300) {
                            arrAutoSuggestWord.remove(40);
                        }
                        arrAutoSuggestWord.addAll(0, collection);
                    } else {
                        if (words.size() > 300) {
                            words.remove(40);
                        }
                        words.addAll(0, collection);
                    }
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }

        /**
         * This varargs form appends at the end and never trims.
         */
        @Override
        public void addAll(AutoSuggestWord... items) {
            synchronized (lock) {
                {
                    if (arrAutoSuggestWord != null) {
                        Collections.addAll(arrAutoSuggestWord, items);
                    } else {

                        Collections.addAll(words, items);
                    }
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }

        /**
         * Once the full set exists, clear empties it and leaves the shown rows until the next
         * filter pass.
         */
        @Override
        public void clear() {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    arrAutoSuggestWord.clear();
                } else {
                    words.clear();
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }

        /**
         * Resets notifyOnChange to true, so setNotifyOnChange(false) holds only until the next
         * notification.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            notifyOnChange = true;
        }


        public void setNotifyOnChange(boolean notifyOnChange) {
            this.notifyOnChange = notifyOnChange;
        }

        /**
         * Stores the inflater and uses the same layout for normal and dropdown rows until
         * setDropDownViewResource changes the dropdown one.
         */
        private void init(Context context, int resource, ArrayList<AutoSuggestWord> objects) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.itemLayout = resource;
            this.dropDownLayout = resource;
            this.words = objects;
        }

        /// @param resource Layout resource for the dropdown items
        public void setDropDownViewResource(int resource) {
            this.dropDownLayout = resource;
        }

        public View getDropDownView(int position, View view, ViewGroup parent) {
            return createView(position, view, parent, dropDownLayout);
        }

        ///getter method for context
        public Context getContext() {
            return this.context;
        }

        ///getter method for returning position
        public int getPosition(AutoSuggestWord item) {
            // Relies on the equals of AutoSuggestWord over the shown list only, so a word hidden
            // by the last filter gives -1.
            return this.words.indexOf(item);
        }

        @Override
        public int getCount() {
            return this.words.size();
        }

        /**
         * Positions past the end give null instead of throwing, and createView turns null into an
         * empty view; a negative position still throws.
         */
        public AutoSuggestWord getItem(int position) {

            if (this.words.size() > position) {
                return this.words.get(position);
            } else {

                return null;
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * One filter instance per adapter, created on first use and reused by every later filter
         * call.
         */
        public Filter getFilter() {
            if (searchListAdapter == null) {
                searchListAdapter = new SearchListAdapter();
            }
            return searchListAdapter;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return createView(position, view, parent, itemLayout);
        }


        /**
         * Binds one suggestion row with a view holder: a new row is inflated and its holder stored
         * as the tag, while a recycled row reuses its tag. The text comes from the word's current
         * span, and the icon is the cover image through Glide or a plain search icon. Tapping a
         * category word opens its product list, and a product word opens its detail fragment; both
         * empty the search text first. Clear history rows replace both listeners with the clear
         * history action.
         */
        private View createView(final int position, View view, ViewGroup parent, int resource) {
            LinearLayout linearLayout;

            if (view == null) {
                linearLayout = (LinearLayout) layoutInflater.inflate(resource, parent, false);
                searchField = new SearchField();
                searchField.incorrect_login_text = linearLayout.findViewById(R.id.incorrect_login_text);
                searchField.start_icon = linearLayout.findViewById(R.id.start_icon);
                linearLayout.setTag(searchField);
            } else {
                linearLayout = (LinearLayout) view;
                searchField = (SearchField) linearLayout.getTag();
            }
            final AutoSuggestWord item = getItem(position);
            if (item == null) {
                // A position past the filtered list, which can happen when the list shrank after
                // the dropdown asked, gets an empty placeholder view.
                return new View(linearLayout.getContext());
            } else {
                AutoSuggestType autoSuggestType = item.getAutoSuggestType();
                searchField.incorrect_login_text.setClickable(true);
                searchField.incorrect_login_text.setText(item.getSpannableString());
                if (item.getCoverImage() != null) {

                    Glide.with(getApplicationContext()).load(item.getCoverImage())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(searchField.start_icon);
                } else {
                    searchField.start_icon.setImageResource(R.drawable.ic_search_dark_black);
                }

                styleItem(linearLayout, searchField, autoSuggestType, position);
                searchField.incorrect_login_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppGlobal.hidekeyboard(ShoppingActivity.this);
                        if (item.getAutoSuggestType() == AutoSuggestType.CategorySearch) {
                            // Emptying the text re-enters the TextWatcher with empty text, which
                            // shows the barcode icon again before the new screen opens.
                            autoCompleteTextView.setText("");
                            Intent i = new Intent(context, ProductListActivity.class);
                            i.putExtra(AppConstant.INTENT_SUBCATEGORYID, item.getStoreId());
                            i.putExtra(AppConstant.INTENT_SEARCHSUGGESTEDKEY, item.getWord());
                            context.startActivity(i);
                        } else if (item.getAutoSuggestType() == AutoSuggestType.Product) {
                            autoCompleteTextView.setText("");
                            ProductDetailFragment fragment = ProductDetailFragment.instance(item.getStoreId(), new ProductDetailFragment.CartWishListListner() {
                                @Override
                                public void cartChange(int quantity) {
                                }

                                @Override
                                public void wishListChange(boolean isAddedOrRemove) {

                                }
                            });
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(android.R.id.content, fragment, AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                    .commit();

                        }
                    }
                });
                if (autoSuggestType == AutoSuggestType.ClearHistory) {
                    searchField.start_icon.setOnClickListener(clearHistoryListener(position));
                    searchField.incorrect_login_text.setOnClickListener(clearHistoryListener(position));
                } else {
                    // Recycled rows drop any clear history listener left on the icon from an
                    // earlier binding; the text listener was already replaced above for every row.
                    searchField.start_icon.setOnClickListener(null);
                }
                return linearLayout;
            }
        }

        /**
         * The position is fixed when the row is bound. At tap time every browse history word is
         * removed, from the full list once filtering has started, and the list filters again.
         */
        private View.OnClickListener clearHistoryListener(final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoSuggestWord item = getItem(position);
                    if (item != null) {
                        synchronized (lock) {
                            ArrayList<AutoSuggestWord> all = arrAutoSuggestWord != null ? arrAutoSuggestWord : words;
                            for (int i = all.size() - 1; i >= 0; i--) {
                                if (all.get(i).getAutoSuggestType() == BrowseHistory) {
                                    all.remove(i);
                                }
                            }
                        }
                    }
                    applyFilter();
                }
            };
        }

        /**
         * Sets the suggestion text color and hides the divider on the first row and on the row
         * after the clear history row. Example: two browse history words put the clear row at
         * index 2, so rows 0 and 3 have no divider; with no clear row clearHistoryPos is -1 and
         * only row 0 is affected.
         */
        private void styleItem(LinearLayout linearLayout, SearchField searchField, AutoSuggestType autoSuggestType, int position) {
            int color = ContextCompat.getColor(getContext(), R.color.search_autosuggest_listview_item_text);
            searchField.incorrect_login_text.setTextColor(color);
            View clearDivider = linearLayout.findViewById(R.id.clear_history_divider);

            View divider = linearLayout.findViewById(R.id.item_divider);
            if (position == 0 || position == clearHistoryPos + 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Holds a row's text and icon views so recycled rows skip findViewById.
         */
        private class SearchField {
            TextView incorrect_login_text;
            ImageView start_icon;
        }

        /**
         * Filter behind the dropdown. Empty text shows history and top searches; other text shows
         * at most three word or query matches. Only browse history, top search and recent search
         * words can appear in a result, so other types such as category and product suggestions
         * are left out.
         */
        private class SearchListAdapter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's background thread; the first pass copies words into
                // arrAutoSuggestWord under lock, and every later pass filters that full set.
                FilterResults filterResults = new FilterResults();
                if (arrAutoSuggestWord == null) {
                    synchronized (lock) {
                        arrAutoSuggestWord = new ArrayList<>(words);
                    }
                }
                clearHistoryPos = -1;
                // Empty text: each word's display resets to its default span, browse history comes
                // first, then the clear history row if any history exists, then top searches.
                // Example: 2 history words and 3 top searches give 6 rows with the clear row at
                // index 2.
                if (constraint == null || constraint.length() == 0) {
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }
                    ArrayList<AutoSuggestWord> nlist = new ArrayList<>();
                    ArrayList<AutoSuggestWord> browsingHistoryList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> topSearchList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        AutoSuggestWord autoSuggestWord = list.get(i);
                        autoSuggestWord.setSpannableString(autoSuggestWord.getDefaultSpannableString(getContext()));
                        if (autoSuggestWord.getAutoSuggestType() == BrowseHistory) {
                            browsingHistoryList.add(autoSuggestWord);
                        } else if (autoSuggestWord.getAutoSuggestType() == TopSearches) {
                            topSearchList.add(autoSuggestWord);
                        }
                    }
                    nlist.addAll(browsingHistoryList);
                    if (!nlist.isEmpty()) {
                        clearHistoryPos = nlist.size();
                        nlist.add(new AutoSuggestWord(ClearHistory, CLEAR_HISTORY_TAG, null, null, null, null, getContext()));
                    }
                    nlist.addAll(topSearchList);
                    filterResults.values = nlist;
                    filterResults.count = nlist.size();
                } else {
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }
                    // Runs of whitespace become one space and the text is lowered, so "Red
                    // Shoes" filters as "red shoes"; words are lowered too, so matching ignores
                    // case.
                    String filterPattern = constraint.toString().replaceAll("\\s+", " ").toLowerCase();
                    ArrayList<AutoSuggestWord> nlist = new ArrayList<>();
                    ArrayList<AutoSuggestWord> browsingHistoryList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> topSearchList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> recentSearchList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> recentSearchListWithStore = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AutoSuggestWord autoSuggestWord = list.get(i);
                        final String word = autoSuggestWord.getWord().toLowerCase();
                        int startPos = word.indexOf(filterPattern);
                        String searchKeyword = autoSuggestWord.getSearchQuery();

                        // Matches at the start of the word or at the start of any later word,
                        // since && binds before ||. Example: "red sh" matches "Big Red Shoes" at
                        // index 4, after a space, while "red" inside "bored" follows an 'o' and
                        // does not match.
                        if (startPos == 0 || startPos > 0 && word.charAt(startPos - 1) == ' ') {
                            try {
                                // Display text is the word, followed by " in <store>" when a store is present
                                StringBuilder displayText = new StringBuilder();
                                displayText.append(autoSuggestWord.getWord());
                                int storeStartPos = -1;
                                boolean searchStore = autoSuggestWord.isStorePresent();
                                if (searchStore) {
                                    displayText.append(" in ");
                                    storeStartPos = displayText.length();
                                    displayText.append(autoSuggestWord.getStoreTitle());
                                }
                                SpannableString ss = new SpannableString(displayText.toString());
                                int color = ContextCompat.getColor(getContext(), R.color.Black);
                                // The match spans start at startPos in the display text, which
                                // begins with the word itself, so they land on the matched part;
                                // in the example above positions 4 to 10 become bold black.
                                ss.setSpan(new ForegroundColorSpan(color), startPos, startPos + filterPattern.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startPos, startPos + filterPattern.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                if (autoSuggestWord.isStorePresent()) {
                                    int color1 = ContextCompat.getColor(context, R.color.search_store_color);
                                    ss.setSpan(new ForegroundColorSpan(color1), storeStartPos, displayText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), storeStartPos, displayText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                                autoSuggestWord.setSpannableString(ss);
                            } catch (Exception E) {
                                //Swallow highlighting when exception
                            }
                            if (autoSuggestWord.getAutoSuggestType() == BrowseHistory) {
                                browsingHistoryList.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == TopSearches) {
                                topSearchList.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == RecentSearch) {
                                if (StringUtils.isNullOrEmpty(autoSuggestWord.getStoreId())) {
                                    recentSearchList.add(autoSuggestWord);
                                } else {
                                    recentSearchListWithStore.add(autoSuggestWord);
                                }
                            }
                        } else if (!StringUtils.isNullOrEmpty(searchKeyword) && searchKeyword.equals(filterPattern)) {
                            // Words with no prefix match still appear when their saved search
                            // query, compared as stored, equals the lowered pattern; such rows
                            // keep their default span.
                            autoSuggestWord.setSpannableString(autoSuggestWord.getDefaultSpannableString(getContext()));
                            if (autoSuggestWord.getAutoSuggestType() == BrowseHistory) {
                                browsingHistoryList.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == TopSearches) {
                                topSearchList.add(autoSuggestWord);
                            } else if (autoSuggestWord.getAutoSuggestType() == RecentSearch) {
                                if (StringUtils.isNullOrEmpty(autoSuggestWord.getStoreId())) {
                                    recentSearchList.add(autoSuggestWord);
                                } else {
                                    recentSearchListWithStore.add(autoSuggestWord);
                                }
                            }

                        }
                    }
                    // Result order is browse history, top searches, recent searches with a store,
                    // then recent searches without one, cut to the first 3. Example: 2 history and
                    // 4 top search matches give both history words and the first top search.
                    nlist.addAll(browsingHistoryList);
                    nlist.addAll(topSearchList);
                    nlist.addAll(recentSearchListWithStore);
                    nlist.addAll(recentSearchList);
                    if (nlist.size() > 3) {
                        // subList is a view of nlist, so it is copied into a new list before being
                        // handed over.
                        List<AutoSuggestWord> list1 = nlist.subList(0, 3);
                        filterResults.values = new ArrayList<>(list1);
                        filterResults.count = 3;
                    } else {
                        filterResults.values = nlist;
                        filterResults.count = nlist.size();
                    }
                }
                return filterResults;
            }

            /**
             * Runs on the main thread and replaces the shown list with the result; an empty result
             * calls notifyDataSetInvalidated instead of notifyDataSetChanged.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                words = (ArrayList<AutoSuggestWord>) results.values;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

    }

    /**
     * Callback for wishlist calls: status(true) means the product ends up selected and false
     * unselected, including the rollback after a rejected request.
     */
    public interface wishListListner {
        void status(boolean status);
    }

    /**
     * Starts Branch sessions whenever the activity starts; the first builder passes the launching
     * intent's data URI so link parameters reach branchReferralInitListener.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Branch init
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).init();

        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).init();

        Branch.sessionBuilder(this).withCallback(branchUniversalReferralInitListener).init();
        Log.d("SplashActivityPage", "onStart");
    }

    /**
     * setIntent makes getIntent return the new intent, so both the Branch reInit calls and the
     * product link check in onResume, which runs afterwards, read the new link.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("SplashActivityPage", "onNewIntent");
        // Branch reInit
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).reInit();

        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();

        Branch.sessionBuilder(this).withCallback(branchUniversalReferralInitListener).reInit();
    }

    // Branch Callback
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        // Stores a link's "coupon_code" value as the referrer preference; links without that key
        // are only logged, along with any error message.
        @Override
        public void onInitFinished(JSONObject linkProperties, BranchError error) {
            if (linkProperties != null && linkProperties.has("coupon_code")) {
                try {
                    String couponCode = linkProperties.getString("coupon_code");
                    SAPreferences.getInstance().edit().putString(AppConstant.PREF_REFERRER, couponCode).apply();
                    Log.d("SplashActivityPage", "onInitFinished - referrer - " + couponCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("SplashActivityPage", "onInitFinished - " + linkProperties + " " + (error != null ? error.getMessage() : null));
        }
    };

    /**
     * Receives the universal object form of the session and only logs it.
     */
    private Branch.BranchUniversalReferralInitListener branchUniversalReferralInitListener = new Branch.BranchUniversalReferralInitListener() {
        @Override
        public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
            Log.d("SplashActivityPage", "onInitFinished -BranchUniversalReferralInitListener");
        }
    };

    /**
     * Share listener for Branch link sharing; every event is only logged, and the channel-selected
     * overload that takes an object returns false.
     */
    private Branch.BranchLinkShareListener branchLinkShareListener = new Branch.ExtendedBranchLinkShareListener() {

        @Override
        public void onShareLinkDialogLaunched() {
            Log.d("SplashActivityPage", "onShareLinkDialogLaunched");
        }

        @Override
        public void onShareLinkDialogDismissed() {
            Log.d("SplashActivityPage", "onShareLinkDialogDismissed");
        }

        @Override
        public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
            Log.d("SplashActivityPage", "onLinkShareResponse");
        }

        @Override
        public void onChannelSelected(String channelName) {
            Log.d("SplashActivityPage", "onChannelSelected");
        }

        @Override
        public boolean onChannelSelected(String channelName, BranchUniversalObject buo, LinkProperties linkProperties) {
            return false;
        }
    };
}
