/*
 * Defines loading a room's avatar into a view for a given session and room; one variant also takes
 * the room's summary.
 */
package com.syvonix.finochat.image.api;

import android.content.Context;
import android.widget.ImageView;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomSummary;

public interface RoomAvatarLoader {

    void loadRoomAvatarWithSummary(Context context, MXSession session,Room room,
                                   RoomSummary roomSummary, ImageView imageView);

    void loadRoomAvatar(Context context, MXSession session, Room room, ImageView imageView);
}
