package scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

public abstract class SignalProvider {

    public abstract void collectSignals(Context context, String gameId, boolean testMode, a_2 request, SignalListener listener);

    public abstract void collectSignalsWithoutPlacement(Context context, boolean testMode, a_2 request, SignalListener listener);

    protected void fail(String error, a_2 request, SignalListener listener) {
        listener.onFailure(error, request);
    }
}
