/*
 * Stand-in for the Matrix Android SDK's RoomAccountData (not served): what one user keeps on a room
 * for themselves, here its tags (m.tag: name -> order).
 */
package org.matrix.androidsdk.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.Event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RoomAccountData {
    private final Map<String, Double> tags = new LinkedHashMap<>();

    /** Takes the room's tags from an m.tag event. */
    void handleTagEvent(Event event) {
        tags.clear();
        JsonObject content = event.getContentAsJsonObject();
        if (content != null && content.has("tags")) {
            for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("tags").entrySet()) {
                JsonObject tag = e.getValue().getAsJsonObject();
                tags.put(e.getKey(), tag.has("order") ? tag.get("order").getAsDouble() : null);
            }
        }
    }

    public boolean hasTags() {
        return !tags.isEmpty();
    }

    /** The names of the room's tags, or null when it has none. */
    public Set<String> getKeys() {
        return tags.isEmpty() ? null : tags.keySet();
    }

    /** The tag's order, or null when the room doesn't carry the tag or it has no order. */
    public Double getTagOrder(String tag) {
        return tags.get(tag);
    }
}
