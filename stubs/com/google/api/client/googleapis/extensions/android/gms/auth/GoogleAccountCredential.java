// Stand-in for google-api-client-android's GoogleAccountCredential: instead of asking Google Play
// services for an OAuth token, each request gets the header
// "Authorization: Bearer standin.<account name>" naming the selected account, which the Drive
// stand-in server accepts. Requests go out without the header while no account is selected.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private Account selectedAccount;

    private GoogleAccountCredential() {
    }

    /** The stand-in token is the same for every scope, so the scopes are not kept. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        if (selectedAccount != null) {
            request.getHeaders().setAuthorization("Bearer standin." + selectedAccount.name);
        }
    }
}
