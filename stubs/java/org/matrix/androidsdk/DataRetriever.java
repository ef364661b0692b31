/*
 * Stand-in for the Matrix Android SDK's DataRetriever (not served): hands out the session's REST
 * clients.
 */
package org.matrix.androidsdk;

import org.matrix.androidsdk.rest.client.RoomsRestClient;

public class DataRetriever {
    private final RoomsRestClient roomsRestClient;

    public DataRetriever(MXDataHandler dataHandler) {
        roomsRestClient = new RoomsRestClient(dataHandler);
    }

    public RoomsRestClient getRoomsRestClient() {
        return roomsRestClient;
    }
}
