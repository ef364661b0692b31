/*
 * Stand-in for the Matrix Android SDK's PowerLevels (not served): the room's creator has 100,
 * everyone else 0.
 */
package org.matrix.androidsdk.rest.model;

public class PowerLevels {
    private final String creator;

    public PowerLevels(String creator) {
        this.creator = creator;
    }

    public int getUserPowerLevel(String userId) {
        return userId != null && userId.equals(creator) ? 100 : 0;
    }
}
