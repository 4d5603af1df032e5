/*
 * Pull-to-refresh container that moves one content view (the target) down under a finger and shows
 * a fixed-height label view above it. Touch events flow through startsDrag, which decides when a
 * downward pull begins, then through onTouchEvent, which moves the target via moveTargetTo and
 * decides on release whether to refresh or spring back. The shared fields targetTop and state
 * carry the position and phase between touch handling, layout and the code-driven
 * setToRefreshDirectly/finishRefresh pair. onLayout and moveTargetTo both derive the label's
 * position from targetTop through the evaluator, so the two always agree.
 */
package ui.refresh.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull to refresh around one content view (the target). Pulled down from its top, the target
 * follows at half the finger's way and the refresh view above it comes in; let go past
 * {@link #refreshOffset}, the target stays there while the listener refreshes, until
 * {@link #finishRefresh()} sends it back to the top ({@link ResetToTopTask}). A refresh can also
 * be started from code ({@link #setToRefreshDirectly(long)}).
 */
public class RefreshLayout extends ViewGroup {
    /**
     * STATE_FINISHED turns back into STATE_IDLE at the next finger down (startsDrag), so a new
     * pull can start; a pull never starts while the state is REFRESHING.
     */
    public static final int STATE_IDLE = 0, STATE_REFRESHING = 1, STATE_FINISHED = 2;

    /** Maps factor, between min and max, to a value from fromValue to toValue. */
    public interface IntEvaluator {
        /**
         * refreshTop passes targetTop as factor, 0 and refreshOffset as the range, -refreshOffset
         * and 0 as the ends, and 0 as fraction.
         */
        int evaluate(int fromValue, int toValue, int fraction, int factor, int min, int max);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Added in the constructor, so it is the first child; any content view inflated into the
     * layout comes after it.
     */
    public final TextView refreshView;
    public View target;
    public int state = STATE_IDLE;
    /**
     * Distance in pixels of the target's top below the layout's top; moveTargetTo never lets it go
     * below 0.
     */
    public int targetTop;
    /**
     * refreshOffset is both the label's height and the pull distance that triggers a refresh;
     * touchSlop is the system's minimum move before a pull counts.
     */
    public final int refreshOffset, touchSlop;
    public IntEvaluator evaluator = new RangeIntEvaluator();
    public OnRefreshListener onRefreshListener;
    private float lastY;
    private boolean dragging;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 64 dp in pixels, e.g. 128 px at density 2.
        refreshOffset = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setText("下拉刷新");
        addView(refreshView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Picks the last child that is not the label and caches it in target; while there is no such
     * child, target stays null and the search runs again on each call.
     */
    public static View getTargetView(RefreshLayout layout) {
        if (layout.target == null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) != layout.refreshView) layout.target = layout.getChildAt(i);
            }
        }
        return layout.target;
    }

    /**
     * Sets the phase only; it neither moves the target nor changes the label text.
     */
    public static void setState(RefreshLayout layout, int state) {
        layout.state = state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The target is measured at the layout's full size whatever its own layout params say.
        View target = getTargetView(this);
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        // The label always gets the full width and exactly refreshOffset height.
        refreshView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(refreshOffset, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTargetView(this);
        // The target keeps its full height and is shifted down by targetTop, so while pulled its
        // lower part extends past the layout's bottom.
        if (target != null) target.layout(0, targetTop, r - l, targetTop + b - t);
        int top = refreshTop();
        refreshView.layout(0, top, r - l, top + refreshOffset);
    }

    /** The refresh view slides from above the layout to its top as the target comes down to the refresh offset. */
    private int refreshTop() {
        return evaluator.evaluate(-refreshOffset, 0, 0, targetTop, 0, refreshOffset);
    }

    private void moveTargetTo(int top) {
        View target = getTargetView(this);
        // Clamping to 0 stops an upward finger from lifting the target above the layout's top.
        targetTop = Math.max(0, top);
        // offsetTopAndBottom moves by a delta, so the difference from the current top is passed,
        // not the new top itself.
        if (target != null) target.offsetTopAndBottom(targetTop - target.getTop());
        refreshView.offsetTopAndBottom(refreshTop() - refreshView.getTop());
        // While refreshing, the label keeps its refreshing text; otherwise it switches to the
        // release text once targetTop reaches refreshOffset.
        if (state != STATE_REFRESHING) refreshView.setText(targetTop >= refreshOffset ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep receiving events until startsDrag reports a pull; from then on the layout
        // takes the gesture.
        return startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before a pull, a DOWN is still claimed so the layout keeps getting the following moves
        // when no child consumed them.
        if (!dragging) return startsDrag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The target follows at half the finger's travel: a 100 px move since the last
                // event lowers it by 50 px.
                moveTargetTo(targetTop + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Released at or past the offset, the refresh starts with no delay; otherwise the
                // target returns to the top and the state stays as it was.
                if (targetTop >= refreshOffset) {
                    setToRefreshDirectly(0);
                } else {
                    setTargetViewToTop(getTargetView(this));
                }
                break;
        }
        return true;
    }

    /** A pull starts when the finger moves down past the touch slop while the target is at its top. */
    private boolean startsDrag(MotionEvent ev) {
        // Each DOWN records the start height and clears any earlier pull.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
            if (state == STATE_FINISHED) state = STATE_IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == STATE_IDLE && ev.getY() - lastY > touchSlop
                && getTargetView(this) != null && !target.canScrollVertically(-1)) {
            // lastY is reset here so the first move after the slop is measured from this point and
            // the target does not jump by the slop distance.
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    /** Shows the refreshing state and asks the listener to refresh after delay ms; waits for the first layout. */
    public void setToRefreshDirectly(long delay) {
        // Before the first layout there is no height to move within, so the request is handed to
        // DelayedRefreshTask on the view's queue.
        if (getTargetView(this) == null || getHeight() == 0) {
            post(new DelayedRefreshTask(this, delay));
            return;
        }
        state = STATE_REFRESHING;
        // The target is placed exactly at refreshOffset, the same place a released pull leaves it.
        moveTargetTo(refreshOffset);
        refreshView.setText("正在刷新");
        // The listener is read when the delay ends, so one set after this call is still used; with
        // none set, only the visual state changes.
        postDelayed(() -> {
            if (onRefreshListener != null) onRefreshListener.onRefresh();
        }, delay);
    }

    public void finishRefresh() {
        // Posted rather than run directly, so it runs on the view's thread after events already
        // queued.
        post(new ResetToTopTask(this));
    }

    public void setTargetViewToTop(View target) {
        // Moves the target and label without changing state.
        if (target != null) moveTargetTo(0);
    }

    /**
     * Clears the pull and phase and restores the pull text, but leaves the target where it is.
     */
    public void resetState() {
        dragging = false;
        state = STATE_IDLE;
        refreshView.setText("下拉刷新");
    }
}
