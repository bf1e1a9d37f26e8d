/*
 * Shows a shipment's tracking events as a timeline list. onCreate reads the tracking key from the
 * launching intent and sets up a RecyclerView whose adapter wraps the shared list list_data. It
 * then calls getTrackData, which sends a Volley GET for that key. When the JSON array arrives,
 * each event is appended to list_data and the adapter is set again so the list redraws, while a
 * TimeLineDecoration draws the line and markers beside the items. The action-bar menu opens other
 * screens or asks to log out.
 */
package com.ralrito.thepickupeps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lin.timeline.TimeLineDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackActivity extends AppCompatActivity {

    private MyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<List_Data> list_data;
    private RecyclerView rv;
    private FloatingActionButton fab;
    private ProgressDialog loading, progressDialog;
    private Request request;

    SessionManager sessionManager;
    String customerId, key;

    /**
     * The API's base address: the system property pickupapi.url when set, else the live server.
     */
    static final String API_URL = System.getProperty("pickupapi.url", "https://tracking.example/cms/pickupapi/");

    /**
     * The tracking key is appended as given: key ABC123 gives API_URL + "search.php?key=ABC123". A
     * missing key gives a URL ending in key=null, because Java string concatenation turns a null
     * String into "null".
     */
    public static final String URL_TRACK = API_URL + "search.php?key=";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_track);


        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setTitle("MENU");

        // Making the toolbar the support action bar is what lets onCreateOptionsMenu place
        // menu_main in it.
        setSupportActionBar(toolbar);


        sessionManager = new SessionManager(this);
        sessionManager.checkLogin();
        HashMap<String, String> user = sessionManager.getUserDetail();
        customerId = user.get("CUSID");


        rv = findViewById(R.id.recyclerview);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        list_data = new ArrayList<>();
        // The adapter is created over the still-empty list, and getTrackData later fills that same
        // list object, so list_data must not be replaced with a new list.
        adapter = new MyAdapter(list_data);


        rv.setAdapter(adapter);

        Intent intent = getIntent();

        // This is null when the launching intent has no "key" extra; see URL_TRACK for what the
        // request then asks for.
        key = intent.getStringExtra("key");

        // Back clears the task and starts ResultActivity fresh, and no key is passed to it.
        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(TrackActivity.this, ResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });


        // The request completes asynchronously and Volley delivers its callbacks on the main
        // thread, so the decoration set up below is already attached by the time any items arrive.
        getTrackData();




        final TimeLineDecoration decoration = new TimeLineDecoration(this)
                .setLineColor(R.color.colorPrimary)//timeline line color
                .setLineWidth(3f)//timeline line width
                .setLeftDistance(10)//timeline marker to card distance
                .setTopDistance(12)
                .setBeginMarker(R.drawable.begin_marker)//set begin marker
                .setMarkerRadius(8)//set marker's radius
                .setMarkerColor(R.color.colorAccent)//set marker's color
                .setCallback(new TimeLineDecoration.TimeLineAdapter() {
                    @Override
                    public int getTimeLineType(int position) {
                        // 1: first item, 3: last item, 0: any other item
                        if (position == 0 ) {
                            return 1;
                        } else if ((position == adapter.getItemCount() - 1)) {
                            return 3;
                        } else {
                            return 0;
                        }
                    }
                });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(decoration);


    }

    private void getTrackData(){

        // This local dialog shadows the progressDialog field. The user cannot cancel it, so it
        // stays on screen until the response or error callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Processing..");
        progressDialog.setMessage("Wait while getting shipment status...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String urlkey = URL_TRACK +key;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,urlkey,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            Log.e("response",""+response);
                            System.out.println(response);

                            // Each object needs cons_no, bk_time and status. A missing key throws,
                            // keeping the items added before it; the catch below shows them and
                            // tells the user.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                List_Data event = new List_Data(
                                        jsonObject.getString("cons_no"),
                                        jsonObject.getString("bk_time"),
                                        jsonObject.getString("status")
                                );
                                list_data.add(event);
                            }


                            // list_data was changed without notifying the adapter, so setting the
                            // adapter again makes the RecyclerView drop its views and rebind them
                            // from the updated list.
                            rv.setAdapter(adapter);
                        } catch (JSONException e) {
                            Log.e("anytext",""+e);

                            e.printStackTrace();
                            rv.setAdapter(adapter);
                            Toast.makeText(TrackActivity.this, "Could not read the shipment status", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only dismisses the dialog; the list stays empty and no
                        // message is shown.
                        progressDialog.dismiss();
                    }
                });

        // Each call creates a new request queue with this activity as its context.
        Volley.newRequestQueue(this).add(stringRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_history: {
                Intent i = new Intent(this, ListActivity.class);
                startActivity(i);
                return true;
            }

            case R.id.action_mail: {
                Intent i = new Intent(this, SupportActivity.class);
                startActivity(i);
                return true;
            }



            case R.id.action_diectory: {
                Intent i = new Intent(this, OfficeListActivity.class);
                startActivity(i);
                return true;
            }



            case R.id.action_settings: {
                Intent i = new Intent(this, DashboardActivity.class);
                startActivity(i);
                return true;
            }

            case R.id.action_sets: {

                AlertDialog.Builder builder = new AlertDialog.Builder(TrackActivity.this);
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
                return true;
            }
        }



        return super.onOptionsItemSelected(item);

    }

}
