package com.syvonix.finochat.model.convo.linear;

import com.syvonix.finochat.model.convo.models.ConvoLayout;

/**
 * Subclass with no extra fields, for the "linear" layout type.
 */
public class LinearLayout extends ConvoLayout {
}
