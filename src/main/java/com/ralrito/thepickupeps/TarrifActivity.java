/*
 * Shows a tariff table for a logged-in user. onCreate checks the session, wires a back button to
 * the dashboard and a floating button to a logout prompt, then fetches a string through
 * GetDataFromDB on a separate thread. That string is kept in the field data and handed back to the
 * UI thread, where parseJSON turns it into Users objects and addData draws them into the
 * TableLayout tl. addData always calls addHeader first, so the header row comes before the
 * records, and both build their six cells in the same column order.
 */
package com.ralrito.thepickupeps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TarrifActivity extends AppCompatActivity {

    SessionManager sessionManager;
    String customerId;

    private FloatingActionButton fab;
    /**
     * label and tr hold the cell and the row most recently built by addHeader or addData, and each
     * new row replaces them; they are not kept per record.
     */
    TextView label;
TableRow tr;

    TableLayout tl;
    /**
     * Set by the worker thread in onCreate and read by the runnable it posts to the UI thread; it
     * stays an empty string until the fetch returns.
     */
    String data="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office);




        // The session is checked before the stored user details are read; customerId is taken
        // from their CUSID entry.
        sessionManager = new SessionManager(this);
        sessionManager.checkLogin();
        HashMap<String, String> user = sessionManager.getUserDetail();
        customerId = user.get("CUSID");

        // CLEAR_TASK together with NEW_TASK clears the current task before the dashboard starts,
        // and finish() also ends this screen, so Back cannot return here.
        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(TarrifActivity.this, DashboardActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });


        fab = findViewById(R.id.fabs);
        // Logging out needs confirmation: Yes calls sessionManager.logout() and closes this
        // screen, while No only dismisses the dialog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(TarrifActivity.this);
                builder.setTitle("Confirmation !!!")
                        .setMessage("You sure, that you want to logout?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.logout();
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });






        // tl must be looked up before the thread starts, because addData adds rows to it once the
        // fetch completes.
        tl = findViewById(R.id.maintable);

        final GetDataFromDB getdb = new GetDataFromDB();

        // The fetch runs on its own thread so the main thread is not held while it waits. The
        // table is then built inside runOnUiThread, because views may only be changed on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getDataFromDB is called synchronously on this worker thread, and whatever string
                // it returns goes unchecked to parseJSON, which decides what is usable.
                data = getdb.getDataFromDB();
                System.out.println(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Even if parsing fails, parseJSON still returns a list, possibly empty or
                        // partial, so addData always runs and the header row is always drawn.
                        ArrayList<Users> users = parseJSON(data);

                        addData(users);

                    }
                });
            }
        }).start();

    }

    /**
     * Reads response as a JSON array of objects and builds one Users per object, in array order.
     * Each object needs id as an int plus the strings locfrom, dto, locamount, dkg, extrakgamount
     * and donfwd. The first missing or mistyped value throws JSONException, which ends the loop,
     * so only the records before it are returned. For example, three objects where the second
     * lacks dkg yield a list holding just the first. A response that is not a JSON array yields an
     * empty list.
     */
    public ArrayList<Users> parseJSON(String response){
        ArrayList<Users> users = new ArrayList<>();

        try {
            JSONArray ja = new JSONArray(response);
            JSONObject jo = null;


            for(int i=0; i<ja.length(); i++){
                jo = ja.getJSONObject(i);
                Users user = new Users();
                user.setId(jo.getInt("id"));
                user.setLocfrom(jo.getString("locfrom"));
                user.setDto(jo.getString("dto"));
                user.setLocamount(jo.getString("locamount"));
                user.setDkg(jo.getString("dkg"));
                user.setExtrakgamount(jo.getString("extrakgamount"));
                user.setDonfwd(jo.getString("donfwd"));
                users.add(user);
            }
        } catch (JSONException e) {
            // Only the exception text is logged; the caller sees nothing beyond the shorter list.
            Log.e("log_tag", "Error parsing data "+ e.toString());
        }
        return users;
    }
    /**
     * Appends one header row of six bold cells on a red background: Origin, Destination, Amount,
     * KG, ExraKG Price and ONForward. Each TextView is wrapped in its own padded LinearLayout
     * before going into the TableRow. The order of these six blocks must match the cell order in
     * addData, or the headers will sit over the wrong values.
     */
    void addHeader(){
        /** Create a TableRow dynamically **/
        tr = new TableRow(this);


        /** Creating a TextView to add to the row **/

            label = new TextView(this);
            label.setText("Origin");
            // These TableRow params are replaced when the TextView is added to its LinearLayout
            // with lpTxt, so the MATCH_PARENT width from lpTxt is what applies.
            label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            label.setPadding(5, 5, 5, 5);
            label.setBackgroundColor(Color.RED);
            label.setTypeface(null, Typeface.BOLD);
            label.setTextSize(18);

        LinearLayout cellLayTxt = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Header wrappers use zero margins, while the data cells in addData use 2 pixels on each
        // side.
        lpTxt.setMargins(0, 0, 0, 0);
        cellLayTxt.setPadding(5, 5, 5, 5);
        cellLayTxt.addView(label, lpTxt);

        tr.addView(cellLayTxt);

            // This local label shadows the field from here on, so the field keeps pointing at the
            // Origin cell.
            TextView label = new TextView(this);
            label.setText("Destination");
            label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            label.setPadding(5, 5, 5, 5);
            label.setBackgroundColor(Color.RED);
            label.setTypeface(null, Typeface.BOLD);
            label.setTextSize(18);

        LinearLayout cellLayTxt1 = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTxt1.setMargins(0, 0, 0, 0);
        cellLayTxt1.setPadding(5, 5, 5, 5);
        cellLayTxt1.addView(label, lpTxt1);

        tr.addView(cellLayTxt1);

        TextView label2 = new TextView(this);
        label2.setText("Amount");
        label2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        label2.setPadding(5, 5, 5, 5);
        label2.setBackgroundColor(Color.RED);
        label2.setTypeface(null, Typeface.BOLD);
        label2.setTextSize(18);

        LinearLayout cellLayTxt2 = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTxt2.setMargins(0, 0, 0, 0);
        cellLayTxt2.setPadding(5, 5, 5, 5);
        cellLayTxt2.addView(label2, lpTxt2);

        tr.addView(cellLayTxt2);

        TextView label3 = new TextView(this);
        label3.setText("KG");
        label3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        label3.setPadding(5, 5, 5, 5);
        label3.setBackgroundColor(Color.RED);
        label3.setTypeface(null, Typeface.BOLD);
        label3.setTextSize(18);

        LinearLayout cellLayTxt3 = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTxt3.setMargins(0, 0, 0, 0);
        cellLayTxt3.setPadding(5, 5, 5, 5);
        cellLayTxt3.addView(label3, lpTxt3);

        tr.addView(cellLayTxt3);

        TextView label4 = new TextView(this);
        label4.setText("ExraKG Price");
        label4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        label4.setPadding(5, 5, 5, 5);
        label4.setBackgroundColor(Color.RED);
        label4.setTypeface(null, Typeface.BOLD);
        label4.setTextSize(18);

        LinearLayout cellLayTxt4 = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTxt4.setMargins(0, 0, 0, 0);
        cellLayTxt4.setPadding(5, 5, 5, 5);
        cellLayTxt4.addView(label4, lpTxt4);

        tr.addView(cellLayTxt4);

        TextView label5 = new TextView(this);
        label5.setText("ONForward");
        label5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        label5.setPadding(5, 5, 5, 5);
        label5.setBackgroundColor(Color.RED);
        label5.setTypeface(null, Typeface.BOLD);
        label5.setTextSize(18);

        LinearLayout cellLayTxt5 = new LinearLayout(this);
        LinearLayout.LayoutParams lpTxt5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTxt5.setMargins(0, 0, 0, 0);
        cellLayTxt5.setPadding(5, 5, 5, 5);
        cellLayTxt5.addView(label5, lpTxt5);

        tr.addView(cellLayTxt5);
        /** Add a TableRow to the TableLayout. **/
        tl.addView(tr, new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends to whatever tl already holds and clears nothing first. A second call adds a second
     * header and a second copy of the rows, and an empty list leaves only the header. Cells follow
     * the header order: locfrom, dto, locamount, dkg, extrakgamount, donfwd.
     */
    public void addData(ArrayList<Users> users){
        addHeader();
        for(Users u: users){
            /** Create a TableRow dynamically **/
            tr = new TableRow(this);


            /** Creating a TextView to add to the row **/
             label = new TextView(this);
            label.setText(u.getLocfrom());
            // Only the first cell of each row gets the record id as its view id; no id is set on
            // the other five cells.
            label.setId(u.getId());
            label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            label.setPadding(5, 5, 5, 5);
            label.setBackgroundColor(Color.WHITE);
            label.setTypeface(null, Typeface.BOLD);
            label.setTextSize(18);

            LinearLayout cellLayTxt = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt.setMargins(2, 2, 2, 2);
            cellLayTxt.setPadding(5, 5, 5, 5);
            cellLayTxt.addView(label, lpTxt);

            tr.addView(cellLayTxt);
            /** Creating TextViews and added it to the row **/

                TextView label1 = new TextView(this);
                // The remaining five cells repeat the first cell's recipe of a white background,
                // bold 18 sp text and a padded LinearLayout wrapper with 2-pixel margins, and
                // differ only in the value shown.
                label1.setText(u.getDto());
                label1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                label1.setPadding(5, 5, 5, 5);
                label1.setBackgroundColor(Color.WHITE);
                label1.setTextSize(18);
                label1.setTypeface(null, Typeface.BOLD);

            LinearLayout cellLayTxt1 = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt1.setMargins(2, 2, 2, 2);
            cellLayTxt1.setPadding(5, 5, 5, 5);
            cellLayTxt1.addView(label1, lpTxt1);

            tr.addView(cellLayTxt1);

                TextView label2 = new TextView(this);
                label2.setText(u.getLocamount());
                label2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                label2.setPadding(5, 5, 5, 5);
                label2.setBackgroundColor(Color.WHITE);
                label2.setTextSize(18);
                 label2.setTypeface(null, Typeface.BOLD);


            LinearLayout cellLayTxt2 = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt2.setMargins(2, 2, 2, 2);
            cellLayTxt2.setPadding(5, 5, 5, 5);
            cellLayTxt2.addView(label2, lpTxt2);

            tr.addView(cellLayTxt2);

                TextView label3 = new TextView(this);
                label3.setText(u.getDkg());
                label3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                label3.setPadding(5, 5, 5, 5);
                label3.setBackgroundColor(Color.WHITE);
                label3.setTextSize(18);
                 label3.setTypeface(null, Typeface.BOLD);


            LinearLayout cellLayTxt3 = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt3.setMargins(2, 2, 2, 2);
            cellLayTxt3.setPadding(5, 5, 5, 5);
            cellLayTxt3.addView(label3, lpTxt3);

            tr.addView(cellLayTxt3);

                TextView label4 = new TextView(this);
                label4.setText(u.getExtrakgamount());
                label4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                label4.setPadding(5, 5, 5, 5);
                label4.setBackgroundColor(Color.WHITE);
                label4.setTextSize(18);
                 label4.setTypeface(null, Typeface.BOLD);


            LinearLayout cellLayTxt4 = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt4.setMargins(2, 2, 2, 2);
            cellLayTxt4.setPadding(5, 5, 5, 5);
            cellLayTxt4.addView(label4, lpTxt4);

            tr.addView(cellLayTxt4);
            /** Creating TextViews and added it to the row **/

                TextView label5 = new TextView(this);
                label5.setText(u.getDonfwd());
                label5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                label5.setPadding(5, 5, 5, 5);
                label5.setBackgroundColor(Color.WHITE);
                label5.setTextSize(18);
                 label5.setTypeface(null, Typeface.BOLD);


            LinearLayout cellLayTxt5 = new LinearLayout(this);
            LinearLayout.LayoutParams lpTxt5 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTxt5.setMargins(2, 2, 2, 2);
            cellLayTxt5.setPadding(5, 5, 5, 5);
            cellLayTxt5.addView(label5, lpTxt5);

            tr.addView(cellLayTxt5);
            /** Add a TableRow to the TableLayout. **/
            tl.addView(tr, new TableLayout.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
    }
}
