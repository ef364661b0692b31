/*
 * Assist layout parameters holding an ordered list of AssistItem entries.
 */
package com.syvonix.finochat.model.convo.assist;

import com.syvonix.finochat.model.convo.models.LayoutParams;

import java.util.List;

public class AssistLayoutParams extends LayoutParams{

    public List<AssistItem> items;
}
