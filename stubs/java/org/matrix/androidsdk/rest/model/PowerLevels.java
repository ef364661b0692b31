/*
 * Stand-in for the Matrix Android SDK's PowerLevels (not served): each user's power in a room, from
 * the room's m.room.power_levels (before one is sent, the creator has 100); anyone else has 0.
 */
package org.matrix.androidsdk.rest.model;

import java.util.HashMap;
import java.util.Map;

public class PowerLevels {
    public Map<String, Integer> users = new HashMap<>();

    public PowerLevels(String creator) {
        if (creator != null) {
            users.put(creator, 100);
        }
    }

    public int getUserPowerLevel(String userId) {
        Integer level = userId == null ? null : users.get(userId);
        return level == null ? 0 : level;
    }

    public void setUserPowerLevel(String userId, int powerLevel) {
        users.put(userId, powerLevel);
    }

    public PowerLevels deepCopy() {
        PowerLevels copy = new PowerLevels(null);
        copy.users.putAll(users);
        return copy;
    }
}
