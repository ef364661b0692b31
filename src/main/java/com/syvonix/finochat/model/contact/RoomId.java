/*
 * Gson wrapper that serializes a single room id as an object under the key roomId.
 */
package com.syvonix.finochat.model.contact;

import com.google.gson.annotations.SerializedName;

public class RoomId {

    public RoomId(String roomId) {
        this.roomId = roomId;
    }

    @SerializedName("roomId")
    public String roomId;

}
