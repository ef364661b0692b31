/*
 * Profile tab that shows the signed-in user's avatar, nickname and id, taken from the current
 * session's data handler. Tapping opens that user's profile page or the settings screen.
 * onCreateView inflates the layout, and onViewCreated then fills the views through the overridden
 * lookup, which uses this class's own map. onDestroyView empties that map so the next view is
 * looked up fresh.
 */
package com.syvonix.finochat.modules.mine.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.finochat.R
import com.syvonix.finochat.business.services.ServiceLocator
import com.syvonix.finochat.image.ImageLoaders
import com.syvonix.finochat.modules.base.BaseViewFragment
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity

/**
 * MineFragment
 */
class MineFragment : BaseViewFragment() {
    /**
     * Because both findCachedView and clearViews are overridden, only this map is filled and
     * emptied. super.onDestroyView already calls the overridden clearViews, so it runs twice on
     * teardown.
     */
    private var viewCache: HashMap<Int, android.view.View?>? = null

    override fun findCachedView(resId: Int): android.view.View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        return map[resId] ?: view?.findViewById<android.view.View?>(resId)?.also {
            map[resId] = it
        }
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataHandler = ServiceLocator.getInstance().sessionManager.currentSession.dataHandler
        val mMyUser = dataHandler.getMyUser()
        // The user id passed here is null when the data handler has no user.
        ImageLoaders.getAvatarLoader().loadAvatarUrl(activity, mMyUser?.user_id, findCachedView(R.id.avatar_img) as ImageView)
        (findCachedView(R.id.tv_nickname) as TextView).text = if (mMyUser?.displayname != null) {
            mMyUser.displayname
        } else {
            getString(R.string.un_set)
        }
        (findCachedView(R.id.tv_user_id) as TextView).text = mMyUser?.user_id
        // The profile click is wired only when a user exists. It captures that user's id and name
        // now, not at click time.
        mMyUser?.let {
            (findCachedView(R.id.mine_info) as LinearLayout).setOnClickListener {
                FriendInfoActivity.start(activity, mMyUser.user_id, mMyUser.displayname)
            }
        }
        (findCachedView(R.id.me_setting) as LinearLayout).setOnClickListener {
            // activity is null once the fragment is detached, so a late tap starts nothing.
            activity?.apply {
                startActivity(Intent(this, SettingActivity::class.java))
            }
        }
    }
}
