/*
 * Base for collecting bidding signals, with or without a game id. The fail helper reports an error
 * to the listener together with its request.
 */
package scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.SignalRequest;

public abstract class SignalProvider {

    public abstract void collectSignals(Context context, String gameId, boolean testMode, SignalRequest request, SignalListener listener);

    public abstract void collectSignalsWithoutPlacement(Context context, boolean testMode, SignalRequest request, SignalListener listener);

    protected void fail(String error, SignalRequest request, SignalListener listener) {
        listener.onFailure(error, request);
    }
}
