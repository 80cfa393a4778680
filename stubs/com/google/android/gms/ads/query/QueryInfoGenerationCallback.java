// Stand-in for Google Mobile Ads' query callback (see QueryInfo).
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {

    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
