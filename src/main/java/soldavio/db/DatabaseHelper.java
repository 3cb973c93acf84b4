/*
 * Opens the SDK's single SQLite database file at version 1 and creates its two tables on first
 * open. getInstance hands every caller the same helper and the same writable database.
 */
package soldavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: saved account logins (user_login_record) and Google Play orders
 * (joy_google_billing_record_table).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;

    public final SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, "soldavio_sdk.db", null, 1);
        // Opening the database here makes SQLiteOpenHelper run onCreate on a fresh file during
        // construction, so the database is ready as soon as getInstance returns.
        database = getWritableDatabase();
    }

    /**
     * Synchronized so that two first callers cannot each build a helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold an Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists user_login_record ("
                + "id integer primary key autoincrement, userId text, userName text, passWord text, phone text, "
                + "loginType integer, realName text, idCard text, isReal integer, isAdult integer, AGE integer)");
        // verifyFailTime and assisted default to 0, so inserts may leave them out. "if not exists"
        // makes a repeated create harmless.
        db.execSQL("create table if not exists joy_google_billing_record_table ("
                + "id integer primary key autoincrement, userId text, sdkOrderId text, gameOrderId text, "
                + "googleOrderId text, productType text, productId text, productName text, price real, "
                + "purchaseToken text, purchaseState integer, verifyFailTime integer default 0, "
                + "assisted integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
