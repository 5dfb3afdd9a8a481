/*
 * Builds GET URLs on the configured place server, fetches them with HttpFetcher and maps the JSON
 * with Gson. search expects an array and reverse a single object. Fetch and parse exceptions pass
 * to the caller.
 */
package shared.weather.sdk.location;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.studio.weather.forecast.data.network.HttpFetcher;
import com.studio.weathersdk.models.Address;

import java.util.Arrays;
import java.util.List;

import shared.weather.sdk.utils.LocationUtils;

/**
 * Place search and reverse lookup on the place server (blocking; call off the main thread). Places
 * come back as unsaved addresses: name, latitude, longitude, country code.
 */
public class PlaceLookup {

    public static List<Address> search(Context context, String query) throws Exception {
        String url = Uri.parse(LocationUtils.getPlaceUrl(context)).buildUpon().appendPath("search")
                .appendQueryParameter("q", query).build().toString();
        // The list is fixed-size. A JSON null body makes Gson return null, which Arrays.asList
        // rejects with NullPointerException.
        return Arrays.asList(new Gson().fromJson(new HttpFetcher().fetch(url), Address[].class));
    }

    /**
     * The nearest known place to the coordinates.
     */
    public static Address reverse(Context context, double latitude, double longitude) throws Exception {
        String url = Uri.parse(LocationUtils.getPlaceUrl(context)).buildUpon().appendPath("reverse")
                .appendQueryParameter("lat", String.valueOf(latitude))
                .appendQueryParameter("lon", String.valueOf(longitude)).build().toString();
        // An empty or JSON null body yields null rather than an exception.
        return new Gson().fromJson(new HttpFetcher().fetch(url), Address.class);
    }
}
