/*
 * Holds an id string, a type string and an int image value; only the image has a getter.
 */
package com.drarovia.idcard.Bean.bean;

public class ClothesBean {
    private String id;
    private String type;
    private int img;

    public ClothesBean(String id, String type, int img) {
        this.id = id;
        this.type = type;
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
