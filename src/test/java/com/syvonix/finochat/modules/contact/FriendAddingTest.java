/*
 * Logs in as lisi and shows an empty Fragment in ChatUIHost, only so that addFriend has a host to
 * start activities from. It follows the intents started from there: FriendAddingActivity searches
 * for 张, the 张三 result opens FriendInfoActivity, and its add button sends the request. The profile
 * must show the job title while keeping the phone number masked. After the profile finishes,
 * lisi's local rooms are scanned for one in which zhangsan is invited as a direct chat.
 */
package com.syvonix.finochat.modules.contact;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.relationship.adding.views.FriendAddingActivity;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a friend from addFriend(): a search finds the colleague, whose profile shows (a senior's
 * number hidden from others), and the request invites them to a direct chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendAddingTest {

    @Test
    public void aFoundColleagueIsAskedToBeAFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "lisi", "secret");
        ChatUIHost host = ChatUIHost.show(new android.support.v4.app.Fragment());
        FinoChatClient.getInstance().chatUIManager().addFriend(host);
        Intent adding = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendAddingActivity.class.getName(), adding.getComponent().getClassName());
        FriendAddingActivity search = Robolectric.buildActivity(FriendAddingActivity.class, adding).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("张");
        // The search runs on the icon tap after the text is set, and its results arrive in the
        // background, so they are polled.
        AppDriver.tap(search.findViewById(R.id.iv_search));
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        ChatUIHost.waitFor(() -> ChatUIHost.findText(results, "张三") != null);
        ChatUIHost.tapRow(results, "张三");

        Intent profile = shadowOf(search).getNextStartedActivity();
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, profile).setup().get();
        RecyclerView details = info.findViewById(R.id.friend_info_detail_list);
        ChatUIHost.waitFor(() -> ChatUIHost.findText(details, "投资顾问") != null);
        // Both sides of the masking are checked: the hidden-number label must be shown, and the
        // raw number 13800000001 must not appear anywhere in the list.
        assertNotNull(ChatUIHost.findText(details, "号码已隐藏"));
        assertNull(ChatUIHost.findText(details, "13800000001"));

        AppDriver.tap(info.findViewById(R.id.add_as_friend));
        // The profile finishing is the sign that the request is done, so the room scan runs only
        // after it.
        ChatUIHost.waitFor(info::isFinishing);
        Room direct = null;
        // If several rooms invite zhangsan, the loop keeps the last one; any pending invite
        // satisfies the check.
        for (Room room : me.getDataHandler().getStore().getRooms()) {
            RoomMember invited = room.getMember("@zhangsan:127.0.0.1");
            if (invited != null && RoomMember.MEMBERSHIP_INVITE.equals(invited.membership)) {
                direct = room;
            }
        }
        assertNotNull(direct);
        // is_direct on zhangsan's member entry shows the invite was made as a direct chat and not
        // as a plain room invite.
        assertTrue(direct.getMember("@zhangsan:127.0.0.1").is_direct);
    }
}
