/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonPageSetEntity, a set
 * of emoticon pages cut from one list, line x row per page (one cell for the delete button).
 */
package sj.keyboard.data;

import java.util.ArrayList;

public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    EmoticonPageSetEntity(a_2<T> builder) {
        iconUri = builder.iconUri;
        // Only LAST keeps a cell free for the delete button here. The library keeps one free for
        // FOLLOW as well, so with FOLLOW each page here holds one emoticon more than in the
        // library: 21 rather than 20 at 3 x 7.
        int perPage = builder.line * builder.row
                - (builder.delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? 1 : 0);
        for (int start = 0; start < builder.emoticonList.size(); start += perPage) {
            int end = Math.min(start + perPage, builder.emoticonList.size());
            pageEntityList.add(new EmoticonPageEntity<>(new ArrayList<>(builder.emoticonList.subList(start, end)),
                    builder.line, builder.row, builder.delBtnStatus, builder.instantiateListener));
        }
    }

    /** Builder. */
    public static class a_2<T> {
        private int line = 3;
        private int row = 7;
        private ArrayList<T> emoticonList = new ArrayList<>();
        private sj.keyboard.c.c<EmoticonPageEntity> instantiateListener;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private String iconUri;

        /** Lines per page. */
        public a_2<T> a(int line) {
            this.line = line;
            return this;
        }

        /** Columns per page. */
        public a_2<T> b(int row) {
            this.row = row;
            return this;
        }

        public a_2<T> a(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public a_2<T> a(sj.keyboard.c.c<EmoticonPageEntity> listener) {
            this.instantiateListener = listener;
            return this;
        }

        public a_2<T> a(EmoticonPageEntity.DelBtnStatus status) {
            this.delBtnStatus = status;
            return this;
        }

        /** The tool bar icon's URI. */
        public a_2<T> a(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public EmoticonPageSetEntity<T> a() {
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
