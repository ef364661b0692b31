/*
 * Stand-in for the Matrix Android SDK's MXSession (not served): one logged-in user on the in-memory
 * homeserver of its config. startEventStream syncs: the rooms the user is in arrive first
 * (onInitialSyncComplete), then each new event, on the main thread.
 */
package org.matrix.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.matrix.androidsdk.db.MXLatestChatMessageCache;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.network.NetworkConnectivityReceiver;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.callback.ApiFailureCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.List;

public class MXSession {
    private final HomeServerConnectionConfig config;
    private final MXDataHandler dataHandler;
    private final HomeServer homeServer;
    private final MXMediasCache mediasCache;
    private final MXLatestChatMessageCache latestChatMessageCache = new MXLatestChatMessageCache();
    private final NetworkConnectivityReceiver networkConnectivityReceiver = new NetworkConnectivityReceiver();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ApiFailureCallback failureCallback;
    private HomeServer.SyncClient syncClient;
    private boolean cryptoWhenStarting;
    private boolean alive = true;

    public MXSession(HomeServerConnectionConfig config, MXDataHandler dataHandler, Context context) {
        this.config = config;
        this.dataHandler = dataHandler;
        this.homeServer = HomeServer.get(config.getHomeserverUri());
        this.mediasCache = new MXMediasCache(context, config.getCredentials().userId);
        dataHandler.setHomeServer(homeServer);
    }

    public HomeServerConnectionConfig getHomeServerConfig() {
        return config;
    }

    public MXDataHandler getDataHandler() {
        return dataHandler;
    }

    public Credentials getCredentials() {
        return config.getCredentials();
    }

    public String getMyUserId() {
        return getCredentials().userId;
    }

    public MXMediasCache getMediasCache() {
        return mediasCache;
    }

    /**
     * Builds a new ContentManager on each call, where the SDK's session keeps one for its
     * lifetime.
     */
    public org.matrix.androidsdk.util.ContentManager getContentManager() {
        return new org.matrix.androidsdk.util.ContentManager(config, mediasCache);
    }

    public MXLatestChatMessageCache getLatestChatMessageCache() {
        return latestChatMessageCache;
    }

    public NetworkConnectivityReceiver getNetworkConnectivityReceiver() {
        return networkConnectivityReceiver;
    }

    public void setFailureCallback(ApiFailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    /**
     * Asks for end-to-end encryption once the session starts. The in-memory homeserver has no
     * crypto: events travel in the clear.
     */
    public void enableCryptoWhenStarting() {
        cryptoWhenStarting = true;
    }

    public boolean isAlive() {
        return alive;
    }

    /** Starts syncing (once); an access token the homeserver does not know fails the session. */
    public void startEventStream(String initialToken) {
        // initialToken is ignored here, while the SDK's session resumes its sync from that token.
        if (syncClient != null) {
            return;
        }
        try {
            homeServer.userIdOf(getCredentials().accessToken);
        } catch (HomeServer.Refusal refusal) {
            if (failureCallback != null) {
                main.post(() -> failureCallback.onMatrixError(refusal.error));
            }
            return;
        }
        final String userId = getMyUserId();
        syncClient = new HomeServer.SyncClient() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public void onEvent(Event event) {
                main.post(() -> dataHandler.onLiveEvent(event));
            }
        };
        final List<Event> initial = homeServer.startSync(syncClient);
        main.post(() -> dataHandler.onInitialSync(initial));
    }

    public void stopEventStream() {
        if (syncClient != null) {
            homeServer.stopSync(syncClient);
            syncClient = null;
        }
    }

    /** Creates a room with this user as its only member; the callback gets its id. */
    public void createRoom(ApiCallback<String> callback) {
        // The homeserver is called on this thread before the method returns and only the callback
        // is posted, whereas the SDK's request runs in the background.
        try {
            String roomId = homeServer.createRoom(getCredentials().accessToken);
            main.post(() -> callback.onSuccess(roomId));
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> callback.onMatrixError(refusal.error));
        }
    }

    /**
     * An order for a room to stand at index among the rooms carrying tag (ascending orders, between
     * 0 and 1); originIndex is where it stands now (Integer.MAX_VALUE: not among them).
     */
    public double tagOrderToBeAtIndex(int index, int originIndex, String tag) {
        List<Double> orders = new java.util.ArrayList<>();
        for (org.matrix.androidsdk.data.Room room : dataHandler.getStore().getRooms()) {
            Double order = room.getAccountData().getTagOrder(tag);
            if (order != null) {
                orders.add(order);
            }
        }
        java.util.Collections.sort(orders);
        if (originIndex < orders.size()) {
            orders.remove(originIndex);
        }
        double before = index == 0 || orders.isEmpty() ? 0 : orders.get(Math.min(index, orders.size()) - 1);
        double after = index < orders.size() ? orders.get(index) : 1;
        return (before + after) / 2;
    }

    /** The ids of the rooms the user keeps as direct chats. */
    public List<String> getDirectChatRoomIdsList() {
        return dataHandler.getDirectChatRoomIdsList();
    }

    /** Makes the room a direct chat with userId, or stops it being one. */
    public void toggleDirectChatRoom(String roomId, String userId, ApiCallback<Void> callback) {
        try {
            homeServer.toggleDirectChat(getCredentials().accessToken, roomId, userId);
            main.post(() -> callback.onSuccess(null));
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> callback.onMatrixError(refusal.error));
        }
    }

    /** Ends the session on the homeserver (its token stops working) and clears local data. */
    public void logout(Context context, ApiCallback<Void> callback) {
        homeServer.logout(getCredentials().accessToken);
        clear(context);
        if (callback != null) {
            main.post(() -> callback.onSuccess(null));
        }
    }

    public void clear(Context context) {
        stopEventStream();
        dataHandler.clear();
        mediasCache.clear();
        alive = false;
    }
}
