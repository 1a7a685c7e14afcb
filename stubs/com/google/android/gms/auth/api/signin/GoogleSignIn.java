// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): the account comes from
// SignInStandInActivity, where the user types a name and an e-mail, and is kept in
// SharedPreferences. GoogleSignInAccount, GoogleSignInOptions and Scope are the served classes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class GoogleSignIn {

    static final String EXTRA_NAME = "standin.signin.name";
    static final String EXTRA_EMAIL = "standin.signin.email";
    static final String EXTRA_SCOPES = "standin.signin.scopes";

    private static final String PREFS = "google_signin_standin";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_SCOPES = "scopes";
    /** Status code Google Sign-In gives when the user leaves the sign-in screen. */
    private static final int SIGN_IN_CANCELLED = 12501;
    /** Lifetime of a stand-in id token, in seconds. */
    private static final long TOKEN_LIFETIME = 3600;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account SignInStandInActivity returned, or ApiException(12501) when it was left. */
    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                scopes(data.getStringArrayExtra(EXTRA_SCOPES))));
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(@NonNull Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString(KEY_EMAIL, null);
        if (email == null) {
            return null;
        }
        return account(prefs.getString(KEY_NAME, null), email,
                scopes(prefs.getString(KEY_SCOPES, "").split(" ")));
    }

    public static boolean hasPermissions(@Nullable GoogleSignInAccount account, @NonNull Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    /** Opens the sign-in screen again for the account, asking for the extra scopes too. */
    public static void requestPermissions(@NonNull Activity activity, int requestCode,
                                          @Nullable GoogleSignInAccount account, @NonNull Scope... scopes) {
        Set<Scope> wanted = new LinkedHashSet<>(Arrays.asList(scopes));
        if (account != null) {
            wanted.addAll(account.getGrantedScopes());
        }
        Intent intent = signInIntent(activity, wanted);
        if (account != null) {
            intent.putExtra(EXTRA_NAME, account.getDisplayName());
            intent.putExtra(EXTRA_EMAIL, account.getEmail());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    static Intent signInIntent(Context context, Collection<Scope> scopes) {
        String[] uris = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) {
            uris[i++] = scope.getScopeUri();
        }
        return new Intent(context, SignInStandInActivity.class).putExtra(EXTRA_SCOPES, uris);
    }

    /** Makes the account the signed-in one (called by SignInStandInActivity). */
    static void store(Context context, String name, String email, String[] scopeUris) {
        StringBuilder joined = new StringBuilder();
        for (String uri : scopeUris) {
            joined.append(joined.length() == 0 ? "" : " ").append(uri);
        }
        prefs(context).edit()
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_SCOPES, joined.toString())
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<Scope> scopes(String[] uris) {
        Set<Scope> scopes = new LinkedHashSet<>();
        if (uris != null) {
            for (String uri : uris) {
                if (!uri.isEmpty()) {
                    scopes.add(new Scope(uri));
                }
            }
        }
        return scopes;
    }

    /**
     * Builds the served GoogleSignInAccount. Its id is derived from the e-mail; its id token is a
     * stand-in token ("standin." + base64 of {"sub","email","name"}) that the Firebase Auth
     * stand-in reads.
     */
    private static GoogleSignInAccount account(String name, String email, Set<Scope> scopes) {
        String id = idFor(email);
        String idToken;
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", id)
                    .put("email", email)
                    .put("name", name == null ? JSONObject.NULL : name);
            idToken = "standin." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        long expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
        // zab(id, idToken, email, displayName, givenName, familyName, photoUrl, expirationTimeSecs,
        //     obfuscatedIdentifier, grantedScopes) is the served class's public factory.
        return GoogleSignInAccount.zab(id, idToken, email, name, null, null, null, expiresAt, id, scopes);
    }

    /** A stable 21-digit account id for an e-mail address. */
    private static String idFor(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString().substring(0, 21);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
