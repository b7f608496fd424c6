package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Stand-in for Google sign-in (play-services-auth). The user signs in as a local account (its
 * email from the system property "signin.email") and is granted exactly the scopes the app asks
 * for. The signed-in state is kept in a private preferences file.
 */
public final class GoogleSignIn {

    static final String PREFS = "stub_google_sign_in";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_SCOPES = "scopes";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String email = prefs.getString(EXTRA_EMAIL, null);
        if (email == null) {
            return null;
        }
        // The account is read from this app's preferences, not Play services, and a missing scope
        // set means no scopes were granted.
        return new GoogleSignInAccount(email, prefs.getStringSet(EXTRA_SCOPES, new HashSet<String>()));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the result of the sign-in screen; a missing result is a cancelled sign-in (12501). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        ArrayList<String> scopes = data.getStringArrayListExtra(EXTRA_SCOPES);
        GoogleSignInAccount account = new GoogleSignInAccount(email, new HashSet<String>(scopes));
        // Only reading a result here saves the account, so getLastSignedInAccount gives null until
        // a sign-in result has been read.
        GoogleSignInClient.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(EXTRA_EMAIL, email)
                .putStringSet(EXTRA_SCOPES, new HashSet<String>(scopes))
                .apply();
        return Tasks.forResult(account);
    }
}
