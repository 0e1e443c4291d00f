/*
 * Robolectric tests that launch _Project on a landscape 640x400 dp screen and drive it as a player
 * would: touches through dispatchTouchEvent at logical coordinates, key events, dialog buttons and
 * lifecycle calls. Helpers turn the 832x512 logical layout into window pixels. idle() runs work
 * queued on the main looper, which billing answers and dialogs need before their effects can be
 * checked. Tests that need a paid answer install PaidBilling as a shadow of GameInterface; the
 * others use the default billing, and the lock and item tests expect it to leave purchases unpaid.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

/**
 * Game.state is static, but every start() builds a new MyCanvas, which sets it back to 封面.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land")
public class ProjectTest {

	/** Billing that answers paid: it lives here among the tests alone. */
	@Implements(GameInterface.class)
	public static class PaidBilling {
		/**
		 * Answers at once, on the calling thread, with result 1 for the requested billingIndex;
		 * the paid-path tests expect that answer to grant the purchase.
		 */
		@Implementation
		protected static void doBilling(Activity activity, int a, int b, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback) {
			callback.onResult(1, billingIndex, null);
		}
	}

	private ActivityController<_Project> controller;
	private _Project game;

	private void start() {
		// setup() runs create, start, resume and visible, so the canvas is laid out before touch()
		// scales by its size.
		controller = Robolectric.buildActivity(_Project.class).setup();
		game = controller.get();
	}

	private MyView view() {
		return game.canvas.view;
	}

	private Game data() {
		return game.canvas.game;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up at (x, y) of the 832x512 logical screen, through the window. */
	private void touch(int x, int y) {
		// Scales by the canvas size: if the canvas were 1664 px wide, logical x 416 would land at
		// pixel 832.
		float sx = x * game.canvas.getWidth() / 832f;
		float sy = y * game.canvas.getHeight() / 512f;
		// MyView acts only on the down; the up completes the tap as a real finger would.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, 0, action, sx, sy, 0);
			game.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The centre of button i, five a row. */
	private void button(int i) {
		// This is the centre of MyView's 140x60 box: 26+70=96 and 200+30=230. Button 7 is at (416,
		// 310).
		touch(96 + i % 5 * 160, 230 + i / 5 * 80);
	}

	private void keyDown(int code) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private void keyUp(int code) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Runs anything the release queued before the caller asserts.
		idle();
	}

	private void toLevelSelect() {
		// Any point taps past the cover; button 0 on 菜单 is 开始游戏.
		touch(416, 240);
		button(0);
		assertEquals(MyView.选小关, Game.state);
	}

	private static boolean logged(String message) {
		// Analytics calls are detected as log lines tagged UMGameAgent, matched on the whole text,
		// such as "onEvent DLB".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private static AlertDialog dialogSaying(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The prompt text is read from the dialog's standard message view.
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void startShowsTheCoverFullScreen() {
		start();
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The canvas must be the content view's first child.
		assertSame(game.canvas, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(MyView.封面, Game.state);
		assertTrue(logged("init"));
		View screen = game.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// the cover's box, 216..616 x 180..300 of the logical screen, scaled to the window
		assertEquals(0xff2e7d32, shot.getPixel(230 * shot.getWidth() / 832, 190 * shot.getHeight() / 512));
		assertEquals(0xff102030, shot.getPixel(5, 5));
	}

	@Test
	public void touchesWalkFromTheCoverToALevelAndBack() {
		start();
		touch(416, 240);
		assertEquals(MyView.菜单, Game.state);
		button(0);
		assertEquals(MyView.选小关, Game.state);
		button(1);
		assertEquals(MyView.游戏中, Game.state);
		assertEquals(2, view().关卡);
		// Still 255 because no frame has been painted since the switch.
		assertEquals(255, view().淡入);
		// Button 10 in a level is 返回.
		button(10);
		assertEquals(MyView.选小关, Game.state);
	}

	@Test
	public void keysStartAndPauseAndBackPromptsForExit() {
		start();
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyView.菜单, Game.state);
		button(0);
		// a key pressed in 22 skips the canvas, so its release in the level does not pause it
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		// This enters 第1关 between the press and the release.
		button(0);
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(view().暂停);
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(view().暂停);
		// y 100 lies above the button grid, which starts at y 200, so this tap only unpauses.
		touch(416, 100);
		assertFalse(view().暂停);

		keyDown(KeyEvent.KEYCODE_BACK);
		keyUp(KeyEvent.KEYCODE_BACK);
		// Cancelling keeps the level running and unpaused.
		click(dialogSaying("是否退出游戏?"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MyView.游戏中, Game.state);
		assertFalse(view().暂停);
		assertFalse(game.isFinishing());

		// Back on 选小关; here the BACK press alone brings up the prompt, with no release.
		button(10);
		keyDown(KeyEvent.KEYCODE_BACK);
		AlertDialog prompt = dialogSaying("是否退出游戏?");
		SecurityManager before = System.getSecurityManager();
		// Confirming exits with status 0. This manager turns that exit into a SecurityException,
		// so the test JVM survives, and allows every other check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(prompt, AlertDialog.BUTTON_POSITIVE);
			fail("confirming did not exit");
		} catch (RuntimeException e) {
			Throwable cause = e;
			// The exception may arrive wrapped by the click dispatch, so the cause chain is walked
			// to reach it.
			while (!(cause instanceof SecurityException)) {
				cause = cause.getCause();
			}
			assertEquals("exit 0", cause.getMessage());
		} finally {
			// Restored in finally, so later tests run without the exit trap.
			System.setSecurityManager(before);
		}
	}

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
	}

	/** Starts the game on a device that has an accelerometer. */
	private Sensor startWithAccelerometer() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Only create() runs here, so the sensor can be added before start and resume, when the
		// test expects a listener to be registered.
		controller = Robolectric.buildActivity(_Project.class).create();
		game = controller.get();
		sensors().addSensor(accelerometer);
		controller.start().resume().visible();
		return accelerometer;
	}

	@Test
	public void pauseStopsTheAccelerometerAndTheLevelAndResumeStartsIt() {
		startWithAccelerometer();
		assertFalse(sensors().getListeners().isEmpty());
		toLevelSelect();
		button(0);
		// Cleared so the onPause and onResume checks see only the lifecycle's own log lines.
		ShadowLog.clear();
		controller.pause();
		assertTrue(sensors().getListeners().isEmpty());
		// Pausing the activity while a level is running is expected to pause the level too.
		assertTrue(view().暂停);
		assertTrue(logged("onPause"));
		controller.resume();
		assertFalse(sensors().getListeners().isEmpty());
		assertTrue(logged("onResume"));
	}

	@Test
	public void theLatestAccelerometerReadingStandsInSsXYZ() {
		Sensor accelerometer = startWithAccelerometer();
		// Two readings are sent; only the later one, x 1.5, should remain.
		for (float x : new float[] { 0.5f, 1.5f }) {
			sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { x, -2f, 9.5f }).build());
		}
		// the old SensorListener reports the accelerometer with its signs turned
		assertEquals(-1.5f, game.ssX, 0f);
		assertEquals(2f, game.ssY, 0f);
		assertEquals(-9.5f, game.ssZ, 0f);
	}

	@Test
	public void aLockedLevelStaysLockedUnpaidAndTakesNoTouchMeanwhile() {
		start();
		toLevelSelect();
		// Button 2 is 第3关, past 免费关卡数, so it is locked.
		button(2);
		assertTrue(view().购买暂停);
		assertTrue(view().购买关卡了);
		// Ignored while 购买暂停 is set, so the state stays 选小关.
		button(0);
		assertEquals(MyView.选小关, Game.state);
		// Zeroed so that reading 255 later proves the unpaid answer called setStateAndFadeOn
		// again.
		view().淡入 = 0;
		// Lets the queued unpaid billing answer run.
		idle();
		assertFalse(view().购买暂停);
		assertFalse(view().购买关卡了);
		assertFalse(data().已付费);
		assertEquals(MyView.选小关, Game.state);
		assertEquals(255, view().淡入);
		// The level is still locked, so a second tap asks again.
		button(2);
		assertTrue(view().购买关卡了);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void aPaidLevelIsGrantedSavedReportedAndReadBackAfterARestart() {
		start();
		toLevelSelect();
		button(2);
		idle();
		assertTrue(data().已付费);
		// Five more than 初始生命值.
		assertEquals(15, MyView.生命值);
		Game g = data();
		for (int n : new int[] { g.商品全屏杀, g.商品魔棒, g.商品随机建塔, g.商品金币, g.商品升满级, g.商品加血 }) {
			assertEquals(2, n);
		}
		assertFalse(view().购买暂停);
		assertTrue(logged("onEvent 开通关卡"));
		button(2);
		assertEquals(MyView.游戏中, Game.state);

		// Zeroed before the restart, so reading 15 again proves it was loaded from the save slot
		// and not left in the static field.
		MyView.生命值 = 0;
		start();
		// The new activity builds a new Game, which reads slot 1.
		assertNotSame(g, data());
		assertTrue(data().已付费);
		assertEquals(2, data().商品加血);
		assertEquals(15, MyView.生命值);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void theFirstGiftPackGoesThroughItsDialogOnce() {
		start();
		toLevelSelect();
		// Button 6 is 新手礼包1, which is shown while isFirst holds.
		button(6);
		idle();
		click(dialogSaying(game.payMsg[0] + ",是否购买?"), AlertDialog.BUTTON_NEGATIVE);
		// Declining grants nothing and keeps the offer open.
		assertEquals(0, data().商品金币);
		assertTrue(game.isFirst);
		assertEquals(MyView.选小关, Game.state);

		button(6);
		idle();
		click(dialogSaying(game.payMsg[0] + ",是否购买?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, data().商品金币);
		assertEquals(1, data().商品全屏杀);
		assertFalse(game.isFirst);
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// With isFirst false, slot 6 is ignored, so no new dialog appears and the latest one is
		// still the previous dialog.
		button(6);
		idle();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		button(7);
		idle();
		click(dialogSaying(game.payMsg[1] + ",是否购买?"), AlertDialog.BUTTON_POSITIVE);
		// 新手礼包2 adds 3 to the 1 from the first pack.
		assertEquals(4, data().商品金币);
		assertTrue(logged("onEvent DLB"));
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void theSuperPackTurnsIntoTheSecondOfferAfterOneSale() {
		start();
		touch(416, 240);
		// On 菜单, button 1 is 大礼包.
		button(1);
		idle();
		click(dialogSaying(game.payMsg[2] + ",是否购买?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(10, data().商品魔棒);
		// After one sale the offer switches, and the next dialog shows payMsg[3].
		assertFalse(game.paySuper);
		button(1);
		idle();
		click(dialogSaying(game.payMsg[3] + ",是否购买?"), AlertDialog.BUTTON_POSITIVE);
		// 50 more on top of the first sale's 10.
		assertEquals(60, data().商品魔棒);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void aPaidItemIsGrantedSavedAndReported() {
		start();
		toLevelSelect();
		// Enter 第1关, then button 2 is 道具[2], 魔棒.
		button(0);
		button(2);
		idle();
		assertEquals(2, data().商品魔棒);
		assertFalse(view().购买暂停);
		assertTrue(logged("onEvent ZSXZ"));
		// A new Game reloads slot 1, proving the grant was saved.
		Game reread = new Game(game);
		assertEquals(2, reread.商品魔棒);
	}

	@Test
	public void eachUnpaidItemRollsBackAndUnfreezesTheLevel() {
		start();
		toLevelSelect();
		button(0);
		for (int i = 0; i < 10; i++) {
			// The same mapping MyView.pointerPressed uses for button i.
			int payIndex = _Project.PAY_JHZS + i;
			// Set before each purchase to see which rollback clears them; only PAY_SAME is
			// expected to.
			view().是否有重复 = 1;
			view().功能键_塔BUFF = true;
			button(i);
			assertEquals(payIndex, _Project.payIndex);
			// only what both payNext and payLast unfreeze is frozen for
			assertEquals(payIndex <= _Project.PAY_NLHF, view().购买暂停);
			// Lets the unpaid answer run, which must unfreeze the level.
			idle();
			assertFalse(view().购买暂停);
			assertEquals(payIndex == _Project.PAY_SAME ? 0 : 1, view().是否有重复);
			assertEquals(payIndex != _Project.PAY_SAME, view().功能键_塔BUFF);
			assertEquals(MyView.游戏中, Game.state);
		}
		Game g = data();
		// No unpaid purchase may leave anything granted.
		assertEquals(0, g.商品魔棒 + g.商品全屏杀 + g.商品金币);
		assertFalse(g.召唤灵力 || g.多多益善 || g.二倍血量 || g.超级芯片);
	}
}
