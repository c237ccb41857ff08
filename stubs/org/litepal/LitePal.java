// Small working replacement for LitePal (not served): keeps the application context and opens the
// SQLite database named by assets/litepal.xml (<dbname value="..."/>).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        String name = "litepal";
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Matcher matcher = Pattern.compile("<dbname\\s+value=\"([^\"]+)\"")
                    .matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (matcher.find()) {
                name = matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike LitePal, which also reads <version> and creates tables for the <mapping> classes,
        // the version is fixed at 1 and no table is created or upgraded here.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
