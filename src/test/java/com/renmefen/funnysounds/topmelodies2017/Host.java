package com.renmefen.funnysounds.topmelodies2017;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric, whose media player knows no clip lengths: every clip lasts
 * as long as the placeholder tones, and a new player starts on an empty source, as a device's
 * does, so that its duration can be asked before a clip is chosen.
 */
public class Host {

	public static final int CLIP_MS = 2000;

	public static void prepare() {
		// Every source reports CLIP_MS long and is ready with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			try {
				// A failure here stops the player's creation outright rather than leaving it with
				// no source.
				shadow.setDataSource(DataSource.toDataSource(""));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
