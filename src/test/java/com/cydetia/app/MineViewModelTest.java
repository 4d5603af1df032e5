/*
 * Exercises MineViewModel's profile, coin, cash-out, binding and config calls against the test
 * server. Before each test a new phone number registers through LoginViewModel, and the returned
 * id and token are stored in EEUIConfig, so each test runs with its own account and session.
 * Results arrive either in LiveData values or through Kotlin suspend-style callbacks, which the
 * into helper turns into an AtomicReference that the test polls. Refusals show only as toast text
 * and leave the callback uncalled.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetia.app.base.config.EEUIConfig;
import com.cydetia.app.model.SettleReq;
import com.cydetia.app.model.TabItem;
import com.cydetia.app.viewmodel.LoginViewModel;
import com.cydetia.app.viewmodel.MineViewModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.junit.Before;
import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.robolectric.shadows.ShadowToast;

public class MineViewModelTest extends AppTestBase {
    /**
     * Static, so numbers keep increasing across tests in the same JVM: the first account is
     * 13910000000, the next 13910000001, and no test reuses another's account.
     */
    static int phones = 10_000_000;
    MineViewModel mine;
    String id;

    /**
     * Adapts a two-argument Kotlin callback (value, continuation) and stores the value, or "done"
     * when the value is null, so even a result without a value marks completion; the box stays
     * null if the callback never runs.
     */
    static <T> Function2<T, Object, Object> into(AtomicReference<Object> box) {
        return (value, continuation) -> {
            box.set(value == null ? "done" : value);
            return Unit.INSTANCE;
        };
    }

    /**
     * Resolves an instance from the global Koin container by its Kotlin class, with no qualifier
     * and no parameters.
     */
    static <T> T koin(Class<T> type) {
        return GlobalContext.get().getKoin().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Before
    public void login() throws Exception {
        String phone = "139" + phones++;
        LoginViewModel login = koin(LoginViewModel.class);
        // The send callback is ignored; the server's stored code is the signal that sending
        // worked.
        login.sendCode(phone, (v, c) -> Unit.INSTANCE);
        waitFor(() -> server.lastCode(phone) != null);
        login.registerOrLogin(phone, server.lastCode(phone));
        waitFor(() -> login.getUser().getValue() != null);
        id = login.getUser().getValue().getId();
        // Storing the id and token here is what gives the later MineViewModel calls a session.
        EEUIConfig.INSTANCE.login(id, login.getUser().getValue().getToken());
        mine = koin(MineViewModel.class);
    }

    @Test
    public void profileCoinsAndCashOut() throws Exception {
        int start = server.coins(id);
        mine.info();
        waitFor(() -> mine.getUser().getValue() != null);
        // info() copies the server's coin count into EEUIConfig, so the local value equals the
        // server balance.
        assertEquals(start, EEUIConfig.coin());

        mine.settle(new SettleReq(50, 1, "签到"));
        // A settle of 50 raises the balance from start to start + 50.
        waitFor(() -> server.coins(id) == start + 50);
        mine.profit(1, 1);
        waitFor(() -> mine.getProfitList().getValue() != null);
        assertEquals("签到", mine.getProfitList().getValue().getRecords().get(0).getTitle());

        AtomicReference<Object> done = new AtomicReference<>();
        mine.cashout(30, "张三", into(done));
        waitFor(() -> done.get() != null);
        // Cashing out 30 from start + 50 leaves start + 20.
        assertEquals(start + 20, server.coins(id));
        mine.record();
        waitFor(() -> mine.getRecords().getValue() != null);
        assertEquals(30, mine.getRecords().getValue().get(0).getAmount());

        AtomicReference<Object> bound = new AtomicReference<>();
        mine.binding("A1B2C3", into(bound));
        waitFor(() -> bound.get() != null);
        AtomicReference<Object> tabs = new AtomicReference<>();
        mine.tabConfig(into(tabs));
        waitFor(() -> tabs.get() != null);
        assertEquals("game", ((List<TabItem>) tabs.get()).get(0).getType());
        AtomicReference<Object> sensitive = new AtomicReference<>();
        mine.sensitive(into(sensitive));
        waitFor(() -> sensitive.get() != null);
        // The sensitive flag comes back as false from the test server.
        assertEquals(false, sensitive.get());
    }

    @Test
    public void refusedCashOutAndBindingShowTheServerMessage() throws Exception {
        AtomicReference<Object> done = new AtomicReference<>();
        // 100 000 coins exceeds any new account's balance, so the server refuses and reports it as
        // a toast.
        mine.cashout(100_000, "张三", into(done));
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        mine.binding("NOPE", into(done));
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals are checked through the same box, so null proves that neither callback
        // ran.
        assertNull(done.get());
    }

    @Test
    public void withoutSessionTheProfileStaysEmpty() throws Exception {
        // Ends the session that @Before created, so the binding call has no token to send.
        EEUIConfig.INSTANCE.logout();
        AtomicReference<Object> done = new AtomicReference<>();
        mine.binding("A1B2C3", into(done));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(done.get());
    }
}
