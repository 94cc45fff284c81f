package com.renmefen.funnysounds.topmelodies2017.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renmefen.funnysounds.topmelodies2017.R;
import com.renmefen.funnysounds.topmelodies2017.fragments.PlayerFragment;

/**
 * Launcher: shows the entry screen, whose one button opens the player in its place.
 */
public class MainActivity extends FragmentActivity {

	/** 1 once a timer choice has come back from TimerItemsActivity, 0 while one is being picked. */
	public static int TIMER;

	private View entree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		entree = findViewById(R.id.open_player);
		// After a recreate the fragment manager restores the player into the container, so the
		// entry button stays hidden or it would lie over the player.
		if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
			entree.setVisibility(View.GONE);
		}
		entree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				entree.setVisibility(View.GONE);
				getSupportFragmentManager().beginTransaction().add(R.id.container, new PlayerFragment()).commit();
			}
		});
	}

	/** Goes back to the screen given, PlayerFragment.ENTREE being the entry screen. */
	public void backFragment(int fragment) {
		if (fragment == PlayerFragment.ENTREE) {
			getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.container)).commit();
			// The button returns only after the player is removed, the reverse of onClick, which
			// hides it before adding.
			entree.setVisibility(View.VISIBLE);
		}
	}
}
