/*
 * Lists the display names of the members with a receipt on one event in one room, and shows their
 * count in the title. The room and event ids come from start; the activity closes at once when
 * there is no current session or the room is not found.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.modules.base.BaseActivity2;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.ReceiptData;
import org.matrix.androidsdk.data.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Who in a group has read a message.
 */
public class ReadReceiptActivity extends BaseActivity2 {
    private static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    private static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";

    public static void start(Context context, String roomId, String eventId) {
        context.startActivity(new Intent(context, ReadReceiptActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_EVENT_ID, eventId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MXSession session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // A missing session leaves room null, so both cases end in the finish below.
        Room room = session == null ? null : session.getDataHandler().getRoom(roomId, false);
        if (room == null) {
            finish();
            return;
        }
        // Receipts are read from the session's local store.
        List<ReceiptData> receipts = session.getDataHandler().getStore()
                .getEventReceipts(roomId, getIntent().getStringExtra(EXTRA_EVENT_ID), true, true);
        List<String> names = new ArrayList<>();
        for (ReceiptData receipt : receipts) {
            // Each receipt gives one row, in the order returned, named from the room's current
            // state.
            names.add(room.getState().getMemberName(receipt.userId));
        }
        // The title is the format string filled with the number of names.
        setTitle(getString(R.string.read_receipt_format, names.size()));
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
