/*
 * Loads layouts and drawables from a separate plugin APK and returns them as Views. One shared
 * instance, built on the first getInstance call, looks for the APK on external storage and then in
 * the app's files directory, keeps an external copy only when it is signed like the host, and
 * builds a Resources object over it through reflection. inflateLayout, setBackground and
 * findChildView then look up names in that Resources under a package prefix taken from this
 * class's own name. Each of them returns null or does nothing when the resources are missing or a
 * lookup fails.
 */
package com.mellario.appui.fortconquer.v1001.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.mellario.appui.fortconquer.v1001.logging.TagLogger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * XML加载器
 * 
 *
 */
public class PluginResourceLoader {
	
	/**
	 * XMLLoader加载器的TAG
	 */
	private static TagLogger logger = TagLogger.create("[XMLLoader]");
	/**
	 * XMLLoader加载器
	 */
	private static PluginResourceLoader instance;
	/*Activity的ApplicationContext*/
	private Context context;
	/*插件的包名前缀，由本类的类名去掉版本号部分得到*/
	private String packageName = "";
	/**
	 * 插件包的路径
	 */
	private String pluginPath = null;
	/**
	 * 资源加载器
	 */
	private Resources resources;
	/**
	 * 
	 * layout构造器
	 */
	private LayoutInflater inflater;
	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param context Activity的ApplicationContext
	 */
	private PluginResourceLoader(Context context) {
		this.context = context;
		// Derived first: for this class's name the prefix is "com.mellario.appui.fortconquer"
		// (traced in getPluginPackagePrefix). Both the APK file search and every identifier lookup
		// use it.
		packageName = getPluginPackagePrefix();
		String sd = null;
		// External storage is searched only when it is mounted; otherwise sd stays null and only
		// the internal directory is searched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    	sd = Environment.getExternalStorageDirectory() + "/";
    	}
		String internal = context.getFilesDir().getAbsolutePath() + File.separator;
		String tmpPluginPath = null;
		// 优先在外部存储中查找插件，找不到或签名不符时再查内部目录
		if (sd != null)
		{
			tmpPluginPath = findPluginApk(sd + "/Android/data/com.mellario.pay.app/plugins/", getPluginPackagePrefix());
			// 外部存储任何应用都可写入，只使用与宿主应用签名相同的插件
			if (tmpPluginPath != null && !isSignedLikeHost(context, tmpPluginPath))
			{
				tmpPluginPath = null;
			}
		}
		// The internal fallback covers three cases: no external storage, no matching APK there, or
		// an external APK rejected by the signature check.
		if (tmpPluginPath == null)
		{
			if ((context != null) && (internal != null))
			{
				tmpPluginPath = findPluginApk(internal, getPluginPackagePrefix());
			}
		}
		this.pluginPath = tmpPluginPath;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built last because it needs the chosen path. If building fails it stays null, and then
		// inflateLayout and findChildView return null and setBackground does nothing.
		this.resources = buildPluginResources(this.context, this.pluginPath);
	}
	
	/**
	 * 插件apk的签名是否与宿主应用的签名相同
	 * @param context 上下文
	 * @param apkPath 插件apk的路径
	 * @return 相同时返回true，apk无签名或无法解析时返回false
	 */
	private static boolean isSignedLikeHost(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		try {
			Signature[] host = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// True only when the archive parses, has at least one signature, and its signature
			// array equals the host's element by element in the same order. An unknown host
			// package gives false.
			return apk != null && apk.signatures != null && apk.signatures.length > 0 && Arrays.equals(apk.signatures, host);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 
	 * 创建资源加载器
	 * @param context 上下文
	 * @param pluginPath 插件apk的路径
	 * @return 资源加载器
	 */
	private static Resources buildPluginResources(Context context, String pluginPath) {
		Resources result = null;
		try {
			// AssetManager's constructor and addAssetPath are reached through reflection. The
			// plugin path is added to a new AssetManager, which is wrapped in a Resources that
			// uses the host's display metrics and configuration, so qualifiers resolve as they do
			// for the host.
			Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
			Object assetMgrObj = assetManagerClass.newInstance();
			Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetMgrObj, pluginPath);
			Class<Resources> resourcesClass = Resources.class;
			Resources res = context.getResources();
			DisplayMetrics displaymetrics = res.getDisplayMetrics();
			Constructor<Resources> resourcesConstructor = resourcesClass.getConstructor(assetManagerClass, displaymetrics.getClass(), res.getConfiguration().getClass());
			result = resourcesConstructor.newInstance(assetMgrObj, res.getDisplayMetrics(), res.getConfiguration());
		} catch (Exception e) {
			// Any reflective failure is printed and the method returns null.
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 
	 * 获取XML加载器，如果不存在的话，利用activity创建新的XML加载器，存在的话就直接返回
	 * 
	 * @param context 上下文
	 * @return XML加载器
	 */
	public static PluginResourceLoader getInstance(Context context) {
		// Created lazily and kept for the whole process. The first caller's context is stored, and
		// later calls ignore their argument.
		if (instance == null) {
			instance = new PluginResourceLoader(context);
		}
		return instance;
	}
	/**
	 * 
	 * 获取插件的前缀包名。
	 * @return string
	 */
	private static String getPluginPackagePrefix() {
		String result = null;
		// The greedy match on "com.mellario.appui.fortconquer.v1001.sdk.PluginResourceLoader"
		// gives "com.mellario.appui.fortconquer.v1001". replaceAll then removes ".v1001", leaving
		// "com.mellario.appui.fortconquer". With no match the result is "".
		Pattern pluginPackagePrefixPattern = Pattern.compile(".*.(v|V)[0-9]{4}");
		Matcher matcher = pluginPackagePrefixPattern.matcher(PluginResourceLoader.class.getName());
		while(matcher.find()) {
			result = matcher.group(0);
			break;
		}
		if (result != null && result.length() > 0) {
			result = result.replaceAll(".(v|V)[0-9]{4}", "");
		} else {
			result = "";
		}
		return result;
	}
	/**
	 * 在给定的目录中按插件的前缀查找插件apk，返回最后一个匹配的apk的路径
	 * @param dir 目录
	 * @param prefix 插件前缀
	 * @return path 地址
	 */
	private static String findPluginApk(String dir, final String prefix) {
		String result = null;
		File parentFile = new File(dir);
		// File.list returns null when the directory is missing or unreadable, and its order is not
		// guaranteed.
		String[] apkList = parentFile.list();         
		if (apkList == null) {
			result = null;
		} else if (apkList.length == 0) {
			result = null;
		} else {
			for (String apk : apkList) {
				// A non-matching name takes the previous result, so only matching names move
				// result forward. For ["a.txt", "com.mellario.appui.fortconquer_1.apk", "b"] the
				// result is the middle entry; with no match it stays null.
				if (!apk.startsWith(prefix) || !apk.endsWith(".apk")) {
					apk = result;
				}
				result = apk;    
			}
		}
		if (result != null) {
			// The name is appended directly, so dir must end with a separator.
			result = dir + result;
		}
		return result;
	}
	
	/**
	 * 
	 * 创建一个布局
	 * 
	 * @param layoutName 布局的名字 
	 * @param layoutType 一般都是"layout"
	 * @return 新的布局
	 */
	public final View inflateLayout(final String layoutName, final String layoutType) {
		View result = null;
		if (this.resources == null) {
			result = null;
		} else if (this.inflater == null) {
			result = null;
		} else {
			String packageNamePrefix = "com.mellario.game.fortconquer";
			// Three strips turn "com.mellario.game.fortconquer" into "mellario.game.fortconquer",
			// then "game.fortconquer", then "fortconquer". So compare becomes
			// "com.mellario.appui.fortconquer", which the derived packageName starts with.
			packageNamePrefix = packageNamePrefix.substring(packageNamePrefix.indexOf(".") + 1);
			packageNamePrefix = packageNamePrefix.substring(packageNamePrefix.indexOf(".") + 1);
			packageNamePrefix = packageNamePrefix.substring(packageNamePrefix.indexOf(".") + 1);
			String compare = "com.mellario.appui." + packageNamePrefix;
			logger.info("PackageName is " + this.packageName);
			logger.info("compare is " + compare);
			if (this.packageName.startsWith(compare)) {
				try {
					// getIdentifier returns 0 for an unknown name. getLayout(0) then throws, and
					// the catch returns null.
					int layoutId = this.resources.getIdentifier(layoutName, layoutType, this.packageName);
					logger.info("layoutId = " + layoutId);
					XmlResourceParser xml = this.resources.getLayout(layoutId);
					// Inflated with no parent; the caller decides where the view is attached.
					View v = this.inflater.inflate(xml, null, false);
					logger.info("v is " + v);
					result = v;
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}
	/**
	 * 根据子view的tag（格式为"bg=图片名"）设置其背景图片
	 * 
	 * @param v 父view
	 * @param childName 子view的id名
	 */
	public final void setBackground(final View v, final String childName) {
		View child = this.findChildView(v, childName);
		logger.info("v is " + v);
		logger.info("childView is " + childName);
		logger.info("vll is " + child);
		if (child != null) {
			try {
				// The tag is expected to be a String such as "bg=coin_bg", which selects drawable
				// "coin_bg". Any other tag type throws ClassCastException, and the catch below
				// swallows it.
				String bg = (String) child.getTag();
				if(bg == null) {
					return;
				}
				// A bare "bg=" is rejected by the length check, so the name is never empty.
				if(bg.startsWith("bg=") && bg.length() > "bg=".length()) {
					String drawableName = bg.replace("bg=", "");
					if (this.resources != null) {
						// An unknown drawable name gives id 0. getDrawable then throws, the
						// exception is ignored, and the background stays as it was.
						int imageId = this.resources.getIdentifier(drawableName, "drawable", this.packageName);
						child.setBackgroundDrawable(this.resources.getDrawable(imageId));
					}
				}
			} catch (Exception e) {
				// 设置背景失败时忽略
			}
		}
	}
	
	/**
	 * 
	 * 根据插件资源中的id名找到对应的view。
	 * @param v root view
	 * @param childName 对应的view的name 
	 * @return 新的view对象
	 */
	public final View findChildView(final View v, final String childName) {
		View result = null;
		if (this.resources != null) {
			// Id 0 means the name does not exist in the plugin resources, so the result is null
			// without searching the tree.
			int id = this.resources.getIdentifier(childName, "id", this.packageName);
			if (id != 0) {
				result = v.findViewById(id);
			} else {
				result = null;
			}
		}
		return result;
	}
}
