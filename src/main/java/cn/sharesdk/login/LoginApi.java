/*
 * Signs a user in through a ShareSDK platform chosen by name, first dropping any existing
 * authorization and then requesting the user's profile. Call setPlatform, and normally
 * setLoginCall, before login. The callback object is read only when ShareSDK reports back, so it
 * can be replaced afterwards. A completion is forwarded to IloginCall.complete only for the
 * user-info action, while errors and cancellations are forwarded for any action.
 */
package cn.sharesdk.login;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class LoginApi {

	private Context context;
	private String platform;
	private OnLoginListener loginListener;
	private IloginCall m_obj_lister;
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	/**
	 * Does nothing when no platform name was set or ShareSDK returns no platform for it; keeps the
	 * application context rather than the caller's.
	 */
	public void login(Context context) {
		this.context = context.getApplicationContext();
		if (platform != null) {
			ShareSDK.initSDK(context);
			Platform plat = ShareSDK.getPlatform(platform);
			if (plat != null) {
				plat.isClientValid();
				if (plat.isAuthValid()) {
					// Clearing a still-valid authorization forces a fresh sign-in; the braced
					// block below runs whether or not this branch was taken.
					plat.removeAccount(true);
				} {
					plat.SSOSetting(false);
					Log.i("test", "plat = " + plat);
					plat.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
							Log.i("test", "111111111");
							if (action == Platform.ACTION_USER_INFOR) {
								if (null != m_obj_lister) {
									m_obj_lister.complete(plat);
								}
							}
						}

						@Override
						public void onError(Platform plat, int action, Throwable t) {
							Log.i("test", "22222222222" + t.toString());
							Log.i("test", "22222222222000" + action);
							if (null != m_obj_lister) {
								m_obj_lister.error("登陆失败，请您重新登陆");
							}
						}

						@Override
						public void onCancel(Platform plat, int action) {
							Log.i("test", "33333333333");
							if (null != m_obj_lister) {
								m_obj_lister.cancle("");
							}
						}
					});
					// Passing null asks for the authorized account's own profile, and the result
					// arrives in onComplete with ACTION_USER_INFOR.
					plat.showUser(null);
				}
			}
		}
	}

	/**
	 * Holds the listener that the callbacks above read at call time; with null, outcomes are only
	 * logged.
	 */
	public void setLoginCall(IloginCall lister) {
		Log.i("test", "lister = " + lister);
		m_obj_lister = lister;
	}

	/**
	 * error receives a fixed message for the user and cancle an empty string.
	 */
	public interface IloginCall {
		abstract void complete(Platform plat);
		abstract void cancle(String res);
		abstract void error(String res);
	}

}
