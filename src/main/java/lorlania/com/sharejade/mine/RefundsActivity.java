/*
 * Lets the user request after-sales service for one ordered item. initUI fills the item card from
 * the "good" map extra, and shows the goods-status row only when the "type" extra is "0". Images
 * picked through the selector come back in onActivityResult and are uploaded at once by uploadImg.
 * The server's returned paths are joined into imgs, and submit will not call refunds while imgs is
 * empty. The "type" extra is read again at each step rather than stored.
 */
package lorlania.com.sharejade.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.toolkit.TextUtil;
import com.dorneno.library.model.LocalMedia;
import com.dorneno.library.view.ImageSelectorActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.GoodStatusDialog;
import lorlania.com.sharejade.interfaces.BackStr;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请售后
 */

public class RefundsActivity extends MyBaseNoSwipeBackActivity {
    @BindView(R.id.iv_r_good_img)
    ImageView good_img;
    @BindView(R.id.tv_r_good_name)
    TextView good_name;
    @BindView(R.id.tv_r_good_spf)
    TextView spf;
    @BindView(R.id.ll_r_good_status)
    LinearLayout select_status;
    @BindView(R.id.tv_r_status)
    TextView status;
    @BindView(R.id.et_r_instructions)
    EditText instructions;
    @BindView(R.id.et_r_reason)
    EditText reason;
    @BindView(R.id.tv_r_price)
    TextView price;
    @BindView(R.id.mrv_r_credentials)
    MyRecyclerView credentials;
    @BindView(R.id.iv_r_upload)
    ImageView upload;
    @BindView(R.id.fb_r_submit)
    ImageView submit;

    /**
     * Created anew on each tap of the status row; its callback writes the chosen text into status,
     * which both the submit check and refunds read.
     */
    private GoodStatusDialog statusDialog;
    /**
     * Passed to the image selector as its starting list and logged when a result arrives.
     */
    private ArrayList<LocalMedia> imgData = new ArrayList<>();
    private CommonAdapter<LocalMedia> adapter;
    /**
     * Comma-separated full URLs of the uploaded proofs; it stays "" until an upload returns a
     * non-empty data array.
     */
    private String imgs = "";
    private GetData getData;

    @Override
    public int getLayout() {
        return R.layout.activtiy_refunds;
    }

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("申请售后");
        // Must run before any bound view is touched below; it fills the fields through
        // RefundsActivity_ViewBinding.
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        credentials.setLayoutManager(new GridLayoutManager(this,3));
        // Only type "0" asks for the goods status; the submit check and the goodsType value in
        // refunds use the same test.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            select_status.setVisibility(View.VISIBLE);
        } else {
            select_status.setVisibility(View.GONE);
        }
        // The "good" extra must be present and hold img, goodsname, specname and ordernumber;
        // refunds reads ordernumber from it later.
        hashMap = (HashMap) getIntent().getSerializableExtra("good");
        Picasso.with(this).load(hashMap.get("img")).placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(good_img);
        good_name.setText(hashMap.get("goodsname"));
        spf.setText("规格：" + hashMap.get("specname"));
        // The total extra is shown as given and sent unchanged by refunds.
        price.setText("¥" + getIntent().getStringExtra("total"));
    }

    @Override
    public void regUIEvent() {
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked images arrive in onActivityResult under
                // ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(RefundsActivity.this, 3,imgData);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    // Checks stop at the first failure, in this order: status still at the "请选择"
                    // prompt (type "0" only), empty reason, no uploaded proof. Instructions are
                    // optional.
                    if ("0".equals(getIntent().getStringExtra("type")) && "请选择".equals(status.getText().toString().trim())) {
                        toastShort("请选择货物状态!");
                    } else if (!TextUtil.checkIsInput(reason)) {
                        toastShort("请填写退货原因!");
                    } else if ("".equals(imgs)) {
                        toastShort("请上传凭证!");
                    } else {
                        refunds();
                    }
                }
            }
        });
        select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusDialog = new GoodStatusDialog(RefundsActivity.this, new BackStr() {
                    @Override
                    public void strings(String str) {
                        status.setText(str);
                    }
                });
                statusDialog.show();
            }
        });
    }

    /**
     * 返回选择的图片(可多选)
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled pick, is ignored and leaves imgs as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The chosen images come back under "outputList".
                case ImageSelectorActivity.REQUEST_IMAGE:
                    // The extra is checked for null and for being an ArrayList before the
                    // unchecked cast; anything else is dropped.
                    Serializable selected = data.getSerializableExtra("outputList");
                    if (selected != null) {
                        if (selected instanceof ArrayList) {
                            eLogs(imgData + "");
                            // Each pick uploads at once; on success the new paths replace imgs
                            // rather than adding to it.
                            uploadImg((ArrayList<LocalMedia>) selected);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the picks whose files still exist as one "img" file array. On success it rebuilds imgs
     * and shows the picks in the grid, which can list files that were skipped.
     */
    private void uploadImg(final ArrayList<LocalMedia> imgData) {
        RequestParams params = new RequestParams();
        params.put("appkey", "YOUR_APP_KEY");
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < imgData.size(); i++) {
            if (new File(imgData.get(i).getPath()).exists()) files.add(new File(imgData.get(i).getPath()));
        }
        try {
            // A FileNotFoundException is only logged, and the request still goes out.
            params.put("img", files.toArray(new File[0]));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // onFinish cancels this dialog after both success and failure.
        final ProgressDialog pd = getProgessDialog("正在上传...", true);
        client.post(DataUrl.uploadImg(), params, new JsonHttpResponseHandler() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onStart() {
                pd.create();
            }

            @Override
            public void onFinish() {
                pd.cancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("------------->response", response + "");
                // Example: data ["a.jpg","b.jpg"] gives imgUrl+"a.jpg" + "," + imgUrl+"b.jpg". A
                // missing or empty array leaves imgs unchanged.
                JSONArray data = response.optJSONArray("data");
                StringBuffer stringBuffer = new StringBuffer();
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer
                                    .append(",")
                                    .append(DataUrl.imgUrl + data.optString(i));
                        } else {
                            stringBuffer.append(DataUrl.imgUrl + data.optString(i));
                        }
                    }
                    imgs = stringBuffer.toString().trim();
                }
                // Built from the list just uploaded, replacing whatever the grid showed before.
                adapter = new CommonAdapter<LocalMedia>(RefundsActivity.this,
                        R.layout.item_rv_img, imgData) {
                    @Override
                    protected void convert(ViewHolder holder, LocalMedia localMedia, int position) {
                        ImageView item_iv_r_img = holder.getView(R.id.item_iv_r_img);
                        Picasso.with(RefundsActivity.this).load(new File(localMedia.getPath())).placeholder(R.drawable.loading_img).
                                error(R.drawable.loading_img).into(item_iv_r_img);
                    }
                };
                credentials.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure without a JSON body shows nothing.
                if (errorResponse != null) {
                    toastShort(errorResponse.optString("info"));
                }
            }
        });
    }

    private void refunds() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("type", getIntent().getStringExtra("type"));
        params.put("reason", etString(reason));
        params.put("total", getIntent().getStringExtra("total"));
        params.put("ordernumber", hashMap.get("ordernumber"));
        params.put("explains", etString(instructions));
        params.put("imgs", imgs);
        // Sends goodsType "1" for type "0" with status "未收货", "2" for any other chosen status, and
        // "" for other types.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            if ("未收货".equals(status.getText().toString().trim())) {
                params.put("goodsType", "1");
            } else {
                params.put("goodsType", "2");
            }
        } else {
            params.put("goodsType", "");
        }
        getData.getData(params, getProgessDialog("正在提交", true),
                DataUrl.refunds(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        // The screen closes only on success; on failure the form stays filled so
                        // the user can retry.
                        finish();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * Set in initUI from the "good" extra.
     */
    private HashMap<String, String> hashMap;
}
