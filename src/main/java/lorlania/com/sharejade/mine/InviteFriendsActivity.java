/*
 * Builds the invite-friends screen. After ButterKnife binds the views, findJoinCode sends the
 * saved login token to the join-code endpoint. On success it fills in the avatar, nickname and
 * invite code, stores a registration link built from the code in shareUrl, and draws the same link
 * as a QR bitmap. Pressing the submit button opens a share dialog at the bottom of the screen.
 * Only choice "2" sends shareUrl to WeChat as a web page message; every other choice shows a "not
 * open yet" toast. shareUrl starts empty, so sharing before the request succeeds sends an empty
 * link.
 */
package lorlania.com.sharejade.mine;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.view.FilterButton;
import com.lorlania.library.view.CircleImageView;
import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.AppContext;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.dialog.DialogShare;
import lorlania.com.sharejade.interfaces.BackStr;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class InviteFriendsActivity extends MyBaseNoSwipeBackActivity {

    /**
     * These fields are package-private so that InviteFriendsActivity_ViewBinding can assign them
     * directly.
     */
    @BindView(R.id.civ_if_head)
    CircleImageView civ_if_head;
    @BindView(R.id.tv_if_nickname)
    TextView tv_if_nickname;
    @BindView(R.id.tv_if_invite_code)
    TextView tv_if_invite_code;
    @BindView(R.id.iv_if_code)
    ImageView iv_if_code;
    @BindView(R.id.fb_if_submit)
    FilterButton fb_if_submit;

    /**
     * Created in initUI from the shared aQuery store; it carries out the join-code request.
     */
    private GetData getData;

    private String shareUrl = "";
    private DialogShare share;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a custom status bar resource
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));

        setMyTitle("邀请好友");
        // Binding must come before findJoinCode, because its success callback writes into the
        // bound views.
        ButterKnife.bind(this);
        getData=new GetData(aQuery,this);

        findJoinCode();
    }

    @Override
    public void regUIEvent() {
        //邀请好友
        fb_if_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new dialog and replaces the one held in share.
                share = new DialogShare(InviteFriendsActivity.this, new BackStr() {
                    @Override
                    public void strings(String string) {
                        if ("2".equals(string)) {
                            WxShare();
                        } else {
                            toastShort("暂未开放!");
                        }
                    }
                });
                share.show(Gravity.BOTTOM);
            }
        });
    }

    //微信分享
    private void WxShare() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀请好友";
        msg.description = "分享二维码";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current milliseconds gives each request its own transaction id, for
        // example "webpage" followed by the millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the message to a single WeChat chat, not to the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Uses the static WeChat API handle kept on AppContext.
        AppContext.iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond timestamp, with no prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //生成邀请码二维码
    private void findJoinCode(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        // The progress dialog is handed to GetData together with the request, so it shows while
        // the request is loading.
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findJoinCode(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // The success branch expects a data object that holds headimg, nickname and
                // joinCode.
                JSONObject data = jsonObject.optJSONObject("data");
                Picasso.with(InviteFriendsActivity.this)
                        .load(data.optString("headimg")).placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img).into(civ_if_head);
                tv_if_nickname.setText(data.optString("nickname"));
                tv_if_invite_code.setText("我的邀请码：" + data.optString("joinCode"));
                // For a joinCode of "abc" this gives the registration page URL ending in
                // "?id=abc".
                shareUrl = "http://www.jewelry-app.example/reg.html?id=" + data.optString("joinCode");
                String code = shareUrl.split("id=")[1];
                Bitmap qrCode = null;
                try {
                    // The QR payload is rebuilt from joinCode, but it is the same string as
                    // shareUrl; 150 is the bitmap size passed to the encoder.
                    qrCode = EncodingHandler.createQRCode("http://www.jewelry-app.example/reg.html?id="+data.optString("joinCode"), 150);
                    iv_if_code.setImageBitmap(qrCode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // Shows the server's info message from the failed reply.
                toastShort(jsonObject.optString("info"));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_invite_friends;
    }
}
