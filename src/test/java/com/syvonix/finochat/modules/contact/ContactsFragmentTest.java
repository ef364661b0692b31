/*
 * Logs in as wangwu, shows the contacts fragment in a ChatUIHost and drives its expandable list.
 * It checks which organisations and friends are listed at the top level and that the bot is
 * filtered out. It then opens lisi's profile and sends a message, which must start RoomActivity on
 * a direct room where lisi has joined. Finally it opens the head organisation and waits for its
 * branches in OrganizationActivity. Every check on server data is polled with waitFor because
 * loading runs in the background.
 */
package com.syvonix.finochat.modules.contact;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.gx.tjyc.AppDriver;
import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.contacts.views.OrganizationActivity;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import org.junit.Test;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts as a host shows contactFragment(): the user's organisations and friends (bots left out);
 * an organisation opens with its branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsFragmentTest {

    @Test
    public void organisationsAndFriendsAreListedAndAnOrganisationOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "wangwu", "secret");
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().contactFragment());
        ExpandableListView list = host.findViewById(R.id.contact_list);
        // A collapsed group has no row views, so findText could not see its children; both groups
        // are expanded before the wait.
        list.expandGroup(0);
        list.expandGroup(1);
        ChatUIHost.waitFor(() -> ChatUIHost.findText(list, "李四") != null && ChatUIHost.findText(list, "总公司") != null);
        assertNotNull(ChatUIHost.findText(list, "深圳分公司"));
        // 上海分公司 must be absent at this level even though OrganizationActivity lists it further
        // down, and the bot 小助手 must not appear among the friends.
        assertNull(ChatUIHost.findText(list, "上海分公司"));
        assertNull(ChatUIHost.findText(list, "小助手"));

        // a friend of the data: 发消息 opens the direct chat with him
        ChatUIHost.tapRow(list, "李四");
        // Robolectric only records startActivity calls, so the recorded intent is built into a
        // real activity here, and setup() runs it through create, start and resume.
        FriendInfoActivity friend = Robolectric.buildActivity(FriendInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View send = friend.findViewById(R.id.send_message);
        // The send button gets its listener only after the profile has loaded, so a tap made
        // before that would do nothing.
        ChatUIHost.waitFor(send::hasOnClickListeners);
        AppDriver.tap(send);
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), chat.getComponent().getClassName());
        // The room id from the RoomActivity intent is looked up in wangwu's local store, and lisi
        // must already be joined there when the chat opens.
        Room room = me.getDataHandler().getStore().getRoom(chat.getStringExtra("EXTRA_ROOM_ID"));
        assertEquals(RoomMember.MEMBERSHIP_JOIN, room.getMember("@lisi:127.0.0.1").membership);
        // titled after him, as RoomActivity names it
        ChatUIHost.waitFor(() -> "李四".equals(com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils.getRoomNameWithStyle(app, me, room, 1)));

        ChatUIHost.tapRow(list, "总公司");
        // getNextStartedActivity takes intents off a queue. The profile's intent was already taken
        // above, so this call returns the organisation's intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), opened.getComponent().getClassName());
        OrganizationActivity organization = Robolectric.buildActivity(OrganizationActivity.class, opened).setup().get();
        RecyclerView branches = organization.findViewById(R.id.organization_recycler_view);
        ChatUIHost.waitFor(() -> ChatUIHost.findText(branches, "上海分公司") != null);
        assertNotNull(ChatUIHost.findText(branches, "深圳分公司"));
    }
}
