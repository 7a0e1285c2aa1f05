/*
 * Reads every row of the T_city table into City beans. loadCities opens the database through
 * CityDatabaseHelper, walks the cursor row by row, and closes both cursor and database in a
 * finally block, so each call opens and releases its own connection. Failures are printed, and the
 * cities read so far are returned.
 */
package com.brateria.icomm.mer.openshopfor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brateria.icomm.mer.openshopfor.data.City;
import com.brateria.icomm.mer.openshopfor.database.CityDatabaseHelper;

import java.util.ArrayList;

/**
 * City Table Helper Class
 */
public class CityLoader {

    /**
     * Returns whatever the helper's openDatabase gives; the caller owns the result and must close
     * it.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        CityDatabaseHelper databaseHelper = new CityDatabaseHelper(context);
        return databaseHelper.openDatabase();
    }

    public static ArrayList<City> loadCities(Context context) {
        Cursor cursor = null;
        ArrayList<City> list = new ArrayList<City>();

        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = openDatabase(context);

            // Sorting is done in SQL by CityName then NameSort; only the AllNameSort and CityName
            // columns are copied.
            cursor = sqliteDatabase.rawQuery("SELECT * FROM T_city ORDER BY CityName,NameSort", null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                City city = new City();
                city.setAllNameSort(cursor.getString(cursor.getColumnIndex("AllNameSort")));
                city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));

                list.add(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor, sqliteDatabase);
        }

        return list;
    }

    /**
     * Null or already closed handles are skipped, so this can run after a failure at any step.
     */
    private static void closeQuietly(Cursor cursor, SQLiteDatabase sqliteDatabase) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
            sqliteDatabase.close();
        }
    }
}
