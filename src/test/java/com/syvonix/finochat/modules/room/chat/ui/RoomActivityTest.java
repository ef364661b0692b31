/*
 * Drives the chat room screen end to end under Robolectric, against the homeserver object the
 * logged-in session points at. The tests also drive that server directly to log in a second
 * member, change membership, post messages, toggle typing and fetch uploads. setUp installs the
 * granted licence, logs in, starts the event stream service by hand if login asked for one,
 * creates a room, and has the second member join and post a greeting. Each test then calls open(),
 * which keeps the activity controller so tearDown can end its lifecycle before logging out. The
 * main looper only advances when a helper runs it: idle runs work due now, settle moves the clock
 * 500 ms, and await also sleeps in real time for background threads.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import com.gx.tjyc.AppDriver;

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
import com.syvonix.finochat.sdk.ChatUIHost;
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

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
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
// text is measured as drawn, so a touch finds the characters under it
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RoomActivityTest {
    /**
     * Set in setUp from the Robolectric runtime; used for shadow queries such as started services,
     * popup windows and permission grants.
     */
    private Application app;
    /**
     * The logged-in session, read after login and the event stream service have run; it gives the
     * own user id and the room's live timeline.
     */
    private MXSession session;
    /**
     * The homeserver found from the session's own homeserver URI, so messages and membership
     * changes made here reach the session's event stream.
     */
    private HomeServer server;
    /**
     * Credentials of the second member, who is invited and joined in setUp; its access token lets
     * the tests post and type as that member.
     */
    private Credentials lisi;
    /**
     * Id of the room created in setUp; open() passes it to the activity as the room extra.
     */
    private String roomId;
    /**
     * Null until a test calls open(); tearDown only ends the activity's lifecycle when one was
     * built.
     */
    private ActivityController<RoomActivity> controller;

    /** What a passed licence check leaves: every feature of the room on. */
    static class GrantedLicence implements LicenseService {
        /**
         * Never invokes the callback, so no licence result arrives from this path; the features
         * come from getClient alone.
         */
        @Override
        public void checkLicense(android.content.Context context, Map<String, String> params, LicenseCallback callback) {
        }

        /**
         * Returns a new config on every call, so no state is shared between callers.
         */
        @Override
        public SdkConfig getClient() {
            // Fixed arguments; only the first string and the position of each flag matter to the
            // config's constructor.
            return new SdkConfig("tjyc", "", "android", null, true, true, true, true, true, true, false, true,
                    true, true, true, false, false, true, true, true, true, 0, 0, 0);
        }
    }

    /**
     * Writes a private field by reflection. getDeclaredField only looks at the runtime class
     * itself, so a field declared in a superclass is not found and NoSuchFieldException is thrown.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Reads a private field the same way as set, with the same limit to fields declared on the
     * runtime class.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Runs every main-looper task that is due now without moving the clock, so posted callbacks
     * run but delayed ones stay queued.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets layout passes and short delays run. */
    private void settle() {
        // Moves the looper clock by 500 ms and runs what falls due on the way, e.g. a task posted
        // with a 300 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits (in real time, for the app's background work) until the check holds. */
    private void await(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // At most 100 rounds of 100 ms real sleep plus 500 ms of looper time, so background work
        // gets about ten seconds of wall time.
        for (int i = 0; i < 100 && !check.call(); i++) {
            Thread.sleep(100);
            settle();
        }
        // Checks once more after the loop, so a condition that never holds fails as an assertion
        // instead of hanging the test.
        assertTrue(check.call());
    }

    /**
     * Returns the row view for an adapter position. The scroll plus settle lets the RecyclerView
     * bind that row; if it is still not bound, the holder lookup returns null and the call throws.
     */
    private View rowView(MessageListFragment list, int position) {
        RecyclerView recyclerView = list.getView().findViewById(R.id.rv_messageList);
        recyclerView.scrollToPosition(position);
        settle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the message's bubble and taps the item of the menu that opens. */
    private void chooseFromMenu(View row, String item) {
        // The long press on the bubble is what opens the popup menu; idle lets it be shown before
        // the popup is read.
        AppDriver.longPress(row.findViewById(R.id.msg_body));
        idle();
        // Takes the most recent popup window the application shadow recorded, which is the menu
        // the long press just opened.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        View shown = ChatUIHost.findText(menu, item);
        // Walks up from the matching text view to the AdapterView that holds it, because the tap
        // must go to that list's row rather than to the label.
        View list = shown;
        while (!(list instanceof android.widget.AdapterView)) list = (View) list.getParent();
        AppDriver.tapRow((android.widget.AdapterView<?>) list, shown);
        idle();
    }

    /**
     * Order matters: licence, then login, then the event stream service, then the session, then
     * the room and its members.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the host behind the licence, then swaps the singleton's licence service by
        // reflection so the granted config is what the client reads.
        ChatHost.beginBehindLicence(app);
        set(SdkCoreClient.getInstance(), "licenseService", new GrantedLicence());

        // Logs in with the host's result holder; idle lets the login callbacks run and record any
        // service the login started.
        FinoChatClient.getInstance().accountManager().login("zhangsan", "secret", new ChatHost.Result<>());
        idle();
        // Robolectric does not run started services by itself, so the service intent is built and
        // started by hand to bring up the event stream.
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            // Flags 0 and start id 1 stand for a first, ordinary start command.
            Robolectric.buildService(EventStreamService.class, start).create().startCommand(0, 1);
            idle();
        }
        // Read only after the service step, once the session manager holds the session created by
        // login.
        session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        server = HomeServer.get(session.getHomeServerConfig().getHomeserverUri());

        // One-element array so the anonymous callback can store the new room id; the id is only
        // there after idle runs the callback.
        String[] created = new String[1];
        session.createRoom(new SimpleApiCallback<String>() {
            @Override
            public void onSuccess(String info) {
                created[0] = info;
            }
        });
        idle();
        roomId = created[0];
        // The member is invited by the own user before it joins, matching the order membership
        // changes follow in a room.
        lisi = server.login("lisi", "secret", null);
        server.setMembership(roomId, session.getMyUserId(), lisi.userId, "invite");
        server.setMembership(roomId, lisi.userId, lisi.userId, "join");
        // This greeting is the message several tests look up as the last event when they open the
        // room.
        say(lisi, "你好，张三");
        idle();
    }

    /**
     * Runs even after a failed test, so the activity is destroyed and the account logged out
     * before the next setUp.
     */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FinoChatClient.getInstance().accountManager().logout();
        idle();
        set(SdkCoreClient.getInstance(), "licenseService", null);
    }

    /**
     * Posts a plain m.text message as the given member straight to the server; the session only
     * sees it after its event stream delivers it.
     */
    private void say(Credentials who, String text) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("msgtype", "m.text");
        content.addProperty("body", text);
        server.send(who.accessToken, roomId, "m.room.message", content, null);
    }

    /**
     * Builds the activity for the room created in setUp and runs it through setup, so it is
     * created, started, resumed and visible before idle.
     */
    private RoomActivity open() {
        Intent intent = new Intent(app, RoomActivity.class).putExtra(RoomActivity.getROOM_ID_EXTRA(), roomId);
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the more panel (+) and taps its item at that position (0 相册, 1 拍照, 4 文件). */
    private void tapMoreItem(RoomActivity activity, int position) {
        // The + button opens the function panel; settle lets it lay out so the item holders exist.
        AppDriver.tap(activity.findViewById(R.id.btn_multimedia));
        settle();
        // The panel's item list is taken by its child index in the functions view; the position
        // argument selects the item as listed in the comment above.
        RecyclerView panel = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.functions_view)).getChildAt(3);
        AppDriver.tap(panel.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Finds the message list by the tag under which the activity adds it to its fragment manager.
     */
    private MessageListFragment messages(RoomActivity activity) {
        return (MessageListFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGES_LIST_FRAGMENT");
    }

    /**
     * Returns the newest event in the room's live timeline as the session sees it; an empty
     * timeline makes the index -1 and the call throws.
     */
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
        // The timeline is scanned until getEventAt returns null, so the greeting only has to
        // appear somewhere in the loaded rows.
        RoomActivity activity = open();
        MessageListFragment list = messages(activity);
        boolean shown = false;
        for (int i = 0; list.getEventAt(i) != null; i++) {
            shown |= "你好，张三".equals(JsonUtils.toMessage(list.getEventAt(i).getContent()).body);
        }
        assertTrue(shown);

        EditText input = activity.findViewById(R.id.et_chat);
        // Typing "@" alone is what starts the member picker for a result.
        input.append("@");
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(RoomMembersActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(RoomActivity.getREMIND_REQ_CODE(), picker.requestCode);

        // The picker's reply carries parallel lists of display names and user ids, one entry each
        // here.
        Intent picked = new Intent()
                .putStringArrayListExtra("RESULT_NAME_LIST", new ArrayList<>(Arrays.asList("李四")))
                .putStringArrayListExtra("RESULT_ID_LIST", new ArrayList<>(Arrays.asList(lisi.userId)));
        // Delivers the result as if the picker closed with OK, under the request code the activity
        // used.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        input.append("明天见");
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();

        Event sent = lastEvent();
        Message message = JsonUtils.toMessage(sent.getContent());
        // The picked name is written as "@" plus the name and a space, then the typed text
        // follows, giving "@李四 明天见"; the user id goes into idlist.
        assertEquals("@李四 明天见", message.body);
        assertEquals(Arrays.asList(lisi.userId), message.idlist);
        // Matrix event ids from the server begin with "$", so this shows the sent event came back
        // from the server.
        assertTrue(sent.eventId.startsWith("$"));
        // The last list row shows the same event, and the input box is cleared after sending.
        assertEquals(sent.eventId, list.getEventAt(list.getAdapter().getItemCount() - 1).eventId);
        assertEquals("", input.getText().toString());
    }

    /** A notice that another member types shows in the title. */
    @Test
    public void showsWhoIsTyping() throws Exception {
        RoomActivity activity = open();
        // Typing is set on the server as the second member; idle lets the session receive it and
        // update the title.
        server.setTyping(lisi.accessToken, roomId, true);
        idle();
        assertEquals("李四 正在输入…", activity.getTitle().toString());

        server.setTyping(lisi.accessToken, roomId, false);
        idle();
        // After typing stops, the title no longer carries the typing notice.
        assertTrue(!activity.getTitle().toString().contains("正在输入"));
    }

    /** Typing in the box tells the room that the user types; sending it (the box clears) tells it the user stopped. */
    @Test
    public void reportsOwnTypingUntilTheMessageIsSent() throws Exception {
        RoomActivity activity = open();
        Room room = session.getDataHandler().getRoom(roomId);
        EditText input = activity.findViewById(R.id.et_chat);
        // Appending text alone must report the own user as typing in the room, as checked on the
        // session's room.
        input.append("明天见");
        idle();
        assertTrue(room.getTypingUsers().contains(session.getMyUserId()));

        // Sending clears the box, and with an empty box the own user must drop out of the room's
        // typing users.
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();
        assertEquals("", input.getText().toString());
        assertTrue(!room.getTypingUsers().contains(session.getMyUserId()));
    }

    /** A file picked in the media panel is uploaded and sent as a file message. */
    @Test
    public void sendsAPickedFile() throws Exception {
        // Robolectric's MIME map starts empty, so the pdf extension is registered for the file's
        // type to be found from its name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File file = new File(app.getCacheDir(), "季度报告.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 quarterly report".getBytes("UTF-8"));
        }
        RoomActivity activity = open();
        // Item 4 of the more panel is the file entry, which starts a GET_CONTENT picker under the
        // file request code.
        tapMoreItem(activity, 4);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(RoomActivity.getFILE_INTENT_REQ_CODE(), picker.requestCode);

        // The picker's answer is a file URI to the written report; idle lets the upload and send
        // complete.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();

        Message message = JsonUtils.toMessage(lastEvent().getContent());
        assertEquals(Message.MSGTYPE_FILE, message.msgtype);
        assertEquals("季度报告.pdf", message.body);
        String url = ((org.matrix.androidsdk.rest.model.FileMessage) message).url;
        assertTrue(url.startsWith("mxc://"));
        assertEquals("%PDF-1.4 quarterly report", new String(server.download(url), "UTF-8"));
    }

    /** The emoticon panel opens from its button and a tapped emoticon goes into the input. */
    @Test
    public void insertsAnEmoticon() throws Exception {
        RoomActivity activity = open();
        // The face button shows the emoticon panel; settle lets its pages lay out.
        AppDriver.tap(activity.findViewById(R.id.btn_face));
        settle();
        // The grid is reached through the panel's first child and that child's first child; the
        // first cell is tapped.
        android.widget.GridView grid = (android.widget.GridView) ((ViewGroup) ((ViewGroup)
                activity.findViewById(R.id.view_epv)).getChildAt(0)).getChildAt(0);
        AppDriver.tap(grid.getChildAt(0));
        // 0x1F600 lies above the Basic Multilingual Plane, so Character.toChars yields a surrogate
        // pair and the input must hold exactly those two chars.
        assertEquals(new String(Character.toChars(0x1F600)), ((EditText) activity.findViewById(R.id.et_chat)).getText().toString());
    }

    /** The knowledge search answers a typed question; an answer is sent to the room as a card. */
    @Test
    public void searchesTheKnowledgeBaseAndSendsAnAnswer() throws Exception {
        RoomActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat)).append("可转债");
        // The search runs on the text already typed; results come from background work, hence
        // await instead of idle.
        AppDriver.tap(activity.findViewById(R.id.btn_searcher));
        RecyclerView results = activity.findViewById(R.id.searcher_list);
        // Waits for exactly one result and for its holder to be bound, since the caption and send
        // button are read from that holder.
        await(() -> results.getAdapter().getItemCount() == 1
                && results.findViewHolderForAdapterPosition(0) != null);
        TextView caption = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_searcher_caption);
        assertEquals("什么是可转债", caption.getText().toString());

        // The result's send button posts the answer as a card; idle lets it reach the timeline.
        AppDriver.tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.web_searcher_item_send));
        idle();
        org.matrix.androidsdk.rest.model.UrlMessage card = JsonUtils.toUrlMessage(lastEvent().getContent());
        assertEquals("m.url", card.msgtype);
        assertEquals("什么是可转债", card.info.title);
        // The card's url must be the knowledge page address built by StubServer.url for that
        // answer.
        assertEquals(stubserver.StubServer.url("page/knowledge/convertible-bond"), card.info.url);

        // the card sent to the room opens the answer in the web view
        MessageListFragment list = messages(activity);
        // Tapping the card's bubble starts the web view; settle lets the click handler run before
        // the started activity is read.
        AppDriver.tap(rowView(list, list.getRowIndex(lastEvent().eventId)).findViewById(R.id.msg_body));
        settle();
        assertEquals(card.info.url, shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_URL"));
    }

    /** A typed link gets its page's preview, and the link goes out as a card. */
    @Test
    public void previewsATypedLinkAndSendsItAsACard() throws Exception {
        RoomActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat)).append("http://www.example.com/notice");
        View preview = activity.findViewById(R.id.url_preview_pop_view);
        await(() -> preview.getVisibility() == View.VISIBLE);

        // Sending with a preview shown goes out as an m.url card whose body is the link itself.
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();
        org.matrix.androidsdk.rest.model.UrlMessage card = JsonUtils.toUrlMessage(lastEvent().getContent());
        assertEquals("m.url", card.msgtype);
        assertEquals("http://www.example.com/notice", card.body);
        assertEquals("关于调整交易时间的通知", card.info.title);
        // The domain field holds the host part of the typed link.
        assertEquals("www.example.com", card.info.domain);
    }

    /** An own message is withdrawn: the server gets the redaction and the room shows a notice. */
    @Test
    public void redactsAnOwnMessage() throws Exception {
        RoomActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat)).append("发错了");
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();
        MessageListFragment list = messages(activity);
        // The own message is the last row right after sending, so its position and event are taken
        // from there.
        int position = list.getAdapter().getItemCount() - 1;
        Event sent = list.getEventAt(position);

        // The withdraw item opens a confirmation dialog; button1 is its positive button.
        chooseFromMenu(rowView(list, position), "撤回");
        AppDriver.tap(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(android.R.id.button1));
        idle();

        Event last = lastEvent();
        assertEquals(Event.EVENT_TYPE_REDACTION, last.getType());
        // The redaction event names the withdrawn event's id under "redacts".
        assertEquals(sent.eventId, last.getContentAsJsonObject().get("redacts").getAsString());
        Event shown = list.getEventAt(list.getAdapter().getItemCount() - 1);
        assertEquals(Event.EVENT_TYPE_REDACTION, shown.getType());
        // A negative row index means the withdrawn message has no row left; the last row now shows
        // the redaction notice.
        assertTrue(list.getRowIndex(sent.eventId) < 0);
    }

    /** A double tap on a text message shows it alone in the text viewer. */
    @Test
    public void opensALongTextInTheViewer() throws Exception {
        RoomActivity activity = open();
        MessageListFragment list = messages(activity);
        // The greeting from setUp is the last event, so its row holds the text to open.
        int position = list.getRowIndex(lastEvent().eventId);
        View bubble = rowView(list, position).findViewById(R.id.msg_body);
        // Two taps in a row count as the double tap that starts the text viewer.
        AppDriver.tap(bubble);
        AppDriver.tap(bubble);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextMsgViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the message text alone as its extra.
        assertEquals("你好，张三", viewer.getStringExtra("EXTRA_TEXT"));
    }

    /** An assistant's message offers its choices above the input; a choice is sent as the reply. A table doesn't. */
    @Test
    public void answersAnAssistantsChoice() throws Exception {
        RoomActivity activity = open();
        // a table layout offers no choices
        JsonObject table = JsonUtils.toJson(new Object());
        table.addProperty("msgtype", "m.text");
        table.addProperty("body", "持仓明细");
        table.add("receivers", new com.google.gson.JsonArray());
        table.add("layout", new com.google.gson.JsonParser().parse("{\"type\":\"table\"}"));
        server.send(lisi.accessToken, roomId, "m.room.message", table, null);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.room_convo_assist).getVisibility());
        // The same shape with an assist layout holding one reply item, titled with the reply to
        // send.
        JsonObject content = JsonUtils.toJson(new Object());
        content.addProperty("msgtype", "m.text");
        content.addProperty("body", "请选择要办理的业务");
        content.add("receivers", new com.google.gson.JsonArray());
        content.add("layout", new com.google.gson.JsonParser().parse(
                "{\"type\":\"assist\",\"params\":{\"items\":[{\"type\":\"reply\",\"title\":\"查询余额\"}]}}"));
        server.send(lisi.accessToken, roomId, "m.room.message", content, null);
        idle();
        RecyclerView assist = activity.findViewById(R.id.room_convo_assist);
        assertEquals(View.VISIBLE, assist.getVisibility());
        // The list is visible but its rows need a layout pass before the first holder can be
        // found.
        settle();

        // Tapping the choice sends its title as a text message and hides the assist list again.
        AppDriver.tap(assist.findViewHolderForAdapterPosition(0).itemView);
        idle();
        assertEquals("查询余额", JsonUtils.toMessage(lastEvent().getContent()).body);
        assertEquals(View.GONE, assist.getVisibility());
    }

    /** A picture picked from the album is sent as an image; a tap on it opens the image viewer. */
    @Test
    public void sendsAPictureAndOpensItInTheViewer() throws Exception {
        // Storage permission is granted up front here; the camera test instead answers a
        // permission request itself.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap is written as PNG so the picked file is a real image.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RoomActivity activity = open();
        // Item 0 is the album entry; its picker runs under the Matisse request code, and the test
        // answers with the file URI.
        tapMoreItem(activity, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RoomActivity.getMATISSE_REQ_CODE(), picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();

        org.matrix.androidsdk.rest.model.ImageMessage image = JsonUtils.toImageMessage(lastEvent().getContent());
        assertEquals(Message.MSGTYPE_IMAGE, image.msgtype);
        assertTrue(image.url.startsWith("mxc://"));

        MessageListFragment list = messages(activity);
        // Tapping the sent image's bubble opens the image viewer with a media list whose first
        // entry points at the uploaded url.
        AppDriver.tap(rowView(list, list.getRowIndex(lastEvent().eventId)).findViewById(R.id.msg_body));
        settle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        List<?> media = (List<?>) viewer.getSerializableExtra("EXTRA_MEDIA");
        assertEquals(image.url, ((com.syvonix.finochat.modules.room.chat.model.MediaData) media.get(0)).url);
    }

    /** 拍照: once the camera is allowed, the photo the camera writes is sent as an image. */
    @Test
    public void takesAPhotoAndSendsIt() throws Exception {
        RoomActivity activity = open();
        tapMoreItem(activity, 1);
        // Item 1 asks for the camera permission only; the test grants it and calls the result
        // callback itself, since Robolectric does not deliver it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent names an output URI; the test writes a JPEG there in the camera's
        // place.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null because the photo is already at the output URI; idle lets the upload
        // and send run.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        org.matrix.androidsdk.rest.model.ImageMessage image = JsonUtils.toImageMessage(lastEvent().getContent());
        assertEquals(Message.MSGTYPE_IMAGE, image.msgtype);
        assertTrue(server.download(image.url).length > 0);
    }

    /** "$" and a few digits list the matching stocks; a picked one is written into the message. */
    @Test
    public void searchesStocksAfterADollarSign() throws Exception {
        // Two stocks are stored so the search has one matching code and one non-matching code.
        com.syvonix.finochat.model.db.StockDao stocks = com.syvonix.finochat.storage.DbManager.INSTANCE.getDaoSession().getStockDao();
        stocks.insertOrReplace(new com.syvonix.finochat.model.db.Stock("600036", "招商银行", "上海证券交易所", "SH", "zsyh", 0));
        stocks.insertOrReplace(new com.syvonix.finochat.model.db.Stock("000002", "万科A", "深圳证券交易所", "SZ", "wka", 0));
        RoomActivity activity = open();
        EditText input = activity.findViewById(R.id.et_chat);
        // After "$", the digits "6000" prefix 600036 but not 000002, so exactly one row must
        // appear.
        input.append("看看$6000");
        RecyclerView found = activity.findViewById(R.id.stockList);
        await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1
                && found.findViewHolderForAdapterPosition(0) != null);

        AppDriver.tap(found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text));
        // The pick replaces "$6000" with "$code name": "看看$6000" becomes "看看$600036 招商银行", and the
        // list hides.
        assertEquals("看看$600036 招商银行", input.getText().toString());
        assertEquals(View.GONE, found.getVisibility());
    }

    /** A finger on the stock code of a sent "$code name" opens that stock's quote page. */
    @Test
    public void aTouchOnAStockCodeOpensItsQuote() throws Exception {
        com.syvonix.finochat.storage.DbManager.INSTANCE.getDaoSession().getStockDao()
                .insertOrReplace(new com.syvonix.finochat.model.db.Stock("600036", "招商银行", "上海证券交易所", "SH", "zsyh", 0));
        // Waits until the stock manager recognises the "$code name" text, so the sent message can
        // be marked up.
        await(() -> com.syvonix.finochat.storage.stock.StockManager.INSTANCE.containsStock("$600036 招商银行"));
        RoomActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat)).append("关注$600036 招商银行");
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();
        MessageListFragment list = messages(activity);
        TextView text = rowView(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_content);
        // The code must become exactly one clickable span once the row's text is processed in the
        // background.
        await(() -> ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ClickableSpan.class).length == 1);
        settle();

        android.text.Layout layout = text.getLayout();
        // Two characters into "600036" is its third digit, away from the span's edges.
        int digit = text.getText().toString().indexOf("600036") + 2;
        // x is the left padding plus the digit's horizontal position; y is the top padding plus
        // its line's baseline minus 4 pixels, so the touch lands on the glyph.
        AppDriver.touch(text, text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(digit),
                text.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(digit)) - 4);
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("股票详情", quote.getStringExtra("EXTRA_TITLE"));
        // The quote page URL carries code, symbol and the exchange stored with the stock; the URL
        // itself is the failure message.
        assertTrue(quote.getStringExtra("EXTRA_URL"), quote.getStringExtra("EXTRA_URL").contains("stocks/quote?code=600036&symbol=600036&exchange=SH"));
    }

    /** Forwarding a message opens the room chooser with that message. */
    @Test
    public void forwardsAMessage() throws Exception {
        RoomActivity activity = open();
        MessageListFragment list = messages(activity);
        int position = list.getRowIndex(lastEvent().eventId);
        // The forward item is chosen from the greeting's menu; the room chooser receives that
        // event as the forwarded content.
        chooseFromMenu(rowView(list, position), "转发");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomChooseActivity.class.getName(), chooser.getComponent().getClassName());
        com.syvonix.finochat.modules.room.chat.model.ForwardMessageContent forwarded =
                (com.syvonix.finochat.modules.room.chat.model.ForwardMessageContent) chooser.getSerializableExtra("EXTRA_FORWARD");
        assertEquals(list.getEventAt(position).eventId, forwarded.eventId);
    }

    /** With unread messages above the shown ones, the jump button shows and scrolls to the first. */
    @Test
    public void jumpsToTheFirstUnreadMessage() throws Exception {
        Room room = session.getDataHandler().getRoom(roomId);
        // The read receipt on the greeting makes every message posted after it unread.
        room.sendReadReceipt(lastEvent(), null);
        // Forty new messages push the first unread one above the rows shown at the bottom, which
        // is what shows the jump button.
        for (int i = 0; i < 40; i++) {
            say(lisi, "第" + i + "条");
        }
        idle();
        RoomActivity activity = open();
        settle();
        View jump = activity.findViewById(R.id.jump_to_first_unread);
        assertEquals(View.VISIBLE, jump.getVisibility());

        AppDriver.tap(jump);
        settle();
        MessageListFragment list = messages(activity);
        // After the jump the first visible row is the first unread message, and the button hides.
        assertEquals("第0条", JsonUtils.toMessage(list.getEventAt(list.getFirstVisibleRow()).getContent()).body);
        assertEquals(View.GONE, jump.getVisibility());
    }

    /** Holding the voice button records; releasing after a second sends the recording. */
    @Test
    public void recordsAndSendsAVoiceMessage() throws Exception {
        // Audio permission is granted before opening so holding the button records straight away.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        RoomActivity activity = open();
        AppDriver.tap(activity.findViewById(R.id.btn_voice_or_text));
        View voice = activity.findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());

        // ACTION_DOWN starts recording and shows the record indicator.
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_record_indicator).getVisibility());
        // The test plays the microphone's part: it writes the file the recorder records to.
        Object touch = shadowOf(voice).getOnTouchListener();
        // The recorder sits behind the touch listener: its first declared field holds an object
        // whose recorder field names the output file.
        Field captured = touch.getClass().getDeclaredFields()[0];
        captured.setAccessible(true);
        Object recorder = field(captured.get(touch), "recorder");
        try (FileOutputStream microphone = new FileOutputStream((File) field(recorder, "outputFile"))) {
            microphone.write("#!AMR\n recorded voice".getBytes("UTF-8"));
        }
        // Sleeps over a second in real time, so the release below counts as a recording long
        // enough to send.
        Thread.sleep(1100);
        // ACTION_UP ends recording; idle lets the upload and send complete, and the indicator
        // hides.
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle();

        org.matrix.androidsdk.rest.model.AudioMessage audio = JsonUtils.toAudioMessage(lastEvent().getContent());
        assertEquals(Message.MSGTYPE_AUDIO, audio.msgtype);
        assertEquals("#!AMR\n recorded voice", new String(server.download(audio.url), "UTF-8"));
        assertEquals(View.GONE, activity.findViewById(R.id.audio_record_indicator).getVisibility());
    }

    /** A message the server refused shows a resend button; a tap sends it again. */
    @Test
    public void resendsAMessageTheServerRefused() throws Exception {
        RoomActivity activity = open();
        // With the own user made to leave the room, the server refuses the next message, which
        // stays in the list as undeliverable.
        server.setMembership(roomId, lisi.userId, session.getMyUserId(), "leave");
        idle();
        ((EditText) activity.findViewById(R.id.et_chat)).append("还在吗");
        AppDriver.tap(activity.findViewById(R.id.btn_send));
        idle();
        MessageListFragment list = messages(activity);
        int position = list.getAdapter().getItemCount() - 1;
        assertTrue(list.getEventAt(position).isUndeliverable());
        View resend = rowView(list, position).findViewById(R.id.msg_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());

        // The own user is invited back and rejoins before the resend, so the second attempt is
        // accepted.
        server.setMembership(roomId, lisi.userId, session.getMyUserId(), "invite");
        server.setMembership(roomId, session.getMyUserId(), session.getMyUserId(), "join");
        idle();
        AppDriver.tap(resend);
        idle();
        Event last = lastEvent();
        assertEquals("还在吗", JsonUtils.toMessage(last.getContent()).body);
        // The resent message now carries a server id beginning with "$", and the last row shows it
        // as sent.
        assertTrue(last.isSent() && last.eventId.startsWith("$"));
        assertTrue(list.getEventAt(list.getAdapter().getItemCount() - 1).isSent());
    }
}
