/*
 * Starts third-party payment, ad and statistics integrations for an Activity, each only when an
 * InitHandler check passes for its number or name, and answers configuration questions for the
 * payment layer. A payment way named in configuration becomes a number through
 * getSDKFlagByPaycodeFile, and judgePaymentWayUnavailable tests that number against the ChammdBean
 * init switches. The default operator comes from the SIM card type, mapped to one of four
 * ChammdBean defaults. getPaycodeFile and getProperties load Properties from app storage or
 * assets, and getProperties prefers an AES-encrypted entry in a security asset over the plain
 * asset file. The class has no fields, so every call reads its state from InitHandler, ChammdBean
 * and the SDK singletons.
 */
package com.telrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.InitHandler;
import com.telrodor.integration.handler.Logger;
import com.telrodor.platform.dksingle.DKSingle;
import com.telrodor.platform.jesgoo.Jesgoo;
import com.telrodor.sdk.alipay.Alipay;
import com.telrodor.sdk.amigo.Amigo;
import com.telrodor.sdk.cmgame.Cmgame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.ehoo.Ehoo;
import com.telrodor.sdk.huawei.Huawei;
import com.telrodor.sdk.jolo.Jolo;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.m4399.M4399;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.mango.Mango;
import com.telrodor.sdk.mario.Mario;
import com.telrodor.sdk.meitu.Meitu;
import com.telrodor.sdk.migame.Migame;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.moe.Moe;
import com.telrodor.sdk.msdk.MSDK;
import com.telrodor.sdk.mstore.MStore;
import com.telrodor.sdk.oppo.OPPO;
import com.telrodor.sdk.qihoo.Qihoo;
import com.telrodor.sdk.sky.Sky;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.uc.UC;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;
import com.telrodor.statistics.kugou.Kugou;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * TelrodorSDK service implements
 */
public class TelroDorService {

    /**
     * Init other SDK
     */
    public void initOtherSDK(Activity mActivity, TelroDorCallback sgCallback) {
        // Each block asks InitHandler whether the SDK with this number should start at
        // POSITION_SDK, and if so starts that SDK's singleton with the same Activity and callback.
        // The blocks run in a fixed order from 0 to 29, so the init calls are made in that order.
        // For example, UC starts only if InitHandler.sdk(15, POSITION_SDK) is true.
        if (InitHandler.sdk(0, InitHandler.POSITION_SDK)) {
            MM.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(1, InitHandler.POSITION_SDK)) {
            Cmgame.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(2, InitHandler.POSITION_SDK)) {
            WoStore.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(3, InitHandler.POSITION_SDK)) {
            WoMusic.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(4, InitHandler.POSITION_SDK)) {
            Egame.getInstance().init(mActivity, sgCallback);
        }
        // No block exists for 5, so the numbering jumps from Egame's 4 to Lyhtgh's 6.
        if (InitHandler.sdk(6, InitHandler.POSITION_SDK)) {
            Lyhtgh.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(7, InitHandler.POSITION_SDK)) {
            WoPlus.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(8, InitHandler.POSITION_SDK)) {
            WoPlusSMS.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(9, InitHandler.POSITION_SDK)) {
            DnPay.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(10, InitHandler.POSITION_SDK)) {
            JR.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(11, InitHandler.POSITION_SDK)) {
            SG.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(12, InitHandler.POSITION_SDK)) {
            WeChat.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(13, InitHandler.POSITION_SDK)) {
            Sky.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(14, InitHandler.POSITION_SDK)) {
            Migame.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(15, InitHandler.POSITION_SDK)) {
            UC.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(16, InitHandler.POSITION_SDK)) {
            Huawei.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(17, InitHandler.POSITION_SDK)) {
            Qihoo.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(18, InitHandler.POSITION_SDK)) {
            Ehoo.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(19, InitHandler.POSITION_SDK)) {
            Jolo.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(20, InitHandler.POSITION_SDK)) {
            Mango.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(21, InitHandler.POSITION_SDK)) {
            MStore.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(22, InitHandler.POSITION_SDK)) {
            Meitu.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(23, InitHandler.POSITION_SDK)) {
            Mario.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(24, InitHandler.POSITION_SDK)) {
            OPPO.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(25, InitHandler.POSITION_SDK)) {
            Moe.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(26, InitHandler.POSITION_SDK)) {
            MSDK.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(27, InitHandler.POSITION_SDK)) {
            Alipay.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(28, InitHandler.POSITION_SDK)) {
            Amigo.getInstance().init(mActivity, sgCallback);
        }
        if (InitHandler.sdk(29, InitHandler.POSITION_SDK)) {
            // M4399 at 29 is the highest number checked, so it is the last init call made.
            M4399.getInstance().init(mActivity, sgCallback);
        }
    }

    /**
     * Init ad SDK
     */
    public void initADPlatform(Activity mActivity) {
        // Ad platforms are gated by a name rather than a number and get no callback, only the
        // Activity. The two checks are independent, so both, one or neither may start.
        if (InitHandler.adSDK("Jesgoo", InitHandler.POSITION_SDK)) {
            Jesgoo.getInstance().init(mActivity);
        }
        if (InitHandler.adSDK("DKSingle", InitHandler.POSITION_SDK)) {
            DKSingle.getInstance().init(mActivity);
        }
    }

    /**
     * Init statistics SDK
     */
    public void initStatsSDK(Activity mActivity) {
        // Kugou is the only statistics integration checked, and it is gated by name.
        if (InitHandler.statsSDK("Kugou", InitHandler.POSITION_SDK)) {
            Kugou.getInstance().init(mActivity);
        }
    }

    /**
     * Judge operator by according to sim card type
     */
    public String judgeOperatorBySimCard(Context mContext) {
        // Every branch below assigns operator, so this initial value is never returned unchanged.
        String operator = "";
        String simType = ContextUtils.getSimCardType(mContext);
        // equals is called on the returned SIM type, so a null type throws NullPointerException
        // here. Any code other than "00", "01" or "02" falls to the OTHER default.
        if (simType.equals("00")) { // China mobile
            operator = ChammdBean.getDefaultCMCC();
        } else if (simType.equals("01")) { // China unicom
            operator = ChammdBean.getDefaultUNICOM();
        } else if (simType.equals("02")) { // China telecom
            operator = ChammdBean.getDefaultTELECOM();
        } else {
            operator = ChammdBean.getDefaultOTHER();
        }
        return operator;
    }

    /**
     * Get paycode file
     */
    public Properties getPaycodeFile(Context mContext) {
        Properties paycodeProperties = null;
        try {
            File file = new File(mContext.getFilesDir(), "paycode.properties");
            // list("") returns only the names at the root of the assets folder, so a
            // paycode.properties in a subfolder is not found.
            List<String> paths = Arrays.asList(mContext.getAssets().list(""));
            // The file in the app's files directory wins over the asset of the same name. The
            // asset is read only when the file is absent.
            if (file.exists() || paths.contains("paycode.properties")) {
                paycodeProperties = new Properties();
                InputStream paycodeStream = file.exists() ? new FileInputStream(file)
                        : mContext.getAssets().open("paycode.properties");
                paycodeProperties.load(paycodeStream);
                paycodeStream.close();
            }
        } catch (IOException e) {
            TelrodorUtils.printExceptionLog(e);
        }
        return paycodeProperties;
    }

    /**
     * Get SDK flag by paycode file
     */
    public int getSDKFlagByPaycodeFile(String sdkName) {
        // The numbers must match the flags passed to InitHandler.sdk in initOtherSDK and checked
        // in judgePaymentWayUnavailable; 5 is unused in all three. An unknown or null name yields -1.
        int sdkFlag = -1;
        // Matching is exact and case-sensitive. For example, "WeChat" gives 12, while "wechat" or
        // "Wechat" fall through to -1.
        if ("MM".equals(sdkName)) {
            sdkFlag = 0;
        } else if ("Cmgame".equals(sdkName)) {
            sdkFlag = 1;
        } else if ("WoStore".equals(sdkName)) {
            sdkFlag = 2;
        } else if ("WoMusic".equals(sdkName)) {
            sdkFlag = 3;
        } else if ("Egame".equals(sdkName)) {
            sdkFlag = 4;
        } else if ("Lyhtgh".equals(sdkName)) {
            sdkFlag = 6;
        } else if ("WoPlus".equals(sdkName)) {
            sdkFlag = 7;
        } else if ("WoPlusSMS".equals(sdkName)) {
            sdkFlag = 8;
        } else if ("DnPay".equals(sdkName)) {
            sdkFlag = 9;
        } else if ("JR".equals(sdkName)) {
            sdkFlag = 10;
        } else if ("SG".equals(sdkName)) {
            sdkFlag = 11;
        } else if ("WeChat".equals(sdkName)) {
            sdkFlag = 12;
        } else if ("Sky".equals(sdkName)) {
            sdkFlag = 13;
        } else if ("Migame".equals(sdkName)) {
            sdkFlag = 14;
        } else if ("UC".equals(sdkName)) {
            sdkFlag = 15;
        } else if ("Huawei".equals(sdkName)) {
            sdkFlag = 16;
        } else if ("Qihoo".equals(sdkName)) {
            sdkFlag = 17;
        } else if ("Ehoo".equals(sdkName)) {
            sdkFlag = 18;
        } else if ("Jolo".equals(sdkName)) {
            sdkFlag = 19;
        } else if ("Mango".equals(sdkName)) {
            sdkFlag = 20;
        } else if ("MStore".equals(sdkName)) {
            sdkFlag = 21;
        } else if ("Meitu".equals(sdkName)) {
            sdkFlag = 22;
        } else if ("Mario".equals(sdkName)) {
            sdkFlag = 23;
        } else if ("OPPO".equals(sdkName)) {
            sdkFlag = 24;
        } else if ("Moe".equals(sdkName)) {
            sdkFlag = 25;
        } else if ("MSDK".equals(sdkName)) {
            sdkFlag = 26;
        } else if ("Alipay".equals(sdkName)) {
            sdkFlag = 27;
        } else if ("Amigo".equals(sdkName)) {
            sdkFlag = 28;
        } else if ("M4399".equals(sdkName)) {
            sdkFlag = 29;
        }
        return sdkFlag;
    }

    /**
     * Judge whether the payment way is unavailable
     */
    public boolean judgePaymentWayUnavailable(int sdkFlag) {
        // True means the payment way is not usable: the name was unknown (-1),
        // its init switch is not exactly "1", or InitHandler's UC rule left it uninitialised (MM,
        // Cmgame, WoStore and Egame while UC is on). A null switch counts as disabled. Unlisted
        // flags such as 5 return false.
        return sdkFlag == -1
                || ((sdkFlag == 0 || sdkFlag == 1 || sdkFlag == 2 || sdkFlag == 4) && "1".equals(ChammdBean.getInitUC()))
                || (sdkFlag == 0 && !"1".equals(ChammdBean.getInitMM()))
                || (sdkFlag == 1 && !"1".equals(ChammdBean.getInitCmgame()))
                || (sdkFlag == 2 && !"1".equals(ChammdBean.getInitWoStore()))
                || (sdkFlag == 3 && !"1".equals(ChammdBean.getInitWoMusic()))
                || (sdkFlag == 4 && !"1".equals(ChammdBean.getInitEgame()))
                || (sdkFlag == 6 && !"1".equals(ChammdBean.getInitLyhtgh()))
                || (sdkFlag == 7 && !"1".equals(ChammdBean.getInitWoPlus()))
                || (sdkFlag == 8 && !"1".equals(ChammdBean.getInitWoPlusSMS()))
                || (sdkFlag == 9 && !"1".equals(ChammdBean.getInitDnPay()))
                || (sdkFlag == 10 && !"1".equals(ChammdBean.getInitJR()))
                || (sdkFlag == 11 && !"1".equals(ChammdBean.getInitSG()))
                || (sdkFlag == 12 && !"1".equals(ChammdBean.getInitWeChat()))
                || (sdkFlag == 13 && !"1".equals(ChammdBean.getInitSky()))
                || (sdkFlag == 14 && !"1".equals(ChammdBean.getInitMigame()))
                || (sdkFlag == 15 && !"1".equals(ChammdBean.getInitUC()))
                || (sdkFlag == 16 && !"1".equals(ChammdBean.getInitHuawei()))
                || (sdkFlag == 17 && !"1".equals(ChammdBean.getInitQihoo()))
                || (sdkFlag == 18 && !"1".equals(ChammdBean.getInitEhoo()))
                || (sdkFlag == 19 && !"1".equals(ChammdBean.getInitJolo()))
                || (sdkFlag == 20 && !"1".equals(ChammdBean.getInitMango()))
                || (sdkFlag == 21 && !"1".equals(ChammdBean.getInitMStore()))
                || (sdkFlag == 22 && !"1".equals(ChammdBean.getInitMeitu()))
                || (sdkFlag == 23 && !"1".equals(ChammdBean.getInitMario()))
                || (sdkFlag == 24 && !"1".equals(ChammdBean.getInitOPPO()))
                || (sdkFlag == 25 && !"1".equals(ChammdBean.getInitMoe()))
                || (sdkFlag == 26 && !"1".equals(ChammdBean.getInitMSDK()))
                || (sdkFlag == 27 && !"1".equals(ChammdBean.getInitAlipay()))
                || (sdkFlag == 28 && !"1".equals(ChammdBean.getInitAmigo()))
                || (sdkFlag == 29 && !"1".equals(ChammdBean.getInitM4399()));
    }
    
    /**
     * Get properties by given filename
     */
    public static Properties getProperties(Context mContext, String filename, String sdkName) {
    	// On success the result holds only the entries decrypted from sdkName's value, and
    	// filename is not read at all. The method never returns null: every failure path ends in
    	// the plain-file fallback.
    	Properties proper = new Properties();
    	try {
    		// The security asset is a properties file whose values are hex-encoded ciphertexts
    		// keyed by SDK name. An IOException while opening or loading it jumps to the outer
    		// catch, skipping decryption.
    		InputStream securityStream = mContext.getAssets().open("telrodor.security");
    		proper.load(securityStream);
    		securityStream.close();
    		try {
        		// Any exception from looking up, decoding, decrypting or parsing this entry is
        		// caught by the inner catch, not the outer one, so the plain-file fallback still
        		// runs.
        		String securityContent = proper.getProperty(sdkName);
        		byte[] b = TelrodorUtils.hex2Byte(securityContent);
        		// The ciphertext bytes are replaced by the plaintext, which must itself be
        		// properties text for the load below to give useful keys.
        		b = decryptAES(b);
        		ByteArrayInputStream stringInputStream = new ByteArrayInputStream(b);
        		// A fresh Properties replaces the one holding the whole security file, so the
        		// caller sees only this SDK's decrypted keys and not the hex entries of other
        		// SDKs.
        		proper = new Properties();
				proper.load(stringInputStream);
				stringInputStream.close();
				return proper;
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		} catch (IOException e) {
			// Reached when the security asset cannot be opened or read. proper is then empty or
			// partly loaded, and the fallback below adds to it.
			Logger.e("TelroDorSDK", "Security file not find!");
		}
		// Fall back to the plain file when the security file is missing or unreadable
		try {
			// The plain asset is loaded into the same Properties, so its keys overwrite equal keys
			// already present and other keys stay. If this asset is also missing, the exception is
			// logged and whatever proper holds is returned, possibly empty.
			InputStream inputStream = mContext.getAssets().open(filename);
			proper.load(inputStream);
			inputStream.close();
		} catch (IOException f) {
			TelrodorUtils.printExceptionLog(f);
		}
    	return proper;
    }
    
    /**
     * Decrypt AES
     */
    private static byte[] decryptAES(byte[] encrypted) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {  
    	//使用AES128解密 
    	byte[] AES_KEY = Base64.decode("CRBUZPLZ9AIrZuT83M7ufl==", Base64.DEFAULT);
        // The key is the Base64-decoded constant, and the AES key size follows from its decoded
        // length. SecretKeySpec takes the bytes as they are, without deriving a key from them.
        Key key = new SecretKeySpec(AES_KEY, "AES");   
        // ECB mode with PKCS5 padding needs a ciphertext whose length is a multiple of the 16-byte
        // AES block, or doFinal throws IllegalBlockSizeException. A wrong key or damaged data
        // usually shows up as BadPaddingException when the padding is checked.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");   
        // Each call builds and initialises its own Cipher, so no cipher state is shared between
        // calls or threads.
        cipher.init(Cipher.DECRYPT_MODE, key);   
        // doFinal decrypts the whole array in one step and strips the padding. For example, 32
        // bytes of ciphertext give at most 31 bytes of plaintext.
        return cipher.doFinal(encrypted);
    }
}
