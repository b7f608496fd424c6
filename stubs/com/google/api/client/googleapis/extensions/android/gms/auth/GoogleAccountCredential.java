package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

/**
 * Stand-in for GoogleAccountCredential (google-api-client-android), which needs Play services
 * tokens: every request carries a fixed bearer token for the selected local account.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {

    private Account selectedAccount;

    /**
     * Context and scopes are dropped, and no token is fetched.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        // With no account selected, the header carries the prefix alone.
        request.getHeaders().setAuthorization("Bearer local-" + (selectedAccount != null ? selectedAccount.name : ""));
    }
}
