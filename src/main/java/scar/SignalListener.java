package scar;

import com.unity3d.scar.adapter.common.SignalRequest;

/**
 * Handed in by the caller: told the signal or the error of one request, with that request.
 */
public interface SignalListener {

    void onSignal(String signal, SignalRequest request);

    void onFailure(String error, SignalRequest request);
}
