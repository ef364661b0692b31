/*
 * Lists the rooms of a user's session and, when one is picked, opens a confirmation dialog to
 * forward content from the source room to the chosen room, then closes the host activity.
 * onCreateView reads the arguments, resolves the session and builds the adapter. onStart
 * subscribes to room summaries and onStop disposes that subscription, so the list updates only
 * while the fragment is started. The adapter's selection callback opens the dialog, and the
 * dialog's callbacks report either the forwarded event or completion.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.modules.base.BaseFragment;
import com.syvonix.finochat.modules.home.recentchat.loader.RoomSummaryLoader;
import com.syvonix.finochat.modules.home.recentchat.summary.RoomSummaries;
import com.syvonix.finochat.modules.room.chat.adapter.RoomChooseAdapter;
import com.syvonix.finochat.modules.room.chat.model.ForwardContent;
import com.syvonix.finochat.extensions.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.rest.model.Event;

/**
 * 描述：选择一个群组/私聊的Fragment
 */
public class RoomChooseFragment extends BaseFragment
        implements RoomChooseAdapter.RoomSelectListener, ForwardDialogFragment.ForwardCallback {

    /**
     * Keys shared by newInstance and onCreateView; both must use the same constants.
     */
    private static final String ARG_USER_ID = "ARG_USER_ID";
    private static final String ARG_ROOM_ID = "ARG_ROOM_ID";
    private static final String ARG_FORWARD = "ARG_FORWARD";

    private String userId;
    private String roomId;
    private ForwardContent forwardContent;
    private RoomChooseAdapter adapter;
    private MXSession session;
    /**
     * Held only between onStart and onStop so the subscription can be disposed; null otherwise.
     */
    private Disposable recentChatsDisposable;

    /**
     * Stores the values in the fragment's arguments Bundle so they survive recreation;
     * forwardContent must be Serializable to go in the Bundle.
     */
    public static RoomChooseFragment newInstance(String userId, String roomId,
                                                 ForwardContent forwardContent) {
        RoomChooseFragment fragment = new RoomChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, userId);
        bundle.putString(ARG_ROOM_ID, roomId);
        bundle.putSerializable(ARG_FORWARD, forwardContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from every onStart; the returned subscription is kept and disposed in onStop.
     */
    private void subscribeRecentChats() {
        // The filter drops summaries while the adapter is null, which happens when onCreateView
        // returned early, so the list stays empty instead of failing. Results are delivered on the
        // main thread because setRooms updates the RecyclerView adapter.
        recentChatsDisposable = RoomSummaryLoader.load(session)
                .filter(this::isAdapterReady)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindRecentChat);
    }

    private void bindRecentChat(RoomSummaries summaries) throws Exception {
        adapter.setRooms(summaries.getSummaries());
    }

    private boolean isAdapterReady(RoomSummaries roomSummaries) throws Exception {
        return adapter != null;
    }

    @Override
    public void onRoomSelected(String toId) {
        // The host must be an RxAppCompatActivity, because this cast runs before the null check.
        AppCompatActivity activity = (RxAppCompatActivity) getActivity();

        if (activity == null) {
            return;
        }

        // Passes the source room, the chosen target room and the content to the dialog under its
        // own key names.
        Bundle bundle = new Bundle();
        bundle.putString("ARG_KEY_USER_ID", userId);
        bundle.putString("ARG_KEY_FROM_ROOM_ID", roomId);
        bundle.putString("ARG_KEY_TO_ROOM_ID", toId);
        bundle.putSerializable("ARG_KEY_FORWARD_CONTENT", forwardContent);
        ForwardDialogFragment forwardDialogFragment = new ForwardDialogFragment();
        forwardDialogFragment.setArguments(bundle);
        // The dialog reports back to this fragment through onEventForwarded or onForwardCompleted.
        forwardDialogFragment.setCallback(this);
        forwardDialogFragment.show(activity.getSupportFragmentManager(), "ForwardDialogFragment");
    }

    @Override
    public void onEventForwarded(Event event) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // An undeliverable exception is reported first, and a Matrix error only when that case
        // does not apply. The activity finishes either way, with a toast only on failure.
        if (event.unsentException != null && event.isUndeliverable()) {
            ToastUtils.showToast(activity, getString(R.string.unable_to_send_message) + " : " + event.unsentException.getLocalizedMessage() + ".");
        } else if (event.unsentMatrixError != null) {
            ToastUtils.showToast(activity, getString(R.string.unable_to_send_message) + " : " + event.unsentMatrixError.getLocalizedMessage() + ".");
        }

        activity.finish();
    }

    @Override
    public void onForwardCompleted() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Shows a success toast and then closes the activity, ending the forward flow.
        ToastUtils.showToast(activity, R.string.has_sent);

        activity.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_choose, container, false);

        Bundle bundle = getArguments();
        // Each early return leaves the adapter null, so the view shows an empty list and
        // isAdapterReady filters out later updates.
        if (bundle == null) {
            return view;
        }

        userId = bundle.getString(ARG_USER_ID);
        roomId = bundle.getString(ARG_ROOM_ID);
        forwardContent = (ForwardContent) bundle.getSerializable(ARG_FORWARD);
        // Returns null when no session exists for this user id, which stops the setup below.
        session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);

        if (session == null || forwardContent == null) {
            return view;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return view;
        }

        adapter = new RoomChooseAdapter(activity, session);
        adapter.setChooseMode(true);
        adapter.setListener(this);
        RecyclerView rvRoomChoose = (RecyclerView) view.findViewById(R.id.rv_room_choose);
        rvRoomChoose.setLayoutManager(new LinearLayoutManager(activity));
        rvRoomChoose.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeRecentChats();
    }

    @Override
    public void onStop() {
        // Disposing stops updates from reaching the adapter after stop. Setting the field to null
        // lets a later onStop skip disposal when there is no subscription.
        if (recentChatsDisposable != null) {
            recentChatsDisposable.dispose();
            recentChatsDisposable = null;
        }
        super.onStop();
    }
}
