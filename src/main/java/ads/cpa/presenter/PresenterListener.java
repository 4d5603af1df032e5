/*
 * Declares no methods, so it serves only as a type marker.
 */
package ads.cpa.presenter;

public interface PresenterListener {
}
