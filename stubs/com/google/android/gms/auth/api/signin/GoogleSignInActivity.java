// Stand-in for Google Sign-In (not served): no sign-in service here, written from this app's calls; the screen that answers getSignInIntent.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the device's Google accounts (AccountManager, type com.google); the tapped one comes back
 * as the sign-in result. With none on the device, or on Back, the result is RESULT_CANCELED.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            finish();
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The device knows an account by its e-mail address alone: it is the id and the e-mail.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount",
                    new GoogleSignInAccount(names[position], names[position], null, null)));
            finish();
        });
        setContentView(list);
    }
}
