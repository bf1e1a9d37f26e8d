package com.ralrito.thepickupeps;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the tariff and tracking screens open; what it holds is not part of this code.
 */
public class ListActivity extends AppCompatActivity {
}
