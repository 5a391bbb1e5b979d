/*
 * Keeps the running Application in a static field from onCreate, so getInstance and getContext
 * return null before that. init opens the database, which creates the tables on first use.
 */
package com.drarovia.idcard.MyApp;

import android.app.Application;
import android.content.Context;

import com.brabevel.yyviewsdklibrary.YYSDK;
import com.drarovia.idcard.Bean.SQL.DBHelper;

public class MyApp extends Application {
    private static MyApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YYSDK.init(this);
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    //同意协议后初始化数据库
    public void init() {
        DBHelper.getDB();
    }
}
