/*
 * Entry activity for the game. It sets up a full-screen window, starts the analytics (UMGameAgent)
 * and billing (GameInterface) SDKs, and shows a MyCanvas. Key and touch input goes to the canvas
 * or its view, depending on Game.state. Accelerometer readings are stored in fields. Purchases use
 * the static payIndex: notify, dialog or dialog1 sets it, doPay posts the billing work to the main
 * looper, and the billing result calls payNext (grant items and save) or payLast (undo pause
 * flags). Both read payIndex again when the callback fires, so it must not change while a payment
 * is open.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.game.UMGameAgent;

public class _Project extends Activity {

	public MyCanvas canvas;
	/**
	 * Static handle set in onCreate. The nested handlers and callbacks in this file reach the
	 * activity, its canvas and its view through it.
	 */
	public static _Project instance;
	public static boolean running;
	/** 是否第一次充值 */
	public boolean isFirst = true;
	/**
	 * Starts true for each new activity and is set false only by a successful PAY_SUPER payment.
	 * From then on dialog1 offers PAY_SUPER_1 instead.
	 */
	public boolean paySuper = true;

	public static Context mContext = null;

	/**
	 * Compile-time constant that gates every analytics call in onPause, onResume and payNext.
	 */
	public static final boolean isYoumeng = true;

	// 支付项索引
	public static final int PAY_JHZS = 2;
	/**
	 * Each PAY_ value is also a 1-based position in PAYCODE: doPay sends PAYCODE[payIndex - 1], so
	 * PAY_SAME (3) bills "003".
	 */
	public static final int PAY_SAME = 3;
	public static final int PAY_ZSXZ = 4;
	public static final int PAY_DDZY = 5;
	public static final int PAY_ZSEC = 6;
	public static final int PAY_TJJB = 7;
	public static final int PAY_FYJH = 8;
	public static final int PAY_NLHF = 9;
	public static final int PAY_SMZZ = 10;
	public static final int PAY_ZS2J = 11;
	/** 新手礼包1 */
	public static final int PAY_NEW = 12;
	/** 新手礼包2 */
	public static final int PAY_DLB = 13;
	/** 超值礼包1 */
	public static final int PAY_SUPER = 14;
	/** 超值礼包2 */
	public static final int PAY_SUPER_1 = 15;

	/**
	 * The smallest index; dialog uses it, and PAYCODE[0] holds its code.
	 */
	public static final int PAY_LEVEL = 1;

	/**
	 * Prompt texts for the gift packs only, indexed by payIndex - PAY_NEW: PAY_NEW (12) uses entry
	 * 0 and PAY_SUPER_1 (15) uses entry 3.
	 */
	public String[] payMsg = { "新手礼包1:只需0.1元立即获得所有增值道具各1个",
			"新手礼包2:只需1元立即获得天将金币道具3个",
			"超值礼包1:只需10元立即获得所有增值道具各10个",
			"超值礼包2:只需25元立即获得所有增值道具各50个" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both statics are assigned before MyCanvas is constructed, so they already refer to this
		// activity while the canvas is built.
		mContext = this;
		instance = this;
		running = true;
		// Obtained here because onResume, which runs after onCreate, registers the accelerometer
		// listener on it.
		msm = (SensorManager) getSystemService(SENSOR_SERVICE);

		UMGameAgent.init(this);
		GameInterface.initializeApp(instance);

		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);// 设置系统主题
		// Window features must be requested before setContentView adds content, so these calls
		// come ahead of the canvas.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		canvas = new MyCanvas(mContext);
		setContentView(canvas);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Runs after super.onDestroy; see gameExit for when this actually ends the process.
		gameExit();

	}

	/**
	 * May be called off the UI thread. Each branch posts an empty message to a main-looper
	 * Handler, so the payment flow always starts on the UI thread. Any other message string is
	 * ignored.
	 */
	public void notify(String msg) {
		if (msg.equals("SYSTEM_EXIT")) {
			new android.os.Handler(
					this.getMainLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							dialog();
						}
					}.sendEmptyMessage(0);
		} else if (msg.equals("大礼包")) {
			new android.os.Handler(
					this.getMainLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							dialog1();
						}
					}.sendEmptyMessage(0);
		}
	}

	/**
	 * Starts the PAY_LEVEL payment, with no confirmation dialog because its index is below
	 * PAY_NEW.
	 */
	protected void dialog() {
		payIndex = PAY_LEVEL;
		doPay();
	}

	/**
	 * Offers PAY_SUPER until one has succeeded in this activity, then PAY_SUPER_1 on later calls.
	 */
	protected void dialog1() {

		if (instance.paySuper) {
			payIndex = PAY_SUPER;
		} else {
			payIndex = PAY_SUPER_1;
		}

		instance.doPay();
	}

	/**
	 * Latest accelerometer axes, written by sensorListener while the activity is resumed.
	 */
	public float ssX, ssY, ssZ;
	SensorManager msm;
	/**
	 * Only accelerometer events change the stored values; other sensor types and accuracy changes
	 * are ignored.
	 */
	private SensorListener sensorListener = new SensorListener() {

		@Override
		public void onSensorChanged(int sensor, float[] values) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				ssX = values[0];
				ssY = values[1];
				ssZ = values[2];

			}
		}

		@Override
		public void onAccuracyChanged(int sensor, int accuracy) {

		}

	};

	@Override
	protected void onPause() {

		super.onPause();

		// Unregistering on pause and registering again on resume keeps sensor updates limited to
		// the time the activity is in front.
		msm.unregisterListener(sensorListener);

		canvas.hideNotify();
		if (isYoumeng) {
			UMGameAgent.onPause(this);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		msm.registerListener(sensorListener,
				SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_UI);

		if (isYoumeng) {
			UMGameAgent.onResume(this);
		}
	}

	/**
	 * In the 菜单 and 选小关 states keys are not forwarded to the canvas, but BACK opens the billing
	 * SDK's exit prompt in every state. Confirming calls gameExit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 状态 3 和 22 下不把按键交给画布处理
		if (Game.state != MyView.菜单
				&& Game.state != MyView.选小关) {
			canvas.keyPressed(keyCode);

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				GameInterface.exit(mContext,
						new GameInterface.GameExitCallback() {
							public void onConfirmExit() {
								_Project.instance.gameExit();
							}

							public void onCancelExit() {
							}
						});
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				GameInterface.exit(mContext,
						new GameInterface.GameExitCallback() {
							public void onConfirmExit() {
								_Project.instance.gameExit();
							}

							public void onCancelExit() {
							}
						});
			}
		}
		// Returns false even when the key was handled, so the event is reported as not consumed.
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		canvas.keyReleased(keyCode);

		return false;
	}

	public int pointerX, pointerY;

	/**
	 * Outside 菜单, 选小关 and 封面, only ACTION_DOWN is passed on, as coordinates to pointerPressed, and
	 * consumed. Those three states get the whole MotionEvent through their own handlers. pointerX
	 * and pointerY are updated only after that handler has run.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 状态 3、22、2 的触摸事件交给各自的处理方法
		if (Game.state != MyView.菜单
				&& Game.state != MyView.选小关 && Game.state != MyView.封面) {
			// 触笔X坐标
			pointerX = (int) event.getX();
			// 触笔Y坐标
			pointerY = (int) event.getY();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				instance.canvas.view.pointerPressed(pointerX, pointerY);
				return true;
			}
		} else {
			if (Game.state == MyView.菜单) {
				canvas.view.standardEvent(event);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 触笔X坐标
					pointerX = (int) event.getX();
					// 触笔Y坐标
					pointerY = (int) event.getY();
				}
			} else if (Game.state == MyView.选小关) {
				instance.canvas.view.standard选小关(event);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 触笔X坐标
					pointerX = (int) event.getX();
					// 触笔Y坐标
					pointerY = (int) event.getY();
				}

			} else if (Game.state == MyView.封面) {
				instance.canvas.view.standardCOVER(event);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 触笔X坐标
					pointerX = (int) event.getX();
					// 触笔Y坐标
					pointerY = (int) event.getY();
				}

			}

		}
		// Reached for every event except a handled ACTION_DOWN in the general branch.
		return false;
	}

	// 购买

	private static final String[] PAYCODE = {
			"001",
			"002",
			"003",
			"004",
			"005",
			"006",
			"007",
			"008",
			"009",
			"010",
			"011",
			"012",
			"013",
			"014",
			"015",
	};
	/** 当前支付项标示 */
	public static int payIndex = 0;

	/**
	 * All work is posted to the main looper, because AlertDialog and the billing call need the UI
	 * thread. payIndex is read when the message runs, not when doPay is called.
	 */
	public void doPay() {
		new android.os.Handler(
				this.getMainLooper()) {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						// Gift packs (12 to 15) first ask for confirmation with their payMsg text.
						// Cancelling calls payLast directly without billing.
						if (payIndex >= PAY_NEW) {
							new android.app.AlertDialog.Builder(mContext)
									.setCancelable(false).setMessage(
											payMsg[payIndex - PAY_NEW] + ",是否购买?")
									.setPositiveButton("购买",
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														android.content.DialogInterface dialog,
														int which) {
													GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
														@Override
														public void onResult(
																int resultCode,
																String billingIndex,
																Object obj) {
															// Result 1 grants the item through payNext, and
															// results 2 and 3 roll back through payLast. Any
															// other code changes nothing, so the view's pause
															// flags stay as they were.
															switch (resultCode) {
															case 1:
																payNext();
																break;
															case 2:
															case 3:
																payLast();
																break;
															}
														}
													};
													// Both values are passed unchanged to doBilling, in
													// the order 联网 then 软计费.
													int 软计费 = 2;
													int 联网 = 2;
													GameInterface
															.doBilling(
																	instance,
																	联网,
																	软计费,
																	PAYCODE[payIndex - 1],
																	null,
																	billingCallback);
												}
											})
									.setNegativeButton("取消",
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														android.content.DialogInterface dialog,
														int which) {
													payLast();
												}
											}).show();
						} else {
							// Same callback and billing call as the dialog path, used right away
							// for indices below PAY_NEW.
							GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
								@Override
								public void onResult(int resultCode,
										String billingIndex, Object obj) {
									switch (resultCode) {
									case 1:
										payNext();
										break;
									case 2:
									case 3:
										payLast();
										break;
									}
								}
							};
							int 软计费 = 2;
							int 联网 = 2;
							GameInterface.doBilling(instance, 联网, 软计费,
									PAYCODE[payIndex - 1], null,
									billingCallback);
						}

					}
				}.sendEmptyMessage(0);
	}

	/**
	 * Undoes the purchase-time UI state for the current payIndex. PAY_LEVEL and the two new-player
	 * packs also fade back to 选小关. PAY_SMZZ, PAY_ZS2J, PAY_SUPER and PAY_SUPER_1 have no case, so
	 * nothing is reset for them.
	 */
	public void payLast() {

		switch (payIndex) {
		case PAY_JHZS:
			instance.canvas.view.购买暂停 = false;
			break;
		case PAY_LEVEL:
			instance.canvas.view.购买暂停 = false;
			instance.canvas.view.购买关卡了 = false;
			instance.canvas.view.setStateAndFadeOn(MyView.选小关);
			break;
		case PAY_SAME:
			instance.canvas.view.是否有重复= 0;
			instance.canvas.view.购买暂停 = false;
			instance.canvas.view.功能键_塔BUFF = false;
			break;
		case PAY_ZSXZ:
		case PAY_DDZY:
		case PAY_ZSEC:
		case PAY_TJJB:
		case PAY_FYJH:
		case PAY_NLHF:
			instance.canvas.view.购买暂停 = false;
			break;
		case PAY_NEW:
		case PAY_DLB:
			instance.canvas.view.购买暂停 = false;
			instance.canvas.view.setStateAndFadeOn(MyView.选小关);
			break;
		}
	}

	/**
	 * Grants the goods for payIndex to canvas.game. Each case ends with mo.saveData((byte) 1,
	 * game), so the grant is written to the save right away. For example, PAY_SUPER adds 10 to
	 * each of the six 商品 counters and PAY_DLB adds 3 to 商品金币 only.
	 */
	public void payNext() {
		/* 进行发放道具部分 */
		Game game;

		switch (payIndex) {
		case PAY_LEVEL:// 购买关卡按钮
			game = instance.canvas.game;
			instance.canvas.game.已付费 = true;
			// 生命值 is a static field on MyView, so this grant is not held on the game object.
			MyView.生命值 += 5;
			game.商品全屏杀 += 2;
			game.商品魔棒 += 2;
			game.商品随机建塔 += 2;
			game.商品金币 += 2;
			game.商品升满级 += 2;
			game.商品加血 += 2;
			game.mo.saveData((byte) 1, instance.canvas.game);
			instance.canvas.view.购买暂停 = false;
			instance.canvas.view.购买关卡了 = false;
			if (isYoumeng) {
				YouMeng.开通关卡();
			}
			break;
		case PAY_JHZS:
			instance.canvas.game.召唤灵力 = true;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.JHZS();
			}
			break;
		case PAY_SAME:
			instance.canvas.game.多多益善 = true;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.是否有重复= 0;
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.SAME();
			}
			break;
		case PAY_FYJH:
			instance.canvas.game.商品升满级 += 1;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.FYJH();
			}
			break;
		case PAY_ZSXZ:
			instance.canvas.game.商品魔棒 += 2;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.ZSXZ();
			}
			break;
		case PAY_DDZY:
			instance.canvas.game.商品全屏杀 += 20;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.DDZY();
			}
			break;
		case PAY_ZSEC:
			instance.canvas.game.商品随机建塔 += 4;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.ZSEC();
			}
			break;
		case PAY_TJJB:
			instance.canvas.game.商品金币 += 5;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.TJJB();
			}
			break;
		case PAY_NLHF:
			instance.canvas.game.商品加血 += 6;
			instance.canvas.game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			instance.canvas.view.购买暂停 = false;
			if (isYoumeng) {
				YouMeng.NLHF();
			}
			break;
		case PAY_SMZZ:
			game = instance.canvas.game;
			game.二倍血量 = true;
			game.mo.saveData((byte) 1, game);// 保存存档
			if (isYoumeng) {
				YouMeng.SMZZ();
			}
			break;
		case PAY_ZS2J:
			game = instance.canvas.game;
			instance.canvas.game.超级芯片 = true;
			game.商品全屏杀 += 2;
			game.商品魔棒 += 2;
			game.商品随机建塔 += 2;
			game.商品金币 += 2;
			game.商品升满级 += 2;
			game.商品加血 += 2;
			game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			if (isYoumeng) {
				YouMeng.ZS2J();
			}
			break;
		case PAY_NEW:
			game = instance.canvas.game;
			game.商品全屏杀 += 1;
			game.商品魔棒 += 1;
			game.商品随机建塔 += 1;
			game.商品金币 += 1;
			game.商品升满级 += 1;
			game.商品加血 += 1;
			// isFirst is only cleared here. This case and the two PAY_SUPER cases make no
			// analytics call.
			isFirst = false;
			game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			break;
		case PAY_DLB:
			game = instance.canvas.game;

			game.商品金币 += 3;

			game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			if (isYoumeng) {
				YouMeng.DLB();

			}
			break;
		case PAY_SUPER:
			game = instance.canvas.game;

			game.商品全屏杀 += 10;
			game.商品魔棒 += 10;
			game.商品随机建塔 += 10;
			game.商品金币 += 10;
			game.商品升满级 += 10;
			game.商品加血 += 10;
			// Cleared before saving, so the next dialog1 call in this activity offers PAY_SUPER_1.
			paySuper = false;
			game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			break;
		case PAY_SUPER_1:
			game = instance.canvas.game;

			game.商品全屏杀 += 50;
			game.商品魔棒 += 50;
			game.商品随机建塔 += 50;
			game.商品金币 += 50;
			game.商品升满级 += 50;
			game.商品加血 += 50;
			game.mo.saveData((byte) 1, instance.canvas.game);// 保存存档
			break;
		}
	}

	/**
	 * Exits the whole process unless the activity is already finishing. Called from onDestroy,
	 * this exits only when the activity is destroyed without finish() having been called. From the
	 * exit prompt it exits at once.
	 */
	public void gameExit() {
		if (!isFinishing()) {
			System.exit(0);
		}
	}
}
