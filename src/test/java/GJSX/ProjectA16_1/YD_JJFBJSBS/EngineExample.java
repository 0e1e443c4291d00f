package GJSX.ProjectA16_1.YD_JJFBJSBS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.engine.tools.Render;
import com.android.tower.spriteBase.SpriteData;
import com.android.tower.spriteBase.SpriteX;

/**
 * The engine in a few steps: a SpriteData over a placeholder bitmap of three solid tiles, two
 * SpriteX painted with Render, and what was drawn and hit printed. Run it with
 * mvn -q test -Dtest=EngineExample (mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineExample {

	@Test
	public void run() {
		Render.setPaint(new Paint());
		// placeholder art: red, green and blue 8x8 tiles side by side
		Bitmap art = Bitmap.createBitmap(24, 8, Bitmap.Config.ARGB_8888);
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			Render.drawFill(new Canvas(art), i * 8, 0, 8, 8, colours[i]);
		}
		int[][] tiles = { { 0, 0, 8, 8 }, { 8, 0, 8, 8 }, { 16, 0, 8, 8 } };
		// frame i: tile i and the next one side by side, one box over both, one point at the right
		int[][] frames = new int[3][];
		for (int i = 0; i < 3; i++) {
			frames[i] = new int[] { 0, 2, 1, 1, 0, 8, 0, 16, i, 0, 0, 0, (i + 1) % 3, 8, 0, 0,
					0, 0, 16, 8, 16, 4 };
		}
		int[][] actions = { { 0, 3, 0, 0, 0, 1, 2 } };
		SpriteData data = new SpriteData(art, tiles, frames, actions);
		SpriteX hero = new SpriteX(data);
		SpriteX wall = new SpriteX(data);
		wall.setActionPlayPause(true);
		hero.setPosition(2, 10);
		wall.setPosition(40, 10);

		Bitmap screen = Bitmap.createBitmap(64, 30, Bitmap.Config.ARGB_8888);
		Canvas g = new Canvas(screen);
		for (int step = 0; step < 4; step++) {
			Render.drawFill(g, 0, 0, 64, 30, Color.BLACK);
			int frame = hero.getFrame();
			int x = hero.getX();
			hero.paint(g);
			wall.paint(g);
			System.out.printf("step %d: hero frame %d at x %d drew %06x and %06x, point at x %d, hits the wall: %b%n",
					step, frame, x, screen.getPixel(x, 10) & 0xffffff, screen.getPixel(x + 8, 10) & 0xffffff,
					hero.getFrameReferencePointX(0), hero.isFrameCollidesWith(wall, 0, 0, true));
			hero.move(8, 0);
		}
	}
}
