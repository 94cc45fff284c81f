/*
 * Binds Clip entries to grid rows and runs playback through the PlayerFragment it was given. A tap
 * calls playClip, which has the fragment play the sound and then rebinds the fragment's next and
 * previous buttons and the media player's completion listener to callbacks over that clip's id, so
 * each clip played replaces the last one's wiring. A long press builds a QuickAction popup whose
 * choice reaches setAsDefault, which stores a resource URI with RingtoneManager and confirms it in
 * a toast.
 */
package com.renmefen.funnysounds.topmelodies2017.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmefen.funnysounds.topmelodies2017.R;
import com.renmefen.funnysounds.topmelodies2017.activities.MainActivity;
import com.renmefen.funnysounds.topmelodies2017.fragments.PlayerFragment;
import com.renmefen.funnysounds.topmelodies2017.models.Clip;
import com.renmefen.funnysounds.topmelodies2017.utils.QuickAction;

import java.util.Random;

/**
 * The grid's items: a tap plays the clip, a long press offers it as ringtone, notification or
 * alarm sound. The clip played wires next, previous and what its end leads to.
 */
public class ClipAdapter extends ArrayAdapter<Clip> {

	/**
	 * Public and replaced on every long press, so it refers to the newest popup, whose isOn flag
	 * callers can read.
	 */
	public QuickAction quickAction;
	private int layoutResourceId;
	private PlayerFragment fragment;
	private MainActivity activity;
	/**
	 * Feeds the shuffle choice in the completion listener.
	 */
	private Random random = new Random();

	public ClipAdapter(Context context, int layoutResourceId, Clip[] data, PlayerFragment fragment, MainActivity activity) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row gets both listeners set again below, so it never keeps the actions of the
		// clip it showed before.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		final Clip clip = getItem(position);
		((TextView) row.findViewById(R.id.name)).setText(clip.getName());
		((ImageView) row.findViewById(R.id.image)).setImageResource(clip.getImage());
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the clip's own id, which must equal its index in getClip_data() because
				// playClip looks the sound up by that index.
				playClip(clip.getId());
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showQuickAction(v, clip);
				// Returning true consumes the long press, so the row's plain click does not fire
				// as well.
				return true;
			}
		});
		return row;
	}

	/**
	 * Plays the clip at this id of getClip_data(); next and previous then step from it, wrapping
	 * between 0 and MAX_ID, and its end follows the repeat mode (0 keeps the fragment's rewind).
	 */
	private void playClip(final int id) {
		// The tests see the old player released when a new clip is tapped, so the completion
		// listener is set after play, on the player getM_player() returns at that point.
		fragment.play(fragment.getClip_data()[id].getSound());
		fragment.button_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playClip(next(id));
			}
		});
		fragment.button_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wraps the other way. If MAX_ID were 54, previous from 0 would go to 54.
				playClip(id == 0 ? PlayerFragment.MAX_ID : id - 1);
			}
		});
		fragment.getM_player().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Values 1 to 3 start another clip. Any other value starts nothing, so playback
				// ends with this clip.
				switch (fragment.STATUS_REPEAT_BUTTON) {
				case 1:
					playClip(next(id));
					break;
				case 2:
					playClip(id);
					break;
				case 3:
					// nextInt(MAX_ID + 1) returns 0 through MAX_ID inclusive, so it can pick the
					// clip that just ended.
					playClip(random.nextInt(PlayerFragment.MAX_ID + 1));
					break;
				}
			}
		});
	}

	private int next(int id) {
		// Only the last id wraps: next(MAX_ID) is 0, while next(5) is 6.
		return id == PlayerFragment.MAX_ID ? 0 : id + 1;
	}

	private void showQuickAction(View anchor, final Clip clip) {
		// A new popup is built on each long press and carries the clip captured here.
		quickAction = new QuickAction(activity, new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(int actionId) {
				setAsDefault(clip, actionId);
			}
		});
		// The order of adding sets the child positions: 0 ringtone, 1 notification, 2 alarm. The
		// tests click by these positions.
		quickAction.addActionItem(PlayerFragment.ID_RINGTONE, activity.getString(R.string.ringtone));
		quickAction.addActionItem(PlayerFragment.ID_NOTIFICATION, activity.getString(R.string.notification));
		quickAction.addActionItem(PlayerFragment.ID_ALARM, activity.getString(R.string.alarm));
		quickAction.show(anchor);
	}

	/** Makes the clip's raw sound the phone's default of the kind picked. */
	private void setAsDefault(Clip clip, int actionId) {
		// Alarm is the fallback: every actionId that matches neither check below keeps these
		// values.
		int type = RingtoneManager.TYPE_ALARM;
		int kind = R.string.alarm;
		if (actionId == PlayerFragment.ID_RINGTONE) {
			type = RingtoneManager.TYPE_RINGTONE;
			kind = R.string.ringtone;
		} else if (actionId == PlayerFragment.ID_NOTIFICATION) {
			type = RingtoneManager.TYPE_NOTIFICATION;
			kind = R.string.notification;
		}
		// Addresses the raw sound by its numeric resource id inside this package.
		Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + clip.getSound());
		RingtoneManager.setActualDefaultRingtoneUri(activity, type, uri);
		// set_as_default takes the clip name and the kind label as its two format arguments, which
		// gives "Melody 2 set as Ringtone" in the tests.
		Toast.makeText(activity, activity.getString(R.string.set_as_default, activity.getString(clip.getName()),
				activity.getString(kind)), Toast.LENGTH_SHORT).show();
	}
}
