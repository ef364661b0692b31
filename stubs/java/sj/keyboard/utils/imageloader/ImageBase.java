/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): ImageBase, whose schemes name
 * where an icon comes from (drawable://name: an app drawable).
 */
package sj.keyboard.utils.imageloader;

public interface ImageBase {
    enum Scheme {
        DRAWABLE("drawable");

        private final String scheme;

        Scheme(String scheme) {
            this.scheme = scheme;
        }

        public String toUri(String path) {
            return scheme + "://" + path;
        }
    }
}
