/*
 * Stand-in for the Matrix Android SDK's MXLatestChatMessageCache (not served): the text last typed
 * in each room and not yet sent, for the session's lifetime.
 */
package org.matrix.androidsdk.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MXLatestChatMessageCache {
    private final Map<String, String> latestTexts = new HashMap<>();

    public String getLatestText(Context context, String roomId) {
        String text = latestTexts.get(roomId);
        return text == null ? "" : text;
    }

    /**
     * The context is ignored here, while the SDK's cache also saves to storage.
     */
    public void updateLatestMessage(Context context, String roomId, String message) {
        latestTexts.put(roomId, message);
    }
}
