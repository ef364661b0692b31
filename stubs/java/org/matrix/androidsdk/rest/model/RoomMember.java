/*
 * Stand-in for the Matrix Android SDK's RoomMember (not served): one user's membership of a room.
 */
package org.matrix.androidsdk.rest.model;

public class RoomMember {
    public static final String MEMBERSHIP_JOIN = "join";
    public static final String MEMBERSHIP_INVITE = "invite";
    public static final String MEMBERSHIP_LEAVE = "leave";

    public String membership;
    public String displayname;
    public String avatarUrl;
    /** Set on an invitation to a direct chat. */
    public boolean is_direct;
    private String userId;
    private String inviterId;
    private long originServerTs;

    public RoomMember(String userId, String membership) {
        this.userId = userId;
        this.membership = membership;
    }

    public String getUserId() {
        return userId;
    }

    /** The display name, or null when the user has set none. */
    public String getName() {
        // Null without a display name in this stub; the SDK's getName falls back to the user id.
        return displayname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** Who invited this member (set while the membership is an invite). */
    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    /** When the membership last changed. */
    public long getOriginServerTs() {
        return originServerTs;
    }

    public void setOriginServerTs(long originServerTs) {
        this.originServerTs = originServerTs;
    }
}
