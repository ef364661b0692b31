/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): KnowledgeListener: what the
 * knowledge search does with an answer, send it to the room or forward it.
 */
package sj.keyboard.modelues.knowledge;

import sj.keyboard.modelues.knowledge.models.Answer;

public interface KnowledgeListener {
    void onSend(Answer answer);

    void onForward(Answer answer);
}
