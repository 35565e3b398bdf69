/*
 * Lists the customer's saved banks. The list is requested with the customer id from preferences in
 * initView and again in every onResume, so the first open sends the request twice. A status-1
 * response replaces the static arrBanksList and binds a new BanksAdapter; other statuses show the
 * server message through Global. The add button opens AddBankActivity and closes this screen.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.BanksAdapter;
import com.shopping.smartafro.model.Banks;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class MyBanksActivty extends BaseActivity {

    /**
     * Static, so it outlives this screen. Each status-1 response replaces it, with null if the
     * response has no data.
     */
    public static ArrayList<Banks.Data> arrBanksList = new ArrayList<>();
    LinearLayout btnNewBanks;
    RecyclerView recyclerView_Banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_banks);

        try {
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to manage visibility of the toolbar
    private void initToolbar() throws Exception {
        Toolbar mTopToolbar    = findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // Method to initialized the view components
    private void initView() throws Exception {

        recyclerView_Banks =  findViewById(R.id.recyclerView_Banks);
        btnNewBanks = findViewById(R.id.btnNewBanks);

        // Calling main method
        actionGetAllAddresses();

        recyclerView_Banks.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_Banks.setLayoutManager(linearLayoutManager);

        // on click next activity :)
        btnNewBanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyBanksActivty.this, AddBankActivity.class));
                // This screen closes when the add screen opens, so this list is not left behind it
                // on the back stack.
                finish();
            }
        });
    }

    // reload the banks list when the screen is shown again
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Calling main method
            actionGetAllAddresses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // http request to call the get banks api
    private void actionGetAllAddresses() throws Exception {

        // customerId get the pref :)
        String customerId = SAPreferences.getInstance().getCustomerId();

        MyCall<Banks> popularResponseCall = RetrofitApi.getHttpService(this, null).getMyBanks(customerId);
        popularResponseCall.enqueue(new MyCallback<Banks>() {
            @Override
            public void success(Response<Banks> response) {
                try {
                    Banks model;
                    // A null body throws on getMessage; the catch only prints it, so nothing is
                    // shown.
                    model = response.body();

                    String message = model.getMessage();
                    int status = model.getStatus();

                    if (status == 1) {

                        arrBanksList = model.getData();
                        // An empty or null list leaves any earlier adapter in place, so rows from
                        // an earlier response stay on screen.
                        if (arrBanksList != null && arrBanksList.size() > 0) {
                            // adapter class : BanksAdapter
                            BanksAdapter proAccountsAdapter = new BanksAdapter(MyBanksActivty.this, arrBanksList);
                            recyclerView_Banks.setAdapter(proAccountsAdapter);
                            proAccountsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Global.getInstance().showAlertMsg(MyBanksActivty.this, false, message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
