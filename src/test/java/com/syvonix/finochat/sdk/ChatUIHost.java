package com.syvonix.finochat.sdk;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.ServiceLocator;

import java.util.function.BooleanSupplier;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.robolectric.Robolectric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A host app showing the SDK's screens: it logs a user in behind the licence check (ChatHost) and
 * shows a fragment that chatUIManager() hands out in an activity of its own.
 */
public class ChatUIHost extends AppCompatActivity {
    /**
     * This is the id of the FrameLayout that show() adds fragments to. onCreate must give the
     * container this id before any fragment is committed.
     */
    private static final int CONTAINER = 0x7f0f0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View createChat = new View(this);
        // A small view carrying the SDK's home_create_chat id sits above the container, so a
        // lookup of that id in this activity finds a view.
        createChat.setId(R.id.home_create_chat);
        root.addView(createChat, 10, 10);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        // The container gets a fixed height of 1800 pixels and the full width, so the fragment
        // lays out inside a definite size.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1800));
        setContentView(root);
    }

    /** Logs the user in through accountManager() and runs the event stream service the SDK starts. */
    public static MXSession login(Application app, String user, String password) throws Exception {
        // A previous test's event stream service and its syncs stop, as with a new app process.
        EventStreamService.release();
        // The static instance field is also cleared by reflection, so no reference to the previous
        // test's service survives through it.
        java.lang.reflect.Field instance = EventStreamService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ChatHost.beginBehindLicence(app);
        // The login callback is not kept. Whether the login worked shows only in the session
        // returned at the end.
        FinoChatClient.getInstance().accountManager().login(user, password, new ChatHost.Result<>());
        // Running the main looper lets the login's posted work, including its startService call,
        // take place.
        idle();
        // Under Robolectric a started service is only recorded, not run. The test therefore takes
        // the recorded intent and drives the service itself: create(), then startCommand with
        // flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        // If login started no service, this is null and no service is run.
        if (start != null) {
            Robolectric.buildService(EventStreamService.class, start).create().startCommand(0, 1);
        }
        idle();
        // This is null if the login opened no session.
        return ServiceLocator.getInstance().getSessionManager().getCurrentSession();
    }

    /** The session's homeserver, where the tests act as the other users. */
    public static HomeServer homeServer(MXSession session) {
        return HomeServer.get(session.getHomeServerConfig().getHomeserverUri());
    }

    public static ChatUIHost show(Fragment fragment) {
        // setup() takes the activity through its creation, start and resume, so onCreate has
        // already built the container when the transaction runs.
        ChatUIHost host = Robolectric.buildActivity(ChatUIHost.class).setup().get();
        // commitNow attaches the fragment synchronously, before idle() runs whatever the fragment
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        idle();
        return host;
    }

    /** The view showing the text under root, or null. */
    public static View findText(View root, String text) {
        // The match is exact equality of the whole displayed text. A view whose text merely
        // contains the string does not match.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth first in child order, so the first match in that order is returned,
        // even if the same text appears again later.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of list that shows the text. */
    public static void tapRow(android.view.ViewGroup list, String text) {
        // Precondition: the text must be shown under list. If findText returns null,
        // view.getParent() throws a NullPointerException.
        View view = findText(list, text);
        // The loop climbs from the matched view up to the ancestor whose parent is list, which is
        // the row itself, so the whole row is tapped rather than the inner text view.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    public static void idle() {
        // This runs only the main-looper tasks that are due now. Tasks posted with a delay stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in server come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 400 rounds, each an idle plus a 10 ms sleep, so the wait lasts at
        // least about 4 s before the test fails. The condition is checked after each idle, so work
        // that is already queued can satisfy it without any sleep.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
