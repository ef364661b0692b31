/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): Answer, one answer of the
 * knowledge search.
 */
package sj.keyboard.modelues.knowledge.models;

public class Answer {
    public final String title;
    public final String source;
    public final String description;
    public final String thumbnail;
    public final String url;

    public Answer(String title, String source, String description, String thumbnail, String url) {
        this.title = title;
        this.source = source;
        this.description = description;
        this.thumbnail = thumbnail;
        this.url = url;
    }
}
