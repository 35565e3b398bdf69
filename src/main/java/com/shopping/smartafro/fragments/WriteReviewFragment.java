/*
 * Collects a star rating, review title, review text and reviewer name for one product and posts
 * them to the review endpoint. instance stores the product and customer ids both in fields and in
 * the arguments bundle; onViewCreated restores them from the bundle when the fields are null, then
 * initToolbar and initView wire the screen. The send button validates the input before SendReview
 * posts it, and a successful reply clears and disables the form and leaves the screen.
 */
package com.shopping.smartafro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.shopping.smartafro.Global;
import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.WriteReviewResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import retrofit2.Response;

public class WriteReviewFragment extends BaseFragment {
    public Button btnSend;
    public EditText etYourReview;
    public EditText etReviewTitle;
    public EditText etName;
    TextView txtTitleToolbarName;
    /**
     * Set by instance; null after the system recreates the fragment, until onViewCreated reads
     * them back from the arguments.
     */
    public String productId;
    public String customerId;
    private static final String ARG_PRODUCT_ID = "productId";
    private static final String ARG_CUSTOMER_ID = "customerId";

    /**
     * Sets the fields for immediate use and also copies both ids into the arguments, because
     * fields do not survive when the framework recreates the fragment through its no-argument
     * constructor.
     */
    public static WriteReviewFragment instance(String productId, String customerId) {
        WriteReviewFragment fragment = new WriteReviewFragment();
        fragment.productId = productId;
        fragment.customerId = customerId;
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        args.putString(ARG_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    public RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_writereview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Fields set by instance win; the bundle fills only the ones that are still null.
        if (args != null) {
            if (productId == null) productId = args.getString(ARG_PRODUCT_ID);
            if (customerId == null) customerId = args.getString(ARG_CUSTOMER_ID);
        }

        // Exceptions from setting up the views are only logged.
        try {
            initToolbar(view);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast assumes the host is a BaseActivity; the navigation button leaves through
     * onBackPressed.
     */
    private void initToolbar(View view) throws Exception {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.productListToolbar);
        txtTitleToolbarName = (TextView) view.findViewById(R.id.txtTitleToolbarName);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView(View view) {
        etReviewTitle = (EditText) view.findViewById(R.id.etReviewTitle);
        etYourReview = (EditText) view.findViewById(R.id.etYourReview);
        etName = (EditText) view.findViewById(R.id.etName);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        ratingBar = view.findViewById(R.id.ratingBar);
        // The name field is prefilled with the stored first and last name joined by one space, and
        // the user can edit it before sending.
        String FirstName = SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME);
        String LastName = SAPreferences.getInstance().getString(AppConstant.PREF_LAST_NAME);
        etName.setText(FirstName + " " + LastName);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order rating, title, review text, and only the first failure
                // is shown; the name is not checked. Whitespace-only text counts as empty because
                // of trim, but SendReview sends the untrimmed text.
                if (ratingBar.getRating() == 0f) {
                    Global.getInstance().showAlertMsg(getActivity(), false, "Please Give Review star");
                } else if (etReviewTitle.getText().toString().trim().isEmpty()) {
                    Global.getInstance().showAlertMsg(getActivity(), false, "Please Enter Review Title");
                } else if (etYourReview.getText().toString().trim().isEmpty()) {
                    Global.getInstance().showAlertMsg(getActivity(), false, "Please Enter Your Review");
                } else {
                    try {
                        SendReview();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });


    }

    private void SendReview() throws Exception {
        try {
            // The rating is sent as String.valueOf of the float, so four stars goes as "4.0".
            RetrofitApi.getHttpService(getActivity(), null).sendReview(productId, customerId, etReviewTitle.getText().toString(), etYourReview.getText().toString(), String.valueOf(ratingBar.getRating()), etName.getText().toString()).enqueue(new MyCallback<WriteReviewResponse>() {
                @Override
                public void success(Response<WriteReviewResponse> response) {
                    try {
                        WriteReviewResponse writeReviewResponse = response.body();
                        // A null body is ignored. The status is compared as the string "1", and a
                        // null status throws an exception that is only logged.
                        if (writeReviewResponse != null) {

                            if (writeReviewResponse.getStatus().equals("1")) {
                                Toast.makeText(getContext(), writeReviewResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                Global.getInstance().showAlertMsg(getActivity(), true, writeReviewResponse.getMessage());
                                // On success each field is emptied and disabled before
                                // onBackPressed leaves the screen; the toast and the alert both
                                // show the server message.
                                etName.setEnabled(false);
                                etName.setText("");

                                ratingBar.setRating(0f);
                                ratingBar.setEnabled(false);


                                etReviewTitle.setEnabled(false);
                                etReviewTitle.setText("");


                                etYourReview.setEnabled(false);
                                etYourReview.setText("");
                                onBackPressed();
                            } else {
                                Global.getInstance().showAlertMsg(getActivity(), false, writeReviewResponse.getMessage());

                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        openWriteReviewNull();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Drops menu items added by the activity or other screens before the default handling.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
