/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): its default emoticon sets:
 * Unicode's emoji faces (U+1F600 to U+1F64F), under the name of the set's tool bar icon.
 */
package sj.keyboard.b;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    public static final String EMOJI_ICON = "icon_emoji";

    /** Icon name -> the set's emoticons. */
    public static Map<String, List<String>> a() {
        List<String> faces = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            faces.add(new String(Character.toChars(codePoint)));
        }
        Map<String, List<String>> sets = new LinkedHashMap<>();
        sets.put(EMOJI_ICON, faces);
        return sets;
    }
}
