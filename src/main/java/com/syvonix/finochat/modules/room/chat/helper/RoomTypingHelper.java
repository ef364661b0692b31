/*
 * Manages one room's typing indicator: it shows in the activity title who is typing and sends the
 * local user's typing state with throttling. updateTypingTitle takes the room's typing users,
 * drops the local user and members without a display name, and picks a string by room type and
 * count. When no name remains, it restores the normal title. sendTypingState allows at most one
 * "typing" notice per 10 s window. While typingTimer exists, keystrokes only refresh
 * lastTypingTime. When the timer fires, it clears itself and calls sendTypingState again, passing
 * true only if typing was recorded after the last successful send. stopTyping cancels the timers
 * and sends "not typing" only when lastTypingTime is non-zero.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.text.TextUtils;
import android.util.Log;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.model.RoomMember;

public class RoomTypingHelper {


    /**
     * Both the title and the notifications use this room; its state also decides the direct-room
     * wording.
     */
    private Room room;

    // typing
    private Timer typingTimer = null;
    private TimerTask typingTimeoutTask;
    /**
     * Zero means no typing has been recorded since the last successful send; any other value is
     * the time of the latest keystroke.
     */
    private long lastTypingTime = 0;

    private RoomActivity activity;
    private MXSession session;

    public RoomTypingHelper(RoomActivity activity, Room room, MXSession session) {
        this.activity = activity;
        this.room = room;
        this.session = session;
    }

    public void updateTypingTitle() {
        String newTitle = null;
        List<String> typingUsers = room.getTypingUsers();

        if ((null != typingUsers) && (typingUsers.size() > 0)) {
            String myUserId = session.getMyUserId();
            ArrayList<String> names = new ArrayList<>();

            for (int i = 0; i < typingUsers.size(); i++) {
                String userId = typingUsers.get(i);
                RoomMember member = room.getMember(userId);

                // A member is named only if found in the room, not the local user and given a
                // display name, so typing users can yield no names.
                if ((null != member) && !TextUtils.equals(myUserId, member.getUserId()) && (null != member.displayname)) {
                    names.add(member.displayname);
                }
            }

            if (names.size() == 0) {
                newTitle = null;
            } else {
                // Direct rooms use one fixed string that takes no names.
                if (room.getState().is_direct) {
                    newTitle = activity.getString(R.string.room_direct_typing);
                } else if (1 == names.size()) {
                    newTitle = String.format(activity.getString(R.string.room_one_user_is_typing), names.get(0));
                } else if (2 == names.size()) {
                    newTitle = String.format(activity.getString(R.string.room_two_users_are_typing), names.get(0), names.get(1));
                } else if (names.size() > 2) {
                    // More than two typers still pass only the first two names to the format
                    // string.
                    newTitle = String.format(activity.getString(R.string.room_many_users_are_typing), names.get(0), names.get(1));
                }
            }
        }

        if (null != newTitle) {
            activity.setTitle(newTitle);
        } else {
            // A null title hands control back to the activity's normal title.
            activity.updateTitle();
        }
    }

    /**
     * Send a typing notification. A typing notification is sent every 10s.
     * A timer is launched to send "stop typing" event is there is no typing action in the 10s.
     * A typing notification is sent with a 20s timeout.
     * A typing with no timeout is sent to cancel the local user typing status.
     *
     * @param typing true for sending the typing notice
     */
    public void sendTypingState(boolean typing) {
        Log.d("RoomTypingHelper", "##handleTypingNotification() : isTyping " + typing);
        boolean shouldSendTyping = typing;
        // -1 is the timeout sent with a "not typing" notice.
        int delay = -1;

        // show that the local user does not type anymore
        if (!typing) {
            if (null != typingTimeoutTask) {
                typingTimeoutTask.cancel();
                typingTimeoutTask = null;
            }

            if (null != typingTimer) {
                typingTimer.cancel();
                typingTimer = null;
            }

            lastTypingTime = 0;
        } else {
            // there is a running global timer, reset it
            // to avoid send typing event
            if (typingTimer != null) {
                System.currentTimeMillis();
                // Marks new activity inside the running window, so the timer's callback sends
                // "typing" again when it fires.
                lastTypingTime = System.currentTimeMillis();
                return;
            }

            delay = 10000;

            // Non-zero here means typing was recorded but no send has succeeded since. For
            // example, 4000 ms elapsed gives delay 6000 and a new window; 10000 ms or more gives
            // 0.
            if (0 != lastTypingTime) {
                long curTime = System.currentTimeMillis();
                long elapsed = curTime - lastTypingTime;

                if (elapsed < 10000) {
                    // delay until the 10s timeout
                    delay = (int) (10000 - elapsed);
                } else {
                    delay = 0;
                }
            } else {
                lastTypingTime = System.currentTimeMillis();
            }

            // Only the sign of delay matters here; the timer below always fires 10000 ms after
            // scheduling.
            if (delay > 0) {
                typingTimeoutTask = new TimerTask() {
                    public void run() {
                        synchronized ("RoomTypingHelper") {
                            if (null != typingTimeoutTask) {
                                typingTimeoutTask.cancel();
                                typingTimeoutTask = null;
                            }

                            if (null != typingTimer) {
                                typingTimer.cancel();
                                typingTimer = null;
                            }

                            Log.d("RoomTypingHelper", "##handleTypingNotification() : send end of typing");
                            // Sends "typing" again if keystrokes were recorded since the last
                            // success, otherwise "not typing".
                            sendTypingState(0 != lastTypingTime);
                        }
                    }
                };
                try {
                    synchronized ("RoomTypingHelper") {
                        typingTimer = new Timer();
                        typingTimer.schedule(typingTimeoutTask, 10000);
                    }
                } catch (Exception e) {
                    Log.e("RoomTypingHelper", "fails to launch typing timer " + e.getLocalizedMessage());
                }

                // send timeout == 20s
                delay = 10000 + 10000;
            } else {
                delay = -1;
                // When the window has already passed, a "not typing" notice with no timeout is
                // sent instead.
                shouldSendTyping = false;
            }
        }

        room.sendTypingNotification(shouldSendTyping, delay, new SimpleApiCallback<Void>(activity) {
            @Override
            public void onSuccess(Void info) {
                // Success clears the recorded activity, so the next timer tick sends "typing" only
                // if keystrokes arrive after this point.
                lastTypingTime = 0;
            }

            @Override
            public void onNetworkError(Exception e) {
                // A network failure removes the window, so the next keystroke schedules a new one.
                if (null != typingTimeoutTask) {
                    typingTimeoutTask.cancel();
                    typingTimeoutTask = null;
                }

                if (null != typingTimer) {
                    typingTimer.cancel();
                    typingTimer = null;
                }
            }
        });
    }

    public void stopTyping() {
        if (null != typingTimeoutTask) {
            typingTimeoutTask.cancel();
            typingTimeoutTask = null;
        }
        if (null != typingTimer) {
            typingTimer.cancel();
            typingTimer = null;
        }

        // Skips the request when nothing is pending, so repeated calls send at most one "not
        // typing" notice.
        if (0 != lastTypingTime) {
            lastTypingTime = 0;
            room.sendTypingNotification(false, -1, new SimpleApiCallback<Void>(activity) { });
        }
    }

}
