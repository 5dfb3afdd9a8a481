/*
 * Creates the schema of the SDK's SQLite file at version 1: an addresses table, and a weather
 * table keyed by address and time. onUpgrade does nothing, so a higher version number leaves the
 * existing tables as they are.
 */
package shared.weather.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite file: saved addresses and the forecast JSON stored for each (time 0 = the
 * latest forecast, otherwise the chosen day's unix time).
 */
public class WeatherDatabase extends SQLiteOpenHelper {

    public WeatherDatabase(Context context) {
        super(context, "weather_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, latitude REAL,"
                + " longitude REAL, is_current INTEGER NOT NULL DEFAULT 0, country TEXT, position INTEGER NOT NULL DEFAULT 0)");
        // UNIQUE (address_id, time) allows one forecast per address per time. address_id is not a
        // foreign key, so its rows are removed by hand.
        db.execSQL("CREATE TABLE weather (_id INTEGER PRIMARY KEY AUTOINCREMENT, address_id INTEGER NOT NULL,"
                + " time INTEGER NOT NULL, json TEXT NOT NULL, updated INTEGER NOT NULL, UNIQUE (address_id, time))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
