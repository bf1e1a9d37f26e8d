package com.ralrito.thepickupeps;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the tariff list from the API. Must not run on the main thread.
 */
public class GetDataFromDB {

    /**
     * One GET of tariff.php; returns the response body, or an empty string on any failure.
     */
    public String getDataFromDB() {
        try (InputStream in = new URL(TrackActivity.API_URL + "tariff.php").openStream()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            Log.e("log_tag", "Error fetching data " + e);
            return "";
        }
    }
}
