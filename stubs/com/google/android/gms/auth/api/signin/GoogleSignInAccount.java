// Stand-in for the sign-in service's stored account: sign-in is not rebuilt here, only the reading
// of an account that the service stored as JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

    private GoogleSignInAccount() {
    }

    /**
     * Reads an account from its stored JSON; throws JSONException when the text is not a JSON object.
     */
    public static GoogleSignInAccount k(String json) throws JSONException {
        new JSONObject(json);
        return new GoogleSignInAccount();
    }
}
