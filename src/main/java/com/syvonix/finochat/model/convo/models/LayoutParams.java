/*
 * Base type with no fields, extended by AssistLayoutParams for assist parameters.
 */
package com.syvonix.finochat.model.convo.models;

public class LayoutParams {
}
