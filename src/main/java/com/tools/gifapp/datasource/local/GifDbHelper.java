/*
 * Opens the SQLite database "gif" at schema version 2 and creates three tables of identical shape,
 * for favorites, local items and maker output. getInstance hands out one shared helper. When
 * upgrading from version 1, only the maker table is added, because the other two tables already
 * exist at that version.
 */
package com.tools.gifapp.datasource.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GifDbHelper extends SQLiteOpenHelper {

    private static volatile GifDbHelper instance;
    private GifDbHelper(Context context) {
        super(context, "gif", null, 2);
    }

    public static GifDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GifDbHelper.class) {
                if (instance == null) {
                    instance = new GifDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateTableSql("gif_info_favorite"));
        db.execSQL(buildCreateTableSql("gif_info_local"));
        db.execSQL(buildCreateTableSql("gif_info_maker"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other version pair does nothing; for example, a jump from 1 to 3 would create no
        // table.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL(buildCreateTableSql("gif_info_maker"));
        }
    }

    /**
     * Columns have no declared types, so SQLite stores each value as it is given. gifid and
     * imageUrl are UNIQUE, which lets inserts using CONFLICT_IGNORE skip a duplicate instead of
     * failing with an error.
     */
    private static String buildCreateTableSql(String tableName) {
        String sql = "CREATE TABLE "+ tableName + "(" +
                "_id PRIMARY KEY," +
                "gifid UNIQUE," +
                "tags," +
                "height," +
                "width," +
                "previewUrl," +
                "imageUrl UNIQUE ," +
                "title," +
                "preHeight," +
                "preWidth," +
                "modified" +
                ")";
        return sql;
    }
}
