/*
 * Receives the outcome of a request: onResult with the HttpResponse when one arrives, or
 * onException with the failure.
 */
package app.ad.task;

public interface ResultCallback {

    void onResult(HttpResponse response);

    void onException(Exception e);

}
