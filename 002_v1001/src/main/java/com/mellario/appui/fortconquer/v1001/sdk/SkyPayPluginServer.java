/*
 * Builds and shows the payment confirmation screen for one purchase. startAppUI checks the host
 * package name and gets the shared PluginResourceLoader. It inflates layout "activity_main", reads
 * payPointNum out of payInfo, and uses it to choose which item and amount images and which price
 * text to show. It then attaches the caller's listeners to the ok and close buttons and sets the
 * view as the activity's content. The other methods are lifecycle and input hooks that only log,
 * except that onDestroy drops the activity reference and the key and touch handlers return true
 * for the back key and every touch.
 */
package com.mellario.appui.fortconquer.v1001.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellario.appui.fortconquer.v1001.logging.TagLogger;

/**
 * 
 * 插件服务器
 * 
 *
 */
public class SkyPayPluginServer {
	/**
	 * 日志
	 */
	private static TagLogger logger = TagLogger.create("[SkyPayPluginServer]");
	/**
	 * 当前的Activity
	 */
	private Activity activity;
	/**
	 * 函数接口ImageButton的OK
	 */
	private ImageButton okButton;
	/**
	 * 函数接口ImageButton的CANCEL
	 */
	private ImageButton closeButton;
	/**
	 * xml的加载器
	 */
	private PluginResourceLoader loader;
	/**
	 * 最主要的view对象
	 */
	private View mainView;
	/**
	 * 价钱
	 */
	private TextView priceText = null;
	/**
	 * 注意事项
	 */
	private TextView noteText = null;
	/**
	 * 支付参数
	 */
	private String payInfo;
	/**
	 * 配置改变时的回调
	 * 
	 * @param newConfig 新的配置
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		logger.info("onConfigurationChanged=" + newConfig.toString());

	}
	/**
	 * 执行结果的回调
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.info("onActivityResult");
	}

	/**
	 * 
	 * 销毁时释放Activity引用
	 */
	public void onDestroy() {
		logger.info("onDestroy!");
		// Clears the reference so this object stops holding the destroyed activity. A later
		// startAppUI call sets it again.
		this.activity = null;
	}

	/**
	 * 
	 * 对按键进行监听
	 * @param keyCode 按键码
	 * @param event 按键事件
	 * @return 返回键时为true
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		logger.info("onKeyDown keyCode:" + keyCode);
	    
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Only the back key yields true; every other key code yields false.
	        return true;
	    }
		return false;
	}

	/**
	 * 
	 * 监听pause事件
	 */
	public void onPause() {
		logger.info("onPause");
	}

	/**
	 * 
	 * 监听restart的事件，生命周期
	 */
	public void onRestart() {
		logger.info("onRestart");
	}

	/**
	 * 恢复状态的回调
	 * @param savedInstanceState 保存的状态
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		logger.info("onRestoreInstanceState");
	}

	/**
	 * 
	 * onResume的监听
	 */
	public void onResume() {
		logger.info("onResume");
	}

	/**
	 * 保存状态的回调
	 * @param outState 要保存的状态
	 */
	public void onSaveInstanceState(Bundle outState) {
		logger.info("onSaveInstanceState");
	}

	/**
	 * onStart的监听
	 */
	public void onStart() {
		logger.info("onStart");
	}

	/**
	 * onStop的监听
	 */
	public void onStop() {
		logger.info("onStop");
	}

	/**
	 * 在touch事件上接受事件
	 * @param event 触摸事件
	 * @return 总是true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		logger.info("onTouchEvent");
		// Returns true whatever the event's action.
		return true;
	}
	/**
	 * 设置主要的view的开启数据
	 * @param activity 当前的Activity
	 * @param handler 未使用
	 * @param payInfo 支付相关的信息
	 * @param okListener ok的函数接口
	 * @param closeListener 退出的函数接口
	 * @return 0 成功，-1 失败
	 */
	public synchronized int startAppUI(Activity activity,  Handler handler, String payInfo, View.OnClickListener okListener, View.OnClickListener closeListener) {
		// Stays 0 on success. It becomes -1 when the package check fails or the layout could not
		// be inflated.
		int result = 0;
		logger.info("start app ui");
		this.payInfo = payInfo;
		this.activity = activity;
		String currentPkg = activity.getPackageName();
		// A null package name also passes the check, like the exact match.
		if (currentPkg == null || currentPkg.equals("com.mellario.game.fortconquer")) {
			// Keeps the screen on while the payment screen is shown.
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			// The shared loader keeps the first activity it was given; later activities only
			// affect this object's own fields.
			loader = PluginResourceLoader.getInstance(activity);
			// 取pay point num
			int start = this.payInfo.indexOf("payPointNum=") + "payPointNum=".length();
			String fromPayPoint = this.payInfo.substring(start);
			String payPointNum = fromPayPoint.substring(0, fromPayPoint.indexOf("&"));

			// May be null. The background and child lookups below then receive a null root, and
			// the null case is only reported at the end.
			mainView = loader.inflateLayout("activity_main", "layout");
			
			loader.setBackground(mainView, "background");
			loader.setBackground(mainView, "close");
			loader.setBackground(mainView, "ok");
			//价钱text
			priceText = (TextView) loader.findChildView(mainView,"text_price");
			// setText is called on both views without a null check, so the ids "text_price" and
			// "charge_note" must exist in the layout.
			noteText = (TextView) loader.findChildView(mainView,"charge_note");
			noteText.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线：400-0000-000");
			
			
			PluginResourceLoader act = loader;
			// Codes 001 to 003 show the coin item image, and 004 to 006 show the crystal image.
			// Each group of three is priced 2, 4 and 6 yuan in order. Each branch sets the
			// background of its own set of digit views. A code outside the listed ones leaves the
			// price text and images as the layout defines them.
			if (payPointNum.equals("001"))
			{
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_1");
				act.setBackground(mainView, "amount_01");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				priceText.setText("2元（不含通信费）");
			}
			else if (payPointNum.equals("002"))
			{
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_2");
				act.setBackground(mainView, "amount_52");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				priceText.setText("4元（不含通信费）");
			}
			else if (payPointNum.equals("003"))
			{
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_5");
				act.setBackground(mainView, "amount_01");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				priceText.setText("6元（不含通信费）");
			}
			else if (payPointNum.equals("004"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_5");
				act.setBackground(mainView, "amount_01");
				priceText.setText("2元（不含通信费）");
			}
			else if (payPointNum.equals("005"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_1");
				act.setBackground(mainView, "amount_22");
				act.setBackground(mainView, "amount_53");
				priceText.setText("4元（不含通信费）");
			}
			else if (payPointNum.equals("006"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_2");
				act.setBackground(mainView, "amount_52");
				act.setBackground(mainView, "amount_02");
				priceText.setText("6元（不含通信费）");
			}
			else if (payPointNum.equals("1001"))
			{
				// 1001 to 1006 match 001 to 006 in item type and price. They also reveal the
				// "extra" group with its own type image and digit views.
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_1");
				act.setBackground(mainView, "amount_01");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_coin");
				act.setBackground(mainView, "amount_e_2");
				act.setBackground(mainView, "amount_e_02");
				act.setBackground(mainView, "amount_e_03");
				priceText.setText("2元（不含通信费）");
			}
			else if (payPointNum.equals("1002"))
			{
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_2");
				act.setBackground(mainView, "amount_52");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_coin");
				act.setBackground(mainView, "amount_e_5");
				act.setBackground(mainView, "amount_e_02");
				act.setBackground(mainView, "amount_e_03");
				priceText.setText("4元（不含通信费）");
			}
			else if (payPointNum.equals("1003"))
			{
				act.setBackground(mainView, "item_type_coin");
				act.setBackground(mainView, "amount_5");
				act.setBackground(mainView, "amount_01");
				act.setBackground(mainView, "amount_02");
				act.setBackground(mainView, "amount_03");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_coin");
				act.setBackground(mainView, "amount_e_1");
				act.setBackground(mainView, "amount_e_02");
				act.setBackground(mainView, "amount_e_03");
				act.setBackground(mainView, "amount_e_04");
				priceText.setText("6元（不含通信费）");
			}
			else if (payPointNum.equals("1004"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_5");
				act.setBackground(mainView, "amount_01");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_crystal");
				act.setBackground(mainView, "amount_e_1");
				act.setBackground(mainView, "amount_e_02");
				priceText.setText("2元（不含通信费）");
			}
			else if (payPointNum.equals("1005"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_1");
				act.setBackground(mainView, "amount_22");
				act.setBackground(mainView, "amount_53");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_crystal");
				act.setBackground(mainView, "amount_e_2");
				act.setBackground(mainView, "amount_e_52");
				priceText.setText("4元（不含通信费）");
			}
			else if (payPointNum.equals("1006"))
			{
				act.setBackground(mainView, "item_type_crystal");
				act.setBackground(mainView, "amount_2");
				act.setBackground(mainView, "amount_52");
				act.setBackground(mainView, "amount_02");
				// 额外
				act.setBackground(mainView, "extra");
				act.setBackground(mainView, "extra_type_crystal");
				act.setBackground(mainView, "amount_e_5");
				act.setBackground(mainView, "amount_e_02");
				priceText.setText("6元（不含通信费）");
			}
			// 让根布局铺满屏幕
			 View rootLayout = this.loader.findChildView(mainView, "skypay_appui_ll");
			 if (rootLayout != null) {
				Display display = this.activity.getWindowManager().getDefaultDisplay();
				// Uses the full display size in pixels: a 720x1280 display gives FrameLayout
				// params of 720 by 1280.
				int w = display.getWidth();
				int h = display.getHeight();
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
				rootLayout.setLayoutParams(lp);
			 }
			closeButton = (ImageButton) this.loader.findChildView(mainView,"close");
			// The listeners are set without null checks, so the layout must contain "close" and
			// "ok" ImageButtons.
			closeButton.setOnClickListener(closeListener);
			okButton = (ImageButton) this.loader.findChildView(mainView,"ok");
			okButton.setOnClickListener(okListener);
			
			// Only a null mainView reaches this branch, which sets -1 and leaves the activity's
			// content unchanged.
			if (mainView != null) {
				logger.info("set Content View");
				this.activity.setContentView(mainView);
			} else {
				logger.info("mainView = null");
				result = -1;
			}
		} else {
			// On a package mismatch nothing is inflated and the window flags stay unchanged; only
			// payInfo and activity have been stored.
			result = -1;
			logger.warn("appui-package-name not match");
		}
		return result;
	}
}
