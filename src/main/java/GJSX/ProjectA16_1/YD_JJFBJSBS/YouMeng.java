/*
 * Sends analytics events through UMGameAgent.onEvent with _Project.mContext, one static method per
 * event. Each method passes its own name as the event string, apart from 开通关卡, which sends the
 * same Chinese word; the tests look for these in the log.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import com.umeng.analytics.game.UMGameAgent;

/** 统计: 每项购买成功后报一个同名事件 */
public class YouMeng {

	private static void 事件(String name) {
		UMGameAgent.onEvent(_Project.mContext, name);
	}

	public static void 开通关卡() {
		事件("开通关卡");
	}

	public static void JHZS() {
		事件("JHZS");
	}

	public static void SAME() {
		事件("SAME");
	}

	public static void ZSXZ() {
		事件("ZSXZ");
	}

	public static void DDZY() {
		事件("DDZY");
	}

	public static void ZSEC() {
		事件("ZSEC");
	}

	public static void TJJB() {
		事件("TJJB");
	}

	public static void FYJH() {
		事件("FYJH");
	}

	public static void NLHF() {
		事件("NLHF");
	}

	public static void SMZZ() {
		事件("SMZZ");
	}

	public static void ZS2J() {
		事件("ZS2J");
	}

	public static void DLB() {
		事件("DLB");
	}
}
