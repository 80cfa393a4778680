package scar;

import com.unity3d.scar.adapter.common.a_2;

/**
 * Handed in by the caller: told the signal or the error of one request, with that request's a_2.
 */
public interface SignalListener {

    void onSignal(String signal, a_2 request);

    void onFailure(String error, a_2 request);
}
