/*
 * One size_bean row: a display name, a size text, a pixel string that fitToSize parses as "WxHpx",
 * a background colour code, a detail text and the database id.
 */
package com.drarovia.idcard.Bean.SQL;

public class SizeBean {
    private Long id;
    private String name;
    private String size;
    private String pixel;
    private String color;
    private String detail;

    public SizeBean(Long id, String name, String size, String pixel, String color, String detail) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.pixel = pixel;
        this.color = color;
        this.detail = detail;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPixel() {
        return pixel;
    }

    public String getColor() {
        return color;
    }

    public String getDetail() {
        return detail;
    }
}
