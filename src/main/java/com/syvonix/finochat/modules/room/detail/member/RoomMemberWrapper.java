/*
 * Pairs a room member with its row data: the section letter used for grouping and sorting, the
 * power level that drives the owner label, and a mutable chosen flag. MemberViewHolder updates
 * that flag so selection persists while rows are recycled.
 */
package com.syvonix.finochat.modules.room.detail.member;

import org.matrix.androidsdk.rest.model.RoomMember;

public class RoomMemberWrapper {

    public String firstLetter;
    public int powerLevel;
    public boolean chose;
    public RoomMember roomMember;

    public RoomMemberWrapper(String firstLetter, int powerLevel, boolean chose, RoomMember roomMember) {
        this.firstLetter = firstLetter;
        this.powerLevel = powerLevel;
        this.chose = chose;
        this.roomMember = roomMember;
    }

    @Override
    public String toString() {
        return "RoomMemberWrapper{" +
                "firstLetter='" + firstLetter + '\'' +
                ", powerLevel=" + powerLevel +
                ", isChose=" + chose +
                ", roomMember=" + roomMember +
                '}';
    }
}
