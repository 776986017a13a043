/*
 * Decides, for a given point in the app's startup or lifecycle, whether a particular integration
 * should be initialised there. Callers pass a channel number to sdk or a name to adSDK or
 * statsSDK, plus one of the POSITION_ constants, and a dispatcher picks one handler. Each handler
 * reads a string flag from ChammdBean, where only "1" counts as enabled. Some handlers also give
 * way to the UC flag at the application and SDK positions, or answer at the exit position only
 * when ChammdBean.getShowExit() holds their own name. Unknown numbers and names return false.
 */
package com.telrodor.integration.handler;

import com.telrodor.integration.ChammdBean;

public class InitHandler {
	/**
	 * Each position is a single distinct bit, but handlers compare with == rather than masking, so
	 * a combined value such as POSITION_APPLICATION | POSITION_SDK (3072) matches neither test and
	 * takes each handler's "any other position" branch.
	 */
	public final static int POSITION_APPLICATION = 1 << 10; // 1024
	public final static int POSITION_SDK = 1 << 11; // 2048
	public final static int POSITION_EXIT = 1 << 12; // 4096
	public final static int POSITION_SHARE = 1 << 13; // 8192
	public final static int POSITION_MOREGAME = 1 << 14; // 16384

	/**
	 * @param initPosition 初始化的位置，具体参考 InitHandler 的常量
	 */
	public static boolean sdk(int sdk, int initPosition) {
		return choiceBySDK(sdk, initPosition);
	}
	
	/**
	 * Names are matched exactly and case-sensitively with the literal as receiver, so a null or
	 * differently cased name returns false rather than throwing.
	 */
	public static boolean adSDK(String sdkName, int initPosition) {
		return choiceByADPlatform(sdkName, initPosition);
	}
	
	public static boolean statsSDK(String sdkName, int initPosition) {
		return choiceByStatsSDK(sdkName, initPosition);
	}

	/**
	 * 根据渠道编号，判断该SDK需不需要初始化，还有在哪里初始化，返回值决定是否要在该位置初始化
	 * @param sdk 渠道编号
	 * @param initPosition 初始化的位置，具体参考 InitHandler 的常量
	 */
	private static boolean choiceBySDK(int sdk, int initPosition) {
		// Starts false so that the default branch, and any channel number without a case, reports
		// "do not initialise".
		boolean result = false;
		// Each listed number maps to exactly one handler and case order has no effect; a number
		// with no case, such as 5 or 30, falls to default and yields false.
		switch (sdk) {
			case 6:
				result = lyhtghHandler(initPosition);
				break;
			case 0:
				result = mmHandler(initPosition);
				break;

			case 1:
				result = cmgameHandler(initPosition);
				break;

			case 15:
				result = ucHandler(initPosition);
				break;

			case 4:
				result = egameHandler(initPosition);
				break;

			case 7:
				result = woplusHandler(initPosition);
				break;

			case 9:
				result = dnpayHandler(initPosition);
				break;

			case 11:
				result = sgHandler(initPosition);
				break;

			case 16:
				result = huaweiHandler(initPosition);
				break;

			case 12:
				result = wechatHandler(initPosition);
				break;

			case 13:
				result = skyHandler(initPosition);
				break;

			case 14:
				result = migameHandler(initPosition);
				break;

			case 20:
				result = mangoHandler(initPosition);
				break;

			case 17:
				result = qihooHandler(initPosition);
				break;
				
			case 21:
				result = mstoreHandler(initPosition);
				break;
			case 22:
				result = meituHandler(initPosition);
				break;
			case 24:
				result = oppoHandler(initPosition);
				break;
			case 25:
				result = moeHandler(initPosition);
				break;
			case 18:
				result = ehooHandler(initPosition);
				break;
			case 27:
				result = alipayHandler(initPosition);
				break;
			case 23:
				result = marioHandler(initPosition);
				break;
			case 3:
				result = womusicHandler(initPosition);
				break;
			case 2:
				result = wostoreHandler(initPosition);
				break;
			case 19:
				result = joloHandler(initPosition);
				break;
			case 8:
				result = woplussmsHandler(initPosition);
				break;
			case 29:
				result = m4399Handler(initPosition);
				break;
			case 28:
				result = amigoHandler(initPosition);
				break;
			case 26:
				result = msdkHandler(initPosition);
				break;
			case 10:
				result = jrHandler(initPosition);
				break;
			default:
				break;
		}
		return result;
	}

	private static boolean choiceByADPlatform(String sdkName, int initPosition) {
		if ("Jesgoo".equals(sdkName)) {
			return jesgooHandler(initPosition);
		} else if("DKSingle".equals(sdkName)) {
			return dksingleHandler(initPosition);
		} 
		return false;
	}
	
	private static boolean choiceByStatsSDK(String sdkName, int initPosition) {
		if ("Kugou".equals(sdkName)) {
			return kugouHandler(initPosition);
		}
		return false;
	}

	/**
	 * The flag must be "1" first; at the application or SDK position it then returns true only if
	 * the UC flag is not "1"; at any other position it returns true. Example: InitMM "1", InitUC
	 * "1" gives false for POSITION_SDK but true for POSITION_SHARE.
	 */
	private static boolean mmHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitMM())) {
			if ((InitHandler.POSITION_APPLICATION == initPosition || InitHandler.POSITION_SDK == initPosition)) {
				// When the UC flag is "1" this falls out of the if and reaches the final return
				// false.
				if (!"1".equals(ChammdBean.getInitUC()))
					return true;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as mmHandler, except that at POSITION_EXIT the answer depends on whether
	 * ChammdBean.getShowExit() equals "Cmgame", even when the flag is "1".
	 */
	private static boolean cmgameHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitCmgame())) {
			if ((InitHandler.POSITION_APPLICATION == initPosition || InitHandler.POSITION_SDK == initPosition)) {
				if (!"1".equals(ChammdBean.getInitUC()))
					return true;
			} else if (InitHandler.POSITION_EXIT == initPosition) {
				return ChammdBean.getShowExit().equals("Cmgame");
			} else {
				return true;
			}
		}
		return false;
	}

	private static boolean wostoreHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitWoStore())) {
			if ((InitHandler.POSITION_APPLICATION == initPosition || InitHandler.POSITION_SDK == initPosition)) {
				if (!"1".equals(ChammdBean.getInitUC()))
					return true;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This handler and the other single-flag handlers below ignore initPosition, so an enabled
	 * flag answers true at every position, including exit.
	 */
	private static boolean womusicHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitWoMusic());
	}

	/**
	 * Follows the cmgame pattern: suppressed by the UC flag at the application and SDK positions,
	 * and at exit decided by getShowExit() equalling "Egame".
	 */
	private static boolean egameHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitEgame())) {
			if ((InitHandler.POSITION_APPLICATION == initPosition || InitHandler.POSITION_SDK == initPosition)) {
				if (!"1".equals(ChammdBean.getInitUC()))
					return true;
			} else if (InitHandler.POSITION_EXIT == initPosition) {
				return ChammdBean.getShowExit().equals("Egame");
			} else {
				return true;
			}
		}
		return false;
	}

	private static boolean lyhtghHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitLyhtgh());
	}

	private static boolean woplusHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitWoPlus());
	}
	
	private static boolean woplussmsHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitWoPlusSMS());
	}
	
	private static boolean dnpayHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitDnPay());
	}

	private static boolean jrHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitJR());
	}
	
	private static boolean sgHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitSG());
	}

	private static boolean wechatHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitWeChat());
	}

	private static boolean skyHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitSky());
	}

	private static boolean migameHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMigame());
	}

	/**
	 * The same UC flag also blocks the mm, cmgame, wostore and egame handlers at the application
	 * and SDK positions.
	 */
	private static boolean ucHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitUC());
	}

	private static boolean huaweiHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitHuawei());
	}

	/**
	 * Has no UC check; only the exit position is narrowed, to when getShowExit() equals "Qihoo".
	 */
	private static boolean qihooHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitQihoo())) {
			if (InitHandler.POSITION_EXIT == initPosition) {
				return ChammdBean.getShowExit().equals("Qihoo");
			} else {
				return true;
			}
		}
		return false;
	}

	private static boolean ehooHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitEhoo());
	}
	
	private static boolean joloHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitJolo());
	}
	
	private static boolean mangoHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMango());
	}
	
	private static boolean mstoreHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMStore());
	}
	private static boolean meituHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMeitu());
	}
	private static boolean marioHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMario());
	}
	private static boolean oppoHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitOPPO());
	}
	
	private static boolean moeHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMoe());
	}
	
	private static boolean msdkHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitMSDK());
	}
	
	private static boolean alipayHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitAlipay());
	}
	
	private static boolean amigoHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitAmigo());
	}
	
	private static boolean m4399Handler(final int initPosition) {
		return "1".equals(ChammdBean.getInitM4399());
	}

	/*
	 * AD
	 */
	private static boolean jesgooHandler(final int initPosition) {
		return "1".equals(ChammdBean.getInitJesgoo());
	}

	/**
	 * Reached through adSDK("DKSingle"); it is enabled everywhere except exit, where it also needs
	 * getShowExit() to equal "DKSingle".
	 */
	private static boolean dksingleHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitDKSingle())) {
			if (InitHandler.POSITION_EXIT == initPosition) {
				return ChammdBean.getShowExit().equals("DKSingle");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reached through statsSDK("Kugou"), with the same exit rule, keyed on "Kugou".
	 */
	private static boolean kugouHandler(final int initPosition) {
		if ("1".equals(ChammdBean.getInitKugou())) {
			if (InitHandler.POSITION_EXIT == initPosition) {
				return ChammdBean.getShowExit().equals("Kugou");
			} else {
				return true;
			}
		}
		return false;
	}
}
