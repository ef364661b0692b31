/*
 * Runs as a foreground service driven by intents. START looks up the session of each given matrix
 * id through ServiceLocator, attaches one shared listener and starts its event stream. STOP
 * detaches them, stops every stream and ends the service. Live messages from senders outside the
 * tracked ids become one notification per room, tagged with the room id, and the static clear and
 * removeRoom cancel it. The static helpers act only while onCreate has set instance and onDestroy
 * has not cleared it.
 */
package com.syvonix.finochat.business.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.syvonix.finochat.sdk.FinoChatClient;
import com.syvonix.finochat.sdk.FinoChatOptions;
import com.syvonix.finochat.storage.NotificationSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.Event;

/**
 * Keeps the sessions of the given matrix ids syncing in the background (START), shows a
 * notification for each message that others send while notifications are on, and stops syncing on
 * STOP.
 */
public class EventStreamService extends Service {
    private static final String LOG_TAG = "EventStreamService";
    private static final String CHANNEL_ID = "finochat_event_stream";
    private static final int FOREGROUND_ID = 61;

    public enum EventStreamAction {
        START,
        STOP
    }

    private static EventStreamService instance;

    /**
     * Kept in step with sessions. Both lists grow together in updateMatrixIds and are cleared
     * together in stopStreams.
     */
    private final List<String> matrixIds = new ArrayList<>();
    private final List<MXSession> sessions = new ArrayList<>();

    public static EventStreamService getInstance() {
        return instance;
    }

    /**
     * Stops the running service's streams; the service itself stops on the STOP intent that
     * follows.
     */
    public static void release() {
        if (instance != null) {
            instance.stopStreams();
        }
    }

    /** Removes the notification of a room the user has opened. */
    public static void clear(String userId, String roomId) {
        if (instance != null) {
            // Tag roomId and id 0 are the pair notifyMessage uses, so this cancels exactly that
            // room's notification.
            notificationManager(instance).cancel(roomId, 0);
        }
    }

    /** Removes the notification of a room the user has left or deleted. */
    public static void removeRoom(String userId, String roomId) {
        clear(userId, roomId);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * One listener object is shared by all sessions, which lets stopStreams detach the same object
     * from each.
     */
    private final MXEventListener eventListener = new MXEventListener() {
        @Override
        public void onLiveEvent(Event event, RoomState roomState) {
            notifyMessage(event);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of this sticky service can deliver a null intent. It maps to -1, which matches
        // neither action, so nothing happens.
        int action = intent == null ? -1 : intent.getIntExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", -1);
        // The action travels as the enum ordinal, so START must stay 0 and STOP must stay 1 for
        // the ints senders put in the intent.
        if (action == EventStreamAction.START.ordinal()) {
            String[] ids = intent.getStringArrayExtra("EVENT_STREAM_SERVICE_MATRIX_IDS");
            Log.d(LOG_TAG, "START " + Arrays.toString(ids));
            startForeground(FOREGROUND_ID, buildNotification(FinoChatClient.getInstance().getOptions().getNotificationTitle(),
                    FinoChatClient.getInstance().getOptions().getNotificationSubtitle()));
            // A missing id array becomes an empty list, so START with no ids only keeps the
            // service in the foreground.
            updateMatrixIds(ids == null ? new ArrayList<>() : Arrays.asList(ids));
        } else if (action == EventStreamAction.STOP.ordinal()) {
            Log.d(LOG_TAG, "STOP");
            stopStreams();
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    /** Syncs the sessions of the ids not yet syncing. */
    public void updateMatrixIds(List<String> ids) {
        for (String id : ids) {
            // Ids already tracked are skipped, so repeated START intents or duplicate ids never
            // attach a second listener to a session.
            if (matrixIds.contains(id)) {
                continue;
            }
            MXSession session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(id);
            if (session == null) {
                // An id without a session is not recorded, so a later call can try it again.
                continue;
            }
            matrixIds.add(id);
            sessions.add(session);
            session.getDataHandler().addListener(eventListener);
            session.startEventStream(null);
        }
    }

    private void stopStreams() {
        for (MXSession session : sessions) {
            session.getDataHandler().removeListener(eventListener);
            session.stopEventStream();
        }
        sessions.clear();
        matrixIds.clear();
    }

    private void notifyMessage(Event event) {
        // Only message events qualify. Messages sent by a tracked id, i.e. the user's own, are
        // dropped, and so is every event while notifications are off.
        if (!Event.EVENT_TYPE_MESSAGE.equals(event.getType()) || matrixIds.contains(event.getSender())
                || !NotificationSettings.INSTANCE.isShowNotification()) {
            return;
        }
        String title = event.getRoomId();
        // The room id is the fallback title. If several sessions know the room, the last one in
        // the list names it.
        for (MXSession session : sessions) {
            Room room = session.getDataHandler().getRoom(event.getRoomId());
            if (room != null) {
                title = room.getName(session.getMyUserId());
            }
        }
        String body = event.getContentAsJsonObject().has("body")
                ? event.getContentAsJsonObject().get("body").getAsString() : "";
        // A room always uses the same tag and id, so each new message replaces that room's
        // notification and only the latest shows.
        notificationManager(this).notify(event.getRoomId(), 0, buildNotification(title, body));
    }

    private Notification buildNotification(String title, String text) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel. The channel is created before every build,
        // named with the configured title and given low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FinoChatOptions options = FinoChatClient.getInstance().getOptions();
            notificationManager(this).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    options.getNotificationTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .build();
    }

    @Override
    public void onDestroy() {
        stopStreams();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
