/*
 * Lets the user enter a shipping address and save it to the server, either as a new entry or, when
 * the "addressType" extra is "1", as an edit of the entry named by the "address_id" extra. In edit
 * mode initUI first fetches that entry and fills the form. The Save button in the title bar checks
 * the fields in a fixed order, then sends the update or add request. The city picker writes the
 * chosen region into tv_aa_location and keeps the province in provinceName, and both save requests
 * read it. A successful save returns RESULT_OK and closes the screen.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.toolkit.TextUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class NewAddressActivity extends MyBaseNoSwipeBackActivity {

	private LinearLayout ll_selectaddress;
	/**
	 * Built here, but usable only after init(this) in initUI; setConfig and showCityPicker depend
	 * on that.
	 */
	private CityPickerView citySelect = new CityPickerView();
	private CityConfig cityConfig;
	private TextView tv_aa_location;
	private EditText et_aa_consignee, et_aa_contact, et_aa_detail_location;
	private CheckBox cb_aa_default_address;
	/**
	 * Stays "" until the user picks a region in the picker; updateUserAddress reads "" as "no
	 * region picked on this screen".
	 */
	private String provinceName = "";
	private GetData getData;

	@Override
	public int getLayout() {
		return R.layout.activity_add_address;
	}

	@Override
	public void initUI() {

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintDrawable(getResources().getDrawable(
				R.mipmap.back_title));

		setMyTitle("新增地址");
		findID();

		// Must exist before userAddress() runs at the end of this method, because that request
		// goes through it.
		getData = new GetData(aQuery, this);

		citySelect.init(this);
		// The picker opens preset to "广东省" / "深圳市" / "宝安区"; setConfig below applies this after
		// init.
		cityConfig = new CityConfig.Builder().province("广东省").city("深圳市")
				.district("宝安区").titleBackgroundColor("#FFFFFF")
				.confirTextColor("#0078FE").cancelTextColor("#0078FE").build();
		citySelect.setConfig(cityConfig);

		setRightTitle("保存", R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run top to bottom and stop at the first failure, which shows a toast and,
				// for text fields, moves focus there. For example, a filled consignee with an
				// empty phone stops at the second check. Only when every check passes does the
				// "addressType" extra choose between update and add.
				if (!TextUtil.checkIsInput(et_aa_consignee)) {
					toastShort("请填写收货人!");
					et_aa_consignee.requestFocus();
				} else if (!TextUtil.checkIsInput(et_aa_contact)) {
					toastShort("请填写联系电话!");
					et_aa_contact.requestFocus();
				} else if (!TextUtil.isMobileNumber(etString(et_aa_contact))) {
					toastShort("请填写正确的手机号!");
					et_aa_contact.requestFocus();
				} else if ("请选择".equals(tv_aa_location.getText().toString()
								.trim())) {
					toastShort("请选择地址!");
				} else if (!TextUtil.checkIsInput(et_aa_detail_location)) {
					toastShort("请填写详细地址!");
					et_aa_detail_location.requestFocus();
				} else if ("1".equals(getIntent().getStringExtra("addressType"))) {
					updateUserAddress();
				} else {
					addUserAddress();
				}
			}
		});

		// Edit mode: fill the form from the server's stored entry.
		if ("1".equals(getIntent().getStringExtra("addressType"))) {
			userAddress();
		}
	}

	/**
	 * Must run before any field view is read; initUI calls it right after setting the title.
	 */
	private void findID() {
		et_aa_consignee = viewId(R.id.et_aa_consignee);
		et_aa_contact = viewId(R.id.et_aa_contact);
		et_aa_detail_location = viewId(R.id.et_aa_detail_location);
		ll_selectaddress = viewId(R.id.ll_selectaddress);
		tv_aa_location = viewId(R.id.tv_aa_location);
		cb_aa_default_address = viewId(R.id.cb_aa_default_address);
	}

	@Override
	public void regUIEvent() {

		// Uses ll_selectaddress and tv_aa_location, so it relies on findID having already filled
		// those fields.
		ll_selectaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citySelect.showCityPicker();
			}
		});

		citySelect.setOnCityItemClickListener(new OnCityItemClickListener() {
			@Override
			public void onSelected(ProvinceBean province, CityBean city,
					DistrictBean district) {
				super.onSelected(province, city, district);
				// Region parts are joined by tab characters, e.g. "广东省\t深圳市\t宝安区", and this whole
				// string is later sent as "province".
				tv_aa_location.setText(province.getName() + "\t"
						+ city.getName() + "\t" + district.getName());
				provinceName = province.getName();
			}
		});
	}

	private void addUserAddress() {

		// Sends the full region text as "province" and provinceName under the "city" key. The
		// checkbox becomes "1" or "0" for "isdefault", and the login token is read from aQuery's
		// "token".
		HashMap<String, Object> map = new HashMap<>();
		map.put("loginToken", aQuery.getString("token"));
		map.put("consignee", etString(et_aa_consignee));
		map.put("phone", etString(et_aa_contact));
		map.put("province", tv_aa_location.getText().toString().trim());
		map.put("address", etString(et_aa_detail_location));
		map.put("city", provinceName);

		if (cb_aa_default_address.isChecked()) {
			map.put("isdefault", "1");
		} else {
			map.put("isdefault", "0");
		}

		getData.getData(map, getProgessDialog("正在添加...", true),
				DataUrl.addUserAddress(), new GetData.CallBackJSON() {
					@Override
					public void succeed(JSONObject data) {
						toastShort(data.optString("info"));
						// RESULT_OK lets the calling screen tell that a save happened.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void failed(JSONObject data) {
						toastShort(data.optString("info"));
					}
				});
	}

	/**
	 * Prefills the form for edit mode, the default checkbox included. It does not touch
	 * provinceName.
	 */
	private void userAddress() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userAddressid", getIntent().getStringExtra("address_id"));
		getData.getData(map, getProgessDialog("正在加载...", true),
				DataUrl.userAddress(), new GetData.CallBackJSON() {
					@Override
					public void succeed(JSONObject data) {
						// Form values come from the "data" object of the response; optString gives
						// "" for any missing key.
						JSONObject datas = data.optJSONObject("data");
						et_aa_consignee.setText(datas.optString("consignee"));
						et_aa_contact.setText(datas.optString("phone"));
						tv_aa_location.setText(datas.optString("province"));
						et_aa_detail_location.setText(datas
								.optString("address"));
						cb_aa_default_address.setChecked("1".equals(datas.optString("isdefault")));
					}

					@Override
					public void failed(JSONObject data) {
						toastShort(data.optString("info"));
					}
				});
	}

	@Override
	public void updateUI(Message msg) {
	}

	private void updateUserAddress() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userAddressId", getIntent().getStringExtra("address_id"));
		map.put("consignee", etString(et_aa_consignee));
		map.put("phone", etString(et_aa_contact));
		map.put("province", tv_aa_location.getText().toString().trim());
		map.put("address", etString(et_aa_detail_location));

		// In edit mode the region comes from the server and the picker may never be opened, so
		// provinceName is still "". In that case the full region text is sent as "city" too. After
		// a pick, the picked province name is sent instead.
		if ("".equals(provinceName)) {
			map.put("city", tv_aa_location.getText().toString().trim());
		} else {
			map.put("city", provinceName);
		}
		map.put("isdefault", cb_aa_default_address.isChecked() ? "1" : "0");

		getData.getData(map, getProgessDialog("正在修改...", false),
				DataUrl.updateUserAddress(), new GetData.CallBackJSON() {
					@Override
					public void succeed(JSONObject data) {
						toastShort("地址修改成功！");
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void failed(JSONObject data) {
						toastShort(data.optString("info"));
					}
				});

	}
}
