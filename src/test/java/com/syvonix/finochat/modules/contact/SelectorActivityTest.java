/*
 * Logs in as wangwu, calls createGroupChat on an empty host fragment and builds the
 * SelectorActivity it starts. The confirm button starts disabled while nothing is picked. Picking
 * lisi from the expanded friends group sets the button's label to the count out of the limit, and
 * confirming finishes the selector with RESULT_OK. Success is then read from wangwu's local store:
 * some room must hold lisi as invited.
 */
package com.syvonix.finochat.modules.contact;

import com.gx.tjyc.AppDriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.contacts.views.SelectorActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group chat from createGroupChat(): the picked friend is invited to a new room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectorActivityTest {

    @Test
    public void aPickedFriendIsInvitedToANewGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "wangwu", "secret");
        ChatUIHost host = ChatUIHost.show(new android.support.v4.app.Fragment());
        FinoChatClient.getInstance().chatUIManager().createGroupChat(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, start).setup().get();
        Button confirm = selector.findViewById(R.id.contacts_candidate_confirm);
        // With no candidate picked the button is disabled, so an empty group cannot be confirmed.
        assertFalse(confirm.isEnabled());

        ExpandableListView list = selector.findViewById(R.id.contact_list);
        // In this list the friends are group 1, and its rows exist only once the group is
        // expanded.
        list.expandGroup(1);
        ChatUIHost.waitFor(() -> ChatUIHost.findText(list, "李四") != null);
        ChatUIHost.tapRow(list, "李四");
        // The label shows picked over maximum, here 1 out of 999.
        assertEquals("确定(1/999)", confirm.getText().toString());

        AppDriver.tap(confirm);
        ChatUIHost.waitFor(selector::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        boolean invited = false;
        for (Room room : me.getDataHandler().getStore().getRooms()) {
            RoomMember lisi = room.getMember("@lisi:127.0.0.1");
            // The |= keeps the flag true once any room matches, so rooms without lisi that come
            // later in the loop do not reset it.
            invited |= lisi != null && RoomMember.MEMBERSHIP_INVITE.equals(lisi.membership);
        }
        assertTrue(invited);
    }
}
