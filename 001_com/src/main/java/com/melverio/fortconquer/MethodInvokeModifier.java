package com.melverio.fortconquer;

/**
 * Calls the public method name(paramTypes) of clazz on instance (null for a static method) with
 * values when run.
 */
public class MethodInvokeModifier implements Runnable {

	private final Class mClass;
	private final Object mInstance;
	private final String mName;
	private final Class[] mParamTypes;
	private final Object[] mValues;

	public MethodInvokeModifier(Class clazz, Object instance, String name, Class[] paramTypes, Object[] values) {
		mClass = clazz;
		mInstance = instance;
		mName = name;
		mParamTypes = paramTypes;
		mValues = values;
	}

	@Override
	public void run() {
		try {
			mClass.getMethod(mName, mParamTypes).invoke(mInstance, mValues);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
