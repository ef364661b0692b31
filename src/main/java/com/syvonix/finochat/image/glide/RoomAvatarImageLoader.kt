/*
 * Chooses a room's avatar. A direct room loads the other member's avatar by user id, and any other
 * room builds a grid from its first members. The member lookup runs on an io thread, and the
 * synthesizer is created and bound to the view on the main thread. loadRoomAvatar is the same as
 * passing no summary.
 */
package com.syvonix.finochat.image.glide

import android.content.Context
import android.widget.ImageView
import com.syvonix.finochat.image.ImageLoaders
import com.syvonix.finochat.image.grid.RoomAvatarSynthesizer
import com.syvonix.finochat.modules.home.recentchat.list.RoomListBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.matrix.androidsdk.MXSession
import org.matrix.androidsdk.data.Room
import org.matrix.androidsdk.data.RoomSummary

class RoomAvatarImageLoader : com.syvonix.finochat.image.api.RoomAvatarLoader {

    override fun loadRoomAvatar(context: Context, session: MXSession, room: Room, view: ImageView) {
        loadRoomAvatarWithSummary(context, session, room, null, view)
    }

    override fun loadRoomAvatarWithSummary(context: Context, session: MXSession, room: Room, summary: RoomSummary?, view: ImageView) {
        // Direct rooms show the other member's own avatar; every other room gets a grid built from
        // several members.
        if (RoomListBuilder.isDirectRoom(room, summary)) {
            // If no other member is found, userId is null and is passed on to the avatar loader as
            // it is.
            val userId = RoomListBuilder.getOtherMemberId(room, session.myUserId)
            ImageLoaders.getAvatarLoader().loadAvatarUrl(context, userId, view)
        } else {
            loadRoomMembersAvatar(context, room, view)
        }
    }

    fun loadRoomMembersAvatar(context: Context, room: Room, view: ImageView) {
        // just takes the room at once, and subscribeOn moves the map and filter onto an io thread.
        Observable.just(room)
                .map {
                    // At most getSize() members are taken, 4 here, one per grid cell.
                    RoomListBuilder.getTopMembers(it, getSize())
                }
                .subscribeOn(Schedulers.io())
                .filter {
                    // A room with no active members emits nothing, so the view keeps whatever
                    // image it already had.
                    it.isNotEmpty()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    RoomAvatarSynthesizer(context, room, it).loadInto(view)
                }
    }

    companion object {

        /**
         * Kept in the companion object, so every loader instance reads the same cap.
         */
        private var avatarSize: Int = 4

        private fun getSize(): Int {
            return avatarSize
        }
    }
}
