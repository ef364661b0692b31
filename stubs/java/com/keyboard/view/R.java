/*
 * Stand-in for the XhsEmoticonsKeyboard library's resources (com.keyboard.view.R, not served):
 * the drawables its callers name, kept in the app's resources.
 */
package com.keyboard.view;

public final class R {
    public static final class drawable {
        public static final int selector_emoticon = com.syvonix.finochat.R.drawable.selector_emoticon;
    }
}
