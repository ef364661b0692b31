/*
 * Contract for turning one JSON element into a ConvoLayout.
 */
package com.syvonix.finochat.model.convo.service;

import com.syvonix.finochat.model.convo.models.ConvoLayout;
import com.google.gson.JsonElement;

public interface IConvoMessageService {

    ConvoLayout parse(JsonElement object);

}
