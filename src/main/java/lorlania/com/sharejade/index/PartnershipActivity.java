/*
 * Collects a partnership application made of text fields, a four-level region picked from lists
 * the server returns, and two photos that must be uploaded first. regUIEvent wires the region
 * labels to findProvince and the two image views to OpenSelector. A chosen photo comes back
 * through onActivityResult, is uploaded by upimg, and the returned address is stored by image
 * type. joinCooperate checks the fields in order, posts everything with both stored image
 * addresses, and closes the screen on success. The region id fields, imgType and imageTarget carry
 * state between these steps.
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.lorlania.library.toolkit.TextUtil;
import com.dorneno.library.model.LocalMedia;
import com.dorneno.library.view.ImageSelectorActivity;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.PopupWindowUtils;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** * 合作加盟 * **/
public class PartnershipActivity extends MyBaseNoSwipeBackActivity implements PopupWindowUtils.OnPopWindowClickListener{

	private ImageView yyzz,mtzp,sfzzm,sfzfm ;
	private ImageView imageTarget;
	private ImageView tupian[];
	private AQuery aq = new AQuery(this);
	private GetData getData;
	private TextView tv_pa_name,tv_pa_representative,tv_pa_province, tv_pa_city, tv_pa_district, tv_pa_street, tv_pa_address;
	private LinearLayout ll_pa_institutions,ll_pa_store_img,ll_pa_individual_cooperation;
	private EditText organNameT, nameT, idcardT,phoneT,wxNumberT,joinReasonT,et_pa_address;
	private RadioGroup rg_pa_cooperation_type;
	private RadioButton rb_pa_institutions, rb_pa_personal,rb_pa_stores;
	private OptionsPickerView pickerView;
	/**
	 * Names and ids from the last region response, kept index-aligned so the picker's selected
	 * index maps to both; every successful findProvince call refills them, whatever the level.
	 */
	private ArrayList<String> regionNameList = new ArrayList<String>();
	private ArrayList<String> regionIdList = new ArrayList<String>();
	private int type = 1;
	private String ImagePath = "";
	/**
	 * Full address of the uploaded business-license image, empty until upimg succeeds for image
	 * type 1; joinCooperate will not submit while this or mtImagePath is empty.
	 */
	private String yyImagePath = "";
	private String mtImagePath = "";
	/**
	 * Ids of the chosen province, city and district, sent as the parent id when the next level
	 * loads; changing a higher level resets the lower ones to empty.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String districtId = "";
	/**
	 * Set by the image click handlers and passed to upimg so the upload result lands in the
	 * matching path and view.
	 */
	private int imgType = 0;//1:营业执照    2:门头照片

	@Override
	public void updateUI(Message msg) {
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_partnership_and;
	}

	@Override
	public void initUI() {
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
		getData = new GetData(aq, this);
		setMyTitle("合作加盟");
		findID();
		
	}
	
	private void findID(){
 
		//法人信息页面
		organNameT =  viewId(R.id.organName);
		nameT =  viewId(R.id.name);
		idcardT =  viewId(R.id.idcard);
		phoneT = viewId(R.id.phone);
		wxNumberT =  viewId(R.id.wxNumber);
		joinReasonT =  viewId(R.id.joinReason);


		//上传营业执照地址页面
		et_pa_address = viewId(R.id.et_pa_address);
		ll_pa_institutions = viewId(R.id.ll_pa_institutions);
		ll_pa_store_img = viewId(R.id.ll_pa_store_img);
		//图片,地址名
		tv_pa_name = viewId(R.id.tv_pa_name);
		tv_pa_representative = viewId(R.id.tv_pa_representative);
		
		yyzz = viewId(R.id.yyzz);
		mtzp = viewId(R.id.mtzp);
		tupian = new ImageView[] { yyzz, mtzp };
		
		tv_pa_province = viewId(R.id.tv_pa_province);
		tv_pa_city = viewId(R.id.tv_pa_city);
		tv_pa_district = viewId(R.id.tv_pa_district);
		tv_pa_street = viewId(R.id.tv_pa_street);
		tv_pa_address = viewId(R.id.tv_pa_address);
	}
	


	
	/**
	 * popwindow
	 * **/
	private void OpenSelector(ImageView target) {
		// onActivityResult handles a picked image only while this is set and clears it after one
		// image.
		imageTarget = target;
		//显示popwindow
		PopupWindowUtils pw = new PopupWindowUtils(this, this);
		pw.show();
	}
	
	//popwindow点击事件
	@Override
	public void onPopWindowClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_paizhao:
			//拍照
			ImageSelectorActivity.camera(this, false);
			break;
		case R.id.btn_xiangce:
			//相册
			ImageSelectorActivity.start(this, 1,
					false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void regUIEvent() {
		tv_pa_province.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Level "1" loads the top level, so no parent id is sent.
				findProvince("1","");
			}
		});
		tv_pa_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// City and district need their parent chosen first; the label still showing the
				// placeholder text means nothing has been picked yet.
				if ("请选择".equals(tv_pa_province.getText().toString().trim())) {
					toastShort("请选择省份");
					return ;
				}
				findProvince("2", provinceId);
			}
		});
		tv_pa_district.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("请选择".equals(tv_pa_city.getText().toString().trim())) {
					toastShort("请选择城市");
					return ;
				}
				findProvince("3", cityId);
			}
		});
		tv_pa_street.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The street level is requested with districtId as it stands, which is empty if no
				// district has been chosen.
				findProvince("4", districtId);
			}
		});
		yyzz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenSelector(yyzz);
				// imgType is assigned after the popup is shown, but the selection result arrives
				// later through onActivityResult, so upimg still receives the new value.
				imgType = 1;
			}
		});
		mtzp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenSelector(mtzp);
				imgType = 2;
			}
		});
	
	
	}
	/**
	 * 清空输入框信息
	 * 
	 */
	public void SetEditNull() {
		organNameT.setText("");
		nameT.setText("");
		idcardT.setText("");
		phoneT.setText("");
		wxNumberT.setText("");
		joinReasonT.setText("");
	}
	/**
	 * 加盟点击事件
	 */
	public void joinCooperate(View view){
		// The checks run top to bottom and only the first failure is shown; the request is sent
		// only when every check passes, including both image uploads.
		if (!TextUtil.checkIsInput(organNameT)) {
			toastShort("请输入门店名称");
		}else if (!TextUtil.checkIsInput(nameT)) {
			toastShort("请输入门店代表人");
		}else if (!TextUtil.checkIsInput(idcardT)) {
			toastShort("请输入身份证号");
		}else if (!TextUtil.checkIsInput(phoneT)) {
			toastShort("请输入手机号");
		}else if (!isChinaPhoneLegal(etString(phoneT))) {
			toastShort("请输入正确的手机号!");
		}else if (!TextUtil.checkIsInput(wxNumberT)) {
			toastShort("请输入微信号");
		}else if ("请选择".equals(tv_pa_province.getText().toString().trim())) {
			toastShort("请选择省份");
		}else if ("请选择".equals(tv_pa_city.getText().toString().trim())) {
			toastShort("请选择城市");
		}else if ("请选择".equals(tv_pa_district.getText().toString().trim())) {
			toastShort("请选择县/区");
		}else if ("".equals(yyImagePath) || "".equals(mtImagePath)) {
			toastShort("请上传图片");
		} else {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("loginToken", aq.getString("token"));
				hashMap.put("organName", etString(organNameT));
				hashMap.put("name", nameT.getText().toString().trim());
				hashMap.put("idcard", idcardT.getText().toString().trim());
				hashMap.put("phone", phoneT.getText().toString().trim());
				hashMap.put("wxNumber", wxNumberT.getText().toString().trim());
				hashMap.put("address", etString(et_pa_address));
				// The four region labels are joined with no separator, e.g. "A", "B", "C", "D"
				// give "ABCD"; the street label is added with whatever text it shows.
				hashMap.put("province", tv_pa_province.getText().toString().trim() + tv_pa_city.getText().toString().trim() + tv_pa_district.getText().toString().trim()+tv_pa_street.getText().toString().trim());
				hashMap.put("joinReason", joinReasonT.getText().toString().trim());
				hashMap.put("type", type);
				// Both values are the full image addresses built in upimg: "imgs" carries the
				// license image and "business" the storefront image.
				hashMap.put("imgs", yyImagePath);
				hashMap.put("business", mtImagePath);
				getData.getData(
						hashMap,
						getProgessDialog("正在提交,请等待！",
								true), DataUrl.joinCooperate(),
						new GetData.CallBackJSON() {
							public void succeed(JSONObject obj) {
								ImagePath = "";
								SetEditNull();
								toastShort("成功提交申请！");
								// The form fields are cleared before finish() closes the screen.
								finish();
							}

							public void failed(JSONObject obj) {
								toastShort(obj.optString("info"));
							}
						});
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ImageSelectorActivity.REQUEST_IMAGE:
				// 图片选择结果回调
				Serializable list = data
						.getSerializableExtra("outputList");
				// Only a single LocalMedia result is used; any other payload, or a result while no
				// target is pending, is ignored.
				if (list != null && imageTarget != null
						&& list instanceof LocalMedia) {
					ImagePath = ((LocalMedia) list).getPath();
					// 把图片传上服务器
					upimg(ImagePath, imgType);
					imageTarget = null;
				}
				break;

			}

		}
	}
	
	//图片上传
	private void upimg(String path, final int imgType) {

		HashMap<String, Object> map = new HashMap<>();
		// Sends the image file with the upload key; the request goes through the same GetData
		// helper and shows a progress dialog.
		map.put("file", new File(path));
		map.put("appkey", DataUrl.uploadImageKey());
		getData.getData(map,
				getProgessDialog("正在上传图片,请等待！",
						true), DataUrl.uploadImg(),
				new GetData.CallBackJSON() {
					public void succeed(JSONObject obj) {
						JSONArray jData = obj.optJSONArray("data");
						if (imgType == 1) {
							// The stored address is DataUrl.imgUrl plus the "file" value of the
							// first "data" entry, e.g. file "a.jpg" gives imgUrl + "a.jpg", which
							// Glide then shows in the tapped view.
							yyImagePath = DataUrl.imgUrl + jData.optJSONObject(0).optString("file");
							Glide.with(context).load(yyImagePath).into(yyzz);
						} else if (imgType == 2) {
							mtImagePath = DataUrl.imgUrl + jData.optJSONObject(0).optString("file");
							Glide.with(context).load(mtImagePath).into(mtzp);
						}
						Log.e("path", yyImagePath + "," + mtImagePath);
						
					}

					public void failed(JSONObject obj) {
						toastShort(obj.optString("info"));

					}
				});
	}
	
	/**
	 * 根据所填城市,获得子级
	 * @param cityid 
	 */
	private void findProvince(final String level, String cityid){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// "level" picks the tier from "1" province to "4" street, and "cityid" is the parent id
		// for that tier.
		hashMap.put("level", level);
		hashMap.put("cityid", cityid);
		getData.getData(hashMap,
				getProgessDialog("正在加载...", true),
				DataUrl.findProvince(), new GetData.CallBackJSON() {
					public void succeed(JSONObject obj) {
						JSONArray jData = obj.optJSONArray("data");
						// Both lists are cleared before refilling, so a missing or empty "data"
						// array opens a picker with no entries.
						regionNameList.clear();
						regionIdList.clear();
						if (jData != null && jData.length() > 0) {
							for (int i = 0; i < jData.length(); i++) {
								JSONObject json = jData.optJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("name", json.optString("name"));
								map.put("region_type", json.optString("region_type"));
								map.put("id", json.optString("id"));
								regionIdList.add(json.optString("id"));
								regionNameList.add(json.optString("name"));
							}
						}
						// A new picker is built for each response, and its listener captures
						// level, so a selection updates only that tier and resets the tiers below
						// it.
						pickerView = new OptionsPickerBuilder(
								PartnershipActivity.this,
								new OnOptionsSelectListener() {

									@Override
									public void onOptionsSelect(int options1,
											int options2, int options3, View v) {
										// Level 1 sets the province and resets city, district and
										// street to the placeholder; level 2 resets district and
										// street, then sets the city; level 3 sets the district
										// and resets the street; level 4 only sets the street
										// label and keeps no id.
										if ("1".equals(level)) {
											tv_pa_province.setText(regionNameList.get(options1));
											provinceId = regionIdList.get(options1);
											// 换了省份，原来的市要重选
											tv_pa_city.setText("请选择");
											cityId = "";
										}
										if ("1".equals(level) || "2".equals(level)) {
											// 换了省份或城市，原来的县/区和街道要重选
											tv_pa_district.setText("请选择");
											districtId = "";
											tv_pa_street.setText("请选择");
										}
										if ("2".equals(level)) {
											tv_pa_city.setText(regionNameList.get(options1));
											cityId = regionIdList.get(options1);
										}
										if ("3".equals(level)) {
											tv_pa_district.setText(regionNameList.get(options1));
											districtId = regionIdList.get(options1);
											tv_pa_street.setText("请选择");
										}
										if ("4".equals(level)) {
											tv_pa_street.setText(regionNameList.get(options1));
										}
									}
								}).build();
						// Only one option column is used, so options1 in the listener is the index
						// into both lists.
						pickerView.setPicker(regionNameList);
						pickerView.show();
					}

					public void failed(JSONObject obj) {
						toastShort(obj.optString("info"));
					}
				});
	}
	
	
}
