package scar;

import com.unity3d.scar.adapter.common.SignalRequest;

/**
 * Turns a generated query into the signal of one request and hands it, or the error, to the listener.
 */
public class SignalCallbackAdapter {

    private final SignalRequest request;
    private final SignalFactory factory;
    private final SignalListener listener;

    public SignalCallbackAdapter(SignalRequest request, SignalFactory factory, SignalListener listener) {
        this.request = request;
        this.factory = factory;
        this.listener = listener;
    }

    public void onSuccess(String placementId, String query) {
        listener.onSignal(factory.createSignal(placementId, query), request);
    }

    public void onFailure(String error) {
        listener.onFailure(error, request);
    }
}
