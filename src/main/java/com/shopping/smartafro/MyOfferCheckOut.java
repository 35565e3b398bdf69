/*
 * Lets the user pick an offer during checkout: it fetches the offers from the server, shows them
 * in a vertical list with an optional horizontal banner strip, and returns the chosen code to the
 * calling screen. onCreate inflates the checkout layout, initToolbar wires the back arrow, and
 * init binds the views before actionGetList sends the request. The asynchronous callback stores
 * the offers in activity_mywallet, attaches the adapters and toggles between the list and the
 * empty-state text. Tapping a row sets the result and finishes the activity.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.MyOfferCheckOutAdapter;
import com.shopping.smartafro.adapters.MyOfferCheckoutBannerAdapter;
import com.shopping.smartafro.model.MyOfferModel;
import com.shopping.smartafro.util.SnapHelperOneByOne;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class MyOfferCheckOut extends BaseActivity {


    /**
     * Holds the offers from the latest response; the row click handler indexes into it, so it must
     * match what the list adapter shows.
     */
    ArrayList<MyOfferModel.Data> activity_mywallet = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView tvNoData;

    public ImageView back;

    /*On Create*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Defining View
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myoffer_checkout);
        initToolbar();
        init();
    }

    public RecyclerView banner_recycleView;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, which installs the action bar this call reads; the
        // empty title leaves only the navigation icon visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Pressing the toolbar arrow runs the same path as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void init() {
        tvNoData = findViewById(R.id.tvNoData);
        recyclerView = findViewById(R.id.recyclerView);
        banner_recycleView = findViewById(R.id.banner_recycleView);
        // Horizontal layout for the banner strip; its adapter is set only after the offers arrive.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        banner_recycleView.setLayoutManager(linearLayoutManager);

        // A failure while building the request is printed and ignored, leaving the screen open
        // with its initial layout.
        try {
            actionGetList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void actionGetList() throws Exception {

        // The call is queued asynchronously, so the views used in the callback are bound by init
        // before this point.
        RetrofitApi.getHttpService(this, null).getOffer().enqueue(new MyCallback<MyOfferModel>() {
            @Override
            public void success(Response<MyOfferModel> response) {

                try {
                    MyOfferModel model = response.body();
                    // Without a body or with null data, the empty-state text replaces the list; an
                    // empty non-null list still takes this branch.
                    if (model != null && model.getData() != null) {
                        activity_mywallet = model.getData();
                        tvNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        try {
                            ArrayList<MyOfferModel.OfferSlider> offerSliderArrayList = model.getOfferSlider();
                            // A null slider list hides the banner; the snap helper and banner
                            // adapter are attached only when there is at least one slide.
                            if (offerSliderArrayList != null) {
                                banner_recycleView.setVisibility(View.VISIBLE);
                                if (offerSliderArrayList.size() > 0) {
                                    // Makes each swipe settle on a single slide.
                                    SnapHelperOneByOne snapHelperOneByOne = new SnapHelperOneByOne();
                                    snapHelperOneByOne.attachToRecyclerView(banner_recycleView);
                                    MyOfferCheckoutBannerAdapter myOfferCheckoutBannerAdapter = new MyOfferCheckoutBannerAdapter(MyOfferCheckOut.this, offerSliderArrayList);
                                    banner_recycleView.setAdapter(myOfferCheckoutBannerAdapter);
                                }
                            } else {
                                banner_recycleView.setVisibility(View.GONE);
                            }
                            recyclerView.setHasFixedSize(true);
                            // The adapter is given the string "checkout" as its third argument.
                            MyOfferCheckOutAdapter myOfferCheckOutAdapter = new MyOfferCheckOutAdapter(MyOfferCheckOut.this, activity_mywallet, "checkout");
                            myOfferCheckOutAdapter.setonClickListener(new MyOfferCheckOutAdapter.ClickListener() {
                                @Override
                                public void onClick(int position) {
                                    Intent iS = new Intent();
                                    // Looks up the tapped row in the field at click time, e.g.
                                    // position 0 returns the first offer's code name under
                                    // "promocode".
                                    iS.putExtra("promocode", activity_mywallet.get(position).getCodeName());
                                    // Sends the code back as an OK result; finish closes this
                                    // screen so the caller receives it.
                                    setResult(RESULT_OK, iS);
                                    finish();
                                }
                            });
                            recyclerView.setAdapter(myOfferCheckOutAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyOfferCheckOut.this);
                            recyclerView.setLayoutManager(linearLayoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
