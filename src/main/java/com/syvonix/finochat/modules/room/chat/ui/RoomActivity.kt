/*
 * Hosts one chat room. It resolves the session and room from the launching intent, builds the
 * emoticon keyboard, the message list fragment, the media sender and the unread jumper, then keeps
 * read receipts, typing state, title and input draft in step with the room. Scroll and visibility
 * callbacks from MessageListFragment drive read receipts and the unread jumper. A room event
 * listener is attached in onResume and removed in onPause, and the resumed flag limits live
 * message refreshes to that window. The init order in onCreate matters, because later helpers read
 * fields that earlier steps set.
 */
package com.syvonix.finochat.modules.room.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import com.syvonix.finchat.sdkcore.license.SdkCoreClient
import com.syvonix.finochat.R
import com.syvonix.finochat.business.services.EventStreamService
import com.syvonix.finochat.business.services.ServiceLocator
import com.syvonix.finochat.extensions.getService
import com.syvonix.finochat.extensions.InputMethodUtils
import com.syvonix.finochat.extensions.ToastUtils
import com.syvonix.finochat.model.convo.models.ConvoMessage
import com.syvonix.finochat.modules.base.BaseActivity2
import com.syvonix.finochat.modules.home.recentchat.list.RecentChatManager
import com.syvonix.finochat.modules.room.assist.AssistAdapter
import com.syvonix.finochat.modules.room.chat.listener.MessageItemListener
import com.syvonix.finochat.modules.room.chat.helper.AudioSendListener
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils
import com.syvonix.finochat.modules.room.chat.helper.RoomTypingHelper
import com.syvonix.finochat.modules.room.chat.helper.StockSearchHelper
import com.syvonix.finochat.modules.room.chat.helper.UnreadJumper
import com.syvonix.finochat.modules.room.chat.helper.UrlPreviewHelper
import com.syvonix.finochat.modules.room.chat.helper.VoiceRecordController
import com.syvonix.finochat.modules.room.chat.helper.MentionInputHelper
import com.syvonix.finochat.modules.room.chat.helper.RoomMediaChooser
import com.syvonix.finochat.modules.room.chat.model.AudioMessage2
import com.syvonix.finochat.modules.room.chat.model.ForwardKnowledgeContent
import com.syvonix.finochat.modules.room.detail.view.RoomDetailActivity
import com.syvonix.finochat.modules.room.keyboard.EmoticonsKeyBoard
import com.syvonix.finochat.modules.room.keyboard.utils.KeyboardBuilder
import com.syvonix.finochat.sdk.FinoChatClient
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.matrix.androidsdk.MXSession
import org.matrix.androidsdk.crypto.MXCryptoError
import org.matrix.androidsdk.data.Room
import org.matrix.androidsdk.data.RoomState
import org.matrix.androidsdk.db.MXLatestChatMessageCache
import org.matrix.androidsdk.listeners.MXEventListener
import org.matrix.androidsdk.rest.callback.ApiCallback
import org.matrix.androidsdk.rest.model.BaseConvoMessage
import org.matrix.androidsdk.rest.model.Event
import org.matrix.androidsdk.rest.model.MatrixError
import com.zhihu.matisse.Matisse
import sj.keyboard.modelues.knowledge.KnowledgeListener
import sj.keyboard.modelues.knowledge.models.Answer
import sj.keyboard.widget.EmoticonsEditText
import sj.keyboard.utils.SoftInputUtils
import java.util.ArrayList

/**
 * Serves as the scroll, event and visibility callback target for its own MessageListFragment,
 * which calls back into it.
 */
class RoomActivity : BaseActivity2(),
        MessageListFragment.ScrollListener,
        MessageListFragment.EventCallback,
        MessageListFragment.VisibilityCallback {

    private lateinit var userId: String
    private lateinit var roomId: String
    private var roomName: String? = null
    private lateinit var room: Room
    private lateinit var session: MXSession
    private lateinit var latestChatMessageCache: MXLatestChatMessageCache
    private var messageFragment: MessageListFragment? = null
    private lateinit var mediasSender: AudioSendListener
    /**
     * Null when initUnreadJumper finds no live timeline or room summary, so every use goes through
     * a safe call and becomes a no-op.
     */
    private var readMarkerHelper: UnreadJumper? = null
    private lateinit var typingHelper: RoomTypingHelper
    private lateinit var urlHelper: UrlPreviewHelper
    private lateinit var remindHelper: MentionInputHelper         //@提醒
    private lateinit var stockHelper: StockSearchHelper           //股票
    private lateinit var roomMediaChooser: RoomMediaChooser
    private lateinit var keyBoard: EmoticonsKeyBoard
    private lateinit var editText: EmoticonsEditText
    private lateinit var assistAdapter: AssistAdapter
    private lateinit var assistRecyclerView: RecyclerView

    /**
     * Index 0 is the backward-pagination spinner and index 1 the forward one, as set in
     * initLoadingViews; setLoadingVisible indexes straight into this array.
     */
    private lateinit var loadingViews:Array<ProgressBar>

    /**
     * Null until the first visibility callback, so that first call is never skipped as a
     * duplicate.
     */
    private var lastVisible: Boolean? = null
    /**
     * The newest event seen at the bottom of the list; compared by event id so a read receipt is
     * sent only when it changes.
     */
    private var lastReadEvent: Event? = null
    /**
     * True while onResume writes the saved draft back into the editor, so the text-change stream
     * does not re-save it or send typing state.
     */
    private var inputBusy = false
    private var resumed = false
    /**
     * Starts true so a live message that arrives before any scroll callback can still refresh the
     * read marker.
     */
    private var atBottom = true
    /**
     * -1 means no row to restore; set from saved state and used once in onResume.
     */
    private var savedFirstVisibleRow = -1

    /**
     * Derives the last visible row from the first row plus the count. For example, first 10 and
     * count 5 gives row 14, and the list is at the bottom only when 10 + 5 equals the total of 15.
     */
    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val lastItem = firstVisibleItem + visibleItemCount - 1
        val lastEvent = messageFragment!!.getEventAt(lastItem)
        val firstItem = firstVisibleItem
        val firstEvent = messageFragment!!.getEventAt(firstItem)
        if (lastEvent != null) {
            // Compares event ids rather than objects, so re-scrolling over the same last event
            // does not resend a receipt.
            if (lastReadEvent == null || !TextUtils.equals(lastEvent.eventId, lastReadEvent!!
                    .eventId)) {
                Log.d(TAG, "## onScroll firstVisibleItem $firstVisibleItem visibleItemCount $visibleItemCount totalItemCount $totalItemCount")

                lastReadEvent = lastEvent
                sendReadReceipt2()
            }
        }
        atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount
        // Runs on every scroll, even when lastEvent is null, so the jumper always sees the current
        // window.
        readMarkerHelper?.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, firstEvent, lastEvent)
    }

    override fun onVisibleRowChanged(firstShown: Int) {
        readMarkerHelper?.onRowShown(firstShown)
    }

    override fun onEventSent(event: Event) {

    }

    override fun onEventCancelled(event: Event) {

    }

    override fun onEventFailed(event: Event) {

    }

    override fun onEventDecryptionFailed(event: Event, error: MXCryptoError) {

    }

    /**
     * Ignores repeated reports of the same visibility; becoming visible marks the store's latest
     * event as read.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (null != lastVisible && lastVisible == visible) {
            return
        }

        if (visible) {
            val latestEvent = room.dataHandler.store.getLatestEvent(roomId)
            lastReadEvent = latestEvent
            room.sendReadReceipt()
        }

        lastVisible = visible
    }

    override fun setLoadingVisible(index:Int, visible: Boolean) {
        loadingViews[index].visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Room-level listener added in onResume and removed in onPause. UI work is posted with
     * runOnUiThread.
     */
    private val roomEventListener = object : MXEventListener() {

        override fun onLiveEvent(event: Event?, roomState: RoomState?) {
            // The title depends on name, member and alias state; typing events only refresh the
            // typing title.
            when (event!!.type) {
                "m.room.name", "m.room.member", "m.room.aliases" -> runOnUiThread {
                    updateTitle()
                }
                "m.typing" -> runOnUiThread {
                    typingHelper.updateTypingTitle()
                }
                "m.room.message" -> {
                    // Refreshes the read marker only while the user is at the bottom and the
                    // activity is resumed, so messages that arrive while scrolled up stay unread.
                    if (atBottom && resumed) {
                        runOnUiThread {
                            readMarkerHelper?.refresh()
                        }
                    }
                }
            }

        }

        // Closes the screen when the user leaves the room.
        override fun onLeaveRoom(roomId: String?) {
            runOnUiThread { finish() }
        }

        override fun onRoomFlush(roomId: String?) {
            runOnUiThread {
                updateTitle()
            }
        }

        override fun onReadMarkerEvent(roomId: String?) {
            readMarkerHelper?.onReadMarkerEvent(roomId)
        }
    }

    /**
     * Only RESULT_OK is handled, and the request code picks the source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_MEDIA_REQ_CODE) {
                // The camera capture URI lives in the chooser. It is cleared before sending so a
                // later result cannot send it again.
                if (roomMediaChooser.getCaptureUri() != null) {
                    val messages = ArrayList<AudioMessage2>()
                    messages.add(AudioMessage2(roomMediaChooser.getCaptureUri()))
                    roomMediaChooser.setCaptureUri(null)
                    mediasSender.onSendAudios(messages)
                }
            } else if (requestCode == FILE_INTENT_REQ_CODE) {
                mediasSender.sendIntent(data)
            } else if (requestCode == MATISSE_REQ_CODE) {
                val messages = ArrayList<AudioMessage2>()
                // Each picked URI becomes one AudioMessage2, and all are sent together.
                Matisse.obtainResult(data).forEach { uri ->
                    messages.add(AudioMessage2(uri))
                }
                mediasSender.onSendAudios(messages)
            } else if (requestCode == REMIND_REQ_CODE){
                // Names and ids come as two parallel lists from the picker result.
                remindHelper.insertMentions(data?.getStringArrayListExtra("RESULT_NAME_LIST"), data?.getStringArrayListExtra("RESULT_ID_LIST"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room)

        // initSession may call finish(). Returning early skips the rest because the lateinit room
        // and session fields would be unset; Android then goes straight to onDestroy without
        // onResume.
        initSession()
        if (isFinishing) return
        // Order matters: the keyboard needs typingHelper from initLoadingViews, and the media
        // sender and unread jumper both take the fragment created by initFragment.
        initLoadingViews()
        initKeyboard()
        initAssistView()
        initFragment()
        initMediasSender(savedInstanceState)
        initUnreadJumper()
    }

    /**
     * Replaces this screen with a fresh instance for the new intent, so a different room id gets a
     * full re-init.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        finish()
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        roomMediaChooser.onPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()

        // Stops the jumper, clears the current room and user, ends typing and detaches the
        // listener, so no room events are handled while paused.
        readMarkerHelper?.stop()

        RecentChatManager.getInstance().setCurrentRoom(null)
        RecentChatManager.getInstance().setCurrentUser(null)

        typingHelper.stopTyping()

        room.removeEventListener(roomEventListener)

        resumed = false


    }

    override fun onResume() {
        super.onResume()

        // Set before the listener is attached so the first live message already sees resumed as
        // true.
        resumed = true

        RecentChatManager.getInstance().setCurrentUser(userId)
        RecentChatManager.getInstance().setCurrentRoom(roomId)

        room.addEventListener(roomEventListener)

        // Membership and existence are checked only once the room is ready, since earlier state
        // may be incomplete.
        if (room.isReady) {
            if (room.getMember(userId) == null) {
                finish()
                return
            }
            if (!session.dataHandler.doesRoomExist(roomId)) {
                finish()
                return
            }
        }

        // Restores the per-room draft from the cache when it differs from the editor. inputBusy
        // and the URL-helper suspension keep this write from being re-saved, sending typing state
        // or triggering a preview.
        val latestMessage = latestChatMessageCache.getLatestText(this, roomId)
        if (latestMessage != editText.text.toString()) {
            inputBusy = true
            urlHelper.setSuspended(true)
            editText.setText("")
            editText.append(latestMessage)
            inputBusy = false
            urlHelper.setSuspended(false)
        }
        EventStreamService.clear(userId, roomId)

        sendReadReceipt2()
        updateTitle()

        messageFragment!!.onResumeRefresh()

        // Row 0 is already the default position, so only a positive saved row is scrolled to, and
        // then it is reset to -1.
        if (savedFirstVisibleRow > 0) {
            messageFragment!!.scrollToRow(savedFirstVisibleRow)
            savedFirstVisibleRow = -1
        }

        // A room that is leaving, or no longer in the data handler, closes the screen.
        if (!room.isLeaving) {
            if (!session.dataHandler.doesRoomExist(roomId)) {
                finish()
            }
        } else {
            finish()
        }

        readMarkerHelper?.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_room, menu)
        val item = menu.findItem(R.id.room_setting)
        // Direct rooms and group rooms get different settings icons.
        if (room.state.is_direct) {
            item.setIcon(R.drawable.selector_solo)
        } else {
            item.setIcon(R.drawable.selector_group)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.room_setting) {
            RoomDetailActivity.start(this, roomId, userId)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mediasSender.onRestoreInstanceState(savedInstanceState)
        savedFirstVisibleRow = savedInstanceState.getInt(FIRST_VISIBLE_ROW, -1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediasSender.onSaveInstanceState(outState)

        // Saves the first visible row so onResume can scroll back to it after recreation.
        val firstVisibleRow = messageFragment!!.firstVisibleRow
        outState!!.putInt(FIRST_VISIBLE_ROW, firstVisibleRow)
    }


    /**
     * Needs a current session, the room id extra and a known room; if any is missing it calls
     * finish(). A missing extra throws at the non-null assertion.
     */
    private fun initSession() {
        val s = ServiceLocator.getInstance().sessionService.getCurrentSession();
        if (s != null) {
            this.session = s;
            latestChatMessageCache = ServiceLocator.getInstance().sessionService.getLatestChatMessageCache2();

            userId = session.credentials.userId

            roomId = intent.getStringExtra(ROOM_ID_EXTRA)!!
            // getRoom is asked not to create the room, so an unknown id goes to the finish branch.
            session.dataHandler.getRoom(roomId, false)?.let {
                this.room = it
                this.roomName = room.getName(userId)
                updateTitle()
            } ?:let {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun initLoadingViews() {
        initToolbar()
        loadingViews = arrayOf(
                findViewById(R.id.loading_room_paginate_back_progress)!!,
             findViewById(R.id.loading_room_paginate_forward_progress)!!
        )

        typingHelper = RoomTypingHelper(this, room, session)

        roomMediaChooser = RoomMediaChooser(this)
    }

    /**
     * Besides the up button, it reflectively reads the toolbar's private field named f as a
     * TextView and ellipsizes the title in the middle. Any failure is swallowed, and the title
     * keeps its default ellipsizing.
     */
    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            val field = Toolbar::class.java.getDeclaredField("f")
            field.isAccessible = true
            val text = field.get(toolbar) as TextView
            text.ellipsize = TextUtils.TruncateAt.MIDDLE
        } catch (e: Exception) {

        }
    }

    private fun initKeyboard() {
        keyBoard = findViewById(R.id.ek_bar)!!
        editText = keyBoard.editText
        val finoChatOptions = FinoChatClient.getInstance().options
        val config = SdkCoreClient.getInstance().licenseService.client
        // Knowledge search is configured from the license flag and the client's API URL and prefix
        // before the keyboard is built.
        EmoticonsKeyBoard.setSearcherConfig(config.isKnowledgeBaseEnabled, finoChatOptions.apiURL, finoChatOptions.apiPrefix)
        KeyboardBuilder.initEmoticonKeyboard(keyBoard)

        keyBoard.bindSearcher(object : KnowledgeListener {
            override fun onForward(answer: Answer) {
                // Forwarding an answer opens the room chooser with the answer's fields; sending
                // posts it into this room directly.
                val forwardKnowledgeContent = ForwardKnowledgeContent(answer.url, answer.title, answer.description, null, answer.url, answer.thumbnail, answer.source)
                RoomChooseActivity.start(this@RoomActivity, userId, roomId, forwardKnowledgeContent)
            }

            override fun onSend(answer: Answer) {
                messageFragment!!.sendForward(answer.url, answer.title, answer.description, null, answer.url, answer.thumbnail, answer.source)
                ToastUtils.showToast(this@RoomActivity, "已发送")
            }
        })

        editText.setOnClickListener { InputMethodUtils.showSoftInput(this@RoomActivity, editText) }

        editText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_DONE == actionId and 255) {
                sendInputText()  // 处理事件
            }
            false
        })

        // The function panel reports a mode number. Modes 4 and 5 are handled here and every other
        // mode goes to the media chooser.
        keyBoard.setMultimediaView(KeyboardBuilder.createFuncView(this, room.state.is_direct) { mode ->
            when (mode) {
                4 -> {
                    // Mode 4 appends a dollar sign to the input, switches the panel with
                    // showFunc(-2) and hides the soft keyboard.
                    keyBoard.editText.editableText.append("$")
                    keyBoard.showFunc(-2)
                    SoftInputUtils.hide(editText)
                }
                5 -> {
                    // Mode 5 loads the direct peer's profile on an io thread, bound to this
                    // activity's lifecycle, and dials the mobile number if it is non-empty;
                    // otherwise it shows a snackbar. Errors are only logged.
                    getService().getContactProfile(RoomNameUtils.findDirectPeer(room.state, userId))
                            .bindToLifecycle(this@RoomActivity)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ contactProfile ->
                                contactProfile.mobile?.takeIf { it.isNotEmpty() }?.also {
                                    startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tel:$it")))
                                } ?: Snackbar.make(keyBoard, "没有电话号码", Snackbar.LENGTH_SHORT).show()
                                keyBoard.hideKeyboard()
                            }, { e ->
                                Log.e(TAG, "## getContactProfile() : failed " + e.message)
                            })

                }
                else -> {
                    roomMediaChooser.chooseMedia(mode)
                    keyBoard.hideKeyboard()
                }
            }
        })

        keyBoard.buttonSend.setOnClickListener {
            // The preview path is used only when the license allows URL previews and a preview is
            // showing.
            if (config.isUrlPreviewEnabled && urlHelper.isPreviewVisible) {
                sendTextWithUrls() // 带url
            } else {
                sendInputText()
            }
        }

        // Skips the initial value and events while inputBusy is set, or when the text matches the
        // cached draft. Each real edit saves the draft and reports typing only while the text is
        // non-empty.
        RxTextView.textChangeEvents(editText)
            .skipInitialValue()
            .filter { !isInputBusy() && latestChatMessageCache.getLatestText(this, roomId) != editText.text.toString() }
            .subscribe {
                val text = editText.text.toString()

                latestChatMessageCache.updateLatestMessage(this, roomId, text)

                typingHelper.sendTypingState(!text.isEmpty())
            }

        // These helpers are created after the listeners above, but the listeners read them only
        // when events fire.
        stockHelper = StockSearchHelper(this, editText)
        urlHelper = UrlPreviewHelper(this, editText)
        remindHelper = MentionInputHelper(this, room, userId, editText)
        editText.setOnKeyListener { view, i, keyEvent ->
            remindHelper.onKey(view, i, keyEvent)
        }

    }

    /**
     * 获取文本发送urlPreview的url。
     */
    private fun sendTextWithUrls() {
        // Trims all characters up to and including the space character. A blank result shows a
        // toast and clears nothing.
        val `object` = editText.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(`object`)) {
            ToastUtils.showToast(this, "不能发送空白消息")
        } else {
            val url1 = urlHelper.previewBody
            val url2 = urlHelper.previewTitle
            val url3 = urlHelper.previewDescription
            val url4 = urlHelper.previewDomain
            val url5 = urlHelper.previewUrl
            val url6 = urlHelper.previewImage
            // Sends the preview fields as a forward with an empty source, then clears the editor.
            messageFragment!!.sendForward(url1, url2, url3, url4, url5, url6, "")
            editText.setText("")
        }
    }

    /**
     * 获取文本提醒列表
     */
    fun sendMessageWithReminds(body: String, plain: String?, formatted: String?) {
        // Empty bodies are dropped. Mention ids are read before the helper is cleared, and a null
        // list sends plain text.
        if(!TextUtils.isEmpty(body)){
            val userIdList = remindHelper.getMentionedUserIds(body)
            remindHelper.clearMentions()
            if(userIdList != null){
                messageFragment?.sendTextWithReminds(body, plain, formatted, userIdList)
            }else{
                messageFragment?.sendText(body, plain, formatted)
            }
        }
    }

    private fun sendInputText() {
        val content = editText.text.toString()
        sendMessageWithReminds(content, null, null)
        // The editor is cleared even when the text was empty and nothing was sent.
        editText.setText("")
    }

    private fun initFragment() {
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second one.
        val fragment = supportFragmentManager.findFragmentByTag(MESSAGES_LIST_FRAGMENT)

        if (fragment is MessageListFragment) {
            messageFragment = fragment
        } else {
            messageFragment = MessageListFragment.newInstance(userId, roomId, R.layout.fragment_message_list)
            // Only a newly created fragment gets an action listener here.
            messageFragment!!.setActionListener(MessageItemListener(this, session, room, messageFragment))

            supportFragmentManager.beginTransaction()
                    .add(R.id.anchor_fragment_messages, messageFragment as Fragment, MESSAGES_LIST_FRAGMENT)
                    .commit()
        }
    }

    private fun initMediasSender(savedInstanceState: Bundle?) {

        // Restores pending media state from the create bundle before start; onRestoreInstanceState
        // passes the same bundle again later.
        mediasSender = AudioSendListener(this, messageFragment, ServiceLocator.getInstance().sessionService.getMediasCache2())
        mediasSender.onRestoreInstanceState(savedInstanceState)
        mediasSender.start()

        val licenseService = SdkCoreClient.getInstance().licenseService
        val config = licenseService.client

        // When voice is disabled by the license, the voice switch is hidden and no recorder is set
        // up.
        if (config.isVoiceEnabled) {
            val voiceRecordController = VoiceRecordController(this, mediasSender, keyBoard.buttonVoice)
            voiceRecordController.setup()
        } else {
            keyBoard.voiceSwitchButton.visibility = View.GONE
        }
    }

    private fun initUnreadJumper() {
        //是否开启阅读助手
        val enableUnreadJmp = room.liveTimeLine != null && room.liveTimeLine.isLiveTimeline && session.dataHandler.store.getSummary(roomId) != null
        if (enableUnreadJmp) {
            readMarkerHelper = UnreadJumper(this, messageFragment, session, room, 0, findViewById<View>(R.id.jump_to_first_unread))
        }
    }

    private fun initAssistView() {
        // Tapping an assist item hides the strip and sends it through the fragment; the message is
        // cast to BaseConvoMessage.
        assistAdapter = AssistAdapter(this).setListener { message, item ->
            assistRecyclerView.visibility = View.GONE
            messageFragment!!.sendAssist(message as BaseConvoMessage, item)
        }

        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        assistRecyclerView = findViewById(R.id.room_convo_assist)!!
        assistRecyclerView.layoutManager = layoutManager
        assistRecyclerView.adapter = assistAdapter
    }

    private fun sendReadReceipt2() {
        // Captured into a local so the callback reports the event that was sent, even if
        // lastReadEvent changes meanwhile.
        val event = lastReadEvent
        room.sendReadReceipt(event, object : ApiCallback<Void> {
            override fun onSuccess(info: Void?) {
                try {
                    // Skips the read-marker update once the activity is finishing or when no event
                    // was sent.
                    if (!isFinishing && event != null) {
                        if (messageFragment?.readMarker != null) {
                            messageFragment!!.readMarker.onReadReceipt(room.readMarkerEventId, event.eventId)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "## sendReadReceipt() : failed " + e.message)
                }

            }

            override fun onNetworkError(e: Exception) {
                Log.e(TAG, "## sendReadReceipt() : failed " + e.message)
            }

            override fun onMatrixError(e: MatrixError) {
                Log.e(TAG, "## sendReadReceipt() : failed " + e.message)
            }

            override fun onUnexpectedError(e: Exception) {
                Log.e(TAG, "## sendReadReceipt() : failed " + e.message)
            }
        })
    }

    /**
     * Uses style 1 of the styled room name and falls back to the name read in initSession when it
     * is empty.
     */
    fun updateTitle() {
        val str = RoomNameUtils.getRoomNameWithStyle(this, session, room, 1)
        title = if (TextUtils.isEmpty(str)) {
            roomName
        } else str
    }

    /**
     * Touching the message list closes the keyboard panel and the stock suggestions.
     */
    override fun onContentTouched(event: MotionEvent) {
        keyBoard.hideKeyboard()
        stockHelper.hideStocks()
    }

    /**
     * Read by the text-change filter and possibly by the helpers given this activity.
     */
    fun isInputBusy(): Boolean {
        return inputBusy
    }

    /**
     * Shows the horizontal assist strip with the given message; it is hidden again when an item is
     * picked.
     */
    fun addAssistMessage(message: ConvoMessage) {
        assistRecyclerView.visibility = View.VISIBLE
        assistAdapter.setMessage(message)
    }

    companion object {
        private val TAG = "RoomActivity"
        @JvmStatic
        val ROOM_ID_EXTRA = "EXTRA_ROOM_ID"
        private val FIRST_VISIBLE_ROW = "FIRST_VISIBLE_ROW"
        private val MESSAGES_LIST_FRAGMENT = "TAG_MESSAGES_LIST_FRAGMENT"

        @JvmStatic
        val FILE_INTENT_REQ_CODE = 1
        @JvmStatic
        val CHOOSE_MEDIA_REQ_CODE = 2
        @JvmStatic
        val MATISSE_REQ_CODE = 3
        @JvmStatic
        val REMIND_REQ_CODE = 6

        @JvmStatic
        fun start(context: Context, roomId: String) {
            context.startActivity(Intent(context, RoomActivity::class.java)
                    .putExtra(ROOM_ID_EXTRA, roomId))
        }
    }


}
