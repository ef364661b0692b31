/*
 * Static key-value store over a Paper book. The static block initialises Paper with the
 * application context and opens a fixed book. save, load, read and delete then act on whichever
 * book init selected last. Each operation logs and swallows any Throwable.
 */
package com.gx.tjyc.util;

import com.gx.tjyc.App;
import com.gx.tjyc.util2.Logger;

import io.paperdb.Book;
import io.paperdb.Paper;

public class PaperStore
{

    private static Book book;

    static
    {
        Paper.init(App.getAppContext());
        init("QglyDB");
    }

    public static <T> Book save(String key, T value)
    {
        try
        {
            return book.write(key, value);
        } catch (Throwable e)
        {
            Logger.error(e);
        }
        return book;
    }

    /**
     * Passes null as the default, so a missing key or a failed read returns null.
     */
    public static <T> T load(String key)
    {
        T value = null;
        return read(key, value);
    }

    public static <T> T read(String key, T value)
    {
        try
        {
            value = book.read(key, value);
        } catch (Throwable e)
        {
            Logger.error(e);
        }
        return value;
    }

    public static void delete(String key)
    {
        try
        {
            book.delete(key);
        } catch (Throwable e)
        {
            Logger.error(e);
        }
    }

    public static void init(String tableName)
    {
        book = Paper.book(tableName);
    }
}
