/*
 * Owns the SQLite database "idcard.db" at version 1 with the size_bean and draw_bean tables, and
 * hands out the writable database through a synchronized static getter.
 */
package com.drarovia.idcard.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarovia.idcard.MyApp.MyApp;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sHelper;
    private final Context mContext;

    private DBHelper(Context context) {
        super(context, "idcard.db", null, 1);
        mContext = context;
    }

    //一个Application对应一个helper
    public static synchronized SQLiteDatabase getDB() {
        Context context = MyApp.getContext();
        // A new helper is made only when none exists or the application context has changed, so
        // callers share one helper.
        if (sHelper == null || sHelper.mContext != context) {
            sHelper = new DBHelper(context);
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here matches the positional reads in SizeBeanSqlUtil and DrawBeanSqlUtil.
        db.execSQL("CREATE TABLE size_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, size TEXT, pixel TEXT, color TEXT, detail TEXT)");
        db.execSQL("CREATE TABLE draw_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, draw_id TEXT, img_path TEXT, src_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
