/*
 * Shows the signed-in customer's orders, fetched from a web service, with optional filters for
 * order status and a from/to date range. onCreate reads whether the screen was opened from the
 * bank activity, then builds the toolbar and views; initView attaches the listeners and sends the
 * first request. actionGetOrders builds each request from the spinner position and the shared
 * fromDate and toDate fields. isClearDate is a one-shot flag that sends empty dates on the next
 * request only. The first successful reply fills the status list behind the spinner; later replies
 * leave it as it is.
 */
package com.shopping.smartafro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.MyOrderAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.InvoiceResponse;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class MyOrdersActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared when that instance is destroyed, so getInstance returns the
     * live instance created last, or null.
     */
    public static MyOrdersActivity myOrdersActivity;

    /**
     * Only returns the static field and never creates an instance, so callers must handle null
     * once the activity is destroyed.
     */
    public static MyOrdersActivity getInstance() {
        return myOrdersActivity;
    }


    /**
     * Year, zero-based month and day that were last picked or set by updateDisplay. Both date
     * pickers open on these values, whichever date field was tapped.
     */
    private int mYear, mMonth, mDay;
    static final int DATE_DIALOG_ID = 0;
    private RecyclerView mRecyclerView;
    private TextView tvError;
    private MyOrderAdapter adapter;
    private Handler mHandler;


    /**
     * Read from the launching intent's extras and false when absent. When true, back goes to the
     * shopping home screen instead of the previous screen.
     */
    private boolean isFromBankActivity = false;
    private boolean isRedirectToHome = false;
    public EditText etFromDate, etToDate;
    public TextView btnApply, btnClear;
    public Spinner spData;
    ArrayAdapter dataAdapterForSpinner;
    public TextView btnStatusApply;
    /**
     * True when the from-date field opened the picker, false for the to-date field. The shared
     * mDateSetListener reads it to choose which field and which date string to update.
     */
    public boolean isFromOrTo = false;
    /**
     * Year-month-day strings sent as the request's date filters, for example year, then mMonth +
     * 1, then day, with no zero padding. An empty string means no date filter.
     */
    String fromDate, toDate;
    /**
     * Statuses backing the spinner. Index 0 is always "All", which maps to an empty status in the
     * request.
     */
    List<String> strings;
    EditText etSpinner;
    int selectab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        myOrdersActivity = this;
        try {
            mHandler = new Handler(Looper.getMainLooper());
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getBoolean returns false when the key is missing, so a plain launch keeps normal
                // back behaviour.
                isFromBankActivity = extras.getBoolean(AppConstant.INTENT_FROMBANKACTIVITY);
            }
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * getSupportActionBar is non-null once setSupportActionBar has run, so the title can be
     * blanked right after.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * One-shot flag. actionGetOrders resets it and blanks both dates before building the request,
     * so only the next request goes without dates.
     */
    boolean isClearDate = false;

    /**
     * Must run after setContentView because every field here comes from findViewById. It ends with
     * updateDisplay, so the fields show today's date once the first request has already been sent.
     */
    private void initView() throws Exception {
        try {
            btnStatusApply = findViewById(R.id.btnStatusApply);
            btnApply = findViewById(R.id.btnApply);
            btnClear = findViewById(R.id.btnClear);
            etFromDate = findViewById(R.id.etFromDate);
            etToDate = findViewById(R.id.etToDate);
            etSpinner = findViewById(R.id.etSpinner);
            spData = findViewById(R.id.spData);

            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
            mRecyclerView = findViewById(R.id.myOrder_recyclerview);
            tvError = findViewById(R.id.tvError);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            strings = new ArrayList<>();

            // The order matters: actionGetOrders reads the blanked dates before updateDisplay sets
            // them back to today. The list is fetched without a date filter while the fields show
            // today.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        isClearDate = true;
                        actionGetOrders();
                        updateDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Until the first reply arrives the spinner holds only "All", so the first request has
            // no status filter. fromDate and toDate are still null here because updateDisplay runs
            // only at the end of this method.
            strings.add("All");
            reloadSpinnerData(strings);
            actionGetOrders();


            // isFromOrTo is set before the dialog opens because both fields share one listener,
            // which reads it when a date is chosen.
            etFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isFromOrTo = true;
                    new DatePickerDialog(MyOrdersActivity.this, mDateSetListener, mYear, mMonth,
                            mDay).show();
                }
            });


            etToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isFromOrTo = false;
                    new DatePickerDialog(MyOrdersActivity.this, mDateSetListener, mYear, mMonth,
                            mDay).show();
                }
            });


            // Sends the currently selected status together with the dates picked in the fields; no
            // flag is set, so the dates are kept.
            btnApply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        actionGetOrders();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Filters by status only: the flag blanks the dates for this request, then
            // updateDisplay resets the fields and the stored dates to today.
            btnStatusApply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        isClearDate = true;
                        actionGetOrders();
                        updateDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Setting a new adapter returns the spinner to its first entry, "All". The request
            // that follows therefore has neither a status nor a date filter.
            btnClear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        reloadSpinnerData(strings);
                        isClearDate = true;
                        actionGetOrders();
                        updateDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            updateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resets the picker seed and both dates to today. Calendar.MONTH is zero-based, hence the + 1.
     * The fields show day-month-year, while fromDate and toDate hold year-month-day.
     */
    private void updateDisplay() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        fromDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
        toDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
        etFromDate.setText(new StringBuilder()
                .append(mDay).append("-")
                .append((mMonth + 1)).append("-")
                .append(mYear));
        etToDate.setText(new StringBuilder()
                .append(mDay).append("-")
                .append((mMonth + 1)).append("-")
                .append(mYear));
    }


    /**
     * Shared by both date fields. It also moves the picker seed, so the other field's dialog opens
     * on the date just chosen.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    if (isFromOrTo) {
                        etFromDate.setText(
                                new StringBuilder()
                                        .append(mDay).append("-")
                                        .append((mMonth + 1)).append("-")
                                        .append(mYear));
                        fromDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                    } else {
                        etToDate.setText(
                                new StringBuilder()
                                        .append(mDay).append("-")
                                        .append((mMonth + 1)).append("-")
                                        .append(mYear));
                        toDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                    }
                }
            };

    /**
     * When opened from the bank activity, back clears the task and opens the shopping screen, so
     * the user does not return into the bank flow.
     */
    @Override
    public void onBackPressed() {
        if (isFromBankActivity) {
            gotoHomePage();
        } else {
            super.onBackPressed();
        }
    }

    private void gotoHomePage() {
        Intent intent = new Intent(this, ShoppingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the customer id, status and dates, then updates the list asynchronously in
     * MyCallback.success. Filter fields are read when the request is built, so later changes apply
     * only to the next request.
     */
    private void actionGetOrders() throws Exception {
        String statusString = "";
        // Position 0 is "All", which sends an empty status, meaning no status filter.
        if (spData.getSelectedItemPosition() != 0) {
            statusString = strings.get(spData.getSelectedItemPosition());
        }
        if (isClearDate) {
            isClearDate = false;
            fromDate = "";
            toDate = "";
        }
        RetrofitApi.getHttpService(this, null).getMyOrder(SAPreferences.getInstance().getCustomerId(),
                statusString,
                fromDate,
                toDate).enqueue(new MyCallback<InvoiceResponse>() {
            @Override
            public void success(Response<InvoiceResponse> response) {
                try {
                    // Stops the pull-to-refresh indicator for any reply that reaches this
                    // callback, whether it succeeded or not.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    InvoiceResponse orderResponse = response.body();
                    String msg = orderResponse.getMessage();
                    int status = orderResponse.getStatus();
                    if (status == 1) {
                        ArrayList<InvoiceResponse.DataBean> orderResult = orderResponse.getData();
                        // A new adapter replaces the whole list on every successful reply instead
                        // of updating the old one.
                        adapter = new MyOrderAdapter(MyOrdersActivity.this, orderResult);
                        mRecyclerView.setAdapter(adapter);

                        ArrayList<String> spinnerData = orderResponse.getOrder_status();
                        // A size under 2 means only "All" is present, so the statuses from the
                        // server are loaded once. Later replies do not rebuild the spinner, which
                        // would reset the user's choice to "All".
                        if (strings.size() < 2) {
                            strings.clear();
                            strings.add("All");
                            strings.addAll(spinnerData);
                            reloadSpinnerData(strings);
                        }
                        showEmpty(false, "");
                    } else {
                        // Any status other than 1 shows the server message both as an alert and in
                        // place of the list.
                        Global.getInstance().showAlertMsg(MyOrdersActivity.this, false, msg);
                        showEmpty(true, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Switches between the list and the error text. The text is only set when the error is shown,
     * so it keeps its last message while hidden.
     */
    public void showEmpty(boolean isShowError, String error) {
        if (isShowError) {
            mRecyclerView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(error);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
        }
    }


    /**
     * The parameter hides the field of the same name; every call shown passes that field.
     * Listeners are attached again on each call and replace the earlier ones.
     */
    public void reloadSpinnerData(List<String> strings) {
        try {
            dataAdapterForSpinner = new ArrayAdapter<>(this, R.layout.spinner_item_order, strings);
            dataAdapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spData.setAdapter(dataAdapterForSpinner);


            // With no key listener the field cannot be typed into. It serves only as a tap and
            // focus target that opens the spinner's dropdown.
            etSpinner.setKeyListener(null);
            etSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        // The spinner stays visible only while the text field has focus.
                        spData.setVisibility(View.GONE);
                    }
                }
            });

            spData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 ("All") leaves the text field empty, so no status filter shows as
                    // blank.
                    if (position == 0) {
                        etSpinner.setText("");
                    } else {
                        etSpinner.setText(strings.get(position));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    etSpinner.setText("");

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Assigned in initView and read by the refresh listener and the reply callback.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older instance does not wipe out a newer one.
        if (myOrdersActivity == this) {
            myOrdersActivity = null;
        }
        super.onDestroy();
    }
}
