/*
 * Shows and shares a referral code that is the signed-in customer's id, using a Branch short link
 * when one can be made. onCreate reads the id from SAPreferences and first fills in the Play Store
 * link, so there is always something to share. Only when an id exists does it wire the share
 * button and then call createReferralLink. Branch answers asynchronously and replaces referralLink
 * on the main thread. A share tapped before that answer arrives, or after Branch fails, sends the
 * store link.
 */
package com.shopping.smartafro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shopping.smartafro.preferences.SAPreferences;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

/**
 * Refer & earn (drawer, logged-in customers). Shows the customer's referral code, which is the
 * customer id, and a Branch link carrying it as "coupon_code": opening that link stores the code
 * as the new user's referrer (ShoppingActivity's Branch listener), and sign-up sends it as
 * referral_code. Until Branch has made the link, the store link is shown and shared instead.
 */
public class ReferandEarn extends AppCompatActivity {

    /**
     * The views are looked up once in onCreate; tvReferralLink shows whichever link shareReferral
     * will currently send.
     */
    private TextView tvReferralCode, tvReferralLink;
    private Button btnShareReferral;
    private String referralCode;
    /**
     * The link starts as the store URL and is replaced by the Branch short URL only on success, so
     * it is never null once onCreate has run.
     */
    private String referralLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        setTitle("Refer & Earn");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tvReferralCode = findViewById(R.id.tvReferralCode);
        tvReferralLink = findViewById(R.id.tvReferralLink);
        btnShareReferral = findViewById(R.id.btnShareReferral);

        referralCode = SAPreferences.getInstance().getCustomerId();
        // Built from the running package name, so the link points at whichever app id is
        // installed.
        referralLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        tvReferralLink.setText(referralLink);

        // A null or empty id means no customer is signed in. The button is disabled with no
        // listener, and Branch is never asked for a link with an empty coupon_code.
        if (referralCode == null || referralCode.isEmpty()) {
            tvReferralCode.setText("Sign in to get your referral code");
            btnShareReferral.setEnabled(false);
            return;
        }
        tvReferralCode.setText(referralCode);
        btnShareReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReferral();
            }
        });
        // Runs after the listener is attached, so sharing works at once with the store link while
        // the Branch request is pending.
        createReferralLink();
    }

    private void createReferralLink() {
        try {
            // The canonical identifier embeds the code; for customer id 42 it is "referral/42",
            // with the description "Referral code 42".
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("referral/" + referralCode)
                    .setTitle(getString(R.string.app_name))
                    .setContentDescription("Referral code " + referralCode);
            // The code travels as the coupon_code control parameter, which is what the receiving
            // side reads back as the referrer.
            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("referral")
                    .setChannel("app")
                    .addControlParameter("coupon_code", referralCode);
            buo.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(final String url, BranchError error) {
                    // An error or an empty URL is ignored silently, so the store link remains both
                    // on screen and in the share text.
                    if (error == null && url != null && !url.isEmpty()) {
                        // The field write and the TextView update are posted to the main thread
                        // whatever thread Branch calls back on, so views are only touched from the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                referralLink = url;
                                tvReferralLink.setText(url);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Without Branch the store link stays.
            e.printStackTrace();
        }
    }

    private void shareReferral() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Reads referralLink at tap time, so it picks up the Branch URL if that has arrived; for
        // id 42 the text is "Join me on <app name>! Sign up with my referral code 42: <link>".
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name) + "! Sign up with my referral code "
                + referralCode + ": " + referralLink);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share your referral code"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just finishes, returning to whatever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
