// Stand-in for Google Mobile Ads' bidding query, as the ad service is not rebuilt: no ad server is
// asked, the query is made here from the format and handed to the callback at once.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        callback.onSuccess(new QueryInfo("format=" + format.name().toLowerCase()));
    }
}
