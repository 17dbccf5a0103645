/*
 * Pops up a banner image loaded from a URL, with a close icon that dismisses it. Tapping the image
 * opens LuckyDrawActivity with a page address for a logged-in user, or sends the user to login.
 * Both addresses come in through the constructor and are kept until the tap.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import lorlania.com.sharejade.LoginRegActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.index.LuckyDrawActivity;

public class DialogActivities extends BaseDialog {
    private ImageView iv_activities_img, iv_activities_dismiss;
    private String imgUrl;//地址
    private String HtmlUrl;

    public DialogActivities(Activity parent, String imgUrl, String HtmlUrl) {
        super(parent);
        this.imgUrl = imgUrl;
        this.HtmlUrl = HtmlUrl;
    }

    @Override
    public void initUI() {
        findID();
        // Picasso scales the image to 640 by 320 and shows the same loading drawable while waiting
        // and when the load fails.
        Picasso.with(parent).load(imgUrl).resize(640, 320).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_activities_img);
    }

    private void findID() {
        iv_activities_img = findViewById(R.id.iv_activities_img);
        iv_activities_dismiss = findViewById(R.id.iv_activities_dismiss);
    }

    @Override
    public void regUIEvent() {
        iv_activities_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_activities_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token equal to the empty string counts as not logged in. In that case a
                // toast shows and the login screen opens, but this dialog is not dismissed, so it
                // is still there on return. With a token, the dialog closes first and HtmlUrl is
                // passed to LuckyDrawActivity under the "url" key.
                if ("".equals(aq.getString("token"))) {
                    showToastWithShort("请登录！");
                    getContext().startActivity(new Intent(getContext(), LoginRegActivity.class));
                } else {
                    dismiss();
                    getContext().startActivity(new Intent(getContext(), LuckyDrawActivity.class)
                            .putExtra("url", HtmlUrl));
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_activities;
    }
}
