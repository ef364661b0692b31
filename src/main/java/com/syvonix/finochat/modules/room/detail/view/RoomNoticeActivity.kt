/*
 * Shows a room's notice, lets the user switch it into edit mode, and after confirmation finishes
 * the screen, clears the notice or publishes new text. The RoomNoticePresenter created in onCreate
 * holds the edit-mode flag, which the back button and the menu item both check before deciding
 * what to do. The room and user ids arrive through intent extras written by Launcher.start. The
 * public show methods let callers display the publisher's avatar, name and time, or show toasts.
 */
package com.syvonix.finochat.modules.room.detail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syvonix.finochat.R
import com.syvonix.finochat.image.ImageLoaders
import com.syvonix.finochat.extensions.ToastUtils
import com.syvonix.finochat.extensions.getThemeDimensionPixelSize
import com.syvonix.finochat.extensions.setupToolbar
import com.syvonix.finochat.modules.base.BaseActivity2
import com.syvonix.finochat.modules.room.detail.notice.RoomNoticePresenter
import com.syvonix.finochat.modules.room.detail.tools.PromptDialogFragment

class RoomNoticeActivity : BaseActivity2() {

    /**
     * Assigned in onCreate before any other use. Touching it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var mViewModel: RoomNoticePresenter
    /**
     * Each view is looked up lazily on first access, so none may be read before setContentView has
     * run in onCreate.
     */
    private val edt_notice by lazy { findViewById<View>(R.id.edt_notice) as EditText }
    private val iv_avatar by lazy { findViewById<View>(R.id.iv_avatar) as ImageView }
    private val tv_name by lazy { findViewById<View>(R.id.tv_name) as TextView }
    private val tv_time by lazy { findViewById<View>(R.id.tv_time) as TextView }

    /**
     * Relies on the extras put by Launcher.start. If the activity is started without them, the !!
     * operators throw NullPointerException.
     */
    private fun loadNoticeFromIntent() {
        val userId = intent.getStringExtra(EXTRA_USER_ID)
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID)
        mViewModel.loadNotice(userId!!, roomId!!)
    }

    /**
     * Records the mode in the presenter first, then toggles focusability. Entering edit mode also
     * places the cursor at the end, so a 12-character notice gets selection 12.
     */
    private fun setEditable(editable: Boolean) {
        if (editable) {
            mViewModel.setNoticeEnabled(true)
            edt_notice.setFocusable(true)
            edt_notice.setFocusableInTouchMode(true)
            edt_notice.requestFocus()
            edt_notice.setSelection(edt_notice.text.length)
        } else {
            mViewModel.setNoticeEnabled(false)
            edt_notice.setFocusable(false)
            edt_notice.setFocusableInTouchMode(false)
        }
    }

    /**
     * The three dialogs below share the same argument keys and fragment tag. Confirming this one
     * discards the unsaved edits by finishing.
     */
    private fun showQuitDialog() {
        val dialog = PromptDialogFragment()
        val bundle = Bundle()
        bundle.putString("ARG_KEY_TITLE", getString(R.string.make_sure_quit_editing))
        bundle.putInt("ARG_KEY_TITLE_TEXT_SIZE", getThemeDimensionPixelSize(R.attr.D1_textSize))
        dialog.arguments = bundle
        dialog.setListener(object : PromptDialogFragment.PromptListener {
            override fun onConfirm() {
                finish()
            }
        })
        dialog.show(supportFragmentManager, "PromptDialogFragment")
    }

    /**
     * Confirming this dialog asks the presenter to clear the notice. The activity stays open.
     */
    private fun showClearDialog() {
        val dialog = PromptDialogFragment()
        val bundle = Bundle()
        bundle.putString("ARG_KEY_TITLE", getString(R.string.make_sure_clear_notice))
        bundle.putInt("ARG_KEY_TITLE_TEXT_SIZE", getThemeDimensionPixelSize(R.attr.D1_textSize))
        dialog.arguments = bundle
        dialog.setListener(object : PromptDialogFragment.PromptListener {
            override fun onConfirm() {
                mViewModel.clearNotice()
            }
        })
        dialog.show(supportFragmentManager, "PromptDialogFragment")
    }

    /**
     * Only the publish prompt limits its title to 2 lines. The notice text is read when the user
     * confirms, not when the dialog opens.
     */
    private fun showPublishDialog() {
        val dialog = PromptDialogFragment()
        val bundle = Bundle()
        bundle.putString("ARG_KEY_TITLE", getString(R.string.make_sure_publish_notice))
        bundle.putInt("ARG_KEY_TITLE_TEXT_SIZE", getThemeDimensionPixelSize(R.attr.D1_textSize))
        bundle.putInt("ARG_KEY_TITLE_TEXT_MAX_LINES", 2)
        dialog.arguments = bundle
        dialog.setListener(object : PromptDialogFragment.PromptListener {
            override fun onConfirm() {
                mViewModel.updateNotice(edt_notice.text.toString())
            }
        })
        dialog.show(supportFragmentManager, "PromptDialogFragment")
    }

    fun showPublishInfo(userId: String, userName: String, time: String) {
        ImageLoaders.getAvatarLoader().loadAvatarUrl(this, userId, iv_avatar)
        tv_name.text = userName
        tv_time.text = time

        // The !! throws if the layout has no publish_info view.
        findViewById<View>(R.id.publish_info)!!.visibility = View.VISIBLE
    }

    fun showToastAndFinish(resId: Int) {
        ToastUtils.showToast(this, resId)
        finish()
    }

    fun showToast(resId: Int) {
        ToastUtils.showToast(this, resId)
    }

    /**
     * In edit mode, leaving goes through a confirmation dialog. Otherwise the screen closes at
     * once.
     */
    override fun onBackPressed() {
        if (mViewModel.isNoticeEnabled()) {
            showQuitDialog()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_room_notice)
        mViewModel = RoomNoticePresenter(this)

        setupToolbar(R.id.toolbar_room_notice) {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.room_notice)
        }

        // The screen starts read-only before the notice is requested.
        setEditable(false)
        loadNoticeFromIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_room_notice_edit_complete, menu)
        // One menu item serves as both Edit and Complete. Its title is swapped in
        // onOptionsItemSelected.
        menu?.findItem(R.id.edit_complete)?.title = getString(R.string.edit)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                onBackPressed()
            }
            item.itemId == R.id.edit_complete -> {
                if (mViewModel.isNoticeEnabled()) {
                    // The result code picks the action: 0 finishes, 1 asks to clear, 2 asks to
                    // publish. Any other value does nothing and leaves edit mode on.
                    val state = mViewModel.compareNoticeState(edt_notice.text.toString())
                    when (state) {
                        0 -> finish()
                        1 -> showClearDialog()
                        2 -> showPublishDialog()
                    }
                } else {
                    setEditable(true)
                    // Relabels the item so the next tap takes the comparison path above.
                    item.title = getString(R.string.complete)
                }
            }
        }
        // Returns true for every item, so the superclass never handles a menu selection.
        return true
    }

    /**
     * The only code shown that writes the EXTRA_USER_ID and EXTRA_ROOM_ID extras, which
     * loadNoticeFromIntent requires.
     */
    companion object Launcher {
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"
        private const val EXTRA_ROOM_ID = "EXTRA_ROOM_ID"

        fun start(context: Context, userId: String, roomId: String) {
            val intent = Intent(context, RoomNoticeActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            context.startActivity(intent)
        }
    }
}
