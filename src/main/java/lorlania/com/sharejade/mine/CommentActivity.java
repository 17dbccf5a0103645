/*
 * Lets the user rate and review a purchased item and submit the review from the title-bar action.
 * initUI binds the views, shows the item image from the "good_img" intent extra, and wires the
 * submit button. The button checks that review text was entered before calling addGoodsEvaluate.
 * addGoodsEvaluate collects the three star ratings, the text, the anonymity flag, the order id and
 * the image URL, and posts them. The server's info message is shown whether the post succeeds or
 * fails.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.toolkit.TextUtil;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.ScaleRatingBar;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class CommentActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.iv_comment_good_img)
    ImageView good_img;
    @BindView(R.id.srb_comment_describe)
    ScaleRatingBar describe;
    @BindView(R.id.et_comment_content)
    EditText content;
    @BindView(R.id.ck_comment_anonymous)
    CheckBox anonymous;
    @BindView(R.id.srb_comment_logistics_service)
    ScaleRatingBar logistics_service;
    @BindView(R.id.srb_comment_service_attitude)
    ScaleRatingBar service_attitude;

    private GetData getData;


    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(
                R.mipmap.back_title));
        // Binding must come before Picasso loads into good_img; the field is null until then.
        ButterKnife.bind(this);
        setMyTitle("发表评论");
        Picasso.with(this).load(getIntent().getStringExtra("good_img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(good_img);
        setRightTitle("发表", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text field blocks the request and moves focus back to it.
                if (!TextUtil.checkIsInput(content)) {
                    toastShort("请输入评价内容!");
                    content.requestFocus();
                } else {
                    addGoodsEvaluate();
                }
            }
        });
        // getData is assigned before any tap can reach the click listener, so addGoodsEvaluate
        // sees it set.
        getData = new GetData(aQuery, this);
    }

    @Override
    public void regUIEvent() {
    }
    /**
     * 商品评价
     */
    private void addGoodsEvaluate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("order_id", getIntent().getStringExtra("order_id"));
        params.put("content", etString(content));
        // getRating returns a float, so the three rating values are sent as floats, not ints.
        params.put("score", describe.getRating());
        // The logistics-service rating is sent under the key "materia".
        params.put("materia", logistics_service.getRating());
        params.put("service", service_attitude.getRating());
        // The checkbox is sent as an integer flag, 1 when ticked and 0 otherwise.
        if (anonymous.isChecked()) {
            params.put("anony", 1);
        } else {
            params.put("anony", 0);
        }
        // Sends the same image URL that was shown at the top of the screen.
        params.put("img", getIntent().getStringExtra("good_img"));
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.addGoodsEvaluate(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // After success the message is shown and the screen stays open, so tapping
                        // again posts a second review.
                        toastShort(jsonObject.optString("info"));
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_comment;
    }
}
