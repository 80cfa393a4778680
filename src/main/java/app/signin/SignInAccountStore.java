/*
 * Reads the default Google sign-in account saved in a private SharedPreferences file, through one
 * lazily created instance per process. getSignInAccount first reads the email stored under the
 * default-account key, then reads the serialized account stored under a key built from that email,
 * and converts it with GoogleSignInAccount.zab. Each preference read holds an instance lock, and
 * creating the instance holds a separate static lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private static SignInAccountStore instance;
    private static final Lock LOCK = new ReentrantLock();
    private final SharedPreferences prefs;
    private final Lock lock = new ReentrantLock();

    /**
     * Joins key and identifier with a colon; for example "googleSignInAccount" and "x@y" give
     * "googleSignInAccount:x@y", and a null identifier becomes the text "null".
     */
    private static final String buildKey(String key, String scopedIdentifier) {
        int length = String.valueOf(scopedIdentifier).length();
        StringBuilder builder = new StringBuilder(key.length() + 1 + length);
        builder.append(key);
        builder.append(":");
        builder.append(scopedIdentifier);
        return builder.toString();
    }

    public GoogleSignInAccount getSignInAccount() {
        String emailAddress = this.getString("defaultGoogleSignInAccount");
        GoogleSignInAccount account = null;
        // A missing or empty default email returns null without a second lookup.
        if (!TextUtils.isEmpty(emailAddress)) {
            String key = buildKey("googleSignInAccount", emailAddress);
            String accountAsString = this.getString(key);
            // Null here means no account was saved for that email, so null is returned.
            if (accountAsString != null) {
                try {
                    account = GoogleSignInAccount.zab(accountAsString);
                } catch (JSONException e) {
                    // Stored account data could not be parsed; treated as no account.
                }
            }
        }

        return account;
    }

    /**
     * Returns null when the key is absent from the preferences.
     */
    protected final String getString(String key) {
        this.lock.lock();

        String value;
        try {
            value = this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }

        return value;
    }

    SignInAccountStore(Context context) {
        // getInstance passes the application context, so the stored preferences never depend on a
        // shorter-lived context.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        LOCK.lock();

        SignInAccountStore store;
        try {
            // The first caller creates the instance; later callers get that same instance whatever
            // context they pass.
            if (instance == null) {
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            store = instance;
        } finally {
            LOCK.unlock();
        }

        return store;
    }
}
