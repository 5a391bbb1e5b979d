// Stand-in for the maker's image chooser SDK (not served by any registry): one picked image.
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
