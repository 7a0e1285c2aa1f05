/*
 * Provides the bundled city database as a SQLiteDatabase. The constructor computes a per-version
 * file path under the app's data directory, and openDatabase copies the raw china_city resource
 * there on first use before opening it. Later calls find the file and open it directly.
 */
package com.brateria.icomm.mer.openshopfor.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseHelper {

    /**
     * Static and set by every constructor, so the most recently built helper decides the directory
     * for all instances.
     */
    public static String dbDirectory;
    private String dbFileName;
    private final int bufferSize = 400000;

    private Context context;
    public CityDatabaseHelper(Context context) {
        this.context = context;
        initPaths(this.context);
    }

    public SQLiteDatabase openDatabase() {
        return this.openOrCreate(dbDirectory + "/" + dbFileName);
    }

    private SQLiteDatabase openOrCreate(String path) {
        SQLiteDatabase db = null;
        File dirFile = new File(path);
        boolean db_exist = dirFile.exists();
        Logger.debug("db_exist=" + db_exist);

        // The copy runs only when no file exists at the path, so an earlier copy for the same
        // version is reused.
        if (!db_exist) {
            // copyFromRaw only prints its errors and deletes a partial copy, so the open below
            // fails, creating no empty file, when the copy did, and the next call copies again.
            copyFromRaw(path);
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        return db;
    }

    private void copyFromRaw(String targetFile) {
        InputStream is = context.getResources().openRawResource(R.raw.china_city);
        try {
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[bufferSize];
            int length = 0;
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            new File(targetFile).delete();
        }
    }

    public void initPaths(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String strPackageName = packageInfo.packageName;
            String strVersionName = "v" + packageInfo.versionName;
            // The version name is part of the file name; for example, versionName "2.1" gives
            // "china_city_v2.1.db". A new app version therefore copies a fresh database rather
            // than reusing the old file.
            dbFileName = "china_city_" + strVersionName + ".db";
            // With the usual data directory "/data", this gives "/data/data/<package name>". If
            // the package lookup fails, both fields keep their previous values.
            dbDirectory = "/data"
                    + Environment.getDataDirectory().getAbsolutePath()
                    + "/" + strPackageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
