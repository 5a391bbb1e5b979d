/*
 * One draw_bean row: the saved image path, its source path, an id string and the database id,
 * which stays null until the row is read back.
 */
package com.drarovia.idcard.Bean.SQL;

public class DrawBean {
    private Long id;
    private String drawID;
    private String imgPath;
    //原图路径
    private String srcPath;

    public DrawBean(Long id, String drawID, String imgPath, String srcPath) {
        this.id = id;
        this.drawID = drawID;
        this.imgPath = imgPath;
        this.srcPath = srcPath;
    }

    public Long getId() {
        return id;
    }

    public String getDrawID() {
        return drawID;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
