/*
 * Stand-in for the options picker library com.bigkoo.pickerview (not served by a registry):
 * the text an item shows in a picker column. Written from the app's callers.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
