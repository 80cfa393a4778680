/*
 * Passes the result of a Google Mobile Ads query-info request on to a SignalCallbackAdapter. A
 * success sends the placement id given at construction along with the generated query string, and
 * a failure sends only the error text.
 */
package app.ads.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.SignalCallbackAdapter;

public class QueryCallback extends QueryInfoGenerationCallback {

    private final String placementId;
    private final SignalCallbackAdapter adapter;

    public QueryCallback(String placementId, SignalCallbackAdapter adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        adapter.onSuccess(placementId, queryInfo.getQuery());
    }

    @Override
    public void onFailure(String error) {
        adapter.onFailure(error);
    }
}
