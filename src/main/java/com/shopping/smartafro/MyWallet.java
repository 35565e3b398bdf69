/*
 * Shows the signed-in customer's wallet: balance, transaction history, refill requests and
 * withdrawal requests, each in its own RecyclerView. actionGetList fetches all three lists in one
 * call, optionally filtered by the from/to dates picked here, and setSelection decides which list
 * is visible. Bottom-sheet dialogs collect input for transferring, adding or withdrawing money and
 * pass it to the matching post method. A scanned code from BarcodeCaptureActivity1 is resolved by
 * getQrDetailAPI into the name and mobile fields of the dialog opened last. actionGetBanks fills
 * the bank lists that the withdrawal spinner reads.
 */
package com.shopping.smartafro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.MyWalletAdapter;
import com.shopping.smartafro.adapters.MyWalletAdapter1;
import com.shopping.smartafro.adapters.MyWalletAdapter2;
import com.shopping.smartafro.barcode_scanner.BarcodeCaptureActivity1;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.Banks;
import com.shopping.smartafro.model.MyQrCode;
import com.shopping.smartafro.model.MyWalletModel;
import com.shopping.smartafro.model.PostAddMoney;
import com.shopping.smartafro.model.PostWallet;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

/**
 * Much of the state lives in activity fields because dialogs and network callbacks built in
 * different methods must read and write the same views and lists.
 */
public class MyWallet extends BaseActivity {
    /**
     * Request code passed to startActivityForResult by both scanner buttons; onActivityResult
     * handles a result only when it carries this value.
     */
    private static final int RC_BARCODE_CAPTURE=9001;

    AlertDialog alertDialog;
    public View producthistoryBottomLine, bottomRefillBottomLine;
    public TabLayout tablayout;
    public TextView  tvNoData, tv_balance;
    public TextView tvTitleWalletHistory;
    public TextView tvTitleWalletRefill;
    public LinearLayout tv_transfer_money, tv_transfer_add,tv_withdrwal_money;
    public TextView btnApply;
    public TextView btnClear;
    public ImageView back;
    public EditText etFromDate;
    public EditText etToDate;
    /**
     * Tells the shared date listener which field the open picker is editing: true for the from
     * date, false for the to date.
     */
    public boolean isFromOrTo = false;

    public RecyclerView recyclerView, recyclerView1, recyclerView2;
    static final int DATE_DIALOG_ID = 0;
    /**
     * Last chosen or current date. Both pickers open on it, so opening the to picker starts on
     * whatever date was last set for either field.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    BottomSheetDialog bottomSheetDialog, bottomSheetWithdrwalDialog;
    TextView txtPromocodeTitle;
    /**
     * One listener serves both pickers. It keeps the picked values and writes the date twice: as
     * day-month-year for display and as year-month-day in fromDate or toDate for the request.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    if (isFromOrTo) {
                        etFromDate.setText(new StringBuilder()
                                // Month is 0 based so add 1
                                .append(mDay).append("-").append(mMonth + 1).append("-")
                                .append(mYear));
                        // For example, day 7 with month index 2 in year Y shows as 7-3-Y and is
                        // stored as Y-3-7. Neither form pads single digits with zeros.
                        fromDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                    } else {
                        etToDate.setText(new StringBuilder()
                                // Month is 0 based so add 1
                                .append(mDay).append("-").append(mMonth + 1).append("-")
                                .append(mYear));
                        toDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                    }
                }
            };
    /**
     * Index of the list last shown (0 history, 1 refill, 2 withdrawal). Apply, Clear and the
     * add-money confirmation reload the data and then reopen this same list.
     */
    int selectab = 0;
    /**
     * Hold the three lists from the last successful wallet reply. Each reply replaces them, and
     * setSelection reads their sizes to choose between a list and the no-data text.
     */
    ArrayList<MyWalletModel.History> activity_mywallet = new ArrayList<>();
    ArrayList<MyWalletModel.RechargeHistory> rechargeHistoryArrayList = new ArrayList<>();
    ArrayList<MyWalletModel.WalletWithdrawalRequest> withdrwalMoneyArrayList = new ArrayList<>();

    /**
     * One-shot flag read by actionGetList: when set, the next request goes out with empty dates
     * and the flag is reset.
     */
    boolean isClearDate = false;
    /**
     * Set just before AddBankActivity is opened from the withdrawal sheet, so onResume knows to
     * close that sheet when the user returns.
     */
    boolean isAddingBank = false;
    EditText etMobileNo, etAmount, etRemark;
    LinearLayout llOpenCodeScanner;
    AlertDialog alertDialogMessage;
    PostAddMoney postAddMoney;
    /**
     * Banks from the last successful bank reply. Spinner position p, after the placeholder, maps
     * to index p - 1 here.
     */
    ArrayList<Banks.Data> banksData = new ArrayList<>();
    AppCompatSpinner spData;
    ArrayAdapter dataAdapterForSpinner;
    /**
     * Spinner labels. actionGetBanks swaps in a new list on each call, and withdrwalMoneyDialog
     * adds the placeholder at position 0 of whichever list is current.
     */
    List<String> strings;
    TextView btnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initToolbar();
        // The toolbar is set up before init, which binds the views and starts the first wallet and
        // bank requests.
        init();
    }

    /**
     * This method is used to set toolbar.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void init() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        btnApply = (TextView) findViewById(R.id.btnApply);
        btnClear = (TextView) findViewById(R.id.btnClear);
        etFromDate = (EditText) findViewById(R.id.etFromDate);
        etToDate = (EditText) findViewById(R.id.etToDate);
        tvTitleWalletHistory = (TextView) findViewById(R.id.tvTitleWalletHistory);
        tvTitleWalletRefill = (TextView) findViewById(R.id.tvTitleWalletRefill);
        producthistoryBottomLine = findViewById(R.id.producthistoryBottomLine);
        bottomRefillBottomLine = findViewById(R.id.bottomRefillBottomLine);
        // The two header titles switch lists the same way the first two tabs do.
        tvTitleWalletHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);
            }
        });
        tvTitleWalletRefill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(1);
            }
        });
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_transfer_money = (LinearLayout) findViewById(R.id.tv_transfer_money);
        tv_transfer_add = (LinearLayout) findViewById(R.id.tv_transfer_add);
        tv_withdrwal_money = (LinearLayout) findViewById(R.id.tv_withdrwal_money);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);

        try {
            // This first request runs before updateDisplay further down, so it is sent while
            // fromDate and toDate are still null.
            actionGetList(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_transfer_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trasnferMoneyDialog();
            }
        });

        tv_transfer_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoneyDialog();
            }
        });

        tv_withdrwal_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrwalMoneyDialog();
            }
        });

        // Setting the flag before showing the picker routes the picked date into the from field.
        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromOrTo = true;
                new DatePickerDialog(MyWallet.this, mDateSetListener, mYear, mMonth, mDay).show();
            }
        });
        // Clearing the flag sends the picked date into the to field.
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromOrTo = false;
                new DatePickerDialog(MyWallet.this, mDateSetListener, mYear, mMonth, mDay).show();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloads with the dates currently in fromDate and toDate and keeps the tab
                    // the user was on.
                    actionGetList(selectab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The order matters here. actionGetList reads the dates when it builds the
                    // request, so the request goes out with empty dates. Only after that does
                    // updateDisplay reset the fields and date strings to today.
                    isClearDate = true;
                    actionGetList(selectab);
                    updateDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tabs are added before the listener is attached, so the automatic selection of the
        // first tab calls nothing. The first list is shown by setSelection(0) when the initial
        // reply arrives.
        tablayout.addTab(tablayout.newTab().setText("History"));
        tablayout.addTab(tablayout.newTab().setText("Refill Status"));
        tablayout.addTab(tablayout.newTab().setText("Withdrawal Status"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tablayout.getSelectedTabPosition() == 0) {
                    setSelection(0);
                } else if (tablayout.getSelectedTabPosition() == 1) {
                    setSelection(1);
                } else if (tablayout.getSelectedTabPosition() == 2) {
                    setSelection(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fills both date fields and the request dates with today. This also gives the pickers
        // today as their starting date.
        updateDisplay();
        try {
            // Loads the bank names ahead of time so the withdrawal spinner can list them when that
            // sheet opens.
            actionGetBanks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String fromDate, toDate;

    // updates the date in the TextView
    private void updateDisplay() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        fromDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
        toDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
        etFromDate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mDay).append("-").append(mMonth + 1).append("-")
                        .append(mYear));
        etToDate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mDay).append("-").append(mMonth + 1).append("-")
                        .append(mYear));
    }


    /**
     * Records the index and shows only the matching RecyclerView. It falls back to tvNoData when
     * that list is empty, and for index 2 also when it is null. Indexes 1 and 2 both highlight the
     * refill underline, and any other index only updates selectab.
     */
    public void setSelection(int pos) {
        selectab = pos;
        if (pos == 0) {

            producthistoryBottomLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            bottomRefillBottomLine.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));

            // The visibility of all three lists is set on every branch, so a list from a previous
            // tab never stays on screen.
            if (activity_mywallet.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
            }
        } else if (pos == 1) {
            producthistoryBottomLine.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            bottomRefillBottomLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (rechargeHistoryArrayList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
            }
        }else if (pos == 2) {
            producthistoryBottomLine.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            bottomRefillBottomLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // The withdrawal list comes from getWalletWithdrawalRequest in the reply and is
            // checked for null before its size is read.
            if (withdrwalMoneyArrayList == null || withdrwalMoneyArrayList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        }
    }

    private void actionGetList(int whichSelection) throws Exception {
        // Consumes the clear request so that only this single call is sent without dates.
        if (isClearDate == true) {
            isClearDate = false;
            fromDate = "";
            toDate = "";
        }
        String AppToken = SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);
        // A single request returns the balance and all three lists, and the same reply fills every
        // RecyclerView. The token comes from preferences; the AppToken local above is not passed
        // on.
        RetrofitApi.getHttpService(this, null).getWallet(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), fromDate, toDate).enqueue(new MyCallback<MyWalletModel>() {
            @Override
            public void success(Response<MyWalletModel> response) {

                try {
                    MyWalletModel myWalletModel = response.body();
                    // A reply counts as data only when the body and its history list are present.
                    // Otherwise the else branch below shows a zero balance and no lists.
                    if (myWalletModel != null && myWalletModel.getHistory() != null) {
                        activity_mywallet = myWalletModel.getHistory();
                        rechargeHistoryArrayList = myWalletModel.getRechargeHistory();
                        withdrwalMoneyArrayList = myWalletModel.getWalletWithdrawalRequest();
                        tvNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The balance may arrive missing, empty or as the text "null". Each of
                        // these shows R0.00 and hides the transfer button, while a real value such
                        // as 12.50 shows as R12.50 and allows transfers.
                        if (myWalletModel.getBalance() != null && !myWalletModel.getBalance().isEmpty() && !myWalletModel.getBalance().equals("null")) {
                            tv_balance.setText("R" + myWalletModel.getBalance());
                            tv_transfer_money.setVisibility(View.VISIBLE);
                        } else {
                            tv_balance.setText("R0.00");
                            tv_transfer_money.setVisibility(View.GONE);
                        }

                        try {
                            // Each adapter is set up in its own try, so a failure while building
                            // one list does not stop the others from being set up.
                            recyclerView.setHasFixedSize(true);
                            MyWalletAdapter adapter = new MyWalletAdapter(MyWallet.this, activity_mywallet);
                            recyclerView.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MyWallet.this);
                            recyclerView.setLayoutManager(layoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            recyclerView1.setHasFixedSize(true);
                            MyWalletAdapter1 adapter = new MyWalletAdapter1(MyWallet.this, rechargeHistoryArrayList);
                            recyclerView1.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MyWallet.this);
                            recyclerView1.setLayoutManager(layoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            recyclerView2.setHasFixedSize(true);
                            MyWalletAdapter2 adapter = new MyWalletAdapter2(MyWallet.this, withdrwalMoneyArrayList);
                            recyclerView2.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MyWallet.this);
                            recyclerView2.setLayoutManager(layoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after all three adapters are set, so the visibility check sees the
                        // new lists. It overrides the visibility set a few lines above.
                        setSelection(whichSelection);
                    } else {
                        // With no usable reply, the balance is zeroed, transfer is hidden and all
                        // lists are hidden, whichever tab is selected.
                        tv_balance.setText("R0.00");
                        tv_transfer_money.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void trasnferMoneyDialog() {
        try {

            // Stored in the same field the add-money sheet uses, so the post methods and the
            // success dialog dismiss whichever of the two was opened last.
            bottomSheetDialog = new BottomSheetDialog(MyWallet.this, R.style.AppTheme_AppBottomSheetDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_mywallet_dialog, null);
            bottomSheetDialog.setContentView(view);
            txtPromocodeTitle = (TextView) view.findViewById(R.id.txtPromocodeTitle);
            // The mobile and title views are kept in fields, not locals, so a scan result that
            // arrives through onActivityResult can be written into them.
            etMobileNo = (EditText) view.findViewById(R.id.etMobileNo);
            etAmount = (EditText) view.findViewById(R.id.etAmount);
            etRemark = (EditText) view.findViewById(R.id.etRemark);
            btnSubmit = view.findViewById(R.id.btnSubmit);
            llOpenCodeScanner = view.findViewById(R.id.llOpenCodeScanner);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mobile number and the amount must not be blank after trimming. The
                    // remark may be empty, and the values sent are the untrimmed text.
                    if (etMobileNo.getText().toString().trim().isEmpty()) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Enter Your Mobile Number");
                    } else if (etAmount.getText().toString().trim().isEmpty()) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Enter Amount");
                    } else {
                        try {
                            postTransferMoney(etMobileNo.getText().toString(), etAmount.getText().toString(), etRemark.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            llOpenCodeScanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(MyWallet.this, BarcodeCaptureActivity1.class);
                        // Opens the scanner. Its result comes back to onActivityResult under
                        // RC_BARCODE_CAPTURE.
                        startActivityForResult(intent, RC_BARCODE_CAPTURE);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            bottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyWalletException", "" + e.getMessage());
        }

    }

    public void addMoneyDialog() {
        try {
            bottomSheetDialog = new BottomSheetDialog(MyWallet.this, R.style.AppTheme_AppBottomSheetDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_mywallet_add_money_dialog, null);
            bottomSheetDialog.setContentView(view);

            // These locals shadow the activity fields of the same names, so a scan result never
            // reaches this sheet.
            EditText etAmount = (EditText) view.findViewById(R.id.etAmount);
            EditText etRemark = (EditText) view.findViewById(R.id.etRemark);
            RadioButton rb_BankDeposit = (RadioButton) view.findViewById(R.id.rb_BankDeposit);
            TextView btnSubmit = view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount is required, and the bank-deposit option must be checked because
                    // it is the only payment method this sheet checks for.
                    if (etAmount.getText().toString().trim().isEmpty()) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Enter Amount");
                    } else if (!rb_BankDeposit.isChecked()) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Select Payment Method");
                    } else {
                        try {
                            // A reply with status 1 opens the bank-details dialog; the sheet stays
                            // open until that dialog is confirmed.
                            postAddMoney(etAmount.getText().toString(), etRemark.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            bottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void withdrwalMoneyDialog() {
        try {
            // Uses its own dialog field so postWithdrwalMoney and onResume can close this sheet
            // without touching the transfer or add-money sheet.
            bottomSheetWithdrwalDialog = new BottomSheetDialog(MyWallet.this, R.style.AppTheme_AppBottomSheetDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_mywallet_withdrwal_money_dialog, null);
            bottomSheetWithdrwalDialog.setContentView(view);

            txtPromocodeTitle = (TextView) view.findViewById(R.id.txtPromocodeTitle);
            // Reassigns the shared mobile field, so a later scan fills this sheet instead of an
            // older transfer sheet.
            etMobileNo = view.findViewById(R.id.etMobileNo);
            EditText etAmount = (EditText) view.findViewById(R.id.etAmount);
            EditText etRemark = (EditText) view.findViewById(R.id.etRemark);
            TextView tvBankDetail = (TextView) view.findViewById(R.id.tvBankDetail);
            TextView tvAddBank = view.findViewById(R.id.tvAddBank);
            spData = view.findViewById(R.id.spData);
            // The placeholder entry is added only once, so spinner positions stay aligned with banksData
            if (strings.isEmpty() || !"Select Bank".equals(strings.get(0))) {
                strings.add(0, "Select Bank");
            }
            dataAdapterForSpinner = new ArrayAdapter<String>(this, R.layout.spinner_item, strings);
            dataAdapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spData.setAdapter(dataAdapterForSpinner);

            // A one-element array so the anonymous listener can change it. The first selection
            // callback, fired when the adapter is attached, does not fill the bank details.
            final boolean[] isLoadFirst = {true};
            spData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!isLoadFirst[0]) {
                        for (int i = 0; i < banksData.size(); i++) {
                            // Skips the placeholder offset. For example, spinner position 3 shows
                            // banksData index 2, and position 0 matches no index, so the details
                            // stay as they were.
                            if (i == position - 1) {
                                String bankName = banksData.get(i).getBankName();
                                String accountHolderName = banksData.get(i).getAccountHolderName();
                                String accountNo = banksData.get(i).getAccountNo();
                                tvBankDetail.setText(bankName + "\n" + accountHolderName + "\n" + accountNo);
                                break;
                            }
                        }
                    }
                    // Cleared after the first callback, so every later pick updates the bank
                    // details.
                    isLoadFirst[0] = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            tvAddBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lets onResume close this sheet after AddBankActivity returns.
                    // Reopening it then builds the spinner from the bank names that onResume
                    // loaded.
                    isAddingBank = true;
                    startActivity(new Intent(MyWallet.this, AddBankActivity.class).putExtra("from", "wallet"));
                }
            });
            TextView btnSubmit = view.findViewById(R.id.btnSubmit);
            LinearLayout llOpenCodeScanner = view.findViewById(R.id.llOpenCodeScanner);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etAmount.getText().toString().trim().isEmpty()) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Enter Amount");
                    } else if (spData.getSelectedItemPosition() == 0) {
                        Global.getInstance().showAlertMsg(MyWallet.this, false, "Please Select Bank");
                    } else {
                        try {
                            String bankId = "0";
                            // Finds the bank by comparing the selected label with the stored bank
                            // names. With duplicate names the first match's id is used, and the
                            // request is sent only from inside the loop, so if no name matches
                            // nothing is posted.
                            for (int i = 0; i < banksData.size(); i++) {
                                if (banksData.get(i).getBankName().equals(spData.getSelectedItem().toString())) {
                                    bankId = banksData.get(i).getCustomerBankDetailId();
                                    postWithdrwalMoney(bankId, etMobileNo.getText().toString(), etAmount.getText().toString(), etRemark.getText().toString());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            llOpenCodeScanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(MyWallet.this, BarcodeCaptureActivity1.class);
                        startActivityForResult(intent, RC_BARCODE_CAPTURE);

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            bottomSheetWithdrwalDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyWalletException", "" + e.getMessage());
        }

    }


    private void postTransferMoney(String mobileno, String Amount, String Remark) throws Exception {
        // Status 1 closes the current sheet and shows the server message as a success. Status 0
        // shows it as a failure and keeps the sheet open. Any other status, or an empty body,
        // shows nothing.
        RetrofitApi.getHttpService(this, null).postTransferMoney(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), mobileno, Amount, Remark).enqueue(new MyCallback<PostWallet>() {
            @Override
            public void success(Response<PostWallet> response) {
                try {
                    PostWallet postWallet = response.body();
                    if (postWallet != null) {
                        if (postWallet.getStatus() == 1) {
                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.dismiss();
                            }
                            Global.getInstance().showAlertMsg(MyWallet.this, true, postWallet.getMessage());
                        } else if (postWallet.getStatus() == 0) {
                            Global.getInstance().showAlertMsg(MyWallet.this, false, postWallet.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postAddMoney(String Amount, String Remark) throws Exception {
        // The reply is kept in the postAddMoney field because showMessageDialog reads the deposit
        // bank details from it after this callback returns.
        RetrofitApi.getHttpService(this, null).postAddMoney(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), Amount, Remark).enqueue(new MyCallback<PostAddMoney>() {
            @Override
            public void success(Response<PostAddMoney> response) {
                try {
                    postAddMoney = response.body();
                    if (postAddMoney != null) {
                        if (postAddMoney.getStatus() == 1) {
                            // Only a status of 1 shows the bank details; 0 shows the server
                            // message, and any other value shows nothing.
                            showMessageDialog();
                        } else if (postAddMoney.getStatus() == 0) {
                            Global.getInstance().showAlertMsg(MyWallet.this, false, postAddMoney.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postWithdrwalMoney(String bankID, String mobileno, String Amount, String Remark) throws Exception {
        // The bank id, amount and remark are sent with the token; the mobileno argument is not
        // part of this request.
        RetrofitApi.getHttpService(this, null).postWithdrwalMoney(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), bankID, Amount, Remark).enqueue(new MyCallback<PostWallet>() {
            @Override
            public void success(Response<PostWallet> response) {
                try {
                    PostWallet postWithdrwalMoney = response.body();
                    if (postWithdrwalMoney != null) {
                        // On status 1 only the withdrawal sheet is closed, leaving any transfer or
                        // add-money sheet untouched.
                        if (postWithdrwalMoney.getStatus() == 1) {
                            if (bottomSheetWithdrwalDialog != null) {
                                bottomSheetWithdrwalDialog.dismiss();
                            }
                            Global.getInstance().showAlertMsg(MyWallet.this, true, postWithdrwalMoney.getMessage());
                        } else if (postWithdrwalMoney.getStatus() == 0) {
                            Global.getInstance().showAlertMsg(MyWallet.this, false, postWithdrwalMoney.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lists the account details returned by the last successful add-money call. It must run only
     * after postAddMoney has been set, and getData is read for each field.
     */
    public void showMessageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyWallet.this);
            View view = getLayoutInflater().inflate(R.layout.custom_addmoney_success_dialog, null);
            builder.setView(view);
            TextView tvBankName = (TextView) view.findViewById(R.id.tvBankName);
            tvBankName.setText(postAddMoney.getData().getBankName());

            TextView tvPaymentIns = (TextView) view.findViewById(R.id.tvPaymentIns);
            tvPaymentIns.setText(postAddMoney.getData().getPaymentInstructions());

            TextView tvAccountName = (TextView) view.findViewById(R.id.tvAccountName);
            tvAccountName.setText(postAddMoney.getData().getAccountName());

            TextView tvAccountNumber = (TextView) view.findViewById(R.id.tvAccountNumber);
            tvAccountNumber.setText(postAddMoney.getData().getAccountNo());

            TextView tvBranchCode = (TextView) view.findViewById(R.id.tvBranchCode);
            tvBranchCode.setText(postAddMoney.getData().getBranchCode());

            TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
            tvBranchName.setText(postAddMoney.getData().getBranchName());

            TextView tvBeneficiaryRef = (TextView) view.findViewById(R.id.tvBeneficiaryRef);
            tvBeneficiaryRef.setText(postAddMoney.getData().getBeneficiaryRef());

            TextView tvAccountType = (TextView) view.findViewById(R.id.tvAccountType);
            tvAccountType.setText(postAddMoney.getData().getAccountType());

            Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Confirming reloads the wallet with the dates cleared, keeping the
                        // current tab, so the new refill request can appear.
                        isClearDate = true;
                        actionGetList(selectab);
                        updateDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes this dialog and then the add-money sheet beneath it, which
                    // bottomSheetDialog holds when it is the sheet opened last.
                    alertDialogMessage.dismiss();
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            });

            // The dialog is stored in a field before it is shown, so the button listener above can
            // dismiss it later.
            alertDialogMessage = builder.create();
            alertDialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            alertDialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialogMessage.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only scanner results that came back with RESULT_OK; cancelled scans and other
        // request codes are ignored here.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String barcode = data.getStringExtra(AppConstant.INTENT_CUSTOMER_ID);
                    // Keeps the part before the first colon, so a scanned value of 123:abc looks
                    // up 123. A value with no colon is used whole.
                    String[] barcodeResultArray = barcode.split(":");
                    String result=barcodeResultArray[0];
                    getQrDetailAPI(result);
                } else {
                    Log.d("TAG", "No barcode captured, intent data is null");
                }
            }
        }
    }

    /**
     * Looks up the scanned id and fills the dialog opened last with the matching customer's name and
     * contact number.
     */
    private void getQrDetailAPI(String result) {
        RetrofitApi.getMAPIHttpService().getQrDetail(result).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    // The body is read as raw JSON and then mapped onto MyQrCode. Any failure,
                    // such as a missing body, is caught and leaves the dialog fields unchanged.
                    String myCartString = response.body().toString();
                    MyQrCode myQrCode = new Gson().fromJson(myCartString, MyQrCode.class);
                    txtPromocodeTitle.setText(myQrCode.getData().getFirstName()+" "+myQrCode.getData().getLastName());
                    etMobileNo.setText(myQrCode.getData().getContactNo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads the customer's saved banks into banksData and their names into strings for the
     * withdrawal spinner. Both init and onResume call it, so it runs twice when the activity
     * starts; each reply fills only the list its own call made.
     */
    private void actionGetBanks() throws Exception {
        // names and strings start as the same new list, so names filled by this reply are the
        // spinner labels when the withdrawal sheet is opened after it.
        final List<String> names = strings = new ArrayList<>();
        RetrofitApi.getHttpService(MyWallet.this, null).getMyBanks(SAPreferences.getInstance().getCustomerId()).enqueue(new MyCallback<Banks>() {
            @Override
            public void success(Response<Banks> response) {
                try {
                    Banks banks = response.body();
                    String message = banks.getMessage();
                    int status = banks.getStatus();
                    if (status == 1) {
                        // banksData is replaced, never merged, so spinner positions and bank
                        // indexes stay in step once the labels from this same reply are in place.
                        banksData = banks.getData();
                        if (banksData != null && banksData.size() > 0) {
                            for (int i = 0; i < banksData.size(); i++) {
                                String bankName = banksData.get(i).getBankName();
                                names.add(bankName);
                            }
                        }
                    } else {
                        // A status other than 1 shows the server message and leaves banksData and
                        // the name list as they were.
                        Global.getInstance().showAlertMsg(MyWallet.this, false, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            actionGetBanks();
            // Bank names are reloaded on every resume. The withdrawal sheet is closed only when
            // returning from AddBankActivity, and the flag is reset on every resume.
            if (isAddingBank && bottomSheetWithdrwalDialog!=null)bottomSheetWithdrwalDialog.dismiss();
            isAddingBank = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
