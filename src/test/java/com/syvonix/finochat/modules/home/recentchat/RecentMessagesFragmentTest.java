/*
 * Three flows against the conversation fragment, each logging in a different user while lisi acts
 * directly on the home server. The first sends a friend invitation through ApiClient and accepts
 * it from the row. It then waits for the join and for the friend to be stored in DbManager, has
 * lisi send a text so the row shows an unread count of 1, and pins the chat before deleting it.
 * The second sets up two joined rooms with one message each and deletes them one at a time. The
 * third rejects a direct invite and expects no toast.
 */
package com.syvonix.finochat.modules.home.recentchat;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvonix.finochat.R;
import com.syvonix.finochat.model.contact.SendInvitation;
import com.syvonix.finochat.network.ApiClient;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;
import com.syvonix.finochat.storage.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recent chats as a host shows conversationFragment(): a friend request arrives as an invitation,
 * is accepted, its messages count as unread, and the chat is pinned and then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentMessagesFragmentTest {

    @Test
    public void anAcceptedInvitationBecomesAChatThatIsPinnedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "zhangsan", "secret");
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().conversationFragment());
        RecyclerView list = host.findViewById(R.id.rv_recent_messages);

        HomeServer server = ChatUIHost.homeServer(me);
        // lisi's credentials come straight from the server, so everything he does bypasses the
        // app's own session.
        Credentials lisi = server.login("lisi", "secret", null);
        // as 加为好友 sends it
        String roomId = ApiClient.getApi().sendInvitation(
                new SendInvitation(lisi.userId, me.getMyUserId(), lisi.accessToken, "张三")).blockingFirst().roomId;
        ChatUIHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row combines the sender's display name with the request wording, which marks it as
        // an invitation row and not a message row.
        assertEquals("李四 请求添加你为好友", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        AppDriver.tap(row.findViewById(R.id.btn_accept_invitation));
        Room room = me.getDataHandler().getRoom(roomId);
        // The member is read again on every poll, because the tap starts the join in the
        // background and the local room changes only once the server reports the join.
        ChatUIHost.waitFor(() -> RoomMember.MEMBERSHIP_JOIN.equals(room.getMember(me.getMyUserId()).membership));
        // the direct chat's peer becomes a friend, kept in the database
        ChatUIHost.waitFor(() -> DbManager.INSTANCE.getDaoSession().getFriendDao().load(lisi.userId) != null);
        // Accepting must also put the room into the session's list of direct-chat rooms.
        assertTrue(me.getDirectChatRoomIdsList().contains(roomId));

        JsonObject text = new JsonObject();
        text.addProperty("msgtype", "m.text");
        text.addProperty("body", "你好");
        server.send(lisi.accessToken, roomId, Event.EVENT_TYPE_MESSAGE, text, null);
        // message() returns null while the list is empty, so the poll keeps waiting instead of
        // throwing while the row is rebuilt.
        ChatUIHost.waitFor(() -> "你好".equals(message(list)));
        // One message from lisi after the join gives an unread count of exactly 1.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_unread_count)).getText().toString());

        AppDriver.longPress(list.getChildAt(0));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // Before pinning, this item reads 置顶聊天. After pinning, the same view reads 取消置顶, so the
        // label follows the room's pinned state.
        assertEquals("置顶聊天", ((TextView) menu.getContentView().findViewById(R.id.tv_favourite_chat)).getText().toString());
        AppDriver.tap(menu.getContentView().findViewById(R.id.rl_favourite_chat));
        // A pinned row is drawn as selected, and the count stays at 1 because pinning only
        // reorders the list.
        ChatUIHost.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).isSelected());
        // Pinning is stored as the m.favourite tag in the room's account data, not only as view
        // state.
        assertNotNull(room.getAccountData().getTagOrder("m.favourite"));

        AppDriver.longPress(list.getChildAt(0));
        menu = shadowOf(app).getLatestPopupWindow();
        assertEquals("取消置顶", ((TextView) menu.getContentView().findViewById(R.id.tv_favourite_chat)).getText().toString());
        AppDriver.tap(menu.getContentView().findViewById(R.id.rl_delete_chat));
        ChatUIHost.waitFor(() -> list.getChildCount() == 0);
        // Deleting must also clear the unread count of 1 that was set above.
        assertEquals(0, room.getUnreadEventsCount());
    }

    /** Two chats with unread messages, each deleted from its own long press: both leave the list. */
    @Test
    public void deletingTwoChatsRemovesBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "wangwu", "secret");
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().conversationFragment());
        RecyclerView list = host.findViewById(R.id.rv_recent_messages);
        HomeServer server = ChatUIHost.homeServer(me);
        Credentials lisi = server.login("lisi", "secret", null);
        for (String said : new String[]{"午饭吃什么", "晨会改到九点"}) {
            // lisi creates each room and invites wangwu, and wangwu's join is then set through the
            // server, so both rooms arrive already joined and show no invitation buttons.
            String roomId = server.createRoom(lisi.accessToken);
            server.setMembership(roomId, lisi.userId, me.getMyUserId(), RoomMember.MEMBERSHIP_INVITE);
            server.setMembership(roomId, me.getMyUserId(), me.getMyUserId(), RoomMember.MEMBERSHIP_JOIN);
            JsonObject text = new JsonObject();
            text.addProperty("msgtype", "m.text");
            text.addProperty("body", said);
            server.send(lisi.accessToken, roomId, Event.EVENT_TYPE_MESSAGE, text, null);
        }
        // One row per room: two rooms give two rows.
        ChatUIHost.waitFor(() -> list.getChildCount() == 2);

        // left is the number of rows that must remain after each delete: 1, then 0. Row 0 is
        // always the one deleted, since the remaining row moves up to take its place.
        for (int left = 1; left >= 0; left--) {
            AppDriver.longPress(list.getChildAt(0));
            AppDriver.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_delete_chat));
            // shown copies left because the lambda can only capture an effectively final local.
            int shown = left;
            ChatUIHost.waitFor(() -> list.getChildCount() == shown);
        }
    }

    /** A rejected invitation leaves the list, with no failure shown. */
    @Test
    public void aRejectedInvitationLeavesTheList() throws Exception {
        MXSession me = ChatUIHost.login(RuntimeEnvironment.getApplication(), "zhaoliu", "secret");
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().conversationFragment());
        RecyclerView list = host.findViewById(R.id.rv_recent_messages);
        HomeServer server = ChatUIHost.homeServer(me);
        Credentials lisi = server.login("lisi", "secret", null);
        // inviteDirect sends the invite as a direct chat, the way a friend request arrives, and
        // not as a group invite.
        server.inviteDirect(server.createRoom(lisi.accessToken), lisi.userId, me.getMyUserId());
        ChatUIHost.waitFor(() -> list.getChildCount() == 1);

        AppDriver.tap(list.getChildAt(0).findViewById(R.id.btn_reject_invitation));
        ChatUIHost.waitFor(() -> list.getChildCount() == 0);
        // The sleep gives the background response to the reject time to arrive, and idle() then
        // runs the main-thread work it posts, so a late failure toast would show up before the
        // assertion.
        Thread.sleep(300);
        ChatUIHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the text of the first row's message, or null when the list has no rows.
     */
    private static String message(RecyclerView list) {
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString();
    }
}
