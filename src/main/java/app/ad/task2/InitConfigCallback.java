package app.ad.task2;

/**
 * The SDK counts as initialised once appinit gave a token.
 */
public class InitConfigCallback implements Callback {
    public final AdManager2 manager;

    public InitConfigCallback(AdManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String token) {
        AdManager2.setTmsInited(manager, token != null && !token.isEmpty());
    }

    @Override
    public void onFailure(String errorMessage) {
        AdManager2.setTmsInited(manager, false);
    }

    @Override
    public void onFailure() {
        AdManager2.setTmsInited(manager, false);
    }
}
