// Stand-in for Firebase Auth's FirebaseAuth: the signed-in user is kept in SharedPreferences until
// signOut. Signing in takes the stand-in id token of the Google sign-in stand-in (see
// GoogleAuthProvider); the uid is derived from the e-mail, so it is the same on every sign-in.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    private static final String PREFS = "firebase_auth_standin";
    private static final String KEY_UID = "uid";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "displayName";
    /** Prefix of the stand-in id tokens written by GoogleSignIn (stubs). */
    private static final String TOKEN_PREFIX = "standin.";

    private static FirebaseAuth instance;

    private final Context application;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth(Context application) {
        this.application = application;
    }

    /** One instance per running application. */
    public static synchronized FirebaseAuth getInstance() {
        Context application = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            return null;
        }
        return new FirebaseUser(uid, prefs.getString(KEY_EMAIL, null), prefs.getString(KEY_NAME, null));
    }

    public void signOut() {
        prefs().edit().clear().apply();
        notifyListeners();
    }

    public void addAuthStateListener(@NonNull final AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Signs in with a credential from GoogleAuthProvider; the id token names the account. */
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        String idToken = credential.getIdToken();
        // A token without the prefix, or whose remainder is not URL-safe Base64 JSON carrying an
        // email, ends in a failed task holding an IllegalArgumentException; the library reports a
        // malformed credential as FirebaseAuthInvalidCredentialsException.
        if (idToken == null || !idToken.startsWith(TOKEN_PREFIX)) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed"));
        }
        String email;
        String name;
        try {
            byte[] payload = Base64.decode(idToken.substring(TOKEN_PREFIX.length()), Base64.URL_SAFE | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            email = claims.getString("email");
            name = claims.isNull("name") ? null : claims.getString("name");
        } catch (IllegalArgumentException | JSONException e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
        FirebaseUser user = new FirebaseUser(uidFor(email), email, name);
        prefs().edit()
                .putString(KEY_UID, user.getUid())
                .putString(KEY_EMAIL, user.getEmail())
                .putString(KEY_NAME, user.getDisplayName())
                .apply();
        notifyListeners();
        // The returned task is already complete and no server checks the token, whereas the
        // library's sign-in task completes only after a network call.
        return Tasks.forResult(new AuthResult());
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : listeners) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    /** A stable 28-character uid for an e-mail address. */
    private static String uidFor(String email) {
        try {
            // The uid is the first 28 hex digits of SHA-256 over the trimmed, lower-cased e-mail,
            // not an id assigned by Firebase as in the library.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
