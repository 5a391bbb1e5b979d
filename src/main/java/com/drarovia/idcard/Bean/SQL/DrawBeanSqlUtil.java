/*
 * Singleton access to the draw_bean table: insert a row, read all rows newest first, or delete the
 * rows with a given draw_id.
 */
package com.drarovia.idcard.Bean.SQL;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DrawBeanSqlUtil {
    private static final DrawBeanSqlUtil sInstance = new DrawBeanSqlUtil();

    public static DrawBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(DrawBean bean) {
        // The id column is left to AUTOINCREMENT, so bean.getId() is not used here.
        DBHelper.getDB().execSQL("INSERT INTO draw_bean (draw_id, img_path, src_path) VALUES (?, ?, ?)",
                new Object[]{bean.getDrawID(), bean.getImgPath(), bean.getSrcPath()});
    }

    //最新的在前
    public List<DrawBean> searchAllRangeDes() {
        List<DrawBean> list = new ArrayList<>();
        Cursor c = DBHelper.getDB().rawQuery("SELECT id, draw_id, img_path, src_path FROM draw_bean ORDER BY id DESC", null);
        while (c.moveToNext()) {
            // Columns are read by position in SELECT order: id, draw_id, img_path, src_path.
            list.add(new DrawBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    public void delByID(String drawID) {
        DBHelper.getDB().delete("draw_bean", "draw_id = ?", new String[]{drawID});
    }
}
