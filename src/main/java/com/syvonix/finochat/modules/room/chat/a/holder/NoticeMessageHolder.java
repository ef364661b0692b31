/*
 * Renders a row as plain text: the event's summary, formatted against the row's room state, is set
 * on tv_content.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import com.syvonix.finochat.R;
import android.view.View;
import android.widget.TextView;

import com.syvonix.finochat.modules.room.chat.helper.EventSummaryFormatter;

import org.matrix.androidsdk.adapters.MessageRow;

public class NoticeMessageHolder extends BaseHolder {
    private TextView textView;

    NoticeMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(MessageRow item) {
        super.bind(item);

        // The summary is rebuilt on every bind, so a reused holder always shows the current row's
        // text.
        EventSummaryFormatter formatter = new EventSummaryFormatter(itemView.getContext(), item.getEvent(), item.getRoomState());

        CharSequence eventSummary = formatter.format();

        textView.setText(eventSummary);
    }
}
