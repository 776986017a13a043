/*
 * Wraps a payment library that is reached only through reflection, kept as one process-wide
 * instance. init must run first: it fetches the library's own singleton, initialises it with the
 * context and channel, and builds a dynamic proxy for the library's listener interface backed by
 * JRListener. pay, jrOnResume and jrOnPause then reuse the stored context, library instance and
 * proxy.
 */
package com.telrodor.sdk.jr;

import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.UUID;

public class JR
{
	/**
	 * Set by init; pay and both lifecycle methods read it, so they depend on init having run.
	 */
	private Context context;
	private static JR jr;
	/**
	 * Library singleton, null until init, which is why jrOnResume and jrOnPause check it before
	 * calling.
	 */
	private Object jrInstance;
	/**
	 * Proxy passed as the listener to every mircoPay call; stays null if the listener interface
	 * class is not found.
	 */
	private Object mircoPaymentListener;

	public static synchronized JR getInstance()
	{
		if(jr == null) jr = new JR();
		return jr;
	}
	private JR() {}

	public Object getJrInstance()
	{
		return jrInstance;
	}

	public void init(Context context, TelroDorCallback sgCallback)
	{
		this.context = context;
		
		// Null type and argument arrays select the parameterless static getInstance.
		this.jrInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "initSDK", jrInstance,
				new Class[]{Context.class, String.class}, new Object[]{context, ChammdBean.getChannel()});
		try
		{
			JRListener handler = new JRListener(sgCallback);
			// The listener interface is only known by name, so a Proxy routes each of its calls to
			// JRListener.invoke.
			Class<?> mircoPaymentListenerClass = Class.forName("com.android.b.payment.MircoPaymentListener");
			this.mircoPaymentListener = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[]{mircoPaymentListenerClass}, handler);
			Logger.d("TelroDorSDK", "JR.init() -> Finish.");
		}
		catch (ClassNotFoundException e)
		{
			Logger.e("TelroDorSDK", "JR.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode)
	{
		// Maps the caller's pay code to the library's code; a missing key yields "", which hands
		// the code to Pay.noGetPaycodeIteratePay instead of paying.
		String realCode = TelroDorService.getProperties(context, "JRPaycode.properties", "JR").getProperty(paycode, "");
		// The IMSI is sent as the user id.
		String userId = ContextUtils.getIMSI(context);
		if("".equals(realCode))
		{
			Pay.noGetPaycodeIteratePay(paycode);
		}
		else
		{
			Pay.setRealCode(realCode);
			// A random UUID without dashes, e.g. "123e4567-e89b-..." becomes "123e4567e89b...", 32
			// hex characters; Pay keeps it so the listener can report it.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			try
			{
				Class<?> mircoPaymentListenerClass = Class.forName("com.android.b.payment.MircoPaymentListener");
				// The parameter type array must match mircoPay's declared signature exactly,
				// including the reflectively loaded listener type.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "mircoPay", jrInstance,
						new Class[]{Context.class, String.class, String.class, String.class, mircoPaymentListenerClass},
						new Object[]{context, orderId, realCode, userId, mircoPaymentListener});
				Logger.d("TelroDorSDK", "JR.pay() -> Finish.");
			}
			catch (ClassNotFoundException e)
			{
				Logger.e("TelroDorSDK", "JR.pay() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	public void jrOnResume()
	{
		if (this.jrInstance != null)
		{
			PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "onResume", jrInstance,
					new Class[]{Context.class}, new Object[]{context});
		}
	}

	public void jrOnPause()
	{
		if (this.jrInstance != null)
		{
			PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "onPause", jrInstance,
					new Class[]{Context.class}, new Object[]{context});
		}
	}
}
