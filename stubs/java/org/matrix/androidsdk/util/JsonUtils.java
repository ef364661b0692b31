/*
 * Stand-in for the Matrix Android SDK's JsonUtils (not served): event content read as the SDK's
 * model classes (Gson).
 */
package org.matrix.androidsdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.AudioMessage;
import org.matrix.androidsdk.rest.model.FileMessage;
import org.matrix.androidsdk.rest.model.ImageMessage;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.rest.model.VideoMessage;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The content as the model class of its msgtype (ImageMessage for m.image, ...). */
    public static Message toMessage(JsonElement content) {
        String msgType = getMessageMsgType(content);
        Class<? extends Message> type = Message.class;
        if (Message.MSGTYPE_IMAGE.equals(msgType)) {
            type = ImageMessage.class;
        } else if (Message.MSGTYPE_VIDEO.equals(msgType)) {
            type = VideoMessage.class;
        } else if (Message.MSGTYPE_AUDIO.equals(msgType)) {
            type = AudioMessage.class;
        } else if (Message.MSGTYPE_FILE.equals(msgType)) {
            type = FileMessage.class;
        } else if ("m.url".equals(msgType)) {
            type = UrlMessage.class;
        }
        // Gson exceptions from malformed content are not caught here and reach the caller. The
        // SDK's toMessage instead catches them and returns an empty Message.
        Message message = GSON.fromJson(content, type);
        return message == null ? new Message() : message;
    }

    public static ImageMessage toImageMessage(JsonElement content) {
        return GSON.fromJson(content, ImageMessage.class);
    }

    public static VideoMessage toVideoMessage(JsonElement content) {
        return GSON.fromJson(content, VideoMessage.class);
    }

    public static FileMessage toFileMessage(JsonElement content) {
        return GSON.fromJson(content, FileMessage.class);
    }

    public static AudioMessage toAudioMessage(JsonElement content) {
        return GSON.fromJson(content, AudioMessage.class);
    }

    public static UrlMessage toUrlMessage(JsonElement content) {
        return GSON.fromJson(content, UrlMessage.class);
    }

    public static JsonObject toJson(Object object) {
        return GSON.toJsonTree(object).getAsJsonObject();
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
