package com.ralrito.thepickupeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lin.timeline.TimeLineDecoration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        AppHost.startTestApi();
    }

    private static TrackActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class).putExtra("key", key);
        return Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
    }

    /**
     * The toolbar menu is inflated only after the main looper runs, so reading it earlier would
     * give missing items.
     */
    private static Menu menu(TrackActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void showsTheKeysEventsInOrderOnATimeline() throws Exception {
        AppHost.signIn("7");
        RecyclerView list = AppHost.loadedList(open("K1"));

        // The latest dialog is the progress dialog shown during the fetch; loadedList has already
        // waited for it to close.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // tracking.tsv holds three K1 events with a K2 event among them; only the K1 events
        // appear, in file order.
        assertEquals(Arrays.asList("K1 09:00 Picked up", "K1 12:00 In transit", "K1 18:00 Delivered"), AppHost.rows(list));
        // The decoration keeps its callback in a private field, so reflection reads the row types
        // the screen supplied.
        Field callback = TimeLineDecoration.class.getDeclaredField("callback");
        callback.setAccessible(true);
        TimeLineDecoration.TimeLineAdapter types = (TimeLineDecoration.TimeLineAdapter) callback.get(list.getItemDecorationAt(0));
        // In three rows, 1 marks the first row, 0 the middle row and 3 the last row.
        assertEquals(Arrays.asList(1, 0, 3), Arrays.asList(types.getTimeLineType(0), types.getTimeLineType(1), types.getTimeLineType(2)));
    }

    @Test
    public void withTheApiUnreachableTheDialogClosesAndTheListStaysEmpty() throws Throwable {
        AppHost.signIn("7");
        // An unreachable API still closes the dialog and leaves the adapter with no rows.
        AppHost.withApiDown(() -> assertEquals(0, AppHost.loadedList(open("K1")).getAdapter().getItemCount()));
    }

    @Test
    public void recordsLackingAFieldShowAMessage() throws Throwable {
        AppHost.signIn("7");
        // This file has no status column, so every K1 record lacks a field.
        AppHost.withTracking("cons_no\tbk_time\nK1\t09:00\n", () -> {
            assertEquals(0, AppHost.loadedList(open("K1")).getAdapter().getItemCount());
            assertEquals("Could not read the shipment status", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void backOpensResultAsANewTask() {
        AppHost.signIn("7");
        TrackActivity activity = open("K1");

        activity.findViewById(R.id.imageBack).performClick();

        AppHost.assertOpenedAsNewTask(activity, ResultActivity.class);
    }

    @Test
    public void menuOpensTheOtherScreens() {
        AppHost.signIn("7");
        TrackActivity activity = open("K1");
        Menu menu = menu(activity);
        // The items and screens pair up by index: each item should open the screen at the same
        // position.
        int[] items = {R.id.action_history, R.id.action_mail, R.id.action_diectory, R.id.action_settings};
        Class<?>[] screens = {ListActivity.class, SupportActivity.class, OfficeListActivity.class, DashboardActivity.class};

        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when the item's selection was handled.
            assertTrue(menu.performIdentifierAction(items[i], 0));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen that its own item opened.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutItemAsksFirstAndYesEndsTheSession() {
        AppHost.signIn("7");
        TrackActivity activity = open("K1");

        // action_sets is the logout item, and it asks for confirmation just as the tariff screen's
        // sign-out button does.
        menu(activity).performIdentifierAction(R.id.action_sets, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirmation !!!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The session has been cleared, so a newly opened screen fails checkLogin and finishes.
        assertTrue(open("K1").isFinishing());
    }
}
