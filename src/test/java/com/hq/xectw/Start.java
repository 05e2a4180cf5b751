package com.hq.xectw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq.xectw.first.FirstAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric plays the host. It starts the backend stand-in, then the app
 * from its launcher activity, lets timers and replies run, follows the activities that the app
 * starts, prints the texts of the screen that shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Harness.serve();
		System.out.println("backend stand-in at " + Harness.backend.base());
		Activity screen = Robolectric.buildActivity(FirstAct.class).setup().get();
		while (true) {
			Activity shown = screen;
			long end = System.currentTimeMillis() + 6000;
			Intent next = null;
			while (next == null && System.currentTimeMillis() < end) {
				Harness.waitFor(() -> true);
				Thread.sleep(100);
				next = shadowOf(shown).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			System.out.println("started: " + next.getComponent().getClassName());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("showing: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
