/*
 * Shows the customer's saved addresses in a vertical list and opens the add-address screen on
 * request. onCreate sets up the toolbar and views, and initView starts a fetch; onResume fetches
 * again, so the list reloads each time the screen comes back to the foreground, and a fresh launch
 * fetches twice. Each fetch asks the web service for the stored customer id's addresses. On status
 * 1 it replaces the static list and attaches a new adapter; any other status shows the server's
 * message in an alert.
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
import com.shopping.smartafro.adapters.ProfileAddresAdapter;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;

import com.shopping.smartafro.webservices.MyCall;
import retrofit2.Response;

public class ProfileAddressActivty extends BaseActivity {

    RecyclerView recyclerView_Address;
    LinearLayout btnNewAddress;

    /**
     * Static, so it outlives this activity; each successful load swaps in the list object returned
     * by the service rather than filling this one in place.
     */
    public static ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_address);

        // Setup failures are only printed, so a broken toolbar or view lookup leaves the screen
        // partly set up instead of crashing.
        try {
            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //initToolbar
    private void initToolbar() throws Exception {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileAddressActivty.this.onBackPressed();
            }
        });
    }

    //initView
    private void initView() throws Exception {
        recyclerView_Address = findViewById(R.id.recyclerView_Address);
        btnNewAddress       = findViewById(R.id.btnNewAddress);

        // This first fetch is repeated by onResume, which runs right after onCreate.
        actionGetAllAddresses();

        recyclerView_Address.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_Address.setLayoutManager(layoutManager);

        btnNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileAddressActivty.this, AddProfileAddressActivity.class));
                // Finishing here means backing out of the add screen does not return to this
                // instance; a new one rebuilds the list.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            actionGetAllAddresses();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionGetAllAddresses() throws Exception {
        // The address list is keyed by the customer id held in the preferences singleton.
        MyCall<ProfileAddressResponse> call = RetrofitApi.getHttpService(this, null)
                .getMyAddress(SAPreferences.getInstance().getCustomerId());

        call.enqueue(new MyCallback<ProfileAddressResponse>() {
            @Override
            public void success(Response<ProfileAddressResponse> response) {
                try {
                    // If the body is missing, the calls below throw; the catch prints the error
                    // and the list on screen stays as it was.
                    ProfileAddressResponse myAddressResponse = response.body();

                    String message = myAddressResponse.getMessage();
                    int status = myAddressResponse.getStatus();

                    // Only status 1 counts as success.
                    if (status == 1) {
                        arrProAddress = myAddressResponse.getData();
                        // On an empty or null list the adapter is removed, so addresses
                        // from an earlier load are cleared from the screen.
                        if (arrProAddress != null && arrProAddress.size() > 0) {
                            ProfileAddresAdapter myaddressAdapterAdapter = new ProfileAddresAdapter(ProfileAddressActivty.this,arrProAddress);
                            recyclerView_Address.setAdapter(myaddressAdapterAdapter);
                            myaddressAdapterAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView_Address.setAdapter(null);
                        }
                    } else {
                        Global.getInstance().showAlertMsg(ProfileAddressActivty.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
