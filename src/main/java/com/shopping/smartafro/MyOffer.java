/*
 * Shows the list of available offers fetched from the server, with an optional horizontal banner
 * strip above it, and hands the tapped offer's code back to the screen that started it. onCreate
 * inflates the layout, then initToolbar wires the back arrow, and init binds the views and starts
 * the request in actionGetList. The response callback fills the activity_mywallet field, builds
 * both adapters and switches between the list and the empty-state text. A tap on a row returns
 * that offer's code as the result and closes the screen.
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

public class MyOffer extends BaseActivity {


    /**
     * Offer rows shown in the list; replaced by the response data, and read again at tap time to
     * find the code for the tapped position.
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
        setContentView(R.layout.activity_myoffer);
        initToolbar();
        init();
    }

    public RecyclerView banner_recycleView;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only set after setSupportActionBar above, so this order must
        // stay; the title is hidden so the toolbar shows just the navigation icon.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar's navigation icon behaves like the system back button.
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
        // The banner strip scrolls sideways; its adapter is attached later, once the response
        // arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        banner_recycleView.setLayoutManager(linearLayoutManager);

        // Any exception while building the request is printed and swallowed, so the screen still
        // opens with its default layout.
        try {
            actionGetList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void actionGetList() throws Exception {

        // enqueue runs the call asynchronously, so every view the callback touches must already be
        // bound by init before this runs.
        RetrofitApi.getHttpService(this, null).getOffer().enqueue(new MyCallback<MyOfferModel>() {
            @Override
            public void success(Response<MyOfferModel> response) {

                try {
                    MyOfferModel model = response.body();
                    // A missing body or a null data list shows the empty-state text instead; an
                    // empty but non-null list still takes this branch and shows an empty list.
                    if (model != null && model.getData() != null) {
                        activity_mywallet = model.getData();
                        tvNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        try {
                            ArrayList<MyOfferModel.OfferSlider> offerSliderArrayList = model.getOfferSlider();
                            // A null slider list hides the banner; the snap helper and adapter are
                            // set only when at least one slide exists.
                            if (offerSliderArrayList != null) {
                                banner_recycleView.setVisibility(View.VISIBLE);
                                if (offerSliderArrayList.size() > 0) {
                                    // The snap helper makes the banner settle on one slide per
                                    // swipe.
                                    SnapHelperOneByOne snapHelperOneByOne = new SnapHelperOneByOne();
                                    snapHelperOneByOne.attachToRecyclerView(banner_recycleView);
                                    MyOfferCheckoutBannerAdapter myOfferCheckoutBannerAdapter = new MyOfferCheckoutBannerAdapter(MyOffer.this, offerSliderArrayList);
                                    banner_recycleView.setAdapter(myOfferCheckoutBannerAdapter);
                                }
                            } else {
                                banner_recycleView.setVisibility(View.GONE);
                            }
                            recyclerView.setHasFixedSize(true);
                            // The adapter receives an empty string as its third argument.
                            MyOfferCheckOutAdapter myOfferCheckOutAdapter = new MyOfferCheckOutAdapter(MyOffer.this, activity_mywallet, "");
                            myOfferCheckOutAdapter.setonClickListener(new MyOfferCheckOutAdapter.ClickListener() {
                                @Override
                                public void onClick(int position) {
                                    Intent iS = new Intent();
                                    // Reads the field at tap time, e.g. tapping position 2 returns
                                    // the code name of the third offer under the extra key
                                    // "promocode".
                                    iS.putExtra("promocode", activity_mywallet.get(position).getCodeName());
                                    // RESULT_OK with the code lets the starting activity apply it,
                                    // and finish returns control there.
                                    setResult(RESULT_OK, iS);
                                    finish();
                                }
                            });
                            recyclerView.setAdapter(myOfferCheckOutAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyOffer.this);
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
