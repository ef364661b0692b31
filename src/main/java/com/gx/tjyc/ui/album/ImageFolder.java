/*
 * Holds one image folder's name, path and images, with equality and hash based only on the path.
 * ALL has a null path, so it equals any other folder whose path is null.
 */
package com.gx.tjyc.ui.album;

import java.util.List;

public class ImageFolder {
    public static final ImageFolder ALL = new ImageFolder();

    public String name; //当前文件夹的名字

    public String path; //当前文件夹的路径

    public List<Resource> images; //当前文件夹下所有图片

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageFolder folder = (ImageFolder) o;

        return !(path != null ? !path.equals(folder.path) : folder.path != null);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
