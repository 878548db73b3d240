package com.mellario.appui.fortconquer.v1001.logging;

import android.util.Log;

/*
 * 包装标签log
 */
public final class TagLogger {
	/*在logcat中过滤的标签*/
	private String tag = "skymobipay";
	/*日志前缀，包含插件的版本*/
	private String prefix = "";
	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param prefix 输出打log的前缀 
	 */
	private TagLogger(String prefix) {
		this.prefix = "[V1001]" + prefix;
	}
	/**
	 * 
	 * 创建Logger工厂
	 * @param prefix 输出打log的前缀
	 * @return logger
	 */
	public static TagLogger create(String prefix) {
		return new TagLogger(prefix);
	}
	/**
	 * 
	 * 输出Info级别log
	 * @param msg 日志内容
	 */
	public final void info(String msg) {
		Log.i(tag, prefix + msg + "[prcessid=" + Thread.currentThread().getId() + "]");
	}
	/**
	 * 输出warn级别log
	 * 
	 * @param msg 日志内容
	 */
	public final void warn(String msg) {
		Log.w(tag, prefix + msg + "[prcessid=" + Thread.currentThread().getId() + "]");
	}
}
