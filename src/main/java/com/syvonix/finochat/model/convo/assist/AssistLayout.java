/*
 * Layout that ConvoLayoutFactory returns for the assist type, adding assist parameters.
 */
package com.syvonix.finochat.model.convo.assist;

import com.syvonix.finochat.model.convo.models.ConvoLayout;

public class AssistLayout extends ConvoLayout {

    public AssistLayoutParams params;
}
