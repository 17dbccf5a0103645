/*
 * Shows a dialog that loads one product's image, specifications and boxes from the server for the
 * given gid, and posts the user's choice to the add-to-chest endpoint. Each list is shown as a
 * three-column grid, and each keeps one selected index. Binding the selected row writes specid or
 * boxid, and for a specification also the stock limit kucun and the buy or share panel. The
 * quantity label, the buy/share radio choice and the share end date chosen in a date picker
 * complete the request. The confirm button builds it in addShoppingCart.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its layout comes from getContentView, and its views are bound in initUI and given listeners in
 * regUIEvent.
 */
public class DialogAddChest extends BaseDialog {

    /**
     * gid is set once by the constructor; specid and boxid stay "" until a selected specification
     * or box row is bound.
     */
    private String gid = "";
    private String specid = "";
    private String boxid = "";
    private GetData getData;
    //商品图片和关闭按钮
    private ImageView iv_ac_good_img, iv_add_chest_close;
    private FilterButton fb_add_chest_sure;
    //数量
    private ImageView im_ac_minus, im_ac_add;
    //价格、库存和数量
    private TextView tv_ac_inventory, tv_ac_num, tv_ac_non_member_price, tv_ac_share_price, tv_ac_member_price, tv_ac_share_inventory;
    //日期选择和日期详情
    private TextView tv_share_date, tv_share_date_start, tv_share_date_end;

    /**
     * Re-read from tv_ac_num on every plus or minus click, so the label, not this field, holds the
     * quantity that is sent.
     */
    private int num;
    /**
     * Stock of the selected specification, parsed from its "num" entry when that row is bound; the
     * plus button caps the quantity at it.
     */
    private int kucun;
    /**
     * Both indexes start at 0, so the first specification and the first box are selected until the
     * user taps another row.
     */
    private int selectposition, selection;

    private RecyclerView rv_ac_spf;
    private RecyclerView rv_ac_box;
    private CommonAdapter<HashMap<String, String>> adapter, boxAdapter;
    /**
     * Filled by showShoppingCart; each map holds one specification's fields under the same keys as
     * the server JSON.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> boxList = new ArrayList<>();

    //时间选择器
    private TimePickerView timePickerView;
    //初始时间与结束时间
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    //购买
    private RadioButton rb_ac_buy;

    private RadioGroup rg_ac_type;
    private LinearLayout ll_ac_share, ll_ac_buy, ll_ac_share_date;
    /**
     * Share period in days, set when an end date is picked and sent as the "day" parameter in
     * share mode.
     */
    private int day;

    public DialogAddChest(Activity parent, String gid, GetData getData) {
        super(parent);
        this.gid = gid;
        this.getData = getData;
    }

    @Override
    public void initUI() {
        // findID must run first, because every later step in initUI uses the views it looks up.
        findID();
        showShoppingCart();

        rv_ac_spf.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv_ac_box.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_specifications, arrayList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                final TextView spf = holder.getView(R.id.item_tv_spf);
                final LinearLayout ll_item_spf = holder.getView(R.id.ll_item_spf);
                // Spaces are stripped for display, so a name "500 g" shows as "500g".
                spf.setText(hashMap.get("specname").replace(" ", ""));
                // The selected row also drives the buy or share panel and sets specid and the
                // stock limit kucun; specid stays "" until such a row is bound.
                if (selectposition == position) {
                    ll_item_spf.setSelected(true);
                    kucun = Integer.parseInt(hashMap.get("num"));
                    if (rb_ac_buy.isChecked()) {
                        ll_ac_buy.setVisibility(View.VISIBLE);
                        ll_ac_share.setVisibility(View.GONE);
                        tv_ac_non_member_price.setText("¥" + hashMap.get("price"));
                        tv_ac_inventory.setText("库存" + hashMap.get("num") + "件");
                    } else {
                        ll_ac_buy.setVisibility(View.GONE);
                        ll_ac_share.setVisibility(View.VISIBLE);
                        tv_ac_share_price.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                        tv_ac_share_inventory.setText("库存" + hashMap.get("num") + "件");
                    }

                    specid = hashMap.get("id");
                } else {
                    ll_item_spf.setSelected(false);
                }


                // A click only moves selectposition and rebinds every row, so the old row is
                // deselected and the new one sets specid, kucun and the prices.
                ll_item_spf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectposition = position;

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        boxAdapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_specifications, boxList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                final TextView box = holder.getView(R.id.item_tv_spf);
                final LinearLayout ll_item_box = holder.getView(R.id.ll_item_spf);
                // Box rows reuse the specification item layout and show the "box" field.
                box.setText(hashMap.get("box"));
                if (selection == position) {
                    ll_item_box.setSelected(true);
                    // The bound selected row is the only place boxid is set; with no boxes it
                    // stays "".
                    boxid = hashMap.get("id");
                } else {
                    ll_item_box.setSelected(false);
                }
                ll_item_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selection = position;

                        boxAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rv_ac_spf.setAdapter(adapter);
        rv_ac_box.setAdapter(boxAdapter);

        // setType enables only year, month and day, so the picked date has no time fields.
        timePickerView = new TimePickerBuilder(parent, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Reopens this dialog, which the end-date click dismissed before showing the
                // picker.
                show();
                tv_share_date_end.setText(sdf.format(date));
                // day is the getGapCount value from the current time to the picked date, and the
                // label shows it as the share period.
                day = DialogGoodShare.getGapCount(new Date(System.currentTimeMillis()), date);
                tv_share_date.setText("共享期：" + day + "天");
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();
        // The start label is written in the same yyyy-MM-dd format as sdf, so the confirm handler
        // can parse it back.
        tv_share_date_start.setText(DialogGoodShare.getNowTime());

    }


    private void findID() {
        iv_add_chest_close = findViewById(R.id.iv_add_chest_close);
        fb_add_chest_sure = findViewById(R.id.fb_add_chest_sure);
        iv_ac_good_img = findViewById(R.id.iv_ac_good_img);
        im_ac_minus = findViewById(R.id.im_ac_minus);
        im_ac_add = findViewById(R.id.im_ac_add);
        tv_ac_share_price = findViewById(R.id.tv_ac_share_price);
        tv_ac_inventory = findViewById(R.id.tv_ac_inventory);
        tv_ac_num = findViewById(R.id.tv_ac_num);
        rv_ac_spf = findViewById(R.id.rv_ac_spf);
        tv_ac_non_member_price = findViewById(R.id.tv_ac_non_member_price);
        ll_ac_share_date = findViewById(R.id.ll_ac_share_date);
        rb_ac_buy = findViewById(R.id.rb_ac_buy);
        rg_ac_type = findViewById(R.id.rg_ac_type);
        ll_ac_share = findViewById(R.id.ll_ac_share);
        ll_ac_buy = findViewById(R.id.ll_ac_buy);
        tv_ac_share_inventory = findViewById(R.id.tv_ac_share_inventory);
        tv_share_date = findViewById(R.id.tv_share_date);
        tv_share_date_end = findViewById(R.id.tv_share_date_end);
        tv_share_date_start = findViewById(R.id.tv_share_date_start);
        rv_ac_box = findViewById(R.id.rv_ac_box);
    }


    @Override
    public void regUIEvent() {
        iv_add_chest_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fb_add_chest_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_ac_buy.isChecked()) {
                    // Buy mode sends type "1" with zero start and end times and day "0".
                    addShoppingCart("1", 0, 0, "0");
                } else {
                    try {
                        // Share mode sends type "0" with both dates parsed back from the labels;
                        // if either label is not yyyy-MM-dd (no end date picked yet), the
                        // ParseException is caught, nothing is sent and the user is asked for a date.
                        addShoppingCart("0", sdf.parse(tv_share_date_start.getText().toString().trim()).getTime(), sdf.parse(tv_share_date_end.getText().toString().trim()).getTime(), String.valueOf(day));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "请选择日期!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        im_ac_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(tv_ac_num.getText().toString());
                // The count never drops below 1; a label of "3" becomes "2", and "1" only shows
                // the toast.
                if (num == 1) {
                    Toast.makeText(getContext(), "商品数量不能少于1!", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    tv_ac_num.setText(String.valueOf(num));
                }
            }
        });

        im_ac_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(tv_ac_num.getText().toString());
                // With kucun 5, a count of 4 becomes 5, and a count of 5 shows the toast.
                if (num < kucun) {
                    num = Integer.valueOf(tv_ac_num.getText().toString());
                    num++;
                    tv_ac_num.setText(String.valueOf(num));
                } else {
                    showToastWithShort("不能超过库存");
                }

            }
        });
        rg_ac_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buy hides the share date row. Both branches rebind the specification list so the
                // selected row switches to the buy or share panel and its price text.
                if (checkedId == rb_ac_buy.getId()) {
                    ll_ac_share_date.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    ll_ac_share_date.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_share_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown and this dialog is dismissed; onTimeSelect shows it again
                // after a date is chosen.
                timePickerView.show(v);
                dismiss();
            }
        });

    }

    //加载商品图片、规格和盒子
    private void showShoppingCart() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        // The result arrives in the callback, which fills both lists and then refreshes both
        // adapters.
        getData.getData(params, null, DataUrl.showShoppingCart(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // All product fields sit under "data": "img" for the picture, "goodsSpecs" and
                // "boxes" for the two lists.
                JSONObject data = jsonObject.optJSONObject("data");
                Picasso.with(parent).
                        load(data.optString("img")).
                        placeholder(R.drawable.loading_img).
                        error(R.drawable.loading_img).
                        into(iv_ac_good_img);

                JSONArray goodsSpecs = data.optJSONArray("goodsSpecs");
                JSONArray boxes = data.optJSONArray("boxes");
                // A missing or empty array leaves its list empty, so that grid shows no rows.
                if (goodsSpecs != null && goodsSpecs.length() > 0) {
                    for (int i = 0; i < goodsSpecs.length(); i++) {
                        JSONObject json = goodsSpecs.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("sharePrice", json.optString("sharePrice"));
                        hashMap.put("price", json.optString("price"));
                        hashMap.put("specname", json.optString("specname"));
                        hashMap.put("num", json.optString("num"));
                        hashMap.put("vipPrice", json.optString("vipPrice"));
                        hashMap.put("safe", json.optString("safe"));
                        hashMap.put("deposit", json.optString("deposit"));
                        hashMap.put("id", json.optString("id"));
                        arrayList.add(hashMap);
                    }
                }
                if (boxes != null && boxes.length() > 0) {
                    for (int i = 0; i < boxes.length(); i++) {
                        JSONObject object = boxes.optJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pirce", object.optString("pirce"));
                        map.put("gid", object.optString("gid"));
                        map.put("boximg", object.optString("boximg"));
                        map.put("box", object.optString("box"));
                        map.put("id", object.optString("id"));
                        boxList.add(map);
                    }
                }
                // Rebinding after the load selects row 0 of each list, which sets the initial
                // specid, boxid and kucun.
                adapter.notifyDataSetChanged();
                boxAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // On failure the server's "info" text is shown and both lists stay empty.
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //添加到百宝箱
    private void addShoppingCart(String type, long startTime, long endTime, String day) {
        // The request combines the constructor's gid, the specid and boxid from the last bound
        // selections, and the trimmed quantity label.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("specid", specid);
        params.put("num", tv_ac_num.getText().toString().trim());
        params.put("loginToken", aq.getString("token"));
        params.put("type", type);
        // startTime and endTime are milliseconds since the epoch from Date.getTime, or 0 in buy
        // mode.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("day", day);
        params.put("box", boxid);
        getData.getData(params, null, DataUrl.addShoppingCart(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                Toast.makeText(parent, "成功加入百宝箱", Toast.LENGTH_SHORT).show();
                // The dialog closes only on success; on failure it stays open with the entered
                // choices.
                dismiss();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                Toast.makeText(parent, jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getContentView() {
        // The layout that findID looks up its views in.
        return R.layout.dialog_add_chest;
    }
}
