/*
 * Lists room summaries so the user can pick one. setRooms copies the given list into the adapter's
 * own list and refreshes every row. Each holder reports clicks back to this adapter, which
 * forwards the room id to the RoomSelectListener only while choose mode is on and a listener is
 * set.
 */
package com.syvonix.finochat.modules.room.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.chat.a.holder.RoomChooseHolder;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.data.store.IMXStore;

public class RoomChooseAdapter extends RecyclerView.Adapter implements RoomChooseHolder.ChooseListener {

    private LayoutInflater inflater;
    private List<RoomSummary> rooms;
    private MXSession session;
    private IMXStore store;
    private RoomSelectListener listener;
    private boolean chooseMode;


    public RoomChooseAdapter(Context context, MXSession session) {
        inflater = LayoutInflater.from(context);
        this.session = session;
        this.store = this.session.getDataHandler().getStore();

        rooms = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoom((RoomChooseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they do not follow a room when the list is replaced.
        return position;
    }

    public RoomChooseHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_room_choose, parent, false);
        RoomChooseHolder holder = new RoomChooseHolder(v);
        // The adapter registers itself as each holder's click target, so clicks go through
        // onRoomClick.
        holder.setListener(this);
        return holder;
    }

    public void bindRoom(RoomChooseHolder holder, int position) {
        holder.bind(session, store, rooms.get(position));
    }

    public void setListener(RoomSelectListener listener) {
        this.listener = listener;
    }

    public interface RoomSelectListener {
        void onRoomSelected(String roomId);
    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    public void onRoomClick(String roomId) {
        // Clicks while choose mode is off, or with no listener, are ignored.
        if (chooseMode && listener != null) {
            listener.onRoomSelected(roomId);
        }
    }

    public void setRooms(List<? extends RoomSummary> rooms) {
        // The list is copied, so later changes to the caller's list only appear after another
        // setRooms; passing null empties the list.
        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
        notifyDataSetChanged();
    }

}
