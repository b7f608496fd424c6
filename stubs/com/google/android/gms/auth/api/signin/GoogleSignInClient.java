package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the sign-in client (play-services-auth). Its intent opens SignInActivity, which
 * answers at once with the local account and the requested scopes.
 */
public class GoogleSignInClient {

    /**
     * Each new client sets this, and GoogleSignIn reads it when it saves a result.
     */
    static Context context;

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
        context = activity.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, System.getProperty("signin.email", "user@localhost"))
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, new ArrayList<String>(options.scopes));
    }
}
