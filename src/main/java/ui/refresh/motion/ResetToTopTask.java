package ui.refresh.motion;

public class ResetToTopTask implements Runnable {

    public final RefreshLayout layout;

    public ResetToTopTask(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setTargetViewToTop(RefreshLayout.getTargetView(layout));
        layout.resetState();
        // Set after resetState, so the finished state is the one left in place.
        RefreshLayout.setState(layout, RefreshLayout.STATE_FINISHED);
        layout.invalidate();
    }
}
