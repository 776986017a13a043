/*
 * Singleton wrapping the WeChat pay SDK, reached entirely through reflection. init must run first:
 * it loads appId, mchId and apiKey, creates two IWXAPI objects (one without and one with the app
 * id), builds a proxy IWXAPIEventHandler backed by WXPayCalback, and registers a WeChatRegister
 * receiver. pay registers the app on the first API object and starts GetPrepayIdTask with the
 * static handler. When that handler gets message 1024, it has weChatUtil build and then send the
 * pay request. unRegisterReceiver removes the receiver registered in init.
 */
package com.telrodor.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.utils.wechat.GetPrepayIdTask;
import com.telrodor.utils.wechat.WeChatUtil;

import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * 微信支付
 * 特殊处理：在初始化方法中注册微信广播接收器，通过unRegisterReceiver销毁微信广播接收器
 *
 */
public class WeChat {
	
	private static WeChat weChat;
	private Context context;
	/**
	 * Static because the static handler reads it; each init replaces it.
	 */
	private static WeChatUtil weChatUtil;
	
	private String appid;
	private String mchid;
	private String apikey;
	
	private Object api;
	private Object api4appid;
	private Object wxHandler;
	private BroadcastReceiver receiver;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * handleMessage runs on that thread.
	 */
	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 已获取预支付订单，发起支付请求
				case 1024:
					// The request must be generated before it is sent. Messages with any other
					// what value are ignored.
					weChatUtil.genPayReq();
					weChatUtil.sendPayReq();
					break;
			}
		}
	};

	/**
	 * 单例
	 */
	public static synchronized WeChat getInstance() {
		// Synchronized so concurrent first calls still create only one instance.
		if (weChat == null) {
			weChat = new WeChat();
		}
		return weChat;
	}

	private WeChat() {}
	
	/**
	 * 用于外部通过反射调用SDK生成微信支付的对象
	 * @return
	 */
	public Object getApiInstance4Appid() {
		// Null until init has run.
		return api4appid;
	}

	/**
	 * 用于外部通过反射调用SDK生成微信支付的对象
	 * @return
	 */
	public Object getApiInstance() {
		return api;
	}
	
	/**
	 * 用于其他类实现WX微信支付结果的回调
	 * @return
	 */
	public Object getWxHandlerInstance() {
		// Null if init has not run. If IWXAPIEventHandler could not be loaded, it keeps its
		// previous value.
		return wxHandler;
	}

	/**
	 * 初始化 SDK 信息
	 */
	public void init(Context context, TelroDorCallback sgCallback) {
		
		this.context = context;
		// Replaces the static util that the shared handler uses for every later pay request.
		weChatUtil = new WeChatUtil(context);
		
		// 读取配置：appId、mchId、apiKey
		Properties wechatProper = TelroDorService.getProperties(context, "WeChatPaycode.properties", "WeChat");
		// Missing keys yield null, and a null appid is then passed to createWXAPI and registerApp.
		appid = wechatProper.getProperty("appId");
		mchid = wechatProper.getProperty("mchId");
		apikey = wechatProper.getProperty("apiKey");
		
		// 微信初始化 WXAPIFactory.createWXAPI(Context, null)
		this.api = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.WXAPIFactory", 
				"createWXAPI", new Class[]{Context.class, String.class}, new Object[]{context, null});
		
		this.api4appid = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.WXAPIFactory", 
				"createWXAPI", new Class[]{Context.class, String.class}, new Object[]{context, appid});

		// 微信支付结果动态代理
		try {
			// The handler stores the callback and context statically, so the latest init decides
			// where every proxy's results go.
			WXPayCalback payCallbackHandler = new WXPayCalback(sgCallback, context);
			Class<?> callback = Class.forName("com.tencent.mm.sdk.openapi.IWXAPIEventHandler");
			// 将此InvocationHandler对象与类加载器作为参数传入，并且接口都是IWXAPIEventHandler的数组，生成动态代理对象
			this.wxHandler = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{callback}, payCallbackHandler);
			
			Logger.d("TelroDorSDK", "Wechar.init() -> Finish.");
		} catch (ClassNotFoundException e) {
			// Only ClassNotFoundException is caught here; the receiver is still registered below.
			Logger.e("TelroDorSDK", "Wechar.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
		
		// 注册微信接收器：将app注册到微信中
		receiver = new WeChatRegister();
		registerWeChatReceiver(receiver);
	}

	/**
	 * 调用 WeChat 支付
	 * 
	 * @param paycode
	 */
    public void pay(String paycode) {
        // 将该app注册到微信
        PluginUtils.invokeMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI",
                "registerApp", api, new Class[]{String.class}, new Object[]{appid});

        // The task is given the static handler; building and sending the pay request happen in
        // handleMessage, not in this method.
        GetPrepayIdTask prepayIdTask = new GetPrepayIdTask(handler, weChatUtil);
        prepayIdTask.execute();
	}

	/**
	 * 注册广播接收器
	 * 
	 * @param receiver
	 */
	private void registerWeChatReceiver(BroadcastReceiver receiver) {
		Log.i("telrodor_wechat", "regist WeChatReceiver");
		// One receiver listens for both the WeChat refresh action and this SDK's own action.
		IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		filter.addAction("com.telrodor.sdk.wechat.WeChatRegister");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 销毁广播接收器
	 */
	public void unRegisterReceiver() {
	    // Must follow init, which set receiver. Android throws IllegalArgumentException for a
	    // receiver that is not registered.
	    context.unregisterReceiver(receiver);
	}
	
	/**
	 * AppId
	 * @return appid
	 */
	public String getAppid() {
		return appid;
	}
	
	/**
	 * 商户号
	 * @return mchid
	 */
	public String getMchid() {
		return mchid;
	}

	/**
	 * 密钥
	 * @return apikey
	 */
	public String getApikey() {
		return apikey;
	}

}
