/*
 * Stand-in for the Matrix Android SDK's BaseConvoMessage (not served): a message of the room's
 * assistant, meant for the users in receivers.
 */
package org.matrix.androidsdk.rest.model;

import java.util.List;

public class BaseConvoMessage extends Message {
    public List<String> receivers;
}
