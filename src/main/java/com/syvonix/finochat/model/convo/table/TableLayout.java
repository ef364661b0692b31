package com.syvonix.finochat.model.convo.table;

import com.syvonix.finochat.model.convo.models.ConvoLayout;

/**
 * 表格型的布局
 */
public class TableLayout extends ConvoLayout {
}
