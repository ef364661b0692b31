/*
 * Empty base class that ConvoLayoutFactory extends; it declares no members.
 */
package com.syvonix.finochat.model.convo.service;

public class IConvoFactory {
}
