/*
 * Holds one picture chosen in the album as a serializable bean. Identity rests only on the file
 * path: equals and hashCode both read filePath alone, so list lookups and sets treat two instances
 * with the same path as one picture, whatever their id, netPic flag or size.
 */
package com.gx.tjyc.ui.album;

import java.io.Serializable;

/**
 * A picture the album hands back: a local file (path and size in bytes from the media store) or a
 * picture already on the server (net picture: the path is its URL and the id its server id).
 */
public class Resource implements Serializable {

    private String filePath;

    private String id;

    private boolean netPic;

    /**
     * Size in bytes; stays 0 when not set, as for a net picture built without it.
     */
    private long mSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNetPic() {
        return netPic;
    }

    public void setNetPic(boolean netPic) {
        this.netPic = netPic;
    }

    public long getmSize() {
        return mSize;
    }

    public void setmSize(long mSize) {
        this.mSize = mSize;
    }

    /**
     * The same file is the same picture, so a selection passed back as default_result is found
     * again in the album.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Resource resource = (Resource) o;
        // Only filePath is compared, so a copy with a different id or netPic flag still matches;
        // two null paths also count as equal.
        return filePath != null ? filePath.equals(resource.filePath) : resource.filePath == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, so equal resources always land in the same
        // hash bucket; a null path hashes to 0.
        return filePath != null ? filePath.hashCode() : 0;
    }
}
