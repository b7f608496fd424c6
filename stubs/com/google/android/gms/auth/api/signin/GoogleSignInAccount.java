package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the signed-in Google account (play-services-auth): a local account and the scopes
 * granted to it.
 */
public class GoogleSignInAccount {

    private final String email;
    private final Set<String> scopes;

    GoogleSignInAccount(String email, Set<String> scopes) {
        this.email = email;
        this.scopes = scopes;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        Set<Scope> granted = new HashSet<Scope>();
        for (String scope : scopes) {
            granted.add(new Scope(scope));
        }
        return granted;
    }
}
