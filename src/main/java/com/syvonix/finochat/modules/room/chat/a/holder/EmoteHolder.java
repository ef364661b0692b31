/*
 * Renders an emote as one line of text after the shared bubble binding: an asterisk, the sender's
 * display name taken from the room state, and the message body.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import com.syvonix.finochat.R;
import android.view.View;
import android.widget.TextView;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.util.JsonUtils;

public class EmoteHolder extends BubbleHolder {
    private TextView bodyView;

    EmoteHolder(View itemView) {
        super(itemView);
        bodyView = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);

        Event event = row.getEvent();
        RoomState roomState = row.getRoomState();
        Message message = JsonUtils.toMessage(event.getContent());

        // Without a room state the raw sender id is used as the name.
        String senderDisplayName = roomState == null
                ? event.getSender() : roomState.getMemberName(event.getSender());

        // For example, sender name S and body "waves" give the text "* S waves".
        String emoteText = "* " + senderDisplayName + " " + message.body;

        bodyView.setText(emoteText);
    }
}
