// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): its sign-in intent opens
// SignInStandInActivity asking for the options' scopes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent(context, options.getScopes());
    }
}
