// Stand-in for the modified AQuery library (not served anywhere): one key/value store shared by all
// screens, setting a view's text, and POST requests whose reply is handed back as
// {"aq_cache_data": "<raw body>"} on the main thread (null when the request failed).
package com.androidquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.interfaces.IEncryption;
import com.androidquery.util.AQUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class AQuery {
    private final Context context;
    private View view;
    private ProgressDialog progress;

    /** Often built in a field initializer, so it only keeps the context. */
    public AQuery(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences("aquery", Context.MODE_PRIVATE);
    }

    private static boolean on(IEncryption e) {
        return e != null && e.isEncry();
    }

    public void save(String key, String value) {
        IEncryption e = AQUtility.getLocalIEncryption();
        prefs().edit().putString(key, on(e) ? e.encryParams(value) : value).apply();
    }

    /** "" for a key never saved. */
    public String getString(String key) {
        String v = prefs().getString(key, "");
        IEncryption e = AQUtility.getLocalIEncryption();
        return on(e) && v.length() > 0 ? e.parseEncryStr(v) : v;
    }

    public AQuery id(int id) {
        // In this stub, views are looked up only through an Activity context, and any other
        // Context makes this cast throw, unlike AQuery, which on a non-Activity context has no
        // root and finds no view.
        view = ((Activity) context).findViewById(id);
        return this;
    }

    public AQuery text(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    /** The dialog (may be null) is shown while the next request runs. */
    public AQuery progress(ProgressDialog dialog) {
        progress = dialog;
        return this;
    }

    public <K> AQuery ajax(final String url, final Map<String, ?> params, final Class<K> type, final AjaxCallback<K> cb) {
        final ProgressDialog dialog = progress;
        progress = null;
        if (dialog != null) {
            try {
                dialog.show();
            } catch (RuntimeException ignored) { // the activity is gone
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (RuntimeException ignored) {
                            }
                        }
                        JSONObject json = null;
                        if (body != null) {
                            try {
                                json = new JSONObject().put("aq_cache_data", body);
                            } catch (JSONException ignored) {
                            }
                        }
                        // In this stub the callback always gets a new, empty AjaxStatus, unlike
                        // AQuery, which passes the request's status with its response code.
                        cb.callback(url, type.cast(json), new AjaxStatus());
                    }
                });
            }
        }).start();
        return this;
    }

    /** POSTs params (multipart when a value is a File); the body, or null on failure. */
    private static String post(String url, Map<String, ?> params) {
        IEncryption enc = AQUtility.getNetWorkIEncryption();
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            boolean multipart = false;
            if (params != null) for (Object v : params.values()) multipart |= v instanceof File;
            OutputStream out;
            if (multipart) {
                String b = "----AQuery" + System.currentTimeMillis();
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
                out = c.getOutputStream();
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    Object v = e.getValue();
                    if (v == null) continue;
                    String h = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                    if (v instanceof File) {
                        String name = ((File) v).getName(), t = URLConnection.guessContentTypeFromName(name);
                        h += "; filename=\"" + name + "\"\r\nContent-Type: " + (t != null ? t : "application/octet-stream");
                    }
                    out.write((h + "\r\n\r\n").getBytes("UTF-8"));
                    if (v instanceof File) {
                        InputStream in = new FileInputStream((File) v);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                    } else {
                        out.write(String.valueOf(v).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
            } else {
                StringBuilder sb = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, ?> e : params.entrySet()) {
                        if (e.getValue() == null) continue;
                        if (sb.length() > 0) sb.append('&');
                        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                }
                String body = on(enc) ? enc.encryParams(sb.toString()) : sb.toString();
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
            }
            out.close();
            int code = c.getResponseCode();
            if (code < 200 || code > 299) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            try {
                copy(in, buf);
            } finally {
                in.close();
            }
            String s = buf.toString("UTF-8");
            return on(enc) ? enc.parseEncryStr(s) : s;
        } catch (IOException e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
    }
}
