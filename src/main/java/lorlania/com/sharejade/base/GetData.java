/*
 * Wraps AQuery's ajax call for JSON endpoints. The callback unwraps the reply and routes it by its
 * "code" field to the caller's CallBackJSON. getData and getImg share this flow, but only getData
 * sends code "2" to the login screen, while getImg passes every code other than "1" to failed. A
 * null reply shows a toast and reaches neither callback method.
 */
package lorlania.com.sharejade.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import lorlania.com.sharejade.LoginRegActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetData {

    private AQuery aQuery;
    private Context context;

    public GetData(AQuery aQuery, Context context) {
        this.aQuery = aQuery;
        this.context = context;
    }

    public void getData(HashMap<String, Object> map, ProgressDialog progressDialog, String url, final CallBackJSON backJSON) {
        aQuery.progress(progressDialog).ajax(url, map, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        // The payload is the reply's "aq_cache_data" text parsed again. json is
                        // reassigned only after a successful parse, so when that text is not a
                        // JSON object, failed receives the reply as it came back.
                        json = new JSONObject(json.optString("aq_cache_data"));
                        Log.e(url + "---------->", json + "");
                        // Code "1" goes to succeed. Code "2" shows the server's info text and
                        // opens LoginRegActivity without calling backJSON. Any other code, or
                        // none, goes to failed.
                        if ("1".equals(json.optString("code"))) {
                            backJSON.succeed(json);
                        } else if("2".equals(json.optString("code"))) {
                            Toast.makeText(context, json.optString("info"), Toast.LENGTH_SHORT).show();
                            context.startActivity(new Intent(context,LoginRegActivity.class));
                        }else {
                            backJSON.failed(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        backJSON.failed(json);
                    }
                } else
                    Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getImg(HashMap<String, Object> map, ProgressDialog progressDialog, String url, final CallBackJSON backJSON) {
        aQuery.progress(progressDialog).ajax(url, map, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        json = new JSONObject(json.optString("aq_cache_data"));
                        Log.e("url---------->", json + "");
                        if ("1".equals(json.optString("code"))) {
                            backJSON.succeed(json);
                        } else
                            backJSON.failed(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        backJSON.failed(json);
                    }
                } else
                    Toast.makeText(context, "服务器异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * succeed receives the unwrapped payload. failed receives either that payload or, after a
     * parse error, the reply as received.
     */
    public interface CallBackJSON {
        void succeed(JSONObject jsonObject);

        void failed(JSONObject jsonObject);
    }
}
