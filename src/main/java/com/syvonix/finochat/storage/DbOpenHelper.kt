/*
 * Opens the database through DaoMaster's helper with an onUpgrade that does nothing, so version
 * changes run no migration here.
 */
package com.syvonix.finochat.storage

import android.content.Context
import com.syvonix.finochat.model.db.DaoMaster
import org.greenrobot.greendao.database.Database

class DbOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {

    }
}
