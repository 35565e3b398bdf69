/*
 * Shows the user's notifications in two tabs, common and personal, each with its own RecyclerView,
 * and lets the user delete a single notification or clear the current tab. init wires the tabs and
 * buttons and calls actionGetList, which fetches both lists in one request and then calls
 * setSelection for the requested tab. setSelection decides what is visible from selectab and the
 * size of that tab's list. deleteNotification calls it again after removals, so a tab that becomes
 * empty switches to the error layout. selectab, commonList and personalList are shared by the tab
 * handlers, the fetch callback and the delete callback.
 */
package com.shopping.smartafro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.adapters.NotificationCommonAdapter;
import com.shopping.smartafro.adapters.NotificationPersonalAdapter;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.FcmToken;
import com.shopping.smartafro.model.NotificationModel;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCall;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class Notification extends BaseActivity {

    public ImageView back;
    public LinearLayout error_layout;
    public Button btnconriuneShoping;
    public TextView btnClearNotification;
    public TextView tvCommon, tvPersonal;
    public View commonBottomLine, personalBottomLine;
    public RecyclerView recyclerView, recyclerView1;
    /**
     * Null until the first fetch that brings a message builds them. The delete callback checks for
     * null before removing a row.
     */
    NotificationCommonAdapter commonAdapter;
    NotificationPersonalAdapter personalAdapter;
    public boolean isFromOrTo = false;
    String fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initToolbar();
        init();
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
     * 0 selects the common tab and 1 the personal tab. It decides which list single deletes index
     * into and which type "clear all" sends.
     */
    int selectab = 0;
    /**
     * Both lists start empty, so a tab chosen before the fetch reply shows the error layout. The
     * fetch reply replaces them with the lists from the server.
     */
    List<NotificationModel.Common> commonList = new ArrayList<>();
    List<NotificationModel.Personal> personalList = new ArrayList<>();

    public void init() {
        btnClearNotification = findViewById(R.id.btnClearNotification);
        error_layout = findViewById(R.id.error_layout);
        btnconriuneShoping = findViewById(R.id.btnconriuneShoping);
        tvCommon = findViewById(R.id.tvCommon);
        tvPersonal = findViewById(R.id.tvPersonal);
        commonBottomLine = findViewById(R.id.commonBottomLine);
        personalBottomLine = findViewById(R.id.personalBottomLine);
        tvCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);
            }
        });
        tvPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(1);
            }
        });

        // Maps selectab 0 to type 1 and any other value to type 2. An empty id together with
        // isClearAll sends the delete-all request; position is then ignored.
        btnClearNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //type: 1 for common 2 for personal notification
                int type = 1;
                if (selectab == 0) {
                    type = 1;
                } else {
                    type = 2;
                }

                try {
                    deleteNotification(true, 0, "", String.valueOf(type));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Continue shopping just goes back.
        btnconriuneShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both lists must be found before actionGetList, whose callback uses them.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView1 = findViewById(R.id.recyclerView1);
        // The first fetch opens on the common tab (0).
        try {
            actionGetList(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores pos in selectab even when it is neither 0 nor 1; in that case no view changes. For a
     * tab whose list has entries, only that tab's list and the clear button are shown.
     */
    public void setSelection(int pos) {
        selectab = pos;
        if (pos == 0) {
            commonBottomLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            personalBottomLine.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));

            // For an empty tab, the clear button is hidden along with both lists, since there is
            // nothing to clear.
            if (commonList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                btnClearNotification.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.GONE);
                error_layout.setVisibility(View.GONE);
                btnClearNotification.setVisibility(View.VISIBLE);
            }

        } else if (pos == 1) {
            commonBottomLine.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            personalBottomLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (personalList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                btnClearNotification.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.VISIBLE);
                error_layout.setVisibility(View.GONE);
                btnClearNotification.setVisibility(View.VISIBLE);
            }
        }

    }

    boolean isClearDate = false;

    private void actionGetList(int whichSelection) throws Exception {

        if (isClearDate) {
            isClearDate = false;
            fromDate = "";
            toDate = "";
        }
        SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN);

        // The stored app token and the value "1" are the only parameters; both lists come back in
        // one reply.
        RetrofitApi.getHttpService(this, null).getNotification(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN),
                String.valueOf(1)
        ).enqueue(new MyCallback<NotificationModel>() {
            @Override
            public void success(Response<NotificationModel> response) {
                try {
                    NotificationModel notificationModel = response.body();
                    if (notificationModel != null && notificationModel.getMessage() != null) {
                        commonList = notificationModel.getMessage().getCommon();
                        personalList = notificationModel.getMessage().getPersonal();
                        // This visibility is provisional; setSelection below decides the final
                        // state for the chosen tab.
                        recyclerView.setVisibility(View.VISIBLE);


                        // Each tab's setup has its own try, so a failure in one does not stop the
                        // other tab or the setSelection call that follows.
                        try {
                            recyclerView.setHasFixedSize(true);
                            commonAdapter = new NotificationCommonAdapter(Notification.this, commonList);
                            recyclerView.setAdapter(commonAdapter);
                            LinearLayoutManager LayoutManager = new LinearLayoutManager(Notification.this);
                            recyclerView.setLayoutManager(LayoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            recyclerView1.setHasFixedSize(true);
                            personalAdapter = new NotificationPersonalAdapter(Notification.this, personalList);
                            recyclerView1.setAdapter(personalAdapter);
                            LinearLayoutManager LayoutManager = new LinearLayoutManager(Notification.this);
                            recyclerView1.setLayoutManager(LayoutManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Uses the tab passed in, not the current selectab, so a fetch always ends
                        // on the tab it was asked for.
                        setSelection(whichSelection);


                    } else {

                        // A reply without a message leaves the earlier lists in place;
                        // setSelection then shows those, or the error layout if they are empty.
                        recyclerView.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                        setSelection(whichSelection);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-empty notificationID deletes that one notification even when isClearAll is true.
     * Otherwise isClearAll deletes every notification of the given type. position is the adapter
     * index of the row sent; its entry is looked up again when the reply arrives and removed from
     * wherever it now sits, if it is still listed. notificationID must be non-null.
     */
    public void deleteNotification(boolean isClearAll, int position, String notificationID, String type) throws Exception {


        MyCall<FcmToken> call = null;
        // The row object is taken before the request, so for a single delete position must be a
        // valid index in the current tab's list, or get throws before anything is sent.
        final Object item = isClearAll ? null : (selectab == 0 ? commonList : personalList).get(position);
        if (!notificationID.isEmpty()) {
            call = RetrofitApi.getHttpService(this, null).deleteNotification(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), "1", notificationID);
        } else if (isClearAll) {
            call = RetrofitApi.getHttpService(this, null).deleteNotificationAll(SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN), "1", type);
        }

        call.enqueue(new MyCallback<FcmToken>() {
            @Override
            public void success(Response<FcmToken> response) {
                try {

                    // Changes to the lists and views are posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FcmToken mDeleteToken = response.body();
                            // A reply without a body changes nothing and shows no message.
                            if (mDeleteToken != null) {
                                if (mDeleteToken.getStatus() == 1) {
                                    Global.getInstance().showAlertMsg(Notification.this, true, mDeleteToken.getMessage());
                                    if (!isClearAll) {
                                        if (selectab == 0) {
                                            if (commonAdapter != null && commonList.indexOf(item) >= 0) {
                                                commonAdapter.removeData(commonList.indexOf(item));
                                                // When the adapter runs out of rows, the list is
                                                // cleared so that setSelection sees size 0 and shows
                                                // the error layout and hides the clear button.
                                                if (commonAdapter.getItemCount() == 0) {
                                                    commonList.clear();
                                                    setSelection(0);
                                                }
                                            }

                                        } else {
                                            if (personalAdapter != null && personalList.indexOf(item) >= 0) {
                                                personalAdapter.removeData(personalList.indexOf(item));
                                                if (personalAdapter.getItemCount() == 0) {
                                                    personalList.clear();
                                                    setSelection(1);
                                                }

                                            }
                                        }
                                    } else {
                                        // Clearing all empties only the list of the tab selected
                                        // when the reply arrives, then redraws that tab.
                                        if (selectab == 0) {
                                            commonList.clear();
                                        } else if (selectab == 1) {
                                            personalList.clear();
                                        }
                                        setSelection(selectab);

                                    }

                                } else if (mDeleteToken.getStatus() == 0) {
                                    // Status 0 only shows the server message; the lists are
                                    // untouched. Any other status is ignored.
                                    Global.getInstance().showAlertMsg(Notification.this, false, mDeleteToken.getMessage());
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
