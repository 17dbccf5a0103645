package lorlania.com.sharejade.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import lorlania.com.sharejade.base.AppContext;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * POST through AQuery, like GetData but without an Activity: the body comes as a string under
 * "aq_cache_data". Code "1" calls onSuccess; any other code, no reply or a body that is not JSON
 * calls onFailure (the last two with info "服务器异常！").
 */
public class RequestData {

    public static void requestPost(ProgressDialog dialog, String url, HashMap<String, Object> params, final CallBackResult callBack) {
        Context context = dialog != null ? dialog.getContext() : AppContext.context;
        // An empty map still makes a POST.
        new AQuery(context).progress(dialog).ajax(url, params != null ? params : new HashMap<String, Object>(),
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        JSONObject body;
                        try {
                            body = new JSONObject(json.optString("aq_cache_data"));
                        } catch (Exception e) {
                            body = new JSONObject(Collections.singletonMap("info", "服务器异常！"));
                        }
                        if ("1".equals(body.optString("code"))) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(body);
                        }
                    }
                });
    }

    public interface CallBackResult {
        void onSuccess(JSONObject jsonObject);

        void onFailure(JSONObject jsonObject);
    }
}
