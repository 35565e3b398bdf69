/*
 * Help screen with three rows: one opens the contact form, one opens the FAQ list, and one starts
 * a chat through the WhatsApp app. Each row's click listener is set in init, and initToolbar makes
 * the toolbar's navigation icon close the screen.
 */
package com.shopping.smartafro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.shopping.smartafro.R;

import java.net.URLEncoder;

public class HelpSupportActivity extends BaseActivity {

    public LinearLayout llContactUs, llLiveChat, llFaqs;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpsupport);
        init();
        // Both setup methods look up views, so they run after setContentView.
        initToolbar();
    }

    /**
     * Basic Ui initilization
     */
    public void init() {
        llContactUs = (LinearLayout) findViewById(R.id.llContactUs);
        llLiveChat = (LinearLayout) findViewById(R.id.llLiveChat);
        llFaqs = (LinearLayout) findViewById(R.id.llFaqs);

        llContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
            }
        });

        llLiveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getPackageManager();
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    String text = "";

                    // The message text is URL-encoded as UTF-8 so spaces and symbols fit the query
                    // string; an empty text leaves "&text=" with no value.
                    String url = "https://api.whatsapp.com/send?phone=" + "+15550100100" + "&text=" + URLEncoder.encode(text, "UTF-8");

                    // Limits the intent to the WhatsApp app; if it is not installed, startActivity
                    // throws, the catch only logs it, and the user sees nothing.
                    waIntent.setPackage("com.whatsapp");

                    waIntent.setData(Uri.parse(url));

                    startActivity(waIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        llFaqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FaqActivity.class));
            }
        });
    }

    /**
     * Toolbar initialization
     */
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here, so every item goes to the superclass.
        switch (item.getItemId()) {


        }
        return super.onOptionsItemSelected(item);
    }

}
