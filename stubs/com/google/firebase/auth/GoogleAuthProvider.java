// Stand-in for Firebase Auth's GoogleAuthProvider: wraps the (stand-in) Google id token; the
// stand-in sign-in needs no access token.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new AuthCredential(idToken);
    }
}
