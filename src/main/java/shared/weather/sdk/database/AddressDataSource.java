/*
 * Keeps addresses and forecasts in SQLite. It mirrors the addresses, each with its latest
 * forecast, in a list that refresh rebuilds after every write. Writers change the database, call
 * refresh, then post an event, so subscribers that read the list see the change. refresh and the
 * list readers are synchronized on the instance; the write methods other than save are not.
 * Forecasts for a chosen day live only in the weather table and are read on demand.
 */
package shared.weather.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;

/**
 * The address store: a DAO over the SDK database that keeps the saved addresses, each with its
 * latest forecast, in memory. Every change is written first and then read back.
 */
public class AddressDataSource {
    private final WeatherDatabase database;
    private final Gson gson = new Gson();
    /**
     * Replaced as a whole by refresh, never edited in place, so a copy from getAllAddresses does
     * not change under its holder. save writes back this list's order.
     */
    private List<Address> addresses = new ArrayList<>();

    public AddressDataSource(Context context) {
        database = new WeatherDatabase(context);
        // Loads once at construction, so the list is ready before the first query.
        refresh();
    }

    /**
     * Reloads the addresses and their latest forecasts from the database; the current-location
     * address comes first, then the others in their saved order.
     */
    public synchronized void refresh() {
        List<Address> list = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().query("addresses",
                new String[]{"_id", "name", "latitude", "longitude", "is_current", "country", "position"},
                null, null, null, null, "is_current DESC, position, _id")) {
            while (c.moveToNext()) {
                // Columns are read by index in the order of the projection above: 1 name, 2
                // latitude, 3 longitude, 5 country.
                Address address = new Address(c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(5));
                address.setId(c.getLong(0));
                address.setCurrentAddress(c.getInt(4) == 1);
                address.setPosition(c.getInt(6));
                // One extra query per address for its latest forecast, null when none is stored.
                address.setWeatherEntity(getWeather(address.getId(), 0));
                list.add(address);
            }
        }
        // Assigned only after the loop, so a failing query leaves the old list in place.
        addresses = list;
    }

    public synchronized List<Address> getAllAddresses() {
        // A copy of the list, but the Address objects in it are the shared ones.
        return new ArrayList<>(addresses);
    }

    public synchronized Address getAddressById(long id) {
        for (Address address : addresses) {
            if (address.getId() == id) return address;
        }
        return null;
    }

    public synchronized Address getCurrentAddress() {
        for (Address address : addresses) {
            if (address.isCurrentAddress()) return address;
        }
        return null;
    }

    /**
     * Maps a forecast row id, as set on an entity by getWeather, back to its address. Returns null
     * when the row is gone or its address is not in the list.
     */
    public Address getAddressByWeatherEntityId(long weatherEntityId) {
        try (Cursor c = database.getReadableDatabase().query("weather", new String[]{"address_id"},
                "_id = ?", new String[]{String.valueOf(weatherEntityId)}, null, null, null)) {
            return c.moveToFirst() ? getAddressById(c.getLong(0)) : null;
        }
    }

    /**
     * Saves a new address at the end of the list and posts ADDRESS_LIST_CHANGED.
     */
    public long insertAddress(Address address) {
        ContentValues values = toValues(address);
        // Appends after the number of listed addresses, the current-location row included. For
        // example, with three addresses listed the new one gets position 3.
        values.put("position", addresses.size());
        long id = database.getWritableDatabase().insert("addresses", null, values);
        // Reloads before the event, so subscribers find the new address.
        refresh();
        WeatherEvent.post(WeatherEventType.ADDRESS_LIST_CHANGED, id);
        return id;
    }

    /**
     * Saves the current location: the existing current-location row is updated
     * (CURRENT_LOCATION_DATA_CHANGED), or a new one is added (ADDRESS_LIST_CHANGED).
     */
    public long saveCurrentAddress(Address address) {
        // Read from the in-memory list, so it reflects the last refresh.
        Address current = getCurrentAddress();
        ContentValues values = toValues(address);
        // toValues sets no position. An inserted current row therefore keeps the default 0, and an
        // updated one keeps its old position.
        values.put("is_current", 1);
        long id;
        if (current != null) {
            id = current.getId();
            // Updating in place keeps the id, so the forecasts stored under it stay attached.
            database.getWritableDatabase().update("addresses", values, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            id = database.getWritableDatabase().insert("addresses", null, values);
        }
        refresh();
        WeatherEvent.post(current != null ? WeatherEventType.CURRENT_LOCATION_DATA_CHANGED
                : WeatherEventType.ADDRESS_LIST_CHANGED, id);
        return id;
    }

    /**
     * Removes an address with its stored forecasts and posts ADDRESS_LIST_CHANGED.
     */
    public void deleteAddress(long id) {
        SQLiteDatabase db = database.getWritableDatabase();
        String[] args = {String.valueOf(id)};
        // Forecasts go first. The schema has no foreign key, so nothing else removes them.
        db.delete("weather", "address_id = ?", args);
        db.delete("addresses", "_id = ?", args);
        refresh();
        WeatherEvent.post(WeatherEventType.ADDRESS_LIST_CHANGED, id);
    }

    /**
     * Writes the in-memory order back as the saved order.
     */
    public synchronized void save() {
        SQLiteDatabase db = database.getWritableDatabase();
        // Positions become 0..n-1 in list order, with the current-location row, sorted first by
        // refresh, taking 0.
        for (int i = 0; i < addresses.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("position", i);
            db.update("addresses", values, "_id = ?", new String[]{String.valueOf(addresses.get(i).getId())});
        }
    }

    /**
     * Stores the forecast JSON of an address for a time (0 = latest), replacing the old one.
     */
    public void saveWeather(long addressId, long time, String json) {
        ContentValues values = new ContentValues();
        values.put("address_id", addressId);
        values.put("time", time);
        values.put("json", json);
        // Wall-clock milliseconds of this save, read back into the entity by getWeather.
        values.put("updated", System.currentTimeMillis());
        SQLiteDatabase db = database.getWritableDatabase();
        // A refreshed forecast keeps its row and so its id, by which its alerts find their address.
        if (db.update("weather", values, "address_id = ? AND time = ?",
                new String[]{String.valueOf(addressId), String.valueOf(time)}) == 0) {
            // Inserts only when no row matched. The UNIQUE (address_id, time) constraint keeps one
            // row per pair.
            db.insert("weather", null, values);
        }
        // The addresses in memory hold only their latest forecasts: a chosen day's changes none.
        if (time == 0) refresh();
    }

    /**
     * The stored forecast of an address for a time (0 = latest), or null.
     */
    public WeatherEntity getWeather(long addressId, long time) {
        try (Cursor c = database.getReadableDatabase().query("weather", new String[]{"_id", "json", "updated"},
                "address_id = ? AND time = ?", new String[]{String.valueOf(addressId), String.valueOf(time)},
                null, null, null)) {
            // The unique constraint allows at most one row, so only the first is read.
            if (!c.moveToFirst()) return null;
            WeatherEntity entity = gson.fromJson(c.getString(1), WeatherEntity.class);
            // Passes the row id, the address id and the save time to the entity.
            entity.setStored(c.getLong(0), addressId, c.getLong(2));
            return entity;
        }
    }

    /**
     * Drops every stored forecast, so each is fetched again.
     */
    public void clearWeather() {
        // Addresses stay; only forecasts go. The refresh leaves each address with a null forecast.
        database.getWritableDatabase().delete("weather", null, null);
        refresh();
    }

    /**
     * Shared by insert and update. It sets neither is_current nor position, which callers add or
     * leave to the defaults.
     */
    private ContentValues toValues(Address address) {
        ContentValues values = new ContentValues();
        values.put("name", address.getAddressName());
        values.put("latitude", address.getLatitude());
        values.put("longitude", address.getLongitude());
        values.put("country", address.getCountry());
        return values;
    }
}
