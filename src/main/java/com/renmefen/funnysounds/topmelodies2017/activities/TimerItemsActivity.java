/*
 * Lists the choices of the times string array and, when a row is tapped, returns its zero-based
 * position to the activity that started this one for a result, then closes.
 */
package com.renmefen.funnysounds.topmelodies2017.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renmefen.funnysounds.topmelodies2017.R;

/**
 * Lists the sleep timer choices; the position picked goes back as the int extra "time".
 */
public class TimerItemsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each row inflates cities_layout and shows the array entry in its country_name view, so
		// the array's order fixes which position each choice sends back.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.cities_layout, R.id.country_name,
				getResources().getStringArray(R.array.times)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Sends the raw index, not the label, so any code that reads the extra must follow the
		// same array order.
		setResult(RESULT_OK, new Intent().putExtra("time", position));
		finish();
	}
}
