/*
 * Shows a contact form, checks it field by field and posts it to a web service. It also loads a
 * sideways list of social links and opens a map location when the image is tapped. init wires
 * every view, fills the subject list and starts the social-list request, and each response is
 * handled later in its own callback. The subject list in strings is shared: the spinner displays
 * it and postContactUs reads the subject text from it at the selected index, so index 0 is only a
 * prompt and validation rejects it.
 */
package com.shopping.smartafro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.adapters.SocialMediaAdapter;
import com.shopping.smartafro.model.FcmToken;
import com.shopping.smartafro.model.SocialMediaModel;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ContactUsActivity extends BaseActivity {

    public RecyclerView rvData;
    ImageView latlond;
    /**
     * Stays null until a getSocialList response arrives with status 1.
     */
    ArrayList<SocialMediaModel.SocialList> socialList;
    public Toolbar toolbar;
    public Spinner spData;
    public EditText etFullName, etMobileNo, etEmail, etSubject, etMessage;
    String selectSubject = "";
    int selectposition = 0;
    public Button btnSend;
    /**
     * Subject entries where index 0 is the "Select Subject" prompt; the same list backs the
     * spinner and supplies the posted subject by spinner position, so both must use one order.
     */
    List<String> strings;
    /**
     * Read-only field that shows the chosen subject and opens the spinner when tapped or focused.
     */
    EditText etSpinner;
    /**
     * Rebuilt on every reloadSpinnerData call, replacing the spinner's previous adapter.
     */
    ArrayAdapter dataAdapterForSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us1);
        // Must follow setContentView, because init looks up its views in that layout.
        init();


    }

    /**
     * Toolbar initialization
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, so getSupportActionBar on the next lines
        // returns it; its title is blanked and hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes this screen.
                finish();
            }
        });


    }

    /**
     * Basic ui initilization code
     */
    public void init() {
        rvData = (RecyclerView) findViewById(R.id.rvData);
        spData = (Spinner) findViewById(R.id.spData);
        latlond = (ImageView) findViewById(R.id.latlond);
        etFullName = (EditText) findViewById(R.id.etFullName);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etSubject = (EditText) findViewById(R.id.etSubject);
        etMessage = (EditText) findViewById(R.id.etMessage);
        etSpinner = (EditText) findViewById(R.id.etSpinner);
        btnSend = (Button) findViewById(R.id.btnSend);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Horizontal orientation, so the social icons scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvData.setLayoutManager(layoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());


        initToolbar();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failing one shows an alert; for
                // example, a filled name with an empty mobile number shows the contact-number
                // alert and the email is not checked.
                if (etFullName.getText().toString().trim().isEmpty())
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Please Enter Your Fullname");
                else if (etMobileNo.getText().toString().trim().isEmpty())
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Please Enter Your Contact Number");
                else if (etEmail.getText().toString().trim().isEmpty())
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Please Enter Your Email");
                else if (!validateEmail(etEmail.getText().toString()))
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Please Enter Your Email");
                else if (spData.getSelectedItemPosition() == 0)
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Select Subject");
                else if (etMessage.getText().toString().trim().isEmpty())
                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, "Please Enter Message");
                else {
                    try {
                        // Reached only after every check passes; the catch covers exceptions
                        // thrown while building or enqueuing the request.
                        postContactUs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        latlond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // ACTION_VIEW on a web maps URL lets any app that handles it open the place;
                    // if none does, startActivity throws and the catch only logs it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.co.za/maps/place/1+Example+Street,+Sample+City/@0.0,0.0,17z"));
                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Positions here are the spinner positions read at submit time, so inserting an entry
        // shifts every later subject.
        strings = new ArrayList<>();
        strings.add("Select Subject");
        strings.add("Customer Service");
        strings.add("General");
        strings.add("Billing");

        // Must run before the user can press Send, since validation reads the spinner's selected
        // position.
        reloadSpinnerData(strings);// Fill the subject spinner at startup
        try {
            // The request is asynchronous, so the social list appears only once its response is
            // handled.
            getSocialList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reload Spinner data
     *
     * @param mSpinnerList subjects shown in the spinner
     */
    public void reloadSpinnerData(final List<String> mSpinnerList) {
        try {
            // spinner_item styles the closed spinner and the platform layout styles the open list.
            dataAdapterForSpinner = new ArrayAdapter<String>(this, R.layout.spinner_item, mSpinnerList);
            dataAdapterForSpinner.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
            );
            spData.setAdapter(dataAdapterForSpinner);

            // A null key listener stops keyboard input while the field can still be tapped and
            // focused.
            etSpinner.setKeyListener(null);

            etSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner is made visible first, then performClick opens its dropdown from
                    // code.
                    spData.setVisibility(View.VISIBLE);
                    spData.performClick();
                }
            });

            etSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        spData.setVisibility(View.VISIBLE);
                        spData.performClick();
                    } else {
                        // The spinner is hidden again once the field loses focus.
                        spData.setVisibility(View.GONE);
                    }
                }
            });


            spData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The prompt clears the field; any other position shows that entry, so
                    // position 3 shows "Billing". The listener keeps the list passed to this call.
                    if (position == 0)
                        etSpinner.setText("");
                    else
                        etSpinner.setText(mSpinnerList.get(position));

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Email Validation
     */
    private boolean validateEmail(String data) {
        Pattern emailPattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
        Matcher emailMatcher = emailPattern.matcher(data.trim());
        return emailMatcher.matches();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here, so every item goes to the superclass.
        switch (item.getItemId()) {


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Post Contact us Webservice
     *
     * @throws Exception
     */
    private void postContactUs() throws Exception {
        // Text is sent untrimmed, and the subject is the strings entry at the spinner's current
        // position.
        RetrofitApi.getHttpService(this, null)
                .sendContacUs(etFullName.getText().toString(), etMobileNo.getText().toString(), etEmail.getText().toString(), strings.get(spData.getSelectedItemPosition()), etMessage.getText().toString())
                .enqueue(new MyCallback<FcmToken>() {

                    @Override
                    public void success(Response<FcmToken> response) {
                        try {
                            FcmToken userOderDetail = response.body();
                            if (userOderDetail != null) {
                                // Status 1 clears the form and rebuilds the spinner so it starts
                                // at the prompt again, then shows the server message as a success
                                // alert.
                                if (userOderDetail.getStatus() == 1) {
                                    etFullName.setText("");
                                    etMobileNo.setText("");
                                    etEmail.setText("");
                                    etSubject.setText("");
                                    etMessage.setText("");
                                    reloadSpinnerData(strings);
                                    Global.getInstance().showAlertMsg(ContactUsActivity.this, true, userOderDetail.getMessage());
                                } else if (userOderDetail.getStatus() == 0) {
                                    Global.getInstance().showAlertMsg(ContactUsActivity.this, false, userOderDetail.getMessage());
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Get Social List Webservice
     */
    private void getSocialList() throws Exception {
        RetrofitApi.getHttpService(this, null)
                .getSocialList()
                .enqueue(new MyCallback<SocialMediaModel>() {

                    @Override
                    public void success(Response<SocialMediaModel> response) {
                        try {
                            SocialMediaModel userOderDetail = response.body();
                            // A null body or any status other than 1 leaves the list unchanged.
                            if (userOderDetail != null)
                                if (userOderDetail.getStatus() == 1) {
                                    socialList = userOderDetail.getSocialList();
                                    // A new adapter replaces any earlier one, so only the latest
                                    // response is shown.
                                    SocialMediaAdapter suggestedPeopleAdapter = new SocialMediaAdapter(ContactUsActivity.this, socialList);
                                    rvData.setAdapter(suggestedPeopleAdapter);
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
