/*
 * Opens the app's greenDAO database and exposes its session; initDatabase must run before
 * daoSession is read, or the lateinit access throws.
 */
package com.syvonix.finochat.storage

import android.content.Context
import com.syvonix.finochat.model.db.DaoMaster
import com.syvonix.finochat.model.db.DaoSession

object DbManager {

    lateinit var daoSession: DaoSession
        private set

    fun initDatabase(context: Context) {
        val openHelper = DbOpenHelper(context, "finochatsdk_db")
        val db = openHelper.writableDb
        DaoMaster.createAllTables(db, true)
        daoSession = DaoMaster(db).newSession()
    }
}
