package com.syvonix.finochat.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.model.db.StockDao;
import com.syvonix.finochat.storage.DbManager;
import com.syvonix.finochat.storage.stock.StockManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as a host app uses it: its start (stock list, licence check), then, behind the check,
 * login and logout. Only the first test starts the SDK: StockManager keeps the first database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinoChatClientTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This is the Application that Robolectric builds for each test. The @Config annotation
        // sets it to the plain Application class, so none of the host's own app classes are
        // involved.
        app = RuntimeEnvironment.getApplication();
        // Only the session manager's context, session list and config store are cleared here. Each
        // login test sets up the remaining state itself.
        ChatHost.reset();
    }

    /**
     * initFinoChatSession opens the database and syncs the stock list before the licence check; the
     * check refuses, the host's callback hears it, and the app stops 2 s later.
     */
    @Test
    public void initSyncsTheStocksAndTheLicenceRefusalReachesTheHost() throws Exception {
        // The callback and the stock sync run off the test thread, so the test waits on the latch
        // instead of idling the looper.
        ChatHost.Result<Void> result = new ChatHost.Result<>();
        FinoChatClient.getInstance().initFinoChatSession(app, ChatHost.options(), result);

        // The wait is bounded at 10 s. The assertion fails if neither onSuccess nor onError
        // arrives in that time.
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals(FinoError.INVALID_APP_KEY, result.code);
        assertEquals("appkey校验失败.", result.message);
        assertFalse(FinoChatClient.getInstance().isSessionInitSuccess());

        // The stock sync may finish after the refusal has reached the callback, so the test polls
        // for up to 100 × 100 ms = 10 s.
        for (int i = 0; i < 100 && !StockManager.INSTANCE.containsStock("看看$600036 招商银行"); i++) {
            Thread.sleep(100);
        }
        assertTrue(StockManager.INSTANCE.containsStock("看看$600036 招商银行"));
        // The same code paired with a different name is not found, so containsStock matches on the
        // code together with its name, not on the code alone.
        assertFalse(StockManager.INSTANCE.containsStock("$600036 平安银行"));
        StockDao stocks = DbManager.INSTANCE.getDaoSession().getStockDao();
        // The database holds exactly four stocks, so the sync stored each stock from the server
        // once, with no duplicates.
        assertEquals(4, stocks.loadAll().size());
        assertEquals("wka", stocks.load("000002").getPinyinPrefix());

        // The test polls for up to 100 × 50 ms = 5 s until the main looper has a scheduled task.
        // This way idleFor does not run before the refusal has posted its delayed shutdown.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(50);
        }
        try {
            // Advancing the clock by 2 s runs that shutdown, which throws. If nothing throws, the
            // app was not stopped and the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            fail("an illegal app key must stop the app");
        } catch (IllegalStateException expected) {
            assertEquals("FinoChatSdk AppKey illegal", expected.getMessage());
        }
    }

    /** Logs in through accountManager() and runs the event stream service the SDK starts. */
    private MXSession login(String user, String password, ChatHost.Result<Void> result) {
        // Unlike ChatUIHost.login, this does not reset EventStreamService. The test supplies the
        // callback itself, so it can read the result.
        FinoChatClient.getInstance().accountManager().login(user, password, result);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            Robolectric.buildService(EventStreamService.class, start).create().startCommand(0, 1);
            // The looper is idled again only when a service was started, so work the service
            // posted runs before the session is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ServiceLocator.getInstance().getSessionManager().getCurrentSession();
    }

    @Test
    public void loginOpensASessionAndLogoutClearsIt() throws Exception {
        ChatHost.beginBehindLicence(app);
        ChatHost.Result<Void> result = new ChatHost.Result<>();
        MXSession session = login("zhangsan", "secret", result);

        assertTrue(result.success);
        assertTrue(FinoChatClient.getInstance().isSessionInitSuccess());
        assertTrue(FinoChatClient.getInstance().accountManager().isLogin());
        assertEquals("@zhangsan:127.0.0.1", session.getMyUserId());
        assertTrue(session.getDataHandler().isInitialSyncComplete());
        // the login's session is the only one: starting it opens no second one for the same user
        assertEquals(1, ServiceLocator.getInstance().getSessionManager().getSessions().size());

        FinoChatClient.getInstance().accountManager().logout();

        assertFalse(FinoChatClient.getInstance().accountManager().isLogin());
        assertFalse(FinoChatClient.getInstance().isSessionInitSuccess());
        assertNull(ServiceLocator.getInstance().getSessionManager().getCurrentSession());
        assertFalse(session.isAlive());
        // login() already took the start intent from the recorded list. The next recorded intent
        // is therefore the one logout sent, and it must carry the STOP action as an int extra.
        Intent stop = shadowOf(app).getNextStartedService();
        assertNotNull(stop);
        assertEquals(EventStreamService.EventStreamAction.STOP.ordinal(),
                stop.getIntExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", -1));
    }

    @Test
    public void aWrongPasswordIsRefusedWithoutASession() throws Exception {
        ChatHost.beginBehindLicence(app);
        // A successful login and logout come first, so the refusal is tested for a user who has
        // already had a session.
        login("lisi", "right", new ChatHost.Result<>());
        FinoChatClient.getInstance().accountManager().logout();
        // This drops the logout's STOP intent. Otherwise login() would pick it up as a started
        // service and run EventStreamService with it.
        shadowOf(app).clearStartedServices();

        ChatHost.Result<Void> result = new ChatHost.Result<>();
        login("lisi", "wrong", result);

        assertFalse(result.success);
        // The server's refusal reaches the host through onError with code 1, and no session is
        // logged in.
        assertEquals(1, result.code);
        assertFalse(FinoChatClient.getInstance().accountManager().isLogin());
    }
}
