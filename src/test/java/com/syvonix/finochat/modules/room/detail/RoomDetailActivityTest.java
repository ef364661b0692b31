/*
 * Drives the room details screen under Robolectric and checks that each tap reaches the session's
 * room data. Each test logs in, builds a room of two joined members with group, then opens the
 * details the way the room screen does through openDetails. The rename and notice screens are
 * built from the intent the details activity just fired, so each tap must come before the
 * getNextStartedActivity call that reads its intent. Results are then polled both in the room's
 * stored data and in the details views.
 */
package com.syvonix.finochat.modules.room.detail;

import com.gx.tjyc.AppDriver;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.detail.view.RoomDetailActivity;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.detail.view.RoomNameModifyActivity;
import com.syvonix.finochat.modules.room.detail.view.RoomNoticeActivity;
import com.syvonix.finochat.sdk.ChatUIHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.util.JsonUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's details as the room screen opens them: the owner pins, mutes and renames the group and
 * publishes its notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomDetailActivityTest {

    @Test
    public void theOwnerPinsMutesAndRenamesTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "zhangsan", "secret");
        String roomId = group(me);
        Room room = me.getDataHandler().getRoom(roomId);
        RoomDetailActivity detail = openDetails(me, roomId);
        // Waiting for the member count to contain 2 shows that the second member's join has
        // reached the screen before the owner acts.
        ChatUIHost.waitFor(() -> ((TextView) detail.findViewById(R.id.room_member_num)).getText().toString().contains("2"));

        AppDriver.tap(detail.findViewById(R.id.room_favourite_button));
        // Pinning is checked through the favourite tag in the room's account data, not through the
        // button, so the tap must have changed stored state.
        ChatUIHost.waitFor(() -> room.getAccountData().getTagOrder("m.favourite") != null);
        AppDriver.tap(detail.findViewById(R.id.room_disturbable));
        // Muting is checked through the per-room notification flag that the bing rules manager
        // holds for this room.
        ChatUIHost.waitFor(() -> me.getDataHandler().getBingRulesManager().isRoomNotificationsDisabled(roomId));

        AppDriver.tap(detail.findViewById(R.id.room_detail_name_container));
        // getNextStartedActivity returns the oldest intent this activity has started, which here
        // is the rename screen's intent from the tap just above.
        Intent rename = shadowOf(detail).getNextStartedActivity();
        RoomNameModifyActivity modify = Robolectric.buildActivity(RoomNameModifyActivity.class, rename).setup().get();
        ((EditText) modify.findViewById(R.id.edt_modify_room_name)).setText("投研群");
        AppDriver.tap(modify.findViewById(R.id.btn_confirm));
        // The rename screen must finish first; then both the details label and the room state's
        // name must show the new name.
        ChatUIHost.waitFor(modify::isFinishing);
        ChatUIHost.waitFor(() -> "投研群".equals(((TextView) detail.findViewById(R.id.room_detail_name)).getText().toString()));
        assertEquals("投研群", room.getState().name);
    }

    @Test
    public void theOwnerPublishesANoticeToAll() throws Exception {
        MXSession me = ChatUIHost.login(RuntimeEnvironment.getApplication(), "zhangsan", "secret");
        String roomId = group(me);
        RoomDetailActivity detail = openDetails(me, roomId);
        AppDriver.tap(detail.findViewById(R.id.room_notice_container));
        RoomNoticeActivity notice = Robolectric.buildActivity(RoomNoticeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The menu item is pressed twice, once before any text is entered and once after; only the
        // second press is followed by the prompt that is looked up below.
        shadowOf(notice).clickMenuItem(R.id.edit_complete);
        ((EditText) notice.findViewById(R.id.edt_notice)).setText("周五开会");
        shadowOf(notice).clickMenuItem(R.id.edit_complete);
        // Idling lets the prompt's fragment transaction run; until it does, findFragmentByTag
        // returns null and the tap below would fail.
        ChatUIHost.idle();
        Fragment prompt = notice.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        AppDriver.tap(prompt.getView().findViewById(R.id.tv_confirm));

        Room room = me.getDataHandler().getRoom(roomId);
        ChatUIHost.waitFor(() -> "周五开会".equals(RoomNameUtils.getRoomTopic(room)));
        // Publishing must also post an m.alert message as the room's latest event; waiting on its
        // type first keeps the next line from reading an earlier event.
        ChatUIHost.waitFor(() -> "m.alert".equals(JsonUtils.getMessageMsgType(room.getSummary().getLatestReceivedEvent().getContent())));
        Message alert = JsonUtils.toMessage(room.getSummary().getLatestReceivedEvent().getContent());
        // The alert body puts the all-members label before the notice text, and the first id in
        // idlist is @all, so the alert is addressed to everyone.
        assertEquals("所有人 周五开会", alert.body);
        assertEquals("@all", alert.idlist.get(0));
        ChatUIHost.waitFor(() -> "周五开会".equals(((TextView) detail.findViewById(R.id.room_notice_content)).getText().toString()));
    }

    /** A group of zhangsan (its owner) and lisi. */
    private static String group(MXSession me) throws Exception {
        HomeServer server = ChatUIHost.homeServer(me);
        Credentials lisi = server.login("lisi", "secret", null);
        String roomId = server.createRoom(me.getCredentials().accessToken);
        // Membership is set in two steps, each by its own actor: the owner invites the second
        // account, then that account sets its own join.
        server.setMembership(roomId, me.getMyUserId(), lisi.userId, RoomMember.MEMBERSHIP_INVITE);
        server.setMembership(roomId, lisi.userId, lisi.userId, RoomMember.MEMBERSHIP_JOIN);
        // Callers can rely on getRoom(roomId) being non-null once this returns, because the wait
        // only ends when the session has the room.
        ChatUIHost.waitFor(() -> me.getDataHandler().getRoom(roomId) != null);
        return roomId;
    }

    /** The details as the room screen opens them. */
    private static RoomDetailActivity openDetails(MXSession me, String roomId) {
        // The empty Fragment is hosted so that start runs from a fragment context, as the room
        // screen calls it.
        ChatUIHost host = ChatUIHost.show(new Fragment());
        RoomDetailActivity.start(host, roomId, me.getMyUserId());
        // The intent is read from the host's shadow and built into a fully set-up details
        // activity.
        return Robolectric.buildActivity(RoomDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
