package com.syvonix.finochat.modules.room.chat.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvonix.finchat.sdkcore.license.LicenseCallback;
import com.syvonix.finchat.sdkcore.license.LicenseService;
import com.syvonix.finchat.sdkcore.license.SdkCoreClient;
import com.syvonix.finchat.sdkcore.model.SdkConfig;
import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.modules.room.detail.view.RoomMembersActivity;
import com.syvonix.finochat.sdk.ChatHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.util.JsonUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat room as a user opens it from the recent chats (RoomActivity.start with the room's id),
 * behind the licence check: a licence granting the room's features stands in for a passed check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomActivityTest {
    private Application app;
    private MXSession session;
    private HomeServer server;
    private Credentials lisi;
    private String roomId;
    private ActivityController<RoomActivity> controller;

    /** What a passed licence check leaves: every feature of the room on. */
    static class GrantedLicence implements LicenseService {
        @Override
        public void checkLicense(android.content.Context context, Map<String, String> params, LicenseCallback callback) {
        }

        @Override
        public SdkConfig getClient() {
            return new SdkConfig("tjyc", "", "android", null, true, true, true, true, true, true, false, true,
                    true, true, true, false, false, true, true, true, true, 0, 0, 0);
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ChatHost.beginBehindLicence(app);
        FinoChatClient.getInstance().getOptions().setApiURL(System.getProperty("tjyc.server", ChatHost.SERVER));
        set(SdkCoreClient.getInstance(), "licenseService", new GrantedLicence());

        FinoChatClient.getInstance().accountManager().login("zhangsan", "secret", new ChatHost.Result<>());
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            Robolectric.buildService(EventStreamService.class, start).create().startCommand(0, 1);
            idle();
        }
        session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        server = HomeServer.get(session.getHomeServerConfig().getHomeserverUri());

        String[] created = new String[1];
        session.createRoom(new SimpleApiCallback<String>() {
            @Override
            public void onSuccess(String info) {
                created[0] = info;
            }
        });
        idle();
        roomId = created[0];
        lisi = server.login("lisi", "secret", null);
        server.setMembership(roomId, session.getMyUserId(), lisi.userId, "invite");
        server.setMembership(roomId, lisi.userId, lisi.userId, "join");
        say(lisi, "你好，张三");
        idle();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FinoChatClient.getInstance().accountManager().logout();
        idle();
        set(SdkCoreClient.getInstance(), "licenseService", null);
    }

    private void say(Credentials who, String text) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("msgtype", "m.text");
        content.addProperty("body", text);
        server.send(who.accessToken, roomId, "m.room.message", content, null);
    }

    private RoomActivity open() {
        Intent intent = new Intent(app, RoomActivity.class).putExtra(RoomActivity.getROOM_ID_EXTRA(), roomId);
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private MessageListFragment messages(RoomActivity activity) {
        return (MessageListFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGES_LIST_FRAGMENT");
    }

    private Event lastEvent() {
        List<Event> events = session.getDataHandler().getRoom(roomId).getLiveTimeLine().getEvents();
        return events.get(events.size() - 1);
    }

    /**
     * The timeline shows what was said before; typing "@" opens the member picker, and the picked
     * member is mentioned in the message sent.
     */
    @Test
    public void readsTheTimelineAndSendsTextWithAMention() throws Exception {
        RoomActivity activity = open();
        MessageListFragment list = messages(activity);
        boolean shown = false;
        for (int i = 0; list.getEventAt(i) != null; i++) {
            shown |= "你好，张三".equals(JsonUtils.toMessage(list.getEventAt(i).getContent()).body);
        }
        assertTrue(shown);

        EditText input = activity.findViewById(R.id.et_chat);
        input.setText("@");
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(RoomMembersActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(RoomActivity.getREMIND_REQ_CODE(), picker.requestCode);

        Intent picked = new Intent()
                .putStringArrayListExtra("RESULT_NAME_LIST", new ArrayList<>(Arrays.asList("李四")))
                .putStringArrayListExtra("RESULT_ID_LIST", new ArrayList<>(Arrays.asList(lisi.userId)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        input.append("明天见");
        activity.findViewById(R.id.btn_send).performClick();
        idle();

        Event sent = lastEvent();
        Message message = JsonUtils.toMessage(sent.getContent());
        assertEquals("@李四 明天见", message.body);
        assertEquals(Arrays.asList(lisi.userId), message.idlist);
        assertTrue(sent.eventId.startsWith("$"));
        assertEquals(sent.eventId, list.getEventAt(list.getAdapter().getItemCount() - 1).eventId);
        assertEquals("", input.getText().toString());
    }
}
