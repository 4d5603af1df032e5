/*
 * Checks the SDK's task scope and the pull-to-refresh layout. The first test schedules
 * main-thread, delayed, chained and repeating tasks, moves the paused main looper forward and
 * checks what has run. It then cancels the scope and checks that its repeating pool task stops,
 * that later calls do nothing and that another scope still works. The second test drives a
 * RefreshLayout first through a direct refresh and then through synthetic touch drags that stop
 * short of and go past the refresh offset.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.Job;
import com.draralio.sdk.common.executor.YLCoroutineScope;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

import ui.refresh.motion.RefreshLayout;

/** Tasks through YLCoroutineScope and Job; pull to refresh in RefreshLayout. */
public class ExecutorAndRefreshTest extends ContentTestBase {

    @Test
    public void tasksRunRepeatDelayChainAndCancel() throws Exception {
        // A copy-on-write list, because the IO tasks add to it from pool threads.
        List<String> ran = new CopyOnWriteArrayList<>();
        YLCoroutineScope scope = new YLCoroutineScope();
        scope.execute(Dispatcher.MAIN, () -> ran.add("main"));
        scope.executeDelay(Dispatcher.MAIN, () -> ran.add("later"), 500);
        scope.executeJobs(Dispatcher.IO, () -> ran.add("a"), () -> ran.add("b"), () -> ran.add("c"));
        AtomicInteger ticks = new AtomicInteger();
        // Every 100 ms; after 350 ms it has ticked at 100, 200 and 300, so the first tick comes
        // one interval in, not at once.
        Job tick = scope.executeTime(Dispatcher.MAIN, ticks::incrementAndGet, 100);
        idleFor(350);
        assertEquals(3, ticks.get());
        // "later" is due at 500 ms, still ahead at 350 ms.
        assertTrue(ran.contains("main") && !ran.contains("later"));
        tick.cancel();
        idleFor(300);
        // 300 more ms after cancel add no ticks.
        assertEquals(3, ticks.get());
        assertTrue(tick.isDone());
        // By now 650 ms have passed, so "later" has run; the five entries are main, later, a, b
        // and c.
        await(() -> ran.size() == 5);
        // executeJobs runs its tasks in the order given, even on the pool.
        assertTrue(ran.indexOf("a") < ran.indexOf("b") && ran.indexOf("b") < ran.indexOf("c"));

        // the scope's cancel stops its repeating pool task, and nothing new runs; another scope's main-thread task still runs
        AtomicInteger pool = new AtomicInteger();
        // Runs every 20 ms on the pool in real time, not on the looper.
        scope.executeTime(Dispatcher.IO, pool::incrementAndGet, 20);
        await(() -> pool.get() >= 2);
        YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, () -> ran.add("other scope"), 50);
        scope.cancel();
        int stopped = pool.get();
        Thread.sleep(200);
        // One more tick may still be running when cancel is called.
        assertTrue(pool.get() <= stopped + 1);
        Job none = scope.execute(Dispatcher.MAIN, () -> ran.add("after cancel"));
        idleFor(100);
        // After cancel, execute returns a Job without a future and the task never runs.
        assertTrue(!ran.contains("after cancel") && none.future == null);
        assertTrue(ran.contains("other scope"));
    }

    static MotionEvent touch(int action, float y) {
        // A single-pointer event at x 10 and the given y, stamped now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void pullPastTheOffsetRefreshesUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity, null);
        View list = new View(activity);
        layout.addView(list);
        AtomicInteger refreshes = new AtomicInteger();
        layout.setOnRefreshListener(refreshes::incrementAndGet);
        // Starts a refresh by itself once the layout is shown; after 100 ms the listener has run
        // once and the list sits one refreshOffset down.
        layout.setToRefreshDirectly(0);
        activity.setContentView(layout);
        idleFor(100);
        assertEquals(1, refreshes.get());
        assertEquals(layout.refreshOffset, list.getTop());
        // Finishing moves the list back to 0 and marks the state finished.
        layout.finishRefresh();
        idleFor(10);
        assertEquals(0, list.getTop());
        assertEquals(RefreshLayout.STATE_FINISHED, layout.state);

        // half the way: the refresh view is half in; let go, all goes back
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // The first move of 50 starts the drag; only the distance after it counts.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50 + layout.refreshOffset));
        // The drag is halved: with refreshOffset 100, a 100-pixel drag puts the list at 50 and the
        // refresh view at -50.
        assertEquals(layout.refreshOffset / 2, list.getTop());
        assertEquals(-layout.refreshOffset / 2, layout.refreshView.getTop());
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50 + layout.refreshOffset));
        assertEquals(0, list.getTop());
        assertEquals(1, refreshes.get());

        // past the offset: let go, it refreshes
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50));
        // A 3 x offset drag moves the list 1.5 x offset, past the offset, so the label asks the
        // user to release to refresh.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50 + 3 * layout.refreshOffset));
        assertEquals("松开刷新", layout.refreshView.getText().toString());
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50 + 3 * layout.refreshOffset));
        idleFor(10);
        // Letting go past the offset starts a second refresh, and the layout stays refreshing
        // until finishRefresh is called.
        assertEquals(2, refreshes.get());
        assertEquals(RefreshLayout.STATE_REFRESHING, layout.state);
    }
}
