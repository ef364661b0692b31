/*
 * Stand-in for the Matrix Android SDK's JsonUtils (not served): event content read as the SDK's
 * model classes (Gson).
 */
package org.matrix.androidsdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.Message;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Message toMessage(JsonElement content) {
        Message message = GSON.fromJson(content, Message.class);
        return message == null ? new Message() : message;
    }

    /** The msgtype of a message's content, or null. */
    public static String getMessageMsgType(JsonElement content) {
        if (content == null || !content.isJsonObject()) {
            return null;
        }
        JsonObject object = content.getAsJsonObject();
        return object.has("msgtype") ? object.get("msgtype").getAsString() : null;
    }

    public static MatrixError toMatrixError(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        return new MatrixError(object.has("errcode") ? object.get("errcode").getAsString() : null,
                object.has("error") ? object.get("error").getAsString() : null);
    }
}
