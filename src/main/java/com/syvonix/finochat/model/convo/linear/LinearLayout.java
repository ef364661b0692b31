package com.syvonix.finochat.model.convo.linear;

import com.syvonix.finochat.model.convo.models.ConvoLayout;

/**
 * Subclass with no extra fields; the factory does not produce it.
 */
public class LinearLayout extends ConvoLayout {
}
