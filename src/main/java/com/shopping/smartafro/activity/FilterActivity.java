/*
 * Shows a filter screen for a product list reached from either a category or a search, and turns
 * the user's choices into a request map. init reads the intent extras and calls getFilterList,
 * which fetches the filter options, fills titleList with one tab per group and calls setData to
 * draw the tabs and attach a FilterAdapter for the chosen tab. Selection state lives in the
 * selected flags on the data objects inside filterModel: clearFilter resets them,
 * visibleApplyButton checks them, and createApplyUrl reads them into the static requstMap. Called
 * with true, createApplyUrl sends that map off for a product count; called with false, it hands
 * the map to the open list activity and finishes.
 */
package com.shopping.smartafro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.Constant;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.SearchProductListActivity;
import com.shopping.smartafro.adapters.FilterAdapter;
import com.shopping.smartafro.model.FilterModel;
import com.shopping.smartafro.model.ProductListItemResponse;
import com.shopping.smartafro.webservices.MyCall;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * getInstance exposes the live instance through a static field that onCreate sets and onDestroy
 * clears.
 */
public class FilterActivity extends BaseActivity {

    /**
     * Holds the most recently created instance. onDestroy clears it only if it still points at the
     * instance being destroyed, so a newer screen's reference is kept.
     */
    public static FilterActivity filterActivity;
    Gson gson = new Gson();
    /**
     * Set from the intent when a category id extra is present. It selects the category endpoints
     * and adds the category_id request key, and getFilterList prefers it over isFromSearch when
     * both are set.
     */
    boolean isFromCateory=false;
    /**
     * Set from the intent when a product name extra is present. It selects the search endpoints
     * and adds the product_name request key.
     */
    boolean isFromSearch=false;
    String productname="";
    String categoryId="";
    RecyclerView rlFilter;
    public Toolbar toolbar;
    TextView tvProductFound;
    TextView tvApply;
    TextView txtClearFilter;
    RelativeLayout rlApply;
    FilterModel filterModel;
    /**
     * One map per tab, in display order. Each map holds the tab text under Constant.title and a
     * Boolean under Constant.isdynamic that tells setAdapter which kind of group it is. Entries
     * are only ever appended, in getFilterList.
     */
    public ArrayList<HashMap<String, Object>> titleList = new ArrayList<>();
    LinearLayout llTitle;
    FilterAdapter filterAdapter;
    /**
     * Text of the highlighted tab. setData compares each tab's text with it, and it is passed to
     * FilterAdapter to pick the group to list. An empty value means no tab has been chosen yet.
     */
    String selected="";
    /**
     * While true, the next setData call selects the first tab and attaches its adapter. setData
     * turns it off and clearFilter turns it back on.
     */
    public boolean isFirst=true;
    boolean isDynamic;
    /**
     * Filter request built by createApplyUrl. It is static, so every instance shares it, and
     * createApplyUrl replaces it with a new map on each call rather than editing the old one.
     */
    public static Map<String,Object> requstMap=new HashMap<>();

    /**
     * Returns null before any onCreate, and after onDestroy of the instance it points at.
     */
    public static FilterActivity getInstance(){
        return filterActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Published before init runs, so getInstance returns this screen from the moment the
        // filter fetch starts.
        filterActivity=this;
        init();
    }

    @Override
    protected void onDestroy() {
        if (filterActivity == this) {
            filterActivity = null;
        }
        super.onDestroy();
    }


    public void init() {

        rlApply = findViewById(R.id.rlApply);
        tvProductFound = findViewById(R.id.tvProductFound);
        tvApply = findViewById(R.id.tvApply);
        rlFilter = findViewById(R.id.rlFilter);
        toolbar = findViewById(R.id.toolbar);
        txtClearFilter = findViewById(R.id.txtClearFilter);
        llTitle = findViewById(R.id.llTitle);

        // The toolbar's back arrow goes through onBackPressed, so it also resets the list
        // activity's request map.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilter();
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply builds the request with false, meaning the map is handed over and the
                // screen closes without a count request.
                createApplyUrl(false);

            }
        });

        // A non-null category id extra marks the category flow. The boolean extra defaults to
        // true, so the id alone is enough unless the caller passes false explicitly.
        if(getIntent()!=null && getIntent().getStringExtra(Constant.categoryid)!=null){
            categoryId=getIntent().getStringExtra(Constant.categoryid);
            isFromCateory=getIntent().getBooleanExtra(Constant.fromcategoryfilter,true);
        }

        // The search flow follows the same pattern, keyed on the product name. Both blocks can
        // run, which leaves both flags set.
        if(getIntent()!=null && getIntent().getStringExtra(Constant.productname)!=null){
            isFromSearch=getIntent().getBooleanExtra(Constant.fromsearchfilter,true);
            productname=getIntent().getStringExtra(Constant.productname);

        }

        // Any exception thrown while building or starting the request is printed and swallowed,
        // and the screen is left with no tabs.
        try {
            getFilterList();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Going back discards the filter. The list activity for the flow that opened this screen
        // gets a fresh empty request map, and RESULT_OK is still returned.
        if(isFromCateory && ProductListActivity.getInstance()!=null){
            ProductListActivity.getInstance().requstMap=new HashMap<>();
        }
        if(isFromSearch && SearchProductListActivity.getInstance()!=null){
            SearchProductListActivity.getInstance().requstMap=new HashMap<>();
        }
        setResult(RESULT_OK,new Intent());
        finish();
        super.onBackPressed();
    }


    private void getFilterList() throws Exception {

        // Category takes precedence: because of the else-if, the search endpoint is used only when
        // isFromCateory is false.
        MyCall<JsonObject> call=null;
        if(isFromCateory) {
             call = RetrofitApi.getHttpService(FilterActivity.this, null).getCategoryFilterOption(categoryId);
        }else if(isFromSearch){
             call = RetrofitApi.getHttpService(FilterActivity.this, null).getSearchFilterOption(productname);

        }

            // The response is handled asynchronously in success, and titleList and the tabs are
            // filled only there.
            call.enqueue(new MyCallback<JsonObject>() {
                @Override
                public void success(Response<JsonObject> response) {
                    try {

                        JsonObject jsonObject = response.body();
                        // The body is also parsed as an org.json object because the dynamic_filter
                        // keys are not fixed fields of FilterModel and have to be read by name
                        // further down.
                        JSONObject jsanObjectFilter=new JSONObject(jsonObject.toString());
                        Gson gson=new Gson();

                        filterModel = gson.fromJson(jsonObject.toString(), FilterModel.class);

                        // Status 1 builds the tabs. Any other status shows the server message in
                        // an alert and leaves titleList empty.
                        if (filterModel.getStatus() == 1) {

                            // Fixed groups are added in a set order (brand, review, price,
                            // availability, discount), each only when the server sent it, so the
                            // tab order follows this sequence.
                            if (filterModel.getBrandList() != null) {
                                HashMap map = new HashMap();
                                map.put(Constant.title, filterModel.getBrandList().getTitle());
                                map.put(Constant.isdynamic, false);
                                titleList.add(map);

                            }

                            if (filterModel.getReview() != null) {
                                HashMap map = new HashMap();
                                map.put(Constant.title, filterModel.getReview().getTitle());
                                map.put(Constant.isdynamic, false);
                                titleList.add(map);
                                // The review options are built here rather than read from the
                                // response, so any data the server sent for the review group is
                                // replaced.
                                ArrayList<FilterModel.Review.Data> reviewArrayList = new ArrayList<>();

                                // star ratings 5 down to 1
                                for (int i = 1; i <= 5; i++) {
                                    FilterModel.Review.Data review = new FilterModel.Review.Data();
                                    review.setStar(i);
                                    reviewArrayList.add(review);
                                }
                                // After the reverse, index 0 holds 5 stars and index 4 holds 1
                                // star. createApplyUrl joins selected stars in this order, so
                                // picking 4 and 2 gives "4,2".
                                Collections.reverse(reviewArrayList);
                                filterModel.getReview().setData(reviewArrayList);

                            }

                            if (filterModel.getPrice() != null) {
                                HashMap map = new HashMap();
                                map.put(Constant.title, filterModel.getPrice().getTitle());
                                map.put(Constant.isdynamic, false);
                                titleList.add(map);
                            }

                            if (filterModel.getAvaibility() != null) {
                                HashMap map = new HashMap();
                                map.put(Constant.title, filterModel.getAvaibility().getTitle());
                                map.put(Constant.isdynamic, false);
                                titleList.add(map);
                            }

                            if (filterModel.getDiscount() != null) {
                                HashMap map = new HashMap();
                                map.put(Constant.title, filterModel.getDiscount().getTitle());
                                map.put(Constant.isdynamic, false);
                                titleList.add(map);
                            }


                            // Dynamic groups come after the fixed ones, in the order the parsed
                            // JSONObject yields its keys.
                            if (filterModel.getDynamicFilter() != null) {

                                JSONObject jsonObjectDynamic=jsanObjectFilter.getJSONObject("dynamic_filter");

                                Iterator<String> iterator = jsonObjectDynamic.keys();

                                HashMap<String, FilterModel.DynamicFilter.DynamicData> initalModelHashMap = new HashMap<>();

                                ArrayList<FilterModel.DynamicFilter.DynamicData> dynamicDataArrayList = new ArrayList<>();

                                // each key of dynamic_filter becomes its own filter tab
                                while (iterator.hasNext()) {

                                    // Each key is both the tab label and the DynamicData title.
                                    // setData and FilterAdapter match on this text, so two tabs with
                                    // the same text would be treated as one.
                                    String key = iterator.next();
                                    HashMap map = new HashMap();
                                    map.put(Constant.title, key);
                                    map.put(Constant.isdynamic, true);
                                    titleList.add(map);

                                    // Each group value is deserialised separately into
                                    // DynamicData, then given its key as title so it can be
                                    // matched to its tab.
                                    FilterModel.DynamicFilter.DynamicData category = gson.fromJson(jsonObjectDynamic.getJSONObject(key).toString(), FilterModel.DynamicFilter.DynamicData.class);
                                    category.setTitle(key);
                                    dynamicDataArrayList.add(category);
                                    Log.d("FilterActivity",""+key);

                                }

                                 // This list replaces whatever Gson put into the model for
                                 // dynamic_filter, so later code reads only the groups parsed
                                 // here.
                                 filterModel.getDynamicFilter().setDyanamicDataArrayList(dynamicDataArrayList);
                            }
                            // setData is reached only on status 1, after every tab has been added.
                            setData();
                        } else {
                            Global.getInstance().showAlertMsg(FilterActivity.this, false, filterModel.getMessage());
                        }
                        Log.d("FilterActivity",""+jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

    }



    /**
     * Rebuilds every tab view from titleList on each call, which is how the highlight moves after
     * a selection change.
     */
    public void setData() {
        llTitle.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            HashMap hashMap = titleList.get(i);
            final String titleText = hashMap.get(Constant.title).toString();

            // Each tab is inflated from the shared textview layout. The highlight colours mark the
            // tab whose text equals selected.
            View bindView = getLayoutInflater().inflate(R.layout.textview, null);
            final TextView title = bindView.findViewById(R.id.tvTitle);
            title.setText(titleText);

            if (titleText.equals(selected)) {
                title.setTextColor(getResources().getColor(R.color.colorPrimary));
                title.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                title.setTextColor(getResources().getColor(R.color.black));
                title.setBackgroundColor(getResources().getColor(R.color.color_bg_light_gray));
            }

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tab text acts as the key. It becomes selected, and setData redraws all
                    // tabs so that only this one is highlighted before the adapter is replaced.
                    selected = title.getText().toString();

                    setData();


                    // Stored in the field so it follows the tab on screen.
                    isDynamic= (boolean) hashMap.get(Constant.isdynamic);

                    setAdapter(isDynamic);

                }
            });

            // First-tab auto-selection. selected was still empty when the styling above ran, so
            // this tab was drawn as unselected and has to be restyled here once selected is set.
            if (isFirst && i == 0) {

                selected = title.getText().toString();
                isFirst=false;
                // The flag is stored in isDynamic here too, as a tab click would do, and then
                // passed to the adapter.
                isDynamic = (boolean) hashMap.get(Constant.isdynamic);
                setAdapter(isDynamic);

                if (titleText.equals(selected)) {
                    title.setTextColor(getResources().getColor(R.color.colorPrimary));
                    title.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    title.setTextColor(getResources().getColor(R.color.black));
                    title.setBackgroundColor(getResources().getColor(R.color.color_bg_light_gray));
                }

            }

            // Tabs are added in titleList order, top to bottom in llTitle.
            llTitle.addView(bindView);
        }


    }


    /**
     * Creates a new FilterAdapter on every tab change instead of updating the old one. It passes
     * the shared filterModel, the tab list, the selected text and the dynamic flag. Orientation 1
     * for the layout manager is vertical.
     */
    public void setAdapter(boolean isdynamic) {

        rlFilter.setHasFixedSize(false);
        rlFilter.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        filterAdapter = new FilterAdapter(FilterActivity.this, filterModel, titleList, selected, isdynamic);
        rlFilter.setAdapter(filterAdapter);
        rlFilter.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read, but no item is handled here; every item goes to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Resets the screen to its just-loaded state without fetching the options again.
     */
    public void clearFilter() {
        try {
            // Each group's options are unselected in place on filterModel, so any adapter built
            // from it afterwards shows nothing selected.
            if (filterModel.getBrandList() != null) {
                FilterModel.BrandList brandList = filterModel.getBrandList();
                if (brandList != null && brandList.getData() != null && brandList.getData().size() != 0) {
                    for (int i = 0; i < brandList.getData().size(); i++) {
                        FilterModel.BrandList.Data data = brandList.getData().get(i);
                        data.setSelected(false);
                    }
                }
            }

            if (filterModel.getReview() != null) {
                FilterModel.Review review = filterModel.getReview();
                if (review != null && review.getData() != null && review.getData().size() != 0) {
                    for (int i = 0; i < review.getData().size(); i++) {
                        FilterModel.Review.Data reviewData = review.getData().get(i);
                        reviewData.setSelected(false);
                    }
                }
            }

            if (filterModel.getPrice() != null) {
                FilterModel.Price price = filterModel.getPrice();
                if (price != null && price.getData() != null && price.getData().size() != 0) {
                    for (int i = 0; i < price.getData().size(); i++) {
                        FilterModel.Price.Data priceData = price.getData().get(i);
                        priceData.setSelected(false);

                    }
                }
            }

            if (filterModel.getAvaibility() != null) {
                FilterModel.Avaibility avaibility = filterModel.getAvaibility();
                if (avaibility != null && avaibility.getData() != null && avaibility.getData().size() != 0) {
                    for (int i = 0; i < avaibility.getData().size(); i++) {
                        FilterModel.Avaibility.Data avaibilityData = avaibility.getData().get(i);
                        avaibilityData.setSelected(false);
                    }
                }

            }
            if (filterModel.getDiscount() != null) {
                FilterModel.Discount discount = filterModel.getDiscount();
                if (discount != null && discount.getData() != null && discount.getData().size() != 0) {
                    for (int i = 0; i < discount.getData().size(); i++) {
                        FilterModel.Discount.Data dicountData = discount.getData().get(i);
                        dicountData.setSelected(false);
                    }
                }

            }

            if (filterModel.getDynamicFilter() != null) {

                FilterModel.DynamicFilter dynamicFilter = filterModel.getDynamicFilter();

                if (dynamicFilter != null && dynamicFilter.getDyanamicDataArrayList() != null && dynamicFilter.getDyanamicDataArrayList().size() != 0) {
                    ArrayList<FilterModel.DynamicFilter.DynamicData> dynamicDataArrayList = dynamicFilter.getDyanamicDataArrayList();
                    for (int i = 0; i < dynamicDataArrayList.size(); i++) {
                        FilterModel.DynamicFilter.DynamicData dynamicData = dynamicDataArrayList.get(i);
                        for (int j = 0; j < dynamicData.getData().size(); j++) {
                            FilterModel.DynamicFilter.DynamicData.Data data = dynamicData.getData().get(j);
                            // Every selected option in every dynamic group is cleared.
                            if (data.isSelected()) {
                                data.setSelected(false);
                            }
                        }
                    }
                }

            }

            // Clearing selected and raising isFirst makes setData pick the first tab again and
            // attach a fresh adapter, as after the first load.
            selected="";
            isFirst=true;
            setData();

            // With nothing selected, this hides Apply and also requests a fresh product count for
            // the unfiltered request.
            visibleApplyButton();

            // The list activity's request map is reset as well, so the cleared state applies there
            // even if Apply is never pressed.
            if(isFromCateory && ProductListActivity.getInstance()!=null){
                ProductListActivity.getInstance().requstMap=new HashMap<>();
            }

            if(isFromSearch && SearchProductListActivity.getInstance()!=null){
                SearchProductListActivity.getInstance().requstMap=new HashMap<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Recomputes Apply visibility from the current selections and refreshes the product count. It
     * does not change any selection.
     */
    public void visibleApplyButton() {

        try {
            // Apply is shown when at least one option in any group is selected, dynamic groups
            // included.
            boolean isShowApply = false;

            if (filterModel.getBrandList() != null) {
                FilterModel.BrandList brandList = filterModel.getBrandList();
                if (brandList != null && brandList.getData() != null && brandList.getData().size() != 0) {
                    for (int i = 0; i < brandList.getData().size(); i++) {
                        FilterModel.BrandList.Data data = brandList.getData().get(i);
                        if (data.isSelected()) {
                            isShowApply = true;
                            // The break ends only this group's loop. The remaining groups are
                            // still scanned, which cannot change the result once the flag is true.
                            break;
                        }
                    }
                }
            }

            if (filterModel.getReview() != null) {
                FilterModel.Review review = filterModel.getReview();
                if (review != null && review.getData() != null && review.getData().size() != 0) {
                    for (int i = 0; i < review.getData().size(); i++) {
                        FilterModel.Review.Data reviewData = review.getData().get(i);
                        if(reviewData.isSelected()){
                            isShowApply = true;
                            break;
                        }

                    }
                }
            }

            if (filterModel.getPrice() != null) {
                FilterModel.Price price = filterModel.getPrice();
                if (price != null && price.getData() != null && price.getData().size() != 0) {
                    for (int i = 0; i < price.getData().size(); i++) {
                        FilterModel.Price.Data priceData = price.getData().get(i);
                        if(priceData.isSelected()){
                            isShowApply = true;
                            break;
                        }
                    }
                }
            }

            if (filterModel.getAvaibility() != null) {
                FilterModel.Avaibility avaibility = filterModel.getAvaibility();
                if (avaibility != null && avaibility.getData() != null && avaibility.getData().size() != 0) {
                    for (int i = 0; i < avaibility.getData().size(); i++) {
                        FilterModel.Avaibility.Data avaibilityData = avaibility.getData().get(i);
                        if(avaibilityData.isSelected()){
                            isShowApply = true;
                            break;
                        }
                    }
                }

            }
            if (filterModel.getDiscount() != null) {
                FilterModel.Discount discount = filterModel.getDiscount();
                if (discount != null && discount.getData() != null && discount.getData().size() != 0) {
                    for (int i = 0; i < discount.getData().size(); i++) {
                        FilterModel.Discount.Data dicountData = discount.getData().get(i);
                        if(dicountData.isSelected()){
                            isShowApply = true;
                            break;
                        }
                    }
                }

            }

            if (filterModel.getDynamicFilter() != null) {

                FilterModel.DynamicFilter dynamicFilter = filterModel.getDynamicFilter();

                if (dynamicFilter != null && dynamicFilter.getDyanamicDataArrayList() != null && dynamicFilter.getDyanamicDataArrayList().size() != 0) {
                    ArrayList<FilterModel.DynamicFilter.DynamicData> dynamicDataArrayList = dynamicFilter.getDyanamicDataArrayList();
                    for (int i = 0; i < dynamicDataArrayList.size(); i++) {
                        FilterModel.DynamicFilter.DynamicData dynamicData = dynamicDataArrayList.get(i);
                        for (int j = 0; j < dynamicData.getData().size(); j++) {
                            FilterModel.DynamicFilter.DynamicData.Data data = dynamicData.getData().get(j);
                            if(data.isSelected()){
                                isShowApply = true;
                                // Here break leaves only the inner loop of one dynamic group, and
                                // the outer loop carries on to the next group.
                                break;
                            }
                        }
                    }
                }

            }

            // GONE rather than INVISIBLE, so the Apply bar takes no space when nothing is
            // selected.
            if(isShowApply){
                rlApply.setVisibility(View.VISIBLE);
            }else {
                rlApply.setVisibility(View.GONE);
            }

            // Runs on both branches, so the count is refreshed even when Apply is hidden.
            createApplyUrl(true);



        } catch (Exception e) {
            e.printStackTrace();
        }




    }


    /**
     * Builds requstMap from every selected option. Each fixed group that has options adds its key,
     * with the selected values joined by commas in list order. A group that has options but none
     * selected still adds its key, with nothing in the value.
     */
    public void createApplyUrl(boolean isCallProductFound) {
        String brandsValue = "";
        String ratingValue = "";
        String priceValue = "";
        String avaibilityValue = "";
        String discountValue = "";

        try {

            // A new map on each call, so the map handed to the list activity last time is left
            // unchanged.
            requstMap=new HashMap<>();

            // Both flow keys can be present when both flags are set.
            if(isFromCateory){
                requstMap.put("category_id",categoryId);
            }

            if(isFromSearch){
                requstMap.put("product_name",productname);
            }

            if (filterModel.getBrandList() != null) {
                FilterModel.BrandList brandList = filterModel.getBrandList();
                if (brandList != null && brandList.getData() != null && brandList.getData().size() != 0) {
                    for (int i = 0; i < brandList.getData().size(); i++) {
                        FilterModel.BrandList.Data data = brandList.getData().get(i);
                        // For example, manufacturer ids 3 and 9 selected in that order give
                        // brandsValue "3,9".
                        if (data.isSelected()) {
                            if (brandsValue.isEmpty()) {
                                brandsValue = String.valueOf(data.getManufacturerId());
                            } else {
                                brandsValue += "," + data.getManufacturerId();
                            }

                        }
                    }
                    String brandQuery = "&brand=" + brandsValue;
                    requstMap.put("brand",brandsValue);
                }
            }

            if (filterModel.getReview() != null) {
                FilterModel.Review review = filterModel.getReview();
                if (review != null && review.getData() != null && review.getData().size() != 0) {
                    for (int i = 0; i < review.getData().size(); i++) {
                        FilterModel.Review.Data reviewData = review.getData().get(i);
                        if (reviewData.isSelected()) {
                            if (ratingValue.isEmpty()) {
                                ratingValue = String.valueOf(reviewData.getStar());
                            } else {
                                ratingValue += "," + reviewData.getStar();
                            }

                        }
                    }
                    requstMap.put("rating",ratingValue);
                }
            }


            if (filterModel.getPrice() != null) {
                FilterModel.Price price = filterModel.getPrice();
                if (price != null && price.getData() != null && price.getData().size() != 0) {
                    for (int i = 0; i < price.getData().size(); i++) {
                        FilterModel.Price.Data priceData = price.getData().get(i);
                        if (priceData.isSelected()) {
                            if (priceValue.isEmpty()) {
                                // Price values are joined exactly as the model holds them, with no
                                // parsing or reformatting.
                                priceValue = priceData.getValue();
                            } else {
                                priceValue += "," + priceData.getValue();
                            }
                        }
                    }
                    requstMap.put("price",priceValue);
                }
            }

            if (filterModel.getAvaibility() != null) {
                FilterModel.Avaibility avaibility = filterModel.getAvaibility();
                if (avaibility != null && avaibility.getData() != null && avaibility.getData().size() != 0) {
                    for (int i = 0; i < avaibility.getData().size(); i++) {
                        FilterModel.Avaibility.Data avaibilityData = avaibility.getData().get(i);
                        if (avaibilityData.isSelected()) {
                            if (avaibilityValue.isEmpty()) {
                                avaibilityValue = avaibilityData.getValue();
                            } else {
                                avaibilityValue += "," + avaibilityData.getValue();
                            }

                        }
                    }
                    requstMap.put("avaibility",avaibilityValue);

                }

            }

            if (filterModel.getDiscount() != null) {
                FilterModel.Discount discount = filterModel.getDiscount();
                if (discount != null && discount.getData() != null && discount.getData().size() != 0) {
                    for (int i = 0; i < discount.getData().size(); i++) {
                        FilterModel.Discount.Data dicountData = discount.getData().get(i);
                        if (dicountData.isSelected()) {
                            if (discountValue.isEmpty()) {
                                discountValue = dicountData.getValue();
                            } else {
                                discountValue += "," + dicountData.getValue();
                            }

                        }
                    }
                    requstMap.put("discount",discountValue);

                }

            }


            // Selected options in every dynamic group are sent, whichever tab was clicked last.
            if (filterModel.getDynamicFilter() != null) {

                FilterModel.DynamicFilter dynamicFilter = filterModel.getDynamicFilter();

                if (dynamicFilter != null && dynamicFilter.getDyanamicDataArrayList() != null && dynamicFilter.getDyanamicDataArrayList().size() != 0) {
                    ArrayList<FilterModel.DynamicFilter.DynamicData> dynamicDataArrayList = dynamicFilter.getDyanamicDataArrayList();

                    // one entry per option_id, collecting its selected values as a JSON array string
                    ArrayList<HashMap> hashMapArrayList=new ArrayList<>();
                    for (int i = 0; i < dynamicDataArrayList.size(); i++) {
                        FilterModel.DynamicFilter.DynamicData dynamicData = dynamicDataArrayList.get(i);

                        for (int j = 0; j < dynamicData.getData().size(); j++) {

                            FilterModel.DynamicFilter.DynamicData.Data data = dynamicData.getData().get(j);

                            // First pass over this group: each selected option whose id is not yet
                            // registered gets one entry, with data set to an opening bracket. The
                            // scan over existing entries also covers ids registered by earlier
                            // groups, so ids shared across groups produce one entry.
                            if(data.isSelected()){
                                HashMap<String,String> hashMap=new HashMap();
                                if(hashMapArrayList.size()!=0) {
                                    boolean isAdd = true;

                                    for (int k = 0; k < hashMapArrayList.size(); k++) {
                                        HashMap hashMap1 = hashMapArrayList.get(k);
                                        String optionId = (String) hashMap1.get("option_id");
                                        if (optionId.equals(data.getOptionId())) {
                                            isAdd = false;
                                            break;
                                        } else {
                                            isAdd = true;
                                        }
                                    }

                                    if (isAdd) {
                                        hashMap.put("option_id", data.getOptionId());
                                        hashMap.put("data", "[");
                                        hashMapArrayList.add(hashMap);
                                    }


                                }else {

                                    hashMap.put("option_id",data.getOptionId());
                                    hashMap.put("data","[");
                                    hashMapArrayList.add(hashMap);
                                }
                            }

                        }

                        // Second pass: each selected value is appended, quoted, to the entry with
                        // the same option id. The first value follows the bare bracket, and later
                        // values get a leading comma.
                        for (int j = 0; j < dynamicData.getData().size(); j++) {

                            FilterModel.DynamicFilter.DynamicData.Data data = dynamicData.getData().get(j);

                            if(data.isSelected()){

                                for(int k=0;k<hashMapArrayList.size();k++){
                                    HashMap hashMap=hashMapArrayList.get(k);
                                    String optionId= (String) hashMap.get("option_id");

                                    if(optionId.equals(data.getOptionId())){

                                        try {

                                            String previousValue = (String) hashMap.get("data");

                                            if (previousValue.equals("[")) {
                                                // For example, the values red then blue under option
                                                // id 7 turn [ into ["red" and then into
                                                // ["red","blue".
                                                previousValue = previousValue + "\"" + data.getValue() + "\"";
                                            } else {
                                                previousValue = previousValue + ",\"" + data.getValue()+"\"";
                                            }

                                            hashMap.put("data", previousValue);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }

                        }

                    }

                    if(hashMapArrayList.size()!=0){

                        JSONObject jsonObject=new JSONObject();

                        for (int i=0;i<hashMapArrayList.size();i++){
                            HashMap map=hashMapArrayList.get(i);
                            String optionId= (String) map.get("option_id");
                            String data= (String) map.get("data");

                            // Closing the bracket makes the string a JSON array, so the example
                            // becomes ["red","blue"] under key 7. A string that fails to parse
                            // drops only that option id.
                            data+="]";

                            try {
                                JSONArray jsonArray=new JSONArray(data);
                                jsonObject.put(optionId,jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The whole object is sent as one string, for example
                        // {"7":["red","blue"]}. No dynamic_data key is added when no dynamic
                        // option is selected.
                        String finalData=jsonObject.toString();

                        requstMap.put("dynamic_data",finalData);

                    }

                }
            }

            // true only asks for a count and keeps the screen open; false hands the map over and
            // closes the screen.
            if(isCallProductFound) {
                callApiProductFound();
            }else {

                if(isFromCateory) {
                    if (ProductListActivity.getInstance() != null) {
                        // The list activity receives the same map object that the static field
                        // holds, not a copy.
                        ProductListActivity.getInstance().requstMap=requstMap;

                    }
                    // RESULT_OK is set for the caller whether or not a list activity instance was
                    // found.
                    setResult(RESULT_OK,new Intent());
                }

                if(isFromSearch) {
                    if (SearchProductListActivity.getInstance() != null) {
                        SearchProductListActivity.getInstance().requstMap=requstMap;
                    }
                    setResult(RESULT_OK,new Intent());
                }

                finish();

            }

        }catch (Exception e){
            // A failure anywhere leaves requstMap partly filled, and the method neither requests a
            // count nor closes the screen.
            e.printStackTrace();
            Log.d("callApiProductFound","Api Before - Exc - "+e.getMessage());

        }




    }


    /**
     * Posts the current requstMap and shows the resulting product count in tvProductFound. It
     * relies on createApplyUrl having built the map just before.
     */
    public void callApiProductFound() {

        Log.d("callApiProductFound","Api Called");

        MyCall<JsonObject> call=null;


        if(isFromCateory) {
            call = RetrofitApi.getHttpService(FilterActivity.this).getProductList(requstMap);

        }

        // This is a separate if, so when both flags are set the search call replaces the category
        // call before enqueueing.
        if(isFromSearch){
            call = RetrofitApi.getHttpService(FilterActivity.this).getsearchApi(requstMap);

        }


        call.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    Log.d("callApiProductFound","" + jsonObject.toString());

                    Gson gson = new Gson();
                    ProductListItemResponse myResponse = gson.fromJson(jsonObject.toString(), ProductListItemResponse.class);

                    // Status 1 shows getNoofproduct as text, and any other status shows 0. A parse
                    // failure leaves the previous count on screen.
                    if (myResponse.getStatus() == 1) {
                        tvProductFound.setVisibility(View.VISIBLE);
                        String productFoundText = myResponse.getNoofproduct() + "";
                        tvProductFound.setText(productFoundText);

                        myResponse.getData();
                    } else {
                        tvProductFound.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
