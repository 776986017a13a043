package cn.telrodor.pluginx.utils;

import java.lang.reflect.Method;

/**
 * Calls SDK members by reflection. The method is looked up on the named class, loaded through
 * the given loader, with exactly the given parameter types (null and null mean none); the target
 * may be a subclass or an implementation of it. A failure is logged and gives null.
 */
public final class PluginUtils {

	private PluginUtils() {
	}

	public static Object invokeStaticMethod(ClassLoader loader, String className, String methodName, Class<?>[] paramTypes, Object[] args) {
		return invokeMethod(loader, className, methodName, null, paramTypes, args);
	}

	public static Object invokeMethod(ClassLoader loader, String className, String methodName, Object target, Class<?>[] paramTypes, Object[] args) {
		try {
			// getMethod finds public methods only, inherited ones included. An empty array stands
			// for "no parameters".
			Method method = Class.forName(className, true, loader).getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
			// A null target suits only static methods. An exception thrown by the callee arrives
			// wrapped and, like a lookup failure, gives null.
			return method.invoke(target, args == null ? new Object[0] : args);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}
}
