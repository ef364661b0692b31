/*
 * Holds the branch-name text view of one list row and fails at construction if the row layout
 * lacks that id.
 */
package com.syvonix.finochat.modules.contact.contacts.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.syvonix.finochat.R

class BranchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val nameView: TextView = itemView.findViewById(R.id.branch_name)!!
}
