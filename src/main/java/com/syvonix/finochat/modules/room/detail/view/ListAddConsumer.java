/*
 * An Rx consumer that appends each item it receives, cast to String, to the list passed to into.
 */
package com.syvonix.finochat.modules.room.detail.view;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListAddConsumer implements Consumer {
    private final List list;

    private ListAddConsumer(List list) {
        this.list = list;
    }

    static Consumer into(List list) {
        return new ListAddConsumer(list);
    }

    @Override
    public void accept(Object o) {
        // The cast throws ClassCastException for any item that is not a String, and that item is
        // not added.
        list.add((String) o);
    }
}
