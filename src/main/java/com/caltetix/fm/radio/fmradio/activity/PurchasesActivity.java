/*
 * Shows a chosen plan from intent extras and checks whether it has already been bought. A boolean
 * in the "MyPref" SharedPreferences, keyed by the subscription id, decides this. An owned plan
 * hides the pay button, sets Callback.isPurchases to true and records the plan through
 * Transaction.purchasedItem. Otherwise the button stays visible and the flag is set to false.
 * Closing and changing the plan go to listener classes, and the pay button gets the shared
 * PurchasesNoopListener instance.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.Transaction;

import app.listeners.PurchasesCloseClickListener;
import app.listeners.PurchasesDismissListener;
import app.listeners.PurchasesNoopListener;

import lk.nemosofts.androidsdk.ProCompatActivityNormal;

public class PurchasesActivity extends ProCompatActivityNormal {

    public TextView proceedButton;
    /**
     * Each of these stays null if its extra was not supplied, and it then prints as "null" in the
     * text views.
     */
    public String planName, planPrice, planDuration, currencyCode, subscriptionId, planId;
    public static final String PREF_FILE = "MyPref";

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_purchases;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);

        if (getIntent() != null) {
            planId              = getIntent().getStringExtra("planId");
            planName            = getIntent().getStringExtra("planName");
            planPrice           = getIntent().getStringExtra("planPrice");
            planDuration        = getIntent().getStringExtra("planDuration");
            currencyCode        = getIntent().getStringExtra("planCurrencyCode");
            subscriptionId      = getIntent().getStringExtra("subscription_id");
            getIntent().getStringExtra("base_key");
        }

        TextView textName, textAmount, textCurrency, textDay, choosePlanName, planEmail, changePlan;

        textName = findViewById(R.id.textPackName);
        textAmount = findViewById(R.id.textPrice);
        textCurrency = findViewById(R.id.textCurrency);
        textDay = findViewById(R.id.textDay);
        choosePlanName = findViewById(R.id.choosePlanName);
        planEmail = findViewById(R.id.planEmail);
        changePlan = findViewById(R.id.changePlan);

        proceedButton = findViewById(R.id.tv_proceed);
        // For example, a planPrice of "4.99" and a currencyCode of "USD" give "Pay for 4.99 USD".
        proceedButton.setText("Pay for " + planPrice + " " + currencyCode);

        findViewById(R.id.iv_close).setOnClickListener(new PurchasesCloseClickListener(this, 0));

        textName.setText(planName);
        textAmount.setText(planPrice);
        // planDuration is formatted into the plan_day_for string, and " Days" is appended after
        // it.
        textDay.setText(getString(R.string.plan_day_for, planDuration)+" Days");
        choosePlanName.setText(planName);
        // Needs a signed-in Callback.itemUser.
        planEmail.setText(Callback.itemUser.getEmail());
        textCurrency.setText(currencyCode);

        // A subscription id that was never stored reads as false, so the plan counts as not
        // purchased.
        if (getApplicationContext().getSharedPreferences(PREF_FILE, MODE_PRIVATE).getBoolean(
                subscriptionId, false)) {
            proceedButton.setVisibility(View.GONE);
            Callback.isPurchases = true;
            Transaction transaction = new Transaction(this);
            // This runs every time the screen opens for an owned plan, not only once.
            transaction.purchasedItem(planId, planName, planPrice, planDuration, currencyCode);
        } else {
            proceedButton.setVisibility(View.VISIBLE);
            Callback.isPurchases = false;
        }
        changePlan.setOnClickListener(new PurchasesDismissListener(this, 0));
        proceedButton.setOnClickListener(PurchasesNoopListener.INSTANCE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
