/*
 * Runs the app headlessly from SplashActivity and follows each screen it starts, until none starts
 * within 15 seconds. It then renders the last screen's decor view to a PNG. Each hop takes the
 * next started intent from the current activity's shadow, resolves the class by name, and builds
 * and sets up that activity with the same intent. The loop therefore ends on the first screen that
 * stays put.
 */
package com.prireren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prireren.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令 (README): 启动替身服务器, 从 SplashActivity 起运行应用, 打印到达的每个界面, 把最后一屏存为 target/screens/*.png
 * 类名不以 Test 结尾, 平时的 mvn test 不运行它; 由 -Dtest=AppStart 启动。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		StandIn.server();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("reached: " + activity.getClass().getName());
		while (true) {
			final Activity current = activity;
			Intent[] next = new Intent[1];
			// The one-element array lets the lambda hand back the intent it polled. waitFor idles
			// the main looper between checks, so posted work and timers get the chance to start
			// the next screen.
			StandIn.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 15000);
			if (next[0] == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next[0]).setup().get();
			System.out.println("reached: " + type.getName());
		}
		View root = activity.getWindow().getDecorView().getRootView();
		// Each side is at least 1 because createBitmap rejects zero sizes, for example when the
		// root was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
