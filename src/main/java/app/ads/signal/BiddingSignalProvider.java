/*
 * Collects ad-bidding signals for a game by asking the Google Mobile Ads query API to generate
 * query info, which reaches the listener later through a QueryCallback wrapping a
 * SignalCallbackAdapter built from the request, the stored factory and the listener. Requests that
 * come without a placement make no query and are reported as failed through the inherited fail
 * method.
 */
package app.ads.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.SignalRequest;

import scar.SignalCallbackAdapter;
import scar.SignalFactory;
import scar.SignalListener;
import scar.SignalProvider;

public class BiddingSignalProvider extends SignalProvider {

    private SignalFactory factory;

    public BiddingSignalProvider(SignalFactory factory) {
        this.factory = factory;
    }

    @Override
    public void collectSignals(
            Context context,
            String gameId,
            boolean testMode,
            SignalRequest request,
            SignalListener listener) {

        // A fresh ad request is built on every call; the result reaches the listener later through
        // the callback, not on return.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Test mode asks for interstitial query info; otherwise the rewarded format is used.
        AdFormat adFormat = testMode ? AdFormat.INTERSTITIAL: AdFormat.REWARDED;

        QueryInfo.generate(
                context,
                adFormat,
                adRequest,
                new QueryCallback(gameId, new SignalCallbackAdapter(request, factory, listener)));

    }

    @Override
    public void collectSignalsWithoutPlacement(
            Context context,
            boolean testMode,
            SignalRequest request,
            SignalListener listener) {

        // No query is generated here; the request and listener receive a failure with this fixed
        // message.
        fail("GMA v1920 - SCAR signal retrieval required a placementId", request, listener);

    }
}
