/*
 * Connects the SFOnlineHelper channel SDK to the Channel base class by turning its listener
 * callbacks into the base class notify calls. init registers an init listener and the shared login
 * listener. The login listener compares each logged-in channel user id with the last one kept in
 * userId, and from that reports either a login or an account switch. purchase converts the price
 * to an int, keeps the order id in innerOrderId as callbacks arrive, and reports success with it.
 * Lifecycle calls go to the base class first and then to SFOnlineHelper. exit reads mParams, so
 * onParseChannelParameters must run before it.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.peldevik.cge.sdk.callback.CgeCallback;
import com.peldevik.cge.sdk.info.CgeOrderInfo;
import com.peldevik.cge.sdk.info.CgeUserInfo;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelYJ extends Channel {

    /**
     * The field defaults never survive, because onParseChannelParameters sets every field from
     * JSON.
     */
    private class ChannelParams {
        int gameId;// 游戏ID
        int cpId;// CPID
        boolean supportSwitchAccount = false;// 是否具备切换帐号功能
        boolean supportRechargeHistory = true;// 是否具备充值记录




        boolean hasExitPage = false;// 是否自带退出页面
        boolean debugMode = true;// 是否是调试模式
    }

    /*
     * Constants
     */
    public static final String TAG = "serali";

    /**
     * Starts as the purchase's custom value and is replaced by the channel order number when
     * onOderNo fires. One field serves all purchases, so a second purchase started before the
     * first succeeds overwrites it.
     */
    private String innerOrderId;
    private ChannelParams mParams;

    // 记录用户切换账号
    private String userId = "-1";

    /**
     * Trace: userId starts at "-1". A first login as "A" reports a login and stores "A", and
     * logging in again as "A" reports a login again. A later login as "B" reports a switch and
     * stores "B". Nothing here resets userId to "-1", so a logout followed by a login as another
     * user is also reported as a switch.
     */
    private SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
      @Override
      public void onLoginFailed(String error, Object arg1) {
        notifyLoginFailed(error);
      }

      @Override
      public void onLoginSuccess(SFOnlineUser user, Object arg1) {
        Log.i(TAG,"login success,sid:channelid="+user.getChannelId()+",userid="+user.getChannelUserId()+",id="+user.getId());
        if( userId.equals("-1") || userId.equals(user.getChannelUserId()) ){
          userId = user.getChannelUserId();
          Log.i(TAG, "login success,userId="+userId);
          // 通知SDK登录成功
          CgeUserInfo userInfo = new CgeUserInfo();
          userInfo.id = user.getChannelUserId();
          userInfo.name = user.getUserName();
          userInfo.token = user.getToken();
          // extend carries the channel id rather than any other user data.
          userInfo.extend = user.getChannelId();
          notifyLoginSucceed(userInfo, true);
        }else {
          userId = user.getChannelUserId();
          Log.i(TAG, "notifySwitchAccountSucceed success,userId="+userId);
          CgeUserInfo userInfo = new CgeUserInfo();
          userInfo.id = user.getChannelUserId();
          userInfo.name = user.getUserName();
          userInfo.token = user.getToken();
          userInfo.extend = user.getChannelId();
          // 通知SDK切换账号成功
          notifySwitchAccountSucceed(userInfo, true);
        }
      }

      @Override
      public void onLogout(Object arg0) {
        // Passes straight to the base notification; userId is kept.
        notifyLogoutSucceed();
      }

    };

    @Override
    public void exit(final Activity activity) {
      // If the SDK has no exit page of its own, the base class gets NO_EXIT_PAGE. onSDKExit(true)
      // finishes the activity and ends the process with System.exit(0), and onSDKExit(false)
      // reports nothing.
      SFOnlineHelper.exit(activity, new SFOnlineExitListener() {

        @Override
        public void onNoExiterProvide() {
          // mParams is null here unless channel parameters have been parsed, and then this line
          // throws.
          Log.i(TAG,"serali onNoExiterProvide"+mParams.hasExitPage);
          notifyExitResult(CgeCallback.ExitResult.NO_EXIT_PAGE, null);
        }

        @Override
        public void onSDKExit(boolean arg) {
          Log.i(TAG,"serali onSDKExit arg0="+arg);
          if (arg) {
            activity.finish();
            System.exit(0);
          }
        }
      });
    }

    @Override
    public String getChannelId() {
      return "yj";
    }

    @Override
    public String getChannelVersion() {
      return "2.2.5";
    }

    @Override
    public void init(Activity activity) {
      // status is compared without regard to case, and any status other than success or fail is
      // dropped with no notification. The login listener is registered right after onCreate so
      // that login results reach loginListener.
      SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
        @Override
        public void onResponse(String status, String arg) {
          if (status.equalsIgnoreCase("success")) {
              notifyInitSucceed();
          } else if (status.equalsIgnoreCase("fail")) {
            notifyInitFailed(arg);
          }
        }
      });
      SFOnlineHelper.setLoginListener(activity,loginListener);
    }

    @Override
    public boolean isNeedOrderId() {
      return false;
    }

    @Override
    public boolean isNeedVerifyAccount() {
      return false;
    }

    @Override
    public boolean isPurchaseNeedLogin() {
      return false;
    }

    @Override
    public void login(final Activity activity, Map<String, String> loginInfo) {
        // loginInfo is ignored; the result arrives later through loginListener, not from this
        // call.
        SFOnlineHelper.login(activity, "Login");
    }

    @Override
    public void logout(Activity activity) {
      // Reports success at once without calling the channel SDK, and leaves userId unchanged.
      notifyLogoutSucceed();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Base teardown runs first, then the channel is marked uninitialized before the SDK
        // releases its resources.
        super.onDestroy(activity);
        setChannelInitialized(false);
        SFOnlineHelper.onDestroy(activity);
    }

    @Override
    protected void onHideFloatingPanel(final Activity activity) {
        super.onHideFloatingPanel(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onParseChannelParameters(JSONObject params) throws JSONException {
        // getInt and getBoolean throw JSONException if a key is missing or has the wrong type.
        // mParams is assigned only after every field is read, so a failure leaves the previous
        // value in place.
        ChannelParams channelParams = new ChannelParams();
        channelParams.gameId = params.getInt("gameId");
        channelParams.cpId = params.getInt("cpId");
        channelParams.supportSwitchAccount = params.getBoolean("isSupportSwitchAccount");
        channelParams.supportRechargeHistory = params.getBoolean("isSupportRechargeHistory");
        channelParams.hasExitPage = params.getBoolean("hasExitPage");
        channelParams.debugMode = params.getBoolean("debugMode");
        mParams = channelParams;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SFOnlineHelper.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SFOnlineHelper.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SFOnlineHelper.onResume(activity);
    }

    @Override
    protected void onShowFloatingPanel(final Activity activity) {
        super.onShowFloatingPanel(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SFOnlineHelper.onStop(activity);
    }

    @Override
    protected void onSubmitGameData(Activity activity, Map<String, String> inGameInfo) {
        // Role data reaches the SDK twice: as a JSON string tagged with type through setData, and
        // as separate fields through setRoleData, where a missing roleLevel is passed as null.
        String rid = inGameInfo.get("roleId");
        String rn = inGameInfo.get("roleName");
        String rl=inGameInfo.get("roleLevel");
        String zid = inGameInfo.get("zoneId");
        String zn = inGameInfo.get("zoneName");
        String type = inGameInfo.get("type");
        // put drops keys whose value is null, such as roleLevel and type, which GameSdk.notifyZone
        // does not send.
        JSONObject roleData = new JSONObject();
        try {
            roleData.put("roleId", rid);
            roleData.put("roleName", rn);
            roleData.put("roleLevel", rl);
            roleData.put("zoneId", zid);
            roleData.put("zoneName", zn);
            // Party name, VIP level and balance are fixed values, not taken from inGameInfo.
            roleData.put("partyName", "无帮派");
            roleData.put("vip", "1");
            roleData.put("balance", "0");
            // Both timestamps are the submission time in milliseconds, read in two separate calls.
            roleData.put("roleCTime", System.currentTimeMillis());
            roleData.put("roleLevelMTime", System.currentTimeMillis());
            SFOnlineHelper.setData(activity,type,roleData.toString());
            SFOnlineHelper.setRoleData(activity,rid,rn,rl,zid,zn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSwitchAccount(Activity activity) {
        // The logout only sends the logout notification. The SDK login that follows produces a
        // user, and if that user's id differs from userId the login listener reports a switch
        // instead of a plain login.
        logout(activity); // 切换账号的时候通知SDK注销，然后再进行登录
        login(activity, new HashMap<String, String>()); // 本次登录不接入参数…
    }
    private HashMap<String,String> map = new HashMap<String,String>();
    @Override
    public void purchase(Activity activity, final Map<String, String> purcInfo) {
    	
        // custom serves as the order id until the channel sends its own.
        innerOrderId = purcInfo.get("custom");
        String notifyUrl = purcInfo.get("notifyUrl");
        String custom = purcInfo.get("custom");
        String price = purcInfo.get("price");
        String prodName = purcInfo.get("prodName");

        // price must be a whole number string: "600" gives 600, while "6.00" or null throws
        // NumberFormatException before the SDK is called.
        int amount=Integer.parseInt(price);
        Log.i(TAG,"amount="+amount+",callbackurl="+notifyUrl+",productName="+prodName+",innerOrderId="+innerOrderId);
        // Quantity is fixed at 1, and the count in purcInfo is not forwarded.
        SFOnlineHelper.pay(activity, amount, prodName, 1, custom, "", new SFOnlinePayResultListener() {

          @Override
          public void onFailed(String error) {
            Log.i(TAG,"serali onFailed="+error);
            // A failure is reported first as failed and then as canceled.
            notifyPurchaseFailed(error);
            notifyPurchaseCanceled();
            Log.i(TAG,"serali onFailed111="+error);

          }

          @Override
          public void onOderNo(String orderNo) {
            Log.i(TAG,"serali orderNo="+orderNo);
            // Stores the channel's order number so that onSuccess reports it instead of custom.
            innerOrderId=orderNo;
          }

          @Override
          public void onSuccess(String arg0) {
            // Reports innerOrderId, which is the channel order number if onOderNo came first, with
            // a fixed status of "1" and the original purcInfo map.
            CgeOrderInfo orderInfo = new CgeOrderInfo();
            orderInfo.orderId = innerOrderId;
            orderInfo.status="1";
            notifyPurchaseFinished(orderInfo, purcInfo, true);
          }
        });
    }
}
