/*
 * Checks BiddingSignalProvider through a listener that records each callback as a string. The
 * string starts with whether the request passed back is the very object that was sent, followed by
 * the signal or the error. The factory joins placement and query with "/", so a recorded signal
 * shows both inputs.
 */
package app.ads.signal;

import static org.junit.Assert.assertEquals;

import com.unity3d.scar.adapter.common.SignalRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import scar.SignalFactory;
import scar.SignalListener;

public class BiddingSignalProviderTest {

    private final List<String> told = new ArrayList<>();
    private final SignalRequest request = new SignalRequest();

    private final SignalListener listener = new SignalListener() {
        @Override
        public void onSignal(String signal, SignalRequest of) {
            told.add((of == request) + " signal " + signal);
        }

        @Override
        public void onFailure(String error, SignalRequest of) {
            told.add((of == request) + " error " + error);
        }
    };

    private final BiddingSignalProvider provider = new BiddingSignalProvider(new SignalFactory() {
        @Override
        public String createSignal(String placementId, String query) {
            return placementId + "/" + query;
        }
    });

    @Test
    public void signalIsMadeFromTheQueryForTheModesFormat() {
        // A null context is enough here. The assertion shows the second argument becoming the
        // placement part, with test mode true giving format=interstitial and false giving
        // format=rewarded.
        provider.collectSignals(null, "banner", true, request, listener);
        provider.collectSignals(null, "video", false, request, listener);
        assertEquals(List.of("true signal banner/format=interstitial", "true signal video/format=rewarded"), told);
    }

    @Test
    public void withoutPlacementOnlyTheErrorIsReported() {
        // No signal is recorded, only the failure, and it still carries the same request.
        provider.collectSignalsWithoutPlacement(null, true, request, listener);
        assertEquals(List.of("true error GMA v1920 - SCAR signal retrieval required a placementId"), told);
    }
}
