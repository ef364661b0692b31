/*
 * Maps Stock objects to rows of the SQLite stock table for greenDAO, keyed by the text code
 * column. The column order set in Properties is shared by createTable, both bindValues overloads
 * and the readers: property ordinal n is read from cursor column offset + n and bound to statement
 * parameter n + 1. Changing, adding or reordering a column therefore means editing all of these
 * places together. The table must exist, through createTable, before the inherited insert and
 * query methods run.
 */
package com.syvonix.finochat.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class StockDao extends AbstractDao<Stock, String> {

    /**
     * The SQL strings below spell the table name out literally instead of reading this constant,
     * so a rename has to touch both.
     */
    public static final String TABLENAME = "stock";

    /**
     * Column metadata: the first argument is the ordinal that fixes each column's position, and
     * the fourth marks the primary key, which only Code sets.
     */
    public static class Properties {
        public static final Property Code = new Property(0, String.class, "code", true, "code");
        public static final Property Name = new Property(1, String.class, "name", false, "name");
        public static final Property ExchangeName = new Property(2, String.class, "exchangeName", false, "exchangeName");
        public static final Property Exchange = new Property(3, String.class, "exchange", false, "exchange");
        public static final Property PinyinPrefix = new Property(4, String.class, "pinyinPrefix", false, "pinyinPrefix");
        /**
         * Integer rather than int, so an absent count can round-trip as SQL NULL instead of a
         * number.
         */
        public static final Property HitCount = new Property(5, Integer.class, "hitCount", false, "hitCount");
    }


    public StockDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public StockDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "stock", so it does
     * nothing on an existing schema; with false it fails if the table is already there.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"stock\" (" +
                "\"code\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"name\" TEXT," + // 1: name
                "\"exchangeName\" TEXT," + // 2: exchangeName
                "\"exchange\" TEXT," + // 3: exchange
                "\"pinyinPrefix\" TEXT," + // 4: pinyinPrefix
                "\"hitCount\" INTEGER);"); // 5: hitCount
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stock\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Stock entity) {
        // The statement is reused across rows, so earlier values must be cleared first; a null
        // field then leaves its parameter unbound, and SQLite stores NULL for it.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String exchangeName = entity.getExchangeName();
        if (exchangeName != null) {
            stmt.bindString(3, exchangeName);
        }

        String exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindString(4, exchange);
        }

        String pinyinPrefix = entity.getPinyinPrefix();
        if (pinyinPrefix != null) {
            stmt.bindString(5, pinyinPrefix);
        }

        Integer hitCount = entity.getHitCount();
        if (hitCount != null) {
            // hitCount is ordinal 5 and so parameter 6; the Integer is unboxed to a long here.
            stmt.bindLong(6, hitCount);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but for greenDAO's own statement type; the two
     * bodies must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Stock entity) {
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String exchangeName = entity.getExchangeName();
        if (exchangeName != null) {
            stmt.bindString(3, exchangeName);
        }

        String exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindString(4, exchange);
        }

        String pinyinPrefix = entity.getPinyinPrefix();
        if (pinyinPrefix != null) {
            stmt.bindString(5, pinyinPrefix);
        }

        Integer hitCount = entity.getHitCount();
        if (hitCount != null) {
            stmt.bindLong(6, hitCount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; offset lets the entity
        // start partway through a wider row, such as a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Stock readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so that a SQL NULL becomes a Java null, which keeps an
        // absent hitCount distinct from a stored number.
        Stock entity = new Stock(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exchangeName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exchange
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyinPrefix
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // hitCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Stock entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the overload
        // that builds a new Stock.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExchangeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExchange(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyinPrefix(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHitCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(Stock entity, long rowId) {
        // The key is the code string the caller supplies, not the SQLite row id, so rowId is
        // ignored.
        return entity.getCode();
    }

    @Override
    public String getKey(Stock entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCode() : null;
    }

    @Override
    public boolean hasKey(Stock entity) {
        // Unlike getKey this dereferences entity, so the argument must be non-null; a Stock whose
        // code is null counts as having no key.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Stock rows as updatable through the inherited update methods.
        return true;
    }

}
