package com.renmefen.funnysounds.topmelodies2017;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renmefen.funnysounds.topmelodies2017.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and saves the first screen to
 * target/screen.png. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Real pixels come only from the NATIVE graphics mode set on the class.
	 */
	@Test
	public void start() throws Exception {
		Host.prepare();
		View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		// setup() has laid out the window, so the sizes are not zero; createBitmap throws on a
		// zero size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Resolved against the working directory; the target folder must exist or FileOutputStream
		// throws.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}
}
