/*
 * Orders member wrappers by their section letter so that "@" comes first, "#" comes last and all
 * other letters follow String order.
 */
package com.syvonix.finochat.modules.room.detail.tools;

import android.text.TextUtils;

import com.syvonix.finochat.modules.room.detail.member.RoomMemberWrapper;

import java.util.Comparator;

public class RoomMemberComparator implements Comparator {

    /**
     * Equal letters return 0 first. Otherwise "@" on the left or "#" on the right gives -1, and
     * the reverse gives 1. For example, "@" vs "B" gives -1, "B" vs "#" gives -1 and "C" vs "A"
     * gives a positive value. In the final case both letters must be non-null.
     */
    public int compareByLetter(RoomMemberWrapper roomMemberWrapper1,
                               RoomMemberWrapper roomMemberWrapper2) {
        if (TextUtils.equals(roomMemberWrapper1.firstLetter, roomMemberWrapper2.firstLetter)) {
            return 0;
        }
        if (TextUtils.equals(roomMemberWrapper1.firstLetter, "@")
                || TextUtils.equals(roomMemberWrapper2.firstLetter, "#")) {
            return -1;
        } else if (TextUtils.equals(roomMemberWrapper1.firstLetter, "#")
                || TextUtils.equals(roomMemberWrapper2.firstLetter, "@")) {
            return 1;
        } else
            return roomMemberWrapper1.firstLetter.compareTo(roomMemberWrapper2.firstLetter);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final RoomMemberWrapper roomMemberWrapper1 = (RoomMemberWrapper) lhs;
        final RoomMemberWrapper roomMemberWrapper2 = (RoomMemberWrapper) rhs;

        return compareByLetter(roomMemberWrapper1, roomMemberWrapper2);
    }

}
