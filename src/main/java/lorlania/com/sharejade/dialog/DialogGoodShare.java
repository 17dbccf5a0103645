/*
 * Lets a user pick a spec, a packaging box, a quantity and an end date for sharing one good, then
 * hands those choices and a computed price to ConfirmOrderActivity. initUI loads the good's specs
 * and boxes from the server into two lists, and two grid adapters render them. Binding the
 * selected spec row copies its share price, deposit, safe, stock and id into this dialog's fields,
 * and the plus and confirm buttons later read those fields. Opening the end-date picker hides this
 * dialog, and choosing a date shows it again and sets the day count that the price uses.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.LoginRegActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.index.ConfirmOrderActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品申请共享弹出框
 */

public class DialogGoodShare extends BaseDialog {
    private int selectposition;//规格选择位置；
    private int selection;//包装选择位置
    private ImageView iv_good_share_close;
    private FilterButton fb_good_share_sure;
    private ImageView iv_share_img;//商品图；
    private ImageView iv_share_minus;
    private ImageView iv_share_add;
    private TextView tv_share_price;
    private TextView tv_share_spf;
    private TextView tv_share_num;
    private TextView tv_share_date;
    private TextView tv_share_date_start;
    private TextView tv_share_date_end;
    private RecyclerView rv_share_spf;
    private RecyclerView rv_gs_box;
    /**
     * Quantity last parsed from tv_share_num by the minus or plus button; the confirm button reads
     * the label itself, not this field.
     */
    private int num;
    /**
     * Days from today to the chosen end date; it stays 0 until a date after today is picked.
     */
    private int day;
    private TimePickerView timePickerView;
    private CommonAdapter<HashMap<String, String>> adapter;
    private CommonAdapter<HashMap<String, String>> boxAdapter;
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> boxList = new ArrayList<>();
    private GetData getData;
    private String gid;
    /**
     * Upper bound for the plus button: the selected spec's num.
     */
    private int kucun;
    /**
     * Ids of the selected spec and box, set when the selected rows are bound; they stay empty if
     * the server returns no specs or no boxes.
     */
    private String specid = "";
    private String boxid = "";
    private float deposit = 0;//押金
    private float safe = 0;//保证金
    private float sharePrice = 0;//共享金额
    private Activity parent;

    /**
     * gid names the good for both the spec query and the order, getData is the caller's request
     * helper, and context is also kept as parent for the picker and image loading.
     */
    public DialogGoodShare(Activity context, String gid, GetData getData) {
        super(context);
        this.gid = gid;
        this.getData = getData;
        this.parent = context;
    }

    @Override
    public void initUI() {
        findID();
        // Starts loading specs and boxes; its success callback refreshes adapter and boxAdapter,
        // which are created further down in this method.
        showShoppingCart();

        // Specs are shown in two columns and boxes in three.
        rv_share_spf.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_gs_box.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_specifications, arrayList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                TextView spf = holder.getView(R.id.item_tv_spf);
                LinearLayout ll_item_spf = holder.getView(R.id.ll_item_spf);
                spf.setText(hashMap.get("specname"));

                // selectposition starts at 0, so once data arrives the first spec is selected and
                // its values become current without a tap.
                if (selectposition == position) {
                    ll_item_spf.setSelected(true);
                    tv_share_price.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                    // These fields are set only here, so they follow the selected spec only once
                    // its row has been bound; the values are parsed as numbers, so sharePrice,
                    // deposit, safe and num must be numeric strings.
                    sharePrice = Float.parseFloat(hashMap.get("sharePrice"));
                    deposit = Float.parseFloat(hashMap.get("deposit"));
                    safe = Float.parseFloat(hashMap.get("safe"));
                    tv_share_spf.setText("库存" + hashMap.get("num") + "件");
                    kucun = Integer.parseInt(hashMap.get("num"));
                    specid = hashMap.get("id");
                } else {
                    ll_item_spf.setSelected(false);
                }

                ll_item_spf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped position and rebinds every row, which moves the
                        // highlight and reloads price, stock and spec id from the new row.
                        selectposition = position;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        boxAdapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_specifications, boxList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                TextView box = holder.getView(R.id.item_tv_spf);
                LinearLayout ll_item_box = holder.getView(R.id.ll_item_spf);
                box.setText(hashMap.get("box"));

                // Same scheme as the specs: selection starts at 0, and binding the selected row is
                // what sets boxid.
                if (selection == position) {
                    ll_item_box.setSelected(true);
                    boxid = hashMap.get("id");
                } else {
                    ll_item_box.setSelected(false);
                }
                ll_item_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selection = position;
                        boxAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        rv_share_spf.setAdapter(adapter);
        rv_gs_box.setAdapter(boxAdapter);

        // The picker is built once and shows only the year, month and day columns; its callback
        // first shows this dialog again, because opening the picker dismissed it.
        timePickerView = new TimePickerBuilder(parent, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                show();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // getGapCount counts calendar days, so with now at 15:00 and a pick of the day
                // after tomorrow at 09:00, gap is 2; picking today gives 0 and an earlier day
                // gives less, and both are rejected.
                int gap = getGapCount(new Date(System.currentTimeMillis()), date);
                if (gap <= 0) {

                    showToastWithShort("选择的日期不能在今天之前！");
                } else {
                    day = gap;
                    tv_share_date_end.setText(sdf.format(date));
                    tv_share_date.setText("共享期：" + day + "天");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The start date is always today, in the same yyyy-MM-dd form as the end date.
        tv_share_date_start.setText(getNowTime());
    }

    /*查找ID*/
    private void findID() {
        iv_good_share_close = findViewById(R.id.iv_good_share_close);
        fb_good_share_sure = findViewById(R.id.fb_good_share_sure);

        iv_share_img = findViewById(R.id.iv_share_img);
        iv_share_minus = findViewById(R.id.iv_share_minus);
        iv_share_add = findViewById(R.id.iv_share_add);

        tv_share_price = findViewById(R.id.tv_share_price);
        tv_share_spf = findViewById(R.id.tv_share_spf);
        tv_share_num = findViewById(R.id.tv_share_num);
        tv_share_date = findViewById(R.id.tv_share_date);

        tv_share_date_start = findViewById(R.id.tv_share_date_start);
        tv_share_date_end = findViewById(R.id.tv_share_date_end);

        rv_share_spf = findViewById(R.id.rv_share_spf);
        rv_gs_box = findViewById(R.id.rv_gs_box);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_good_share;
    }

    @Override
    public void regUIEvent() {
        iv_good_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        fb_good_share_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the picker callback rewrites tv_share_date_end, so if it still holds this
                // prompt text, no valid date has been chosen.
                if ("请选择日期".equals(tv_share_date_end.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请选择日期!", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty stored token counts as logged out, and the user is sent to
                    // LoginRegActivity instead of the order page.
                    if ("".equals(aq.getString("token"))) {
                        showToastWithShort("请登录！");
                        getContext().startActivity(new Intent(getContext(), LoginRegActivity.class));
                    } else {
                        // price is sharePrice times day plus deposit and safe for each item; for
                        // example, sharePrice 5, day 3, deposit 100, safe 50 and quantity 2 give
                        // 15 + 300 = 315, sent as "315.00". The quantity comes from the label, and
                        // type is always "3".
                        getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class)
                                .putExtra("gid", gid)
                                .putExtra("specid", specid)
                                .putExtra("boxid", boxid)
                                .putExtra("num", tv_share_num.getText().toString().trim())
                                .putExtra("endTime", tv_share_date_end.getText().toString().trim())
                                .putExtra("startTime", tv_share_date_start.getText().toString().trim())
                                .putExtra("day", String.valueOf(day))
                                .putExtra("type", "3")
                                .putExtra("price", new DecimalFormat("#0.00").format(sharePrice * day + (deposit + safe) * Float.parseFloat(tv_share_num.getText().toString().trim()))));
                        dismiss();
                    }
                }
            }
        });
        tv_share_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker and hides this dialog; the picker callback calls show() to
                // bring it back.
                timePickerView.show(view);
                dismiss();
            }
        });

        iv_share_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read back from the label each time, and it cannot go below 1.
                num = Integer.valueOf(tv_share_num.getText().toString());
                if (num == 1) {
                    Toast.makeText(getContext(), "商品数量不能少于1!", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    tv_share_num.setText(String.valueOf(num));
                }
            }
        });
        iv_share_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = Integer.parseInt(tv_share_num.getText().toString());
                // kucun comes from the selected spec, and the count goes up only while it is below
                // kucun; with kucun 3 the label goes 1, 2, 3, and more taps only show a toast. A
                // count already above kucun, as after switching to a spec with less stock, is left
                // unchanged.
                if (num <= kucun) {
                    if (num == kucun) {
                        showToastWithShort("不能超过库存");
                    } else {
                        num = Integer.valueOf(tv_share_num.getText().toString());
                        num++;
                        tv_share_num.setText(String.valueOf(num));
                    }
                } else {
                    showToastWithShort("不能超过库存");
                }
            }
        });
    }

    /**
     * 查询商品规格；
     */
    private void showShoppingCart() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        getData.getData(params, null, DataUrl.showShoppingCart(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {

                JSONObject data = jsonObject.optJSONObject("data");
                // The same loading image is used as the placeholder and on error.
                Picasso.with(parent).load(data.optString("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_share_img);
                JSONArray goodsSpecs = data.optJSONArray("goodsSpecs");
                JSONArray boxes = data.optJSONArray("boxes");
                // If an array is missing or empty, its list stays empty, nothing is selected, and
                // the matching fields keep their initial values.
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
                // Rows are added to the lists, which start empty, and then both grids are rebound
                // so the default selections take effect.
                adapter.notifyDataSetChanged();
                boxAdapter.notifyDataSetChanged();

            }

            @Override
            public void failed(JSONObject jsonObject) {
                // On failure only the server's info message is shown, and both lists stay as they
                // were.
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取当前日期（年月日）
     */
    public static String getNowTime() {
        // Uses the device's default time zone, as does the Calendar in getGapCount.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);

    }


    /**
     * 得到2个时间显示的天
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Both dates are cut to local midnight, so only the calendar day matters and the time of
        // day is ignored.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        // Integer division by 86,400,000 ms per day; two whole days apart gives 172,800,000 /
        // 86,400,000 = 2, and a later start date gives a negative result.
        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

}
