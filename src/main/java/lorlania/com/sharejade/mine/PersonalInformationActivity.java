/*
 * Shows and edits the signed-in user's profile: avatar, nickname and phone. initUI binds the views
 * and calls showUserDetail, which fills them from the server and caches the user id and raw avatar
 * URL that later edits need. A new avatar goes through the image selector, then uploadImg posts
 * the file and passes the returned path to editUserInfo, as the nickname and phone dialogs do with
 * their entered text. Every edit resends all three fields, taking unchanged ones from userImg and
 * the displayed text, and until showUserDetail succeeds it sends an empty id.
 */
package lorlania.com.sharejade.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.view.CircleImageView;
import com.dorneno.library.model.LocalMedia;
import com.dorneno.library.view.ImageSelectorActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.dialog.ChangeNicknameDialog;
import lorlania.com.sharejade.dialog.ChangePhoneDialog;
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
 * @Description 功能描述---个人信息
 **/

public class PersonalInformationActivity extends MyBaseNoSwipeBackActivity {

    private LinearLayout ll_selectHeadImg, ll_modify_nickname, ll_modify_phone;
    private TextView tv_pi_modify_password, tv_pi_nickname, tv_pi_phone;
    private CircleImageView civ_pi_head;
    /**
     * Both dialogs are rebuilt on each click, so every dialog gets its own callback that reads the
     * current values when it fires.
     */
    private ChangeNicknameDialog changeNicknameDialog;
    private ChangePhoneDialog phoneDialog;
    /**
     * Passed to the image selector as its current selection list.
     */
    private ArrayList<LocalMedia> imgData = new ArrayList<>();
    /**
     * Shared request helper for showUserDetail and editUserInfo; it is null until initUI builds
     * it.
     */
    private GetData getData;
    /**
     * Both start empty and are filled from the detail response; userImg also after an accepted
     * edit. editUserInfo sends userID, and the nickname and phone edits send userImg as the image.
     */
    private String userID = "", userImg = "";

    @Override
    public int getLayout() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//状态栏自定义
        tintManager.setNavigationBarTintEnabled(true);//虚拟导航栏
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("个人信息");

        findId();
        // getData must exist before showUserDetail runs, because that method uses it at once.
        getData = new GetData(aQuery, this);
        showUserDetail();
    }

    private void findId() {
        civ_pi_head = viewId(R.id.civ_pi_head);
        tv_pi_nickname = viewId(R.id.tv_pi_nickname);
        tv_pi_phone = viewId(R.id.tv_pi_phone);
        ll_selectHeadImg = viewId(R.id.ll_selectHeadImg);
        ll_modify_nickname = viewId(R.id.ll_modify_nickname);
        ll_modify_phone = viewId(R.id.ll_modify_phone);
        tv_pi_modify_password = viewId(R.id.tv_pi_modify_password);
    }

    @Override
    public void regUIEvent() {
        // 修改头像
        ll_selectHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection comes back through onActivityResult under
                // ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(PersonalInformationActivity.this, 1, imgData);
            }
        });
        // 修改昵称
        ll_modify_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNicknameDialog = new ChangeNicknameDialog(PersonalInformationActivity.this, new BackStr() {
                    @Override
                    public void strings(String str) {
                        // Only the nickname changes; the current avatar URL and the shown phone
                        // are resent so the other fields keep their values.
                        editUserInfo(userImg, str, tv_pi_phone.getText().toString().trim());
                    }
                });
                changeNicknameDialog.show();
            }
        });
        // 修改电话号码
        ll_modify_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneDialog = new ChangePhoneDialog(PersonalInformationActivity.this, new BackStr() {
                    @Override
                    public void strings(String str) {
                        // Only the phone changes; the avatar URL and the shown nickname are resent
                        // unchanged.
                        editUserInfo(userImg, tv_pi_nickname.getText().toString().trim(), str);
                    }
                });
                phoneDialog.show();
            }
        });
        // 修改密码
        tv_pi_modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 17 matches the case in onActivityResult, which then reloads the
                // profile.
                activityRequest(ModifyPWActivity.class, 17);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void showUserDetail() {
        HashMap<String, Object> map = new HashMap<>();
        // The token stored under "token" tells the server which user's details to return.
        map.put("loginToken", aQuery.getString("token"));
        ProgressDialog dialog = getProgessDialog("正在加载...", true);
        getData.getData(map, dialog, DataUrl.showUserDetail(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject responseBody) {
                JSONObject obj = responseBody.optJSONObject("data");
                // 用户头像、名称、手机号，用户的id
                // Picasso rejects an empty path, so a user without an avatar gets null: the placeholder.
                Picasso.with(PersonalInformationActivity.this).load("".equals(obj.optString("headimg")) ? null : obj.optString("headimg")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(civ_pi_head);
                // The raw value is kept, even when it is empty, so edits resend exactly what the
                // server gave.
                userImg = obj.optString("headimg");
                tv_pi_nickname.setText(obj.optString("nickname"));
                tv_pi_phone.setText(obj.optString("phone"));
                // editUserInfo sends this id; it stays empty until this response arrives.
                userID = obj.optString("id");
            }

            @Override
            public void failed(JSONObject responseBody) {
                // On failure the server's info text is shown and the views keep their old values.
                toastShort(responseBody.optString("info"));
            }
        });
    }

    /**
     * 上传头像
     *
     * @param img 图片的路径
     */
    private void uploadImg(String img) {
        // A fresh client is made for each upload instead of going through getData, because the
        // image is sent as a multipart file.
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("appkey", DataUrl.uploadImageKey());
        try {
            params.put("img", new File(img));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final ProgressDialog pd = getProgessDialog("正在上传...", true);
        client.post(DataUrl.uploadImg(), params, new JsonHttpResponseHandler() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onStart() {
                pd.create();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the progress dialog is closed
                // either way.
                pd.cancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("------------->response", "" + response);
                // The server lists uploaded files in a data array. The break means only entry 0 is
                // used: its img path, prefixed with DataUrl.imgUrl, becomes the new avatar URL,
                // with the nickname and phone taken from the views.
                JSONArray array = response.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        editUserInfo(DataUrl.imgUrl + array.optJSONObject(0).optString("img"), tv_pi_nickname.getText().toString().trim(), tv_pi_phone.getText().toString().trim());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // errorResponse is null when the failure body is not JSON; then nothing is shown.
                if (errorResponse != null) {
                    toastShort(errorResponse.optString("info"));
                }
            }
        });
    }

    /**
     * 修改用户的信息 头像、昵称、手机号
     *
     * @param img 头像
     * @param name 昵称
     * @param phone 手机号
     */
    private void editUserInfo(String img, String name, String phone) {
        HashMap<String, Object> map = new HashMap<>();
        // The id comes from showUserDetail; before that succeeds it is the empty string.
        map.put("id", userID); // 用户id
        map.put("headimg", img); // 用户头像
        map.put("nickname", name); // 用户昵称
        map.put("phone", phone); // 用户手机号
        ProgressDialog dialog = getProgessDialog("正在加载...", true);
        getData.getData(map, dialog, DataUrl.editUserInfo(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject responseBody) {
                JSONObject obj = responseBody.optJSONObject("data");
                // NO_CACHE makes Picasso fetch again instead of reusing a cached bitmap for the
                // same URL. A user without an avatar has an empty img, which Picasso gets as null.
                Picasso.with(PersonalInformationActivity.this).load("".equals(img) ? null : img).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(civ_pi_head);
                // Local state is set from the values that were sent, not from the response, so the
                // next edit resends these.
                userImg = img;
                tv_pi_nickname.setText(name);
                tv_pi_phone.setText(phone);
            }

            @Override
            public void failed(JSONObject responseBody) {
                toastShort(responseBody.optString("info"));
            }
        });
    }

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled; a cancelled result leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ImageSelectorActivity.REQUEST_IMAGE: // 选择图片
                    // The selector puts its result under "outputList". A list only has its first
                    // path logged, while a single LocalMedia is logged and uploaded.
                    Serializable serializableExtra = data.getSerializableExtra("outputList");
                    if (serializableExtra != null) {
                        if (serializableExtra instanceof ArrayList) {
                            eLogs(((ArrayList<LocalMedia>) serializableExtra).get(0).getPath());
                        } else if (serializableExtra instanceof LocalMedia) {
                            eLogs(((LocalMedia) serializableExtra).getPath());
                            uploadImg(((LocalMedia) serializableExtra).getPath());
                        }
                    }
                    break;
                // A password change needs no local work and only falls through to the profile
                // reload.
                case 17: // 修改密码
                    break;
                default:
                    // Unknown request codes return here and skip the reload.
                    return;
            }
            // This reload starts right after uploadImg is called and does not wait for the upload
            // to finish.
            showUserDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
