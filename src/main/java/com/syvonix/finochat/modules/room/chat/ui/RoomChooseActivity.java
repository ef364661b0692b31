/*
 * Hosts RoomChooseFragment under a toolbar titled forward, passing it the user id, the source room
 * id and the content to forward, all taken from the Intent that start builds.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.room.chat.model.ForwardContent;

/**
 * Picks the room a message or a knowledge card is forwarded to (RoomChooseFragment).
 */
public class RoomChooseActivity extends BaseActivity2 {
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    private static final String EXTRA_FORWARD = "EXTRA_FORWARD";

    /**
     * The content is read back with getSerializableExtra, so ForwardContent and its subclasses
     * travel as Serializable values.
     */
    public static void start(Context context, String userId, String roomId, ForwardContent forwardContent) {
        context.startActivity(new Intent(context, RoomChooseActivity.class)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_FORWARD, forwardContent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_choose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.forward);
        // On recreation the fragment manager restores the fragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, RoomChooseFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_USER_ID),
                            getIntent().getStringExtra(EXTRA_ROOM_ID),
                            (ForwardContent) getIntent().getSerializableExtra(EXTRA_FORWARD)))
                    .commit();
        }
    }
}
