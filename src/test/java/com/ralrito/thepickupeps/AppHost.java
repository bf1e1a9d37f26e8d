package com.ralrito.thepickupeps;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pickupapi.ApiServer;

/**
 * What the tests and the run share under Robolectric: the API stand-in, a signed-in session,
 * waiting for a screen to load and reading what it shows.
 */
final class AppHost {

    private static HttpServer api;
    private static Path data;
    private static int port;

    /**
     * Starts the API stand-in on the data folder, on the port it had before if any, and points the
     * app at it.
     */
    static void startApi(Path folder) throws IOException {
        data = folder;
        api = ApiServer.start(port, folder);
        port = api.getAddress().getPort();
        System.setProperty("pickupapi.url", "http://127.0.0.1:" + port + "/cms/pickupapi/");
    }

    /**
     * Starts the stand-in once for all tests: two tariffs, and events for K1 with one for K2 among
     * them.
     */
    static void startTestApi() throws IOException {
        if (api != null) {
            return;
        }
        Path folder = Files.createTempDirectory("pickupapi");
        Files.writeString(folder.resolve("tariffs.tsv"), "id\tlocfrom\tdto\tlocamount\tdkg\textrakgamount\tdonfwd\n"
                + "11\tColombo\tKandy\t350\t1\t120\t100\n12\tGalle\tJaffna\t900\t2\t180\t150\n");
        Files.writeString(folder.resolve("tracking.tsv"), "cons_no\tbk_time\tstatus\n"
                + "K1\t09:00\tPicked up\nK2\t09:30\tBooked\nK1\t12:00\tIn transit\nK1\t18:00\tDelivered\n");
        startApi(folder);
    }

    /**
     * Runs the steps with nothing listening at the API's address.
     */
    static void withApiDown(ThrowingRunnable steps) throws Throwable {
        api.stop(0);
        try {
            steps.run();
        } finally {
            startApi(data);
        }
    }

    /**
     * Runs the steps with the stand-in answering tracking searches from the given file text.
     */
    static void withTracking(String tsv, ThrowingRunnable steps) throws Throwable {
        Path file = data.resolve("tracking.tsv");
        String kept = Files.readString(file);
        Files.writeString(file, tsv);
        try {
            steps.run();
        } finally {
            Files.writeString(file, kept);
        }
    }

    /**
     * Leaves the session as a sign-in would.
     */
    static void signIn(String cusid) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.PREF_NAME, MODE_PRIVATE)
                .edit().putBoolean(SessionManager.IS_LOGIN, true).putString(SessionManager.CUSID, cusid).commit();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The tariff table, once the worker thread's result has been built into it.
     */
    static TableLayout loadedTable(TarrifActivity activity) throws InterruptedException {
        TableLayout table = activity.findViewById(R.id.maintable);
        waitFor(() -> table.getChildCount() > 0);
        return table;
    }

    /**
     * The tracking list, once the progress dialog has closed and the list is laid out.
     */
    static RecyclerView loadedList(TrackActivity activity) throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview);
    }

    /**
     * Asserts that the screen opened the given one as the root of a new task and closed itself.
     */
    static void assertOpenedAsNewTask(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags());
        assertTrue(activity.isFinishing());
    }

    /**
     * The texts of a table row, cell by cell.
     */
    static List<String> cells(TableRow row) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return cells;
    }

    /**
     * The rows that the list shows when scrolled through, each as its texts joined by spaces.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
