// Stand-in for google-api-client-android's GoogleAccountCredential (the real one gets OAuth2
// tokens from Google Play services, which can't run here). Sign-in is plain: the selected account
// name is sent as the bearer token of each request, so a local store can tell accounts apart.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleAccountCredential implements HttpRequestInitializer {

    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    private final Context context;
    private final List<String> scopes;
    private String accountName;

    private GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        // Any name is kept here, while the real credential keeps it only if that account is on the
        // device.
        this.accountName = accountName;
        return this;
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public Intent newChooseAccountIntent() {
        return new Intent(ACTION_CHOOSE_ACCOUNT);
    }

    @Override
    public void initialize(HttpRequest request) {
        if (accountName != null) {
            request.getHeaders().setAuthorization("Bearer " + accountName);
        }
    }
}
