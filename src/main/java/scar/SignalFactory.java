package scar;

/**
 * Handed in by the caller: makes the signal from a placement id and the query generated for it.
 */
public interface SignalFactory {

    String createSignal(String placementId, String query);
}
