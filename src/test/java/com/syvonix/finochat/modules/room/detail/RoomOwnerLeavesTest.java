/*
 * Drives a room owner through leaving a room that still has another member, as a Robolectric UI
 * test against the app's chat host and its home server. The owner logs in, and a second user is
 * invited and joins. The room detail screen is then built from the intent the host recorded. The
 * first confirmed tap on the delete-and-exit control opens the members screen, and the room is
 * kept. Picking the other member and confirming there moves admin power to that member. A second
 * confirmed tap, after the throttle window, makes the session drop the room.
 */
package com.syvonix.finochat.modules.room.detail;

import com.gx.tjyc.AppDriver;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.detail.view.RoomDetailActivity;
import com.syvonix.finochat.modules.room.detail.view.RoomMembersActivity;
import com.syvonix.finochat.sdk.ChatUIHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner can't leave a group that has other members: they hand it to a member first, then
 * leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomOwnerLeavesTest {

    @Test
    public void theOwnerTransfersTheGroupThenLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "zhangsan", "secret");
        HomeServer server = ChatUIHost.homeServer(me);
        // Only the owner has an MXSession. The second user exists just as credentials on the
        // server, used to set its membership.
        Credentials lisi = server.login("lisi", "secret", null);
        // The room is created with the owner's access token, so the owner is its creator, and the
        // first admin-power assertions below expect the owner to hold that power until the
        // transfer.
        String roomId = server.createRoom(me.getCredentials().accessToken);
        // The owner sends the invite. On the next line the second user is both sender and target
        // of the join, so the room ends with two joined members.
        server.setMembership(roomId, me.getMyUserId(), lisi.userId, RoomMember.MEMBERSHIP_INVITE);
        server.setMembership(roomId, lisi.userId, lisi.userId, RoomMember.MEMBERSHIP_JOIN);
        // The test idles before getRoom so that the session has taken in the room. The same room
        // object is read again by the power checks further down.
        ChatUIHost.idle();
        Room room = me.getDataHandler().getRoom(roomId);

        ChatUIHost host = ChatUIHost.show(new Fragment());
        // start() only records its intent on the host. Robolectric does not launch started
        // activities, so the test reads the intent back and builds the activity itself.
        RoomDetailActivity.start(host, roomId, me.getMyUserId());
        RoomDetailActivity detail = Robolectric.buildActivity(RoomDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.tap(detail.findViewById(R.id.delete_exit));
        // The confirmation appears asynchronously, so the test polls for it by tag before tapping
        // its confirm button.
        ChatUIHost.waitFor(() -> prompt(detail) != null);
        AppDriver.tap(prompt(detail).getView().findViewById(R.id.tv_confirm));
        // Idling lets the confirm be handled, so the members screen's intent is recorded on the
        // detail activity before it is read.
        ChatUIHost.idle();

        // The intent is kept so the same members screen can be built again after the owner has
        // left.
        android.content.Intent membersOfRoom = shadowOf(detail).getNextStartedActivity();
        RoomMembersActivity members = Robolectric.buildActivity(RoomMembersActivity.class, membersOfRoom).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_room_members);
        // Members load asynchronously, so the row reading 李四 is awaited before it is tapped.
        ChatUIHost.waitFor(() -> ChatUIHost.findText(list, "李四") != null);
        ChatUIHost.tapRow(list, "李四");
        ChatUIHost.waitFor(() -> prompt(members) != null);
        AppDriver.tap(prompt(members).getView().findViewById(R.id.tv_confirm));
        // Confirming the transfer finishes the members screen, and its result code must be
        // RESULT_OK.
        ChatUIHost.waitFor(members::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // Both checks read power from the same room object, so the owner losing admin power is
        // checked as well as the member gaining it.
        assertTrue(RoomNameUtils.hasAdminPower(lisi.userId, room));
        assertFalse(RoomNameUtils.hasAdminPower(me.getMyUserId(), room));

        // 删除并退出 takes one tap a second: throttleFirst times it on RxJava's computation
        // threads, in real time (Robolectric's clock doesn't reach them), so the user waits.
        Thread.sleep(1000);
        AppDriver.tap(detail.findViewById(R.id.delete_exit));
        // Unlike the first wait, this one also needs isAdded(), so a fragment found under the tag
        // is tapped only once it is attached.
        ChatUIHost.waitFor(() -> prompt(detail) != null && prompt(detail).isAdded());
        AppDriver.tap(prompt(detail).getView().findViewById(R.id.tv_confirm));
        // The leave counts as done only when the session no longer returns the room.
        ChatUIHost.waitFor(() -> me.getDataHandler().getRoom(roomId) == null);
        // the left room's member list closes at once
        assertTrue(Robolectric.buildActivity(RoomMembersActivity.class, membersOfRoom).setup().get().isFinishing());
    }

    /**
     * Both screens show their confirmation under the tag "PromptDialogFragment", and this returns
     * null while none is registered.
     */
    private static Fragment prompt(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
    }
}
