/*
 * Stand-in for Paper (paperdb), which no registry serves: named books of objects kept as
 * serialised files under the app's files dir. Only the members the app calls.
 */
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static File root;

    /** Sets the folder of every book, also of the books already handed out. */
    public static void init(Context context) {
        root = new File(context.getFilesDir(), "paper");
    }

    static File root() {
        return root;
    }

    public static Book book(String name) {
        // Before init this uses a relative folder; the library throws.
        return new Book(name);
    }
}
