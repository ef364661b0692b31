/*
 * Stand-in for the Matrix Android SDK's RoomsRestClient (not served): room requests to the in-memory
 * homeserver, answered on the main thread.
 */
package org.matrix.androidsdk.rest.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.PowerLevels;

import java.util.Map;

public class RoomsRestClient {
    private final MXDataHandler dataHandler;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RoomsRestClient(MXDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /** Sends the room's new m.room.power_levels. */
    public void updatePowerLevels(String roomId, PowerLevels powerLevels, ApiCallback<Void> callback) {
        // Only the users map is sent in this stub; the SDK's client sends the whole power levels
        // object, with its other levels.
        JsonObject users = new JsonObject();
        for (Map.Entry<String, Integer> e : powerLevels.users.entrySet()) {
            users.addProperty(e.getKey(), e.getValue());
        }
        JsonObject content = new JsonObject();
        content.add("users", users);
        try {
            dataHandler.getHomeServer().send(dataHandler.getCredentials().accessToken, roomId,
                    Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS, content, "");
            main.post(() -> callback.onSuccess(null));
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> callback.onMatrixError(refusal.error));
        }
    }
}
