/*
 * Shows the signed-in customer's saved addresses during checkout and lets them pick one to
 * continue with or add a new one. On creation it fetches the list through RetrofitApi and puts it
 * in an AddressActivityAdapter. While started, it listens on the default EventBus for AddressEvent
 * messages: type 0 shows a continue button bound to the chosen address, and types 1 and 3 fetch
 * the list again. Continuing posts the chosen address back as the default, then opens
 * DeliveryActivity. The promo code and its action come in the launching intent and are passed on
 * unchanged to whichever activity comes next.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.AddressActivityAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.eventBus.AddressEvent;
import com.shopping.smartafro.model.ProfileAddressResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView addressRecyclerView;
    LinearLayout btnNewAddress;
    TextView btnCartContinue;
    /**
     * These start empty, so they are passed on as empty strings when the activity is launched
     * without extras; when extras exist but lack a key, Bundle.getString makes the field null
     * instead.
     */
    String promoCode="";
    String promoCodeAction="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_address);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promoCode = bundle.getString(AppConstant.INTENT_PROMOCODE);
            promoCodeAction = bundle.getString(AppConstant.INTENT_PROMOCODEACTION);


        }
        initToolbar();

        initView();

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        addressRecyclerView = findViewById(R.id.recyclerView_cat_Address);
        btnNewAddress = findViewById(R.id.btnAddNewAddress);
        btnCartContinue = findViewById(R.id.btnCartContinue);


        // setHasFixedSize lets the RecyclerView skip a full layout pass when the adapter changes;
        // the adapter itself is attached only once a fetch succeeds.
        addressRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        addressRecyclerView.setLayoutManager(mLinearLayoutManager);
        btnNewAddress.setOnClickListener(this);
        // The fetch is asynchronous, so this returns at once and the list fills in later; the
        // catch covers only errors raised while building or enqueuing the request.
        try {
            actionGetAllAddresses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddNewAddress:
                // Opens the add-address screen flagged as coming from the cart and carries the
                // promo code along; finishing this activity keeps the list out of the back stack.
                Intent intent = new Intent(AddressActivity.this, AddProfileAddressActivity.class);
                intent.putExtra(AppConstant.INTENT_ADD_ADDRESS_FROMCART,true);
                intent.putExtra(AppConstant.INTENT_PROMOCODE,promoCode);
                intent.putExtra(AppConstant.INTENT_PROMOCODEACTION,promoCodeAction);

                startActivity(intent);
                finish();
                break;
        }
    }

    private void actionGetAllAddresses() throws Exception {
        RetrofitApi.getHttpService(this, null).getMyAddress(SAPreferences.getInstance().getCustomerId())
                .enqueue(new MyCallback<ProfileAddressResponse>() {
            @Override
            public void success(retrofit2.Response<ProfileAddressResponse> response) {
                try {
                    ProfileAddressResponse profileAddressResponse = response.body();
                    String message = profileAddressResponse.getMessage();
                    int status = profileAddressResponse.getStatus();
                    // Status 1 is the success value; any other status shows the server's message
                    // as a failure alert and leaves the list as it was.
                    if (status == 1) {
                        ArrayList<ProfileAddressResponse.DataBean> addressResponeDataBeans = profileAddressResponse.getData();
                        // A null or empty list leaves any earlier adapter in place, so a refetch
                        // that returns nothing keeps the old rows visible.
                        if (addressResponeDataBeans != null && addressResponeDataBeans.size() > 0) {
                            AddressActivityAdapter addressAdapter = new AddressActivityAdapter(AddressActivity.this, addressResponeDataBeans);
                            addressRecyclerView.setAdapter(addressAdapter);
                        }

                    } else {
                        Global.getInstance().showAlertMsg(AddressActivity.this, false, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced, so events
        // reach this activity only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly; event types other
     * than 0, 1 and 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AddressEvent event) {
        int type = event.getType();
        switch (type) {
            case 0:
                btnCartContinue.setVisibility(View.VISIBLE);
                // Each type 0 event replaces the button's listener, so continuing acts on the most
                // recently selected address.
                btnCartContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setDefaultAddress(event.getAddressItem());
                    }
                });
                break;
            case 1:
                try {
                    actionGetAllAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    actionGetAllAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Marks the chosen address as default by resending all its fields through editMyAddress with
     * is_default set to 1, then moves on to delivery on success.
     */
    private void setDefaultAddress(ProfileAddressResponse.DataBean item) {
        Map<String, Object> inputs = new HashMap<>();
        inputs.put("customer_id",item.getCustomer_id());
        inputs.put("address_id", item.getAddress_id());
        inputs.put("first_name", item.getFirst_name());
        inputs.put("last_name", item.getLast_name());
        inputs.put("phone", item.getPhone());
        // The type is matched case-insensitively, so "business" sends "1"; an address type that is
        // neither Residential nor Business sends no type key.
        if (item.getAddress_type().equalsIgnoreCase("Residential")) {
          inputs.put("type", "0");
        }
        if (item.getAddress_type().equalsIgnoreCase("Business")) {
          inputs.put("type", "1");
        }
        inputs.put("is_default", String.valueOf(1));
        inputs.put("building", item.getComplex());
        inputs.put("street", item.getStreet_address());
        inputs.put("suburb", item.getSuburb());
        inputs.put("city", item.getCity());
        inputs.put("postal_code", item.getPincode());
        RetrofitApi.getHttpService(this, null).editMyAddress(inputs).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    String message = jsonObject.get("message").getAsString();
                    int status = jsonObject.get("status").getAsInt();

                    // On success the message is shown as a success alert, and DeliveryActivity
                    // opens flagged as coming from here with the promo code; any other status only
                    // shows the message and stays here.
                    if (status == 1) {

                        Global.getInstance().showAlertMsg(AddressActivity.this, true, message);
                        Intent intent=new Intent(AddressActivity.this,DeliveryActivity.class);
                        intent.putExtra(AppConstant.INTENT_FROMADDRESSACTIVITY,true);
                        intent.putExtra(AppConstant.INTENT_PROMOCODE,promoCode);
                        intent.putExtra(AppConstant.INTENT_PROMOCODEACTION,promoCodeAction);
                        startActivity(intent);
                        finish();

                    } else {
                        Global.getInstance().showAlertMsg(AddressActivity.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
