/*
 * An Rx predicate that passes items equal to a fixed string, created through equalTo.
 */
package com.syvonix.finochat.modules.room.detail.view;

import io.reactivex.functions.Predicate;

final class StringEqualsPredicate implements Predicate {
    private final String value;

    private StringEqualsPredicate(String value) {
        this.value = value;
    }

    static Predicate equalTo(String value) {
        return new StringEqualsPredicate(value);
    }

    @Override
    public boolean test(Object input) {
        // The cast fails for non-String items, and a null input returns false.
        return value.equals((String) input);
    }
}
