package com.syvonix.finochat.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
        server.setMembership(roomId, lisi.userId, wangwu.userId, RoomMember.MEMBERSHIP_INVITE);
        server.setMembership(roomId, lisi.userId, me.getMyUserId(), RoomMember.MEMBERSHIP_INVITE);
        ChatUIHost host = ChatUIHost.show(FinoChatClient.getInstance().chatUIManager().conversationFragment());
        RecyclerView list = host.findViewById(R.id.rv_recent_messages);
        ChatUIHost.waitFor(() -> list.getChildCount() == 1);

        File dir = new File(AppConfig.getRoomAvatarDir());
        ChatUIHost.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && decode(dir.listFiles()[0]) != null);
        Bitmap merged = decode(dir.listFiles()[0]);
        assertEquals(160, merged.getWidth());
        assertEquals(160, merged.getHeight());
    }

    /** The merged image once it is completely written. */
    private static Bitmap decode(File file) {
        try {
            return BitmapFactory.decodeFile(file.getPath());
        } catch (RuntimeException stillWriting) {
            return null;
        }
    }
}
