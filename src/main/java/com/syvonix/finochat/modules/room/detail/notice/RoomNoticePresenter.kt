/*
 * Loads, publishes and clears a room's notice, which is kept as the room topic, for
 * RoomNoticeActivity. loadNotice must run first, because it sets the session and room that every
 * later step uses. Publishing updates the topic and, only once that succeeds, stores and sends an
 * m.alert message addressed to @all. Clearing sets an empty topic and sends nothing. Results reach
 * the user as toasts through the activity.
 */
package com.syvonix.finochat.modules.room.detail.notice

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.syvonix.finochat.R
import com.syvonix.finochat.business.services.ServiceLocator
import com.syvonix.finochat.modules.home.recentchat.list.RoomListBuilder
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils
import com.syvonix.finochat.modules.room.detail.view.RoomNoticeActivity
import org.matrix.androidsdk.MXSession
import org.matrix.androidsdk.data.Room
import org.matrix.androidsdk.rest.callback.ApiCallback
import org.matrix.androidsdk.rest.model.Event
import org.matrix.androidsdk.rest.model.MatrixError
import org.matrix.androidsdk.rest.model.Message

class RoomNoticePresenter(
        private val activity: RoomNoticeActivity
) {

    /**
     * Set by loadNotice; using it before then throws, because the property is still uninitialized.
     */
    private lateinit var session: MXSession
    private lateinit var room: Room
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private var noticeEnabled: Boolean = false
    private var noticeText: String? = null

    /**
     * Stores the event in the room and commits the store before it is sent, so it is held locally
     * first. A null message gives null and stores nothing.
     */
    private fun storeOutgoingEvent(message: Message?): Event? {
        var event: Event? = null
        if (message != null) {
            val userId = session.credentials.userId
            val roomId = room.roomId
            event = Event(message, userId, roomId)
            room.storeOutgoingEvent(event)
            session.dataHandler.store.commit()
        }
        return event
    }

    // 0: unchanged, 1: empty, 2: changed
    fun compareNoticeState(noticeText: String) : Int {
        // The stored text is null or non-empty, so an empty input always gives 1. Example: with
        // "Hi" stored, the input "Hi" gives 0 and the input "Hello" gives 2.
        return when {
            this.noticeText == noticeText -> 0
            TextUtils.isEmpty(noticeText) -> 1
            else -> 2
        }
    }

    fun loadNotice(userId: String, roomId: String) {

        val userSession = ServiceLocator.getInstance().sessionManager.getSessionByUserId(userId)
        // An unknown user ends the activity and leaves session and room unset.
        if (userSession == null) {
            activity.finish()
            return
        } else {
            session = userSession
        }

        room = session.dataHandler.getRoom(roomId)

        val filterList = HashSet<String>()
        filterList.add(Event.EVENT_TYPE_STATE_ROOM_TOPIC)
        val events = room.state.getStateEvents(filterList)

        // The last topic state event is taken as the latest. It supplies the sender and time
        // shown, while the text itself comes from getRoomTopic.
        val latestEvent =  events?.let { if (it.size > 0) it[it.size - 1] else null }
        if (latestEvent != null) {
            val noticeContent = RoomNameUtils.getRoomTopic(room)
            // An empty topic leaves the editor and the publish info untouched.
            if (!TextUtils.isEmpty(noticeContent)) {
                setNoticeText(noticeContent)
                val sender = latestEvent.sender
                val senderName = sender.let { RoomNameUtils.getMemberNameOrId(it, room.state) }
                val senderTime = RoomListBuilder.formatEventTime(activity, latestEvent)
                activity.showPublishInfo(sender, senderName, senderTime)
            }
        }

    }

    fun isNoticeEnabled(): Boolean {
        return noticeEnabled
    }

    fun setNoticeEnabled(enabled: Boolean) {
        noticeEnabled = enabled
    }

    fun clearNotice() {
        // An empty notice and topic make the callback show the clear toasts and skip the alert.
        updateRoomTopic("", "")
    }

    fun updateNotice(notice: String) {
        val topic = RoomNameUtils.setRoomTopic(room, notice)
        updateRoomTopic(notice, topic)
    }

    fun showFailureToast(isClearOperation: Boolean) {
        activity.showToast(if (isClearOperation) R.string.clear_failed else R.string.publish_failed)
    }

    private fun setNoticeText(noticeText: String) {
        this.noticeText = noticeText
        (activity.findViewById<View>(R.id.edt_notice) as EditText).setText(noticeText)
    }

    fun getActivity(): RoomNoticeActivity {
        return activity
    }

    private fun buildAlertMessage(body: String): Message {
        val message = Message()
        message.msgtype = "m.alert"

        message.body = body

        val idList = ArrayList<String>()
        idList.add("@all")
        message.idlist = idList
        return message
    }

    private fun sendEventToRoom(event: Event) {

        val callback = object : ApiCallback<Void> {
            override fun onSuccess(info: Void?) { getActivity().showToast(R.string.publish_succeed) }

            override fun onMatrixError(e: MatrixError?) { showFailureToast(false) }

            override fun onNetworkError(e: Exception?) { showFailureToast(false) }

            override fun onUnexpectedError(e: Exception?) { showFailureToast(false) }
        }
        room.sendEvent(event, callback)
    }

    private fun updateRoomTopic(notice: String, topic: String) {

        val callback = object : ApiCallback<Void> {
            // Set once from the notice text, so every callback reports a clear or publish result
            // to match.
            private val isNoticeEmpty = TextUtils.isEmpty(notice)
            override fun onSuccess(info: Void?) {
                if (isNoticeEmpty) {
                    getActivity().showToast(R.string.clear_succeed)
                } else {
                    // The alert body is the at_all string, then a space, then the notice.
                    val msg = "" + getActivity().getString(R.string.at_all) + " " + notice
                    val event = storeOutgoingEvent(buildAlertMessage(msg))
                    if (event != null) {
                        sendEventToRoom(event)
                    }
                }
            }

            override fun onMatrixError(e: MatrixError?) { showFailureToast(isNoticeEmpty) }

            override fun onNetworkError(e: Exception?) { showFailureToast(isNoticeEmpty) }

            override fun onUnexpectedError(e: Exception?) { showFailureToast(isNoticeEmpty) }
        }
        // The alert is sent only from this callback's success, after the topic update has gone
        // through.
        room.updateTopic(topic, callback)
    }

}
