/*
 * Robolectric tests of SignInAccountStore, which reads its account from the named preferences
 * file. A default entry names an email, and a key made from that email holds the account as JSON.
 * A missing entry, a missing default or unparsable JSON gives null.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences stored = context.getSharedPreferences("com.google.android.gms.signin", 0);

    @Test
    public void readsTheStoredDefaultAccount() {
        // commit() writes synchronously, so the store sees the values as soon as the next line
        // runs.
        stored.edit().putString("defaultGoogleSignInAccount", "a@example.com")
                .putString("googleSignInAccount:a@example.com", "{\"email\":\"a@example.com\",\"expirationTime\":\"0\","
                        + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"a\"}").commit();
        assertEquals("a@example.com", new SignInAccountStore(context).getSignInAccount().getEmail());
    }

    @Test
    public void noAccountWithoutDefaultEntryOrParsableJson() {
        // Created before any writes, so each getSignInAccount call has to read the current
        // preferences.
        SignInAccountStore store = new SignInAccountStore(context);
        // The account entry exists, but without a default entry nothing points to it.
        stored.edit().putString("googleSignInAccount:a@example.com", "{}").commit();
        assertNull(store.getSignInAccount());
        // The default now names an email that has no account entry.
        stored.edit().putString("defaultGoogleSignInAccount", "b@example.com").commit();
        assertNull(store.getSignInAccount());
        stored.edit().putString("googleSignInAccount:b@example.com", "not json").commit();
        assertNull(store.getSignInAccount());
    }

    @Test(expected = NullPointerException.class)
    public void getInstanceRefusesNull() {
        SignInAccountStore.getInstance(null);
    }
}
