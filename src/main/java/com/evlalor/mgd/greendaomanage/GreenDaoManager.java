/*
 * Holds one greenDAO session over a writable database opened through DevOpenHelper, which drops
 * and recreates every table when the schema version changes. getInstance is synchronized and
 * compares the stored context with the current application context; when they differ, it closes
 * the old helper and opens a new one.
 */
package com.evlalor.mgd.greendaomanage;

import android.content.Context;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.greendao.gen.DaoMaster;
import com.evlalor.mgd.greendao.gen.DaoSession;

/**
 * 全局唯一的 greenDAO 会话，第一次使用时用 application context 打开数据库
 */
public class GreenDaoManager {

    private static final String DB_NAME = "mgd_consultation.db";

    private static GreenDaoManager sInstance;

    private final Context mContext;
    private final DaoMaster.DevOpenHelper mHelper;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mContext = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // getWritableDb opens the file here in the constructor, creating tables on first use.
        mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        Context context = MyApplication.getContext();
        //application 重建（新的数据目录）时重新打开
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                // Closing the old helper first releases its database connection before the
                // replacement opens.
                sInstance.mHelper.close();
            }
            sInstance = new GreenDaoManager(context);
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
