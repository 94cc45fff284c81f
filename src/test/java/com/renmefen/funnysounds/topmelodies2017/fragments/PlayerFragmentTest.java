/*
 * Drives the player screen under Robolectric. Before each test, MainActivity is started and its
 * entry button clicked. The tests then tap grid rows, click buttons and advance the paused main
 * looper's clock so that playback, seek-bar updates and the sleep timer can run. Host.prepare()
 * makes every clip last CLIP_MS, so the timings are chosen around multiples of it. The helpers
 * read state back: playing() gives the resource of the sound now playing, background() the
 * drawable resource a view was given, and pickTimer() makes a full round trip through
 * TimerItemsActivity.
 */
package com.renmefen.funnysounds.topmelodies2017.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmefen.funnysounds.topmelodies2017.Host;
import com.renmefen.funnysounds.topmelodies2017.R;
import com.renmefen.funnysounds.topmelodies2017.activities.MainActivity;
import com.renmefen.funnysounds.topmelodies2017.activities.TimerItemsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

	/**
	 * Kept so that tests can recreate or pause the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private PlayerFragment fragment;

	@Before
	public void openPlayer() {
		// Runs before the activity is built, so the fragment's first player already starts on an
		// empty source with the fixed duration.
		Host.prepare();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.open_player).performClick();
		// The fragment transaction commits later on the main looper. Idling for zero time runs it,
		// so findFragmentById can see the fragment.
		idle(0);
		fragment = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs everything due in that span, which
		// is how playback time and scheduled updates advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.grid);
	}

	private void tap(int position) {
		// Builds a new row view from the adapter instead of taking an on-screen child, so a
		// position scrolled out of view still works.
		grid().getAdapter().getView(position, null, grid()).performClick();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int background(int id) {
		// Compares states as resource ids, such as R.drawable.pause, taken from the resource the
		// background was inflated from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String time() {
		return ((TextView) activity.findViewById(R.id.TimeTextView)).getText().toString();
	}

	private int playing() {
		// Zero when nothing plays, otherwise the fragment's resourceId, so the result can be
		// matched against sound(id).
		return fragment.getM_player().isPlaying() ? fragment.resourceId : 0;
	}

	private int sound(int id) {
		return fragment.getClip_data()[id].getSound();
	}

	private void pickTimer(int choice) {
		click(R.id.button_set_timer);
		// The timer button must start TimerItemsActivity for a result. The test builds that
		// activity from the same intent, clicks the choice and delivers the result code and intent
		// back, as the system would.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TimerItemsActivity.class.getName(), started.intent.getComponent().getClassName());
		TimerItemsActivity timer = Robolectric.buildActivity(TimerItemsActivity.class, started.intent).setup().get();
		shadowOf(timer.getListView()).performItemClick(choice);
		assertTrue(timer.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
	}

	@Test
	public void startShowsTheClipGridInPlaceOfTheEntryScreen() {
		assertEquals(View.GONE, activity.findViewById(R.id.open_player).getVisibility());
		// Indexes 0 to 54, and the last row's name confirms the list ends at Melody 55.
		assertEquals(55, grid().getCount());
		View last = grid().getAdapter().getView(54, null, grid());
		assertEquals("Melody 55", ((TextView) last.findViewById(R.id.name)).getText().toString());
		assertEquals("00:00", time());
		assertTrue(activity.findViewById(R.id.adView).isShown());
		// After recreation the restored fragment is already in the container, so the entry button
		// has to stay hidden.
		controller.recreate();
		assertEquals(View.GONE, controller.get().findViewById(R.id.open_player).getVisibility());
	}

	@Test
	public void tappedClipPlaysFollowedBySeekBarAndRewindsAtItsEnd() {
		tap(3);
		assertEquals(sound(3), playing());
		assertEquals(R.drawable.pause, background(R.id.ButtonPlayStop));
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// The seek bar's max equals the clip length in milliseconds, 2000 here.
		assertEquals(Host.CLIP_MS, seekBar.getMax());
		idle(1000);
		assertEquals(1000, seekBar.getProgress());
		// 1000 + 2000 ms passes the 2000 ms end with no repeat mode set, so the clip has completed
		// and rewound.
		idle(2000);
		assertEquals(0, playing());
		assertEquals(0, seekBar.getProgress());
		assertEquals(0, fragment.getM_player().getCurrentPosition());
		assertEquals(R.drawable.play, background(R.id.ButtonPlayStop));
	}

	@Test
	public void playButtonPausesAndResumes() {
		tap(0);
		idle(500);
		click(R.id.ButtonPlayStop);
		assertEquals(0, playing());
		assertEquals(R.drawable.play, background(R.id.ButtonPlayStop));
		// The position read while paused must stay the same across the next second.
		int paused = fragment.getM_player().getCurrentPosition();
		idle(1000);
		assertEquals(paused, fragment.getM_player().getCurrentPosition());
		click(R.id.ButtonPlayStop);
		assertEquals(sound(0), playing());
		assertEquals(R.drawable.pause, background(R.id.ButtonPlayStop));
		click(R.id.ButtonPlayStop);
		// Paused first, and the current player is kept so the test can check that tapping another
		// clip ends it.
		MediaPlayer replaced = fragment.getM_player();
		tap(1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
	}

	@Test
	public void stopRewindsAndCancelsTheTimer() {
		tap(0);
		// Choice 0 counts down from 00:30. After stop, 40 s is well past that, yet the button
		// still shows timer_actif, so the countdown never finished.
		pickTimer(0);
		idle(1000);
		click(R.id.media_stop);
		idle(0);
		assertEquals(0, playing());
		assertEquals(0, fragment.getM_player().getCurrentPosition());
		assertEquals(0, fragment.seekBar.getProgress());
		assertEquals("00:00", time());
		idle(40000);
		assertEquals(R.drawable.timer_actif, background(R.id.button_set_timer));
	}

	@Test
	public void touchingTheSeekBarSeeksOnlyWhilePlaying() {
		tap(0);
		SeekBar seekBar = fragment.seekBar;
		// Three quarters across the bar puts the target past half of the 2000 ms clip, about 1500
		// ms.
		float x = seekBar.getWidth() * 0.75f;
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		idle(0);
		assertTrue(seekBar.getProgress() > Host.CLIP_MS / 2);
		assertEquals(seekBar.getProgress(), fragment.getM_player().getCurrentPosition());
		click(R.id.ButtonPlayStop);
		int paused = fragment.getM_player().getCurrentPosition();
		// While paused, moving the bar to 0 and lifting must leave the player's position
		// unchanged.
		seekBar.setProgress(0);
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 5, 0));
		idle(0);
		assertEquals(paused, fragment.getM_player().getCurrentPosition());
	}

	@Test
	public void nextAndPreviousWrapAroundTheClipList() {
		// Starts at the last clip. Next wraps to 0, previous from 0 wraps back to MAX_ID, and one
		// more previous goes to MAX_ID - 1.
		tap(PlayerFragment.MAX_ID);
		click(R.id.buttonnext);
		assertEquals(sound(0), playing());
		click(R.id.buttonprevious);
		assertEquals(sound(PlayerFragment.MAX_ID), playing());
		click(R.id.buttonprevious);
		assertEquals(sound(PlayerFragment.MAX_ID - 1), playing());
	}

	@Test
	public void repeatModesDecideWhatFollowsAClipsEnd() {
		// Each click moves the mode on: all, one, shuffle, then no repeat, each shown by the
		// button's drawable.
		click(R.id.buttonrepeat);
		assertEquals(R.drawable.repeat_all, background(R.id.buttonrepeat));
		tap(PlayerFragment.MAX_ID);
		// CLIP_MS + 100 passes the end of clip MAX_ID, and repeat-all wraps to clip 0.
		idle(Host.CLIP_MS + 100);
		assertEquals(sound(0), playing());
		click(R.id.buttonrepeat);
		assertEquals(R.drawable.repeat_one, background(R.id.buttonrepeat));
		idle(Host.CLIP_MS);
		assertEquals(sound(0), playing());
		// Repeat-one restarted clip 0, so its position is near the start, not at the end.
		assertTrue(fragment.getM_player().getCurrentPosition() < Host.CLIP_MS / 2);
		click(R.id.buttonrepeat);
		assertEquals(R.drawable.shuffle, background(R.id.buttonrepeat));
		for (int i = 0; i < 5; i++) {
			idle(Host.CLIP_MS);
			// In shuffle, five ends in a row each start some clip, and one is playing after every
			// end.
			assertNotEquals(0, playing());
		}
		click(R.id.buttonrepeat);
		assertEquals(R.drawable.no_repeat, background(R.id.buttonrepeat));
		// Two clip lengths with no repeat: the current clip ends and nothing follows it.
		idle(2 * Host.CLIP_MS);
		assertEquals(0, playing());
	}

	@Test
	public void sleepTimerCountsDownAndStopsPlayback() {
		// Two clicks set repeat-one, so clip 0 keeps playing until the timer stops it.
		click(R.id.buttonrepeat);
		click(R.id.buttonrepeat);
		tap(0);
		pickTimer(0);
		assertEquals(1, MainActivity.TIMER);
		assertEquals(R.drawable.timer_actif, background(R.id.button_set_timer));
		idle(10000);
		// 30 s minus the 10 s idled gives 00:20. The next 21 s pass the 30 s mark.
		assertEquals("00:20", time());
		assertEquals(sound(0), playing());
		idle(21000);
		assertEquals(0, playing());
		assertEquals("00:00", time());
		assertEquals(R.drawable.timer_inactif, background(R.id.button_set_timer));
	}

	@Test
	public void sleepTimerChoicesAreListedInTheFragmentsOrder() {
		// Expected label for each choice index. After the last choice the label stays at 00:00
		// through the minute idled below.
		String[] labels = {"00:30", "00:60", "05:00", "10:00", "15:00", "30:00", "60:00", "--:--", "00:00"};
		for (int choice = 0; choice < labels.length; choice++) {
			pickTimer(choice);
			assertEquals(labels[choice], time());
		}
		idle(60000);
		assertEquals("00:00", time());
		tap(0);
		// After choice 7 and three clip lengths, clip 0 is still reported as playing.
		pickTimer(7);
		idle(3 * Host.CLIP_MS);
		assertEquals(sound(0), playing());
	}

	private void quickAction(int child, int item) {
		grid().getChildAt(child).performLongClick();
		// A long press on an on-screen child must show the popup (isOn 1). Clicking one of its
		// items dismisses it, and onDismiss sets isOn back to 0.
		assertEquals(1, fragment.adapter.quickAction.isOn);
		((ViewGroup) fragment.adapter.quickAction.getContentView()).getChildAt(item).performClick();
		assertEquals(0, fragment.adapter.quickAction.isOn);
	}

	private Uri uri(int id) {
		// Same URI form that ClipAdapter writes, so the stored defaults can be compared directly.
		return Uri.parse("android.resource://" + activity.getPackageName() + "/" + sound(id));
	}

	@Test
	public void longPressSetsTheClipAsDefaultSound() {
		// Pairs child 1 with item 0 (ringtone), child 2 with item 1 (notification) and child 3
		// with item 2 (alarm).
		quickAction(1, 0);
		assertEquals("Melody 2 set as Ringtone", ShadowToast.getTextOfLatestToast());
		quickAction(2, 1);
		quickAction(3, 2);
		assertEquals(uri(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals(uri(2), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(uri(3), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
		grid().getChildAt(4).performLongClick();
		// A popup left open on child 4 is closed when the activity pauses, and onDismiss clears
		// isOn.
		controller.pause();
		assertEquals(0, fragment.adapter.quickAction.isOn);
		assertFalse(fragment.adapter.quickAction.isShowing());
	}

	@Test
	public void settingsReturnsToTheEntryScreen() {
		// The settings button leads back to the entry screen: the container is emptied and the
		// entry button shown again.
		click(R.id.settings);
		idle(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_player).getVisibility());
		assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.container));
	}
}
