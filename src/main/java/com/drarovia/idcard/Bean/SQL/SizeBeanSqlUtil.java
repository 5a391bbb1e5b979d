/*
 * Singleton access to the size_bean table: bulk insert, read all rows, or read the first row with
 * a given name, with reads ordered by id.
 */
package com.drarovia.idcard.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SizeBeanSqlUtil {
    private static final SizeBeanSqlUtil sInstance = new SizeBeanSqlUtil();

    public static SizeBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void addList(List<SizeBean> list) {
        SQLiteDatabase db = DBHelper.getDB();
        // One transaction for the whole list: rows commit together, and if any insert throws,
        // endTransaction rolls them all back.
        db.beginTransaction();
        try {
            for (SizeBean bean : list) {
                db.execSQL("INSERT INTO size_bean (name, size, pixel, color, detail) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{bean.getName(), bean.getSize(), bean.getPixel(), bean.getColor(), bean.getDetail()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<SizeBean> searchAll() {
        return query(null, null);
    }

    public SizeBean searchOne(String name) {
        List<SizeBean> list = query("name = ?", new String[]{name});
        // Duplicate names give the row with the lowest id; no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<SizeBean> query(String where, String[] args) {
        List<SizeBean> list = new ArrayList<>();
        // Null columns selects all, which come back in table order id, name, size, pixel, color,
        // detail, matching the constructor's positional reads.
        Cursor c = DBHelper.getDB().query("size_bean", null, where, args, null, null, "id");
        while (c.moveToNext()) {
            list.add(new SizeBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        }
        c.close();
        return list;
    }
}
