/*
 * Starts an SDK init request; SdkManager implements it, and flag 1 also starts the heartbeat.
 */
package unnamed;

public interface InitRequester {
    void requestInit(String appKey, String uid, String oaid, int flag);
}
