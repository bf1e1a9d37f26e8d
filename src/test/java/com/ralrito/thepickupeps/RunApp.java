package com.ralrito.thepickupeps;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app here under Robolectric, its host, as a user meets it; not a test, and the test
 * command leaves it out. Run: mvn test -Dtest=RunApp -Dkey=KEY [-Ddata=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // With no -Ddata, answers come from stubs/sample; the first start uses port 0, so the
        // server takes any free port.
        AppHost.startApi(Paths.get(System.getProperty("data", "stubs/sample")));
        // Without a session, SessionManager.checkLogin would close both screens as soon as they
        // open.
        AppHost.signIn("1");

        TableLayout table = AppHost.loadedTable(Robolectric.buildActivity(TarrifActivity.class).setup().get());
        System.out.println("TarrifActivity:");
        for (int i = 0; i < table.getChildCount(); i++) {
            System.out.println("  " + String.join(" | ", AppHost.cells((TableRow) table.getChildAt(i))));
        }

        // With no -Dkey the extra is null, and the tracking screen is opened with that null key.
        String key = System.getProperty("key");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class).putExtra("key", key);
        RecyclerView list = AppHost.loadedList(Robolectric.buildActivity(TrackActivity.class, intent).setup().get());
        System.out.println("TrackActivity, key " + key + ":");
        List<String> rows = AppHost.rows(list);
        // The list is empty when the key matches no cons_no in the tracking file or when the fetch
        // failed.
        System.out.println(rows.isEmpty() ? "  (empty list)" : "  " + String.join("\n  ", rows));
        // A toast appears, for example, when a record lacks a field; with no toast, nothing is
        // printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
