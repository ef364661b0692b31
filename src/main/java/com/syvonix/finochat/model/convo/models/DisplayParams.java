/*
 * Display parameter type with no fields, so Gson drops any params content.
 */
package com.syvonix.finochat.model.convo.models;

public class DisplayParams {
}
