/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): PageSetEntity, a set of
 * emoticon pages with its tool bar icon.
 */
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.UUID;

public class PageSetEntity<T> {
    protected final String uuid = UUID.randomUUID().toString();
    protected final ArrayList<T> pageEntityList = new ArrayList<>();
    protected String iconUri;

    public String getUuid() {
        return uuid;
    }

    public String getIconUri() {
        return iconUri;
    }

    public ArrayList<T> getPageEntityList() {
        return pageEntityList;
    }

    public int getPageCount() {
        return pageEntityList.size();
    }
}
