/*
 * Shows the recharge screen with a theme-colored title bar and a go-to-pay button. initUI colors
 * the title and looks up the button. regUIEvent attaches the button's click listener, whose
 * handler has no statements, so pressing it changes nothing on screen.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.utils.SeetingWindow;

/**
 * @Description 功能描述---充值
 **/

public class RechargeActivity extends MyBaseNoSwipeBackActivity {

    private FilterButton fb_recharge_go_pay;
    private DialogPaymentDetails paymentDetails;

    @Override
    public int getLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initUI() {
        // The title bar gets the solid theme_color, not the back_title drawable that the other
        // screens use for their status bar.
        SeetingWindow.SetTitleColor(getResources().getColor(R.color.theme_color), this);
        setMyTitle("充值");

        findID();
    }

    private void findID() {
        fb_recharge_go_pay = viewId(R.id.fb_recharge_go_pay);
    }

    @Override
    public void regUIEvent() {
        fb_recharge_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void updateUI(Message msg) {

    }
}
