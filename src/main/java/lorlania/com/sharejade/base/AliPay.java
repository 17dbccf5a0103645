/*
 * Starts an Alipay payment as soon as it is constructed. pay runs PayTask.payV2 on a new thread,
 * off the main thread, and posts the result map to mHandler. mHandler reads the status, shows a
 * toast and, on success, opens MainActivity.
 */
package lorlania.com.sharejade.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import lorlania.com.sharejade.MainActivity;

import java.util.Map;

public class AliPay {
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_AUTH_FLAG = 2;
	private Activity mContext;

	public AliPay(Activity context, String orderInfo) {
		mContext = context;
		pay(orderInfo);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(mContext, MainActivity.class);
					mContext.startActivity(intent);

				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	public void pay(final String orderInfo) {

		// 订单信息
		Log.e("jijijiji", orderInfo);
		// 这里的orderInfo为后台拼接的订单信息，格式与文档中类似
		// 新建任务
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(mContext);// 这里Activity为您的支付页面承载Activity
				Map<String, String> result = alipay.payV2(orderInfo, true);
				// 这里使用支付宝服务中最新的支付方法payV2
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 启动支付任务
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
