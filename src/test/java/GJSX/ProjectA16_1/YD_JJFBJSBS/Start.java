package GJSX.ProjectA16_1.YD_JJFBJSBS;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start: launches _Project on a landscape display as Android does and writes what the screen
 * shows to target/screen.png. Run it with mvn -q test -Dtest=Start (mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w832dp-h512dp-land")
public class Start {

	@Test
	public void start() throws Exception {
		_Project activity = Robolectric.buildActivity(_Project.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shot.getWidth() + "x" + shot.getHeight() + " -> target/screen.png");
	}
}
