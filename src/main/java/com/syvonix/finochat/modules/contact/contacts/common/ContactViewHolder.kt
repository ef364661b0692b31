/*
 * Looks up one contact row's avatar, check box, name and line views once, at construction. A
 * missing id throws immediately rather than failing later during binding.
 */
package com.syvonix.finochat.modules.contact.contacts.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.syvonix.finochat.R

class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val avatarView: ImageView
    val checkBox: CheckBox
    val nameView: TextView
    val lineView: View

    init {
        // Stores the holder as the row view's tag, so code that has only the view can get back to
        // these references.
        itemView.setTag(this)
        avatarView = itemView.findViewById(R.id.contacts_avatar)!!
        checkBox = itemView.findViewById(R.id.contacts_check_box)!!
        nameView = itemView.findViewById(R.id.contacts_name)!!
        lineView = itemView.findViewById(R.id.contacts_line)!!
    }
}
