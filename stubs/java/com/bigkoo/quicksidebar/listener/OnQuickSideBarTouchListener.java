/*
 * Stand-in for com.bigkoo:quicksidebar (not served by the registry): the listener the customer
 * lists implement.
 */
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
