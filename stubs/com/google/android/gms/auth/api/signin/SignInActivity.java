package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Google sign-in screen: it returns RESULT_OK with the account of its intent.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity hands its own intent back, so its extras become the result.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
