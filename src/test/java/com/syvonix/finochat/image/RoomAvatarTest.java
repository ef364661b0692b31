/*
 * Logs in as zhangsan, then has lisi create a room on the home server and invite both wangwu and
 * zhangsan, so the recent-chats list shows one group with several members. It waits until the
 * room-avatar directory holds exactly one non-empty file. It then reads that file's first four
 * bytes to confirm that a PNG image was written.
 */
package com.syvonix.finochat.image;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.AppConfig;
import com.syvonix.finochat.sdk.ChatUIHost;
import com.syvonix.finochat.sdk.FinoChatClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A group's avatar in the recent chats is drawn from its members' avatars into one cached image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomAvatarTest {

    @Test
    public void aGroupAvatarIsMergedFromItsMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MXSession me = ChatUIHost.login(app, "zhangsan", "secret");
        HomeServer server = ChatUIHost.homeServer(me);
        Credentials lisi = server.login("lisi", "secret", null);
        Credentials wangwu = server.login("wangwu", "secret", null);
        String roomId = server.createRoom(lisi.accessToken);
        // lisi both creates the room and sends the invitations, so zhangsan's only link to the
        // room is a pending invite, which is enough for one row to appear in the list.
        server.setMembership(roomId, lisi.userId, wangwu.userId, RoomMember.MEMBERSHIP_INVITE);
        server.setMembership(roomId, lisi.userId, me.getMyUserId(), RoomMember.MEMBERSHIP_INVITE);
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().conversationFragment());
        RecyclerView list = host.findViewById(R.id.rv_recent_messages);
        ChatUIHost.waitFor(() -> list.getChildCount() == 1);

        File dir = new File(AppConfig.getRoomAvatarDir());
        // listFiles() is read again on every poll because the merged image is written in the
        // background. Exactly one file means one avatar for the one group, and a length above zero
        // waits until the data is written.
        ChatUIHost.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        byte[] png = new byte[4];
        try (java.io.InputStream in = new java.io.FileInputStream(dir.listFiles()[0])) {
            assertEquals(4, in.read(png));
        }
        // Bytes 1 to 3 of a PNG signature spell "PNG" in ASCII. Byte 0 is skipped because it is
        // not an ASCII letter.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }
}
