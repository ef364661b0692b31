package com.syvonix.finochat.modules.room.chat.model;

import android.net.Uri;

/**
 * A local media file (a recording, a picture or a picked file) waiting to be sent to the room.
 */
public class AudioMessage2 {
    public final Uri uri;

    public AudioMessage2(Uri uri) {
        this.uri = uri;
    }
}
