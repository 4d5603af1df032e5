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
        // Set after resetState, so 2 is the state left in place.
        RefreshLayout.setState(layout, 2);
        layout.invalidate();
    }
}
