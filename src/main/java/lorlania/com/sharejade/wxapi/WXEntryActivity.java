/*
 * Handles the results that the WeChat SDK returns for sign-in and sharing. initUI creates the SDK
 * API object and passes it the launching intent, and the SDK then calls onResp with the result.
 * For a successful login, onResp starts a chain of three asynchronous HTTP calls. It trades the
 * returned code for an access token and openid, getUserInfo fetches the profile with them, and
 * scopeLogin sends that profile to the app's own server. The server's token is saved before
 * MainActivity is opened, and every other response ends the activity.
 */
package lorlania.com.sharejade.wxapi;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import lorlania.com.sharejade.MainActivity;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.PreferenceUtil;

import org.json.JSONObject;

public class WXEntryActivity extends MyBaseNoSwipeBackActivity implements IWXAPIEventHandler{
    private IWXAPI api;
    /**
     * Built when the field is initialised, with this activity as its context; scopeLogin uses it
     * to save the server token under the key "token".
     */
    private AQuery aq = new AQuery(this);

    /**
     * 注册返回类型
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;//登陆
    /**
     * onResp compares resp.getType() with these two values to tell a login response (1) from a
     * share response (2).
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;//分享
    /** WeChat's sign-in service; the system property sharejade.wechat gives another root. */
    private static final String WECHAT_API = System.getProperty("sharejade.wechat", "https://api.weixin.qq.com/");

    @Override
    public void updateUI(Message msg) {

    }

    /**
     * This must run before any SDK callback, because handleIntent is what hands the launching
     * intent to the SDK and makes it call onReq or onResp on this activity.
     */
    @Override
    public void initUI() {
        api=WXAPIFactory.createWXAPI(WXEntryActivity.this,"YOUR_WECHAT_APP_ID",false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void regUIEvent() {

    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("微信回调", resp.errCode+"");
        // All top-level branches call finish(); only the cancel branch shows a toast first.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // The response type picks the toast text, so a cancelled share reports a share
                // failure and any other cancelled type reports a login failure.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    Toast.makeText(WXEntryActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK://正确返回
                // Types other than login and share fall through to the finish() below.
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN://登陆
                        //用户换取access_token的code，仅在ErrCode为0时有效
                        SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                        final String code = sendAuthResp.code;
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.put("appid", "YOUR_WECHAT_APP_ID");
                        params.put("secret", "YOUR_WECHAT_APP_SECRET");
                        params.put("code", code);
                        params.put("grant_type", "authorization_code");
                        // WECHAT_API ends with a slash, so appending the path gives the token
                        // endpoint under whichever root the system property selects.
                        client.get(WECHAT_API + "sns/oauth2/access_token", params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                                // A null body stops the chain here, with no toast and no later
                                // request.
                                if (json != null) {
                                    String access_token = json.optString("access_token");
                                    String openid = json.optString("openid");
                                    // The openid is stored before the profile request, so it stays
                                    // in preferences even if a later step fails.
                                    PreferenceUtil.setStringValue(getApplicationContext(), "openid", "" + openid);

                                    getUserInfo(access_token, openid);
                                }
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                Log.e("RETURN_MSG_TYPE_LOGIN", errorResponse+"");
                                Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                            }

                        });
                        break;
                    case RETURN_MSG_TYPE_SHARE://分享
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 获取用户信息
     * @param access_token
     * @param openid
     */
    private void getUserInfo(String access_token, String openid) {
        // This is the second step of the login chain; its success hands off to scopeLogin, and its
        // failure only shows a toast.
        String url = WECHAT_API + "sns/userinfo";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        client.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                Log.e("获取用户信息",json+"");
                 if (json != null) {
                    // The openid comes from the profile response, not the token response, and "1"
                    // marks the login as coming from WeChat.
                    scopeLogin("1", json.optString("openid"), json.optString("nickname"), json.optString("headimgurl"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                Log.e("errorResponse-------->",errorResponse+"");
                Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();

            }

        });
    }




    /**
     * 第三方登陆
     * @param type "1"微信
     * @param openid 用户标识
     * @param nickname 用户名称
     * @param headimg 用户头像
     * */
    public void scopeLogin(String type,String openid,String nickname,String headimg){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type",type);
        params.put("openid",openid);
        params.put("nickname",nickname);
        params.put("headimg",headimg);
        // This is the last step of the chain: the profile goes to the app's server as a POST form.
        client.post(DataUrl.scopeLogin(), params, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                // The server's "info" message is shown whether or not the login produced data.
                toastShort(json.optString("info"));
                JSONObject data=json.optJSONObject("data");
                // The token is saved and MainActivity opened only when the response has a "data"
                // object; otherwise only the toast appears.
                if (data != null) {
                    aq.save("token",data.optString("token"));
                    activityFinish(MainActivity.class);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // When the failure has no JSON body, nothing is shown.
                if (errorResponse != null) {
                    toastShort(errorResponse.optString("info"));
                }

            }
        });

    }




}
