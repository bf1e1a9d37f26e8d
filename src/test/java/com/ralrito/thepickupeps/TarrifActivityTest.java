package com.ralrito.thepickupeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TarrifActivityTest {

    /**
     * startTestApi returns at once when a server is already running, so this class and
     * TrackActivityTest share a single server.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        AppHost.startTestApi();
    }

    private static TarrifActivity open() {
        return Robolectric.buildActivity(TarrifActivity.class).setup().get();
    }

    /**
     * Each table cell is a ViewGroup holding its TextView as child 0, which is the same shape
     * AppHost.cells reads.
     */
    private static TextView cell(TableLayout table, int row, int column) {
        return (TextView) ((ViewGroup) ((TableRow) table.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    @Test
    public void showsTheTariffsUnderARedHeader() throws Exception {
        AppHost.signIn("7");
        TarrifActivity activity = open();
        TableLayout table = AppHost.loadedTable(activity);

        // customerId is CUSID from the session, which is "7" as signIn just left it.
        assertEquals("7", activity.customerId);
        // Three rows are the header plus the two data lines of tariffs.tsv.
        assertEquals(3, table.getChildCount());
        assertEquals(Arrays.asList("Origin", "Destination", "Amount", "KG", "ExraKG Price", "ONForward"),
                AppHost.cells((TableRow) table.getChildAt(0)));
        assertEquals(Arrays.asList("Colombo", "Kandy", "350", "1", "120", "100"), AppHost.cells((TableRow) table.getChildAt(1)));
        assertEquals(Arrays.asList("Galle", "Jaffna", "900", "2", "180", "150"), AppHost.cells((TableRow) table.getChildAt(2)));
        // The header's last cell is red and a data row's last cell is white, which tells the
        // header from the data rows.
        assertEquals(Color.RED, ((ColorDrawable) cell(table, 0, 5).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) cell(table, 2, 5).getBackground()).getColor());
        // The view id of each data row's first cell is the tariff's id from tariffs.tsv, 11 and
        // 12.
        assertEquals(11, cell(table, 1, 0).getId());
        assertEquals(12, cell(table, 2, 0).getId());
    }

    @Test
    public void withTheApiDownTheTableShowsTheHeaderAlone() throws Throwable {
        AppHost.signIn("7");
        // With nothing listening, the fetch returns an empty string and only the header row gets
        // built; withApiDown then restarts the server on the same port.
        AppHost.withApiDown(() -> assertEquals(1, AppHost.loadedTable(open()).getChildCount()));
    }

    @Test
    public void parsingStopsAtABadElementAndKeepsTheRowsBeforeIt() {
        AppHost.signIn("7");
        TarrifActivity activity = open();
        String good = "{id:'5',locfrom:'A',dto:'B',locamount:'1',dkg:'2',extrakgamount:'3',donfwd:'4'}";

        // The keys are unquoted and the values single-quoted, which the parser accepts. The middle
        // element has id 'x' and lacks most fields, so parsing stops there: the first good element
        // is kept, and the third is never reached even though it is good.
        List<Users> users = activity.parseJSON("[" + good + ",{id:'x',locfrom:'C'}," + good + "]");

        assertEquals(1, users.size());
        assertEquals(5, users.get(0).getId());
        assertEquals("A", users.get(0).getLocfrom());
        assertEquals("1", users.get(0).getLocamount());
        // Text that is not JSON gives an empty list rather than an exception.
        assertTrue(activity.parseJSON("not json").isEmpty());
    }

    @Test
    public void backOpensTheDashboardAsANewTask() {
        AppHost.signIn("7");
        TarrifActivity activity = open();

        activity.findViewById(R.id.imageBack).performClick();

        AppHost.assertOpenedAsNewTask(activity, DashboardActivity.class);
    }

    @Test
    public void signOutAsksFirstAndOnlyYesEndsTheSession() {
        AppHost.signIn("7");
        TarrifActivity activity = open();

        activity.findViewById(R.id.fabs).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirmation !!!", shadowOf(dialog).getTitle().toString());
        // No only closes the dialog, and the session stays, so both this screen and a new one stay
        // open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(open().isFinishing());

        activity.findViewById(R.id.fabs).performClick();
        // Yes clears the session and closes the screen, so a screen opened afterwards fails
        // checkLogin and finishes at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(open().isFinishing());
    }

    @Test
    public void withNoSessionTheScreenCloses() {
        // Robolectric gives each test a fresh application, so no session is stored here.
        assertTrue(open().isFinishing());
    }
}
