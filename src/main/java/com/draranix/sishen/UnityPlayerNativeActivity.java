/*
 * Hosts a Unity player inside a NativeActivity and bridges a payment/account SDK (CgeSdk) to the
 * game. onCreate builds the UnityPlayer and registers one CgeSdk callback, so it must run before
 * any other override, since they all dereference mUnityPlayer or the SDK singleton. Touch, key and
 * generic motion events, configuration and focus changes, and pause/resume go to the player.
 * Lifecycle calls are also forwarded to CgeSdk. Each SDK result enum is turned into an integer
 * code (see the table below) and handed to a Unity3DCallback method, with init delivery
 * coordinated through static GameSdk flags.
 */
package com.draranix.sishen;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.branefen.unity3d.GameSdk;
import cn.branefen.unity3d.Unity3DCallback;

import com.peldevik.cge.sdk.api.CgeSdk;
import com.peldevik.cge.sdk.api.CgeSdkCallback;
import com.peldevik.cge.sdk.callback.CgeCallback;
import com.dataeye.DCAgent;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Null until onCreate runs; every input, configuration and lifecycle override below uses it
	 * without a check.
	 */
	protected UnityPlayer mUnityPlayer;

	// 初始化成功 0 失败 -1
	// 登入成功 0 取消 -600 失败 -1
	// 登出成功 0 失败 -1
	// 支付成功 0 取消/失败 -500 其他 -1
	// 退出 0 无退出页 1

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE key events are injected here; any other action reports the event as
		// unhandled from this method.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after super so the SDK gets results for activities it started itself.
		CgeSdk.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	// Pass any configuration change to the player
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content exists, which is why this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null undoes the surface claim that NativeActivity makes in its onCreate, leaving
		// the window surface to the UnityPlayer view set below.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		// The default of true means a missing setting still gives a full-screen window.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		DCAgent.setReportMode(2);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// TODO init cge sdk
		CgeSdk.getInstance().init(this, new CgeSdkCallback() {
			@Override
			public void onExitResult(CgeCallback.ExitResult result) {
				// QUIT finishes the activity and reports 0, NO_EXIT_PAGE reports 1, and any other
				// result returns without notifying Unity.
				int code = 1;
				switch (result) {
				case QUIT:
					code = 0;
					finish();
					break;
				case NO_EXIT_PAGE:
					code = 1;
					break;
				default:
					return;
				}
				Unity3DCallback.doExitSDKCallback(code, "exit ui");
			}

			@Override
			public void onInitializedResult(CgeCallback.InitResult result, String message) {
				// Only SUCCEED becomes 0; every other result leaves -1.
				int code = -1;
				switch (result) {
				case SUCCEED:
					code = 0;
					break;
				default:
					break;
				}

				// The SDK can report init before the game has registered. In that case the code is
				// parked in GameSdk.sSdkInitResultCode for later delivery instead of being sent
				// now. sSdkInitialized is set whatever the outcome. GameSdk.initSDK runs on the
				// game's thread and holds the same lock, so init is reported once, with this code.
				synchronized (GameSdk.class) {
					GameSdk.sSdkInitialized = true;
					if (GameSdk.sGameInitialized) {
						Unity3DCallback.doInitResultCallback(code, "init");
					} else {
						GameSdk.sSdkInitResultCode = code;
					}
				}
			}

			@Override
			public void onLoginResult(CgeCallback.LoginResult result, String message) {
				// SUCCEED gives 0 and CANCELED gives -600; any other result stays -1.
				int code = -1;
				Log.e("dxj", "onLoginResult bbb ..." + message);
				switch (result) {
				case SUCCEED:
					code = 0;
					break;
				case CANCELED:
					code = -600;
					break;
				default:
					break;
				}
				Unity3DCallback.doLoginResultCallback(code, "login");
			}

			@Override
			public void onLogoutResult(CgeCallback.LogoutResult result, String message) {
				int code = -1;
				Log.e("dxj", "onLogoutResult xxx ..." + message);
				switch (result) {
				case SUCCEED:
					code = 0;
					break;
				default:
					break;
				}
				Unity3DCallback.doLogoutCallback(code, "logout");
			}

			@Override
			public void onPurchaseGetBalance(CgeCallback.PurchaseResult result, String message) {
			}

			@Override
			public void onPurchaseResult(CgeCallback.PurchaseResult result, String message) {
				int code = -1;
				// CANCELED and FAILED both become -500, so Unity cannot tell them apart; other
				// non-success results give -1. Only the code varies in the call below, since the
				// remaining arguments are fixed.
				switch (result) {
				case SUCCEED:
					code = 0;
					break;
				case CANCELED:
					code = -500;
					break;
				case FAILED:
					code = -500;
					break;
				default:
					break;
				}
				Unity3DCallback.doPayCallback(code, "", 0.0f, 0, "money");
			}

			@Override
			public void onSwitchAccountResult(CgeCallback.SwitchAccountResult result, String message) {
				// A switch-account result is reported through the logout callback with logout's
				// codes, so a successful switch reaches Unity as logout 0.
				int code = -1;
				switch (result) {
				case SUCCEED:
					code = 0;
					break;
				default:
					break;
				}
				Unity3DCallback.doLogoutCallback(code, "logout");
			}
		});
		// The callback is registered by init before the SDK sees onCreate, so any result from
		// onCreate onward has a receiver.
		CgeSdk.getInstance().onCreate(this);
	}

	@Override
	protected void onDestroy() {
		// The player quits before the activity is torn down; the SDK is told last.
		mUnityPlayer.quit();
		super.onDestroy();
		CgeSdk.getInstance().onDestroy(this);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CgeSdk.getInstance().onNewIntent(this, intent);
		// Stored so later getIntent calls return this intent instead of the launch intent.
		setIntent(intent);
	}

	// onPause()/onResume() must be sent to UnityPlayer to
	// enable pause and resume events
	@Override
	protected void onPause() {
		super.onPause();
		// Pause follows super.onPause here, while resume follows super.onResume below, so the
		// player is paused and resumed in step with the activity.
		mUnityPlayer.pause();
		CgeSdk.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CgeSdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		CgeSdk.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CgeSdk.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CgeSdk.getInstance().onStop(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
