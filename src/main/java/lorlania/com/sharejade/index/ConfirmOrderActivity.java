/*
 * Builds an order confirmation screen that loads an order summary, shows it, and submits the
 * order. The intent extra "type" picks the request: "1" (cart) and "2" (personal centre) go
 * through goGalance, "3" through shareNow, and "4" through buyNow. Each success callback fills
 * arrayList for the adapter and sets the shared fields total, freight, discount, gold and
 * addressId. The address picker result, the gold checkbox and the submit button read or change
 * those same fields. Submitting does nothing while total is empty, so a detail request must
 * succeed before submitOrder sends the goods as a JSON array and opens a payment dialog for the
 * amount shown.
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.mine.ShippingAddressActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定订单
 */
public class ConfirmOrderActivity extends MyBaseNoSwipeBackActivity {
    /**
     * Goods list. Its rows come from goodAdapter over arrayList, and scrolling is handed to the
     * enclosing layout.
     */
    private MyRecyclerView mrv_co_good_list;
    private TextView tv_co_consignee, tv_co_contact, tv_co_address, tv_co_total, tv_co_good_total_num
            , tv_co_distribution, tv_co_box_name, tv_co_box_unit_price, tv_co_box_num, tv_co_discount;
    private LinearLayout ll_change_address;
    private FilterButton fb_co_submit_order;
    /**
     * When checked, discount is taken off the displayed and submitted totals, and gold is sent
     * with the order.
     */
    private CheckBox chk_co_use_gold; // 是否使用宝币抵现
    private GetData getData;
    /**
     * One map per good, appended by whichever load callback ran. Submit reads gid, specid and num
     * from each entry, and also id for types 1 and 2.
     */
    private ArrayList<HashMap<String, String>> arrayList=new ArrayList<>();
    private CommonAdapter<HashMap<String, String>> goodAdapter;
    /**
     * total stays "" until a detail request succeeds, and every price calculation and the submit
     * button check that first. It then holds the intent's price plus the box cost, with two
     * decimals. addressId stays "" unless a default address or a picked address sets it.
     */
    private String addressId="", total="";
    /**
     * freight is a whole number taken from "baoyou" by optInt, so it is 0 when that key is absent
     * or no address is known. gold is sent only when the checkbox is ticked.
     */
    private int gold= 0, freight= 0;
    /**
     * Parsed from the server's "exchange" string, and subtracted only while chk_co_use_gold is
     * checked.
     */
    private float discount=0.0f; // 抵现金额
    private DialogPaymentDetails paymentDetails;
    /**
     * Turns the yyyy-MM-dd startTime and endTime extras into epoch milliseconds, using the
     * device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initUI() {
        // Tints the status and navigation bars with the title background drawable so the system
        // bars match the title bar.
        SystemBarTintManager tintManager = new
                SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.
                back_title));
        setMyTitle("确认订单");
        // Views are bound before any request starts, because the callbacks write into these views.
        findID();
        getData = new GetData(aQuery, ConfirmOrderActivity.this);
        // At most one of these four branches runs. An unknown or missing type starts no request,
        // so total stays "" and submitting stays disabled.
        if ("1".equals(getIntent().getStringExtra("type"))){ // 从购物车进入
            goGalance("0");
        }
        if ("2".equals(getIntent().getStringExtra("type"))){ // 从个人中心进入
            goGalance("1");
        }
        if ("3".equals(getIntent().getStringExtra("type"))){ // 租借
            shareNow();
        }
        if ("4".equals(getIntent().getStringExtra("type"))){ // 购买
            buyNow();
        }
        mrv_co_good_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Scrolling is left to the outer container, so the list does not fling on its own inside
        // it.
        mrv_co_good_list.setNestedScrollingEnabled(false);// 禁止recyclerview的惯性滚动
        goodAdapter=new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_co_good_list, arrayList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, int position) {
                TextView tv_co_good_name=holder.getView(R.id.tv_co_good_name);
                TextView tv_co_good_spf=holder.getView(R.id.tv_co_good_spf);
                TextView tv_co_good_price=holder.getView(R.id.tv_co_good_price);
                TextView tv_co_good_num=holder.getView(R.id.tv_co_good_num);
                TextView tv_co_margin=holder.getView(R.id.tv_co_margin); // 保证金
                TextView tv_co_share_price=holder.getView(R.id.tv_co_share_price); // 租金
                TextView tv_co_insurance=holder.getView(R.id.tv_co_insurance); // 保险
                TextView tv_co_share_day=holder.getView(R.id.tv_co_share_day); // 共享期
                ImageView iv_co_good_img=holder.getView(R.id.iv_co_good_img);
                LinearLayout ll_share=holder.getView(R.id.ll_share);
                // Rows for types 1 and 3 show the rental block (deposit, insurance, daily price
                // and period) and hide the single price. All other types show "price" instead. For
                // type 2, that price comes from goGalance's "price" key; for type 4 it comes from
                // buyNow.
                if (!"1".equals(getIntent().getStringExtra("type")) && !"3".equals(getIntent().getStringExtra("type"))){
                    ll_share.setVisibility(View.GONE);
                    tv_co_good_price.setVisibility(View.VISIBLE);
                    tv_co_good_price.setText("价格：¥"+hashMap.get("price"));
                }else {
                    ll_share.setVisibility(View.VISIBLE);
                    tv_co_good_price.setVisibility(View.GONE);
                    tv_co_margin.setText("¥"+ hashMap.get("deposit")); // 保证金
                    tv_co_insurance.setText("¥"+ hashMap.get("safe")); // 保险
                    tv_co_share_price.setText("¥"+hashMap.get("sharePrice")+"/天"); // 租金
                    tv_co_share_day.setText("共享期"+hashMap.get("day")+"天");
                }
                tv_co_good_name.setText(hashMap.get("goodsname"));
                tv_co_good_spf.setText("规格："+hashMap.get("specname"));
                tv_co_good_num.setText("×"+hashMap.get("num"));
                // The loading image is used both as the placeholder and as the error image, so a
                // failed load looks the same as one still in progress.
                Picasso.with(ConfirmOrderActivity.this).load(hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_co_good_img);

            }
        };
        mrv_co_good_list.setAdapter(goodAdapter);
    }

    /**
     * Binds every view field this class uses. Each field must be set here before listeners or
     * callbacks use it.
     */
    private void findID() {
        mrv_co_good_list=viewId(R.id.mrv_co_good_list);
        tv_co_consignee=viewId(R.id.tv_co_consignee);
        tv_co_contact=viewId(R.id.tv_co_contact);
        tv_co_address=viewId(R.id.tv_co_address);
        tv_co_total=viewId(R.id.tv_co_total);
        ll_change_address=viewId(R.id.ll_change_address);
        tv_co_good_total_num=viewId(R.id.tv_co_good_total_num);
        fb_co_submit_order=viewId(R.id.fb_co_submit_order);
        tv_co_distribution=viewId(R.id.tv_co_distribution);
        tv_co_box_name=viewId(R.id.tv_co_box_name);
        tv_co_box_unit_price=viewId(R.id.tv_co_box_unit_price);
        tv_co_box_num=viewId(R.id.tv_co_box_num);
        chk_co_use_gold=viewId(R.id.chk_co_use_gold);
        tv_co_discount=viewId(R.id.tv_co_discount);
    }

    /**
     * Nothing reacts to messages here; screen updates in this class happen in the GetData
     * callbacks and the listeners.
     */
    @Override
    public void updateUI(Message message) {

    }

    @Override
    public void regUIEvent() {
        ll_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 17 is the one onActivityResult checks, and the "change" extra goes
                // to the address screen with the value "change".
                startActivityForResult(new Intent(ConfirmOrderActivity.this, ShippingAddressActivity.class).putExtra("change","change"), 17);
            }
        });

        fb_co_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored, and so are taps made before the order details
                // have arrived.
                if (!isFastDoubleClick() && !"".equals(total)) { // 订单详情未到不能提交

                    // Builds the goods payload. For example, one cart item becomes
                    // [{"gid":"8","specid":"3","num":"2","id":"15"}], with each value taken as a
                    // string from the stored map.
                    JSONArray array = new JSONArray();
                    for (int i=0; i<arrayList.size(); i++){
                        JSONObject object=new JSONObject();
                        try {
                            object.put("gid", arrayList.get(i).get("gid"));
                            object.put("specid", arrayList.get(i).get("specid"));
                            object.put("num", arrayList.get(i).get("num"));
                            // Only goGalance stores an "id" in each map, so only cart (type 1) and
                            // personal centre (type 2) orders send it.
                            if ("1".equals(getIntent().getStringExtra("type")))// 从购物车进入租借id
                            object.put("id", arrayList.get(i).get("id"));
                            if ("2".equals(getIntent().getStringExtra("type")))// 从个人中心进入收藏夹的id
                            object.put("id", arrayList.get(i).get("id"));
                            array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("array-------------->", ""+array);
                    // The JSON text of the array becomes the idStr parameter of the submit
                    // request.
                    submitOrder(""+array);
                }
            }
        });

        chk_co_use_gold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the shown total from the fields already loaded. For example, total
                // "120.00", freight 10 and discount 5.0 give "¥125.00" when checked and "¥130.00"
                // when unchecked.
                if ("".equals(total)) return; // 订单详情未到，到了按勾选计算
                if (isChecked){
                    tv_co_total.setText("¥" + new DecimalFormat("#0.00").format(Float.parseFloat(total) + freight - discount));
                }else {
                    tv_co_total.setText("¥" + new DecimalFormat("#0.00").format(Float.parseFloat(total) + freight));
                }
            }
        });
    }

    /**
     * 购买 -- 立即购买
     */
    private void buyNow(){
        // Sends the product, spec, quantity and chosen box id from the intent, together with the
        // stored login token.
        HashMap<String, Object> params=new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("gid", getIntent().getStringExtra("gid"));
        params.put("specid", getIntent().getStringExtra("specid"));
        params.put("num", getIntent().getStringExtra("num"));
        params.put("box", getIntent().getStringExtra("boxid"));
        // A progress dialog labelled "正在加载..." is shown during the request. The server's "info"
        // message is toasted if the request fails.
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.buyNow(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                // One box is counted per unit. Goods with num 2 and 3 give boxNum 5.
                // Integer.parseInt throws if a "num" is not an integer, including the empty string
                // optString returns for a missing key.
                int boxNum=0;
                JSONObject data=result.optJSONObject("data");  Log.e("2222222", DataUrl.buyNow()+data.toString());
                JSONObject boxes=data.optJSONObject("boxes");
                final JSONArray goods=data.optJSONArray("goods");
                JSONObject userAddressDefault=data.optJSONObject("userAddressDefault");
                // The checkbox label shows the user's gold count from the response.
                chk_co_use_gold.setText("使用宝币"+data.optString("gold"));
                if (goods!=null && goods.length()>0) {
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject json = goods.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("specid", json.optString("specid"));
                        hashMap.put("img", json.optString("img"));
                        hashMap.put("gid", json.optString("gid"));
                        hashMap.put("isDelete", json.optString("isDelete"));
                        hashMap.put("price", json.optString("price"));
                        hashMap.put("specname", json.optString("specname"));
                        hashMap.put("num", json.optString("num"));
                        hashMap.put("vipPrice", json.optString("vipPrice"));
                        hashMap.put("goodsname", json.optString("goodsname"));
                        boxNum += Integer.parseInt(json.optString("num"));
                        arrayList.add(hashMap);
                    }
                }

                // Without a default address, addressId and freight keep their earlier values,
                // which at first are "" and 0.
                if (userAddressDefault!=null){ // 有默认地址就配置
                    addressId=userAddressDefault.optString("id");
                    tv_co_consignee.setText(userAddressDefault.optString("consignee"));
                    tv_co_contact.setText(userAddressDefault.optString("phone"));
                    tv_co_address.setText(userAddressDefault.optString("province")+"\t"+userAddressDefault.optString("address"));
                    freight = userAddressDefault.optInt("baoyou"); // 默认地址就用默认地址的运费
                }
                // The goods price comes from the intent extra "price", not from the response. For
                // example, price "100", boxNum 2 and box "pirce" "5" give total "110.00".
                total=new DecimalFormat("#0.00").format(Float.valueOf(getIntent().getStringExtra("price")) + boxNum * Float.parseFloat(boxes.optString("pirce")));
                discount = Float.parseFloat(data.optString("exchange"));
                gold = data.optInt("gold");
                tv_co_discount.setText("折扣"+data.optString("exchange")+"元");
                tv_co_distribution.setText(freight+"元");
                // Counts entries in goods, not units. Two goods with num 3 each show "共2件商品" while
                // boxNum is 6.
                tv_co_good_total_num.setText("共"+goods.length()+"件商品");
                tv_co_box_name.setText(boxes.optString("box"));
                tv_co_box_unit_price.setText("¥"+boxes.optString("pirce"));
                tv_co_box_num.setText("×"+boxNum);
                // The gold discount is applied according to the checkbox state at the moment the
                // response arrives. After that, the checkbox listener keeps the total in step.
                tv_co_total.setText("¥"+ new DecimalFormat("#0.00").format(Float.parseFloat(total)+ freight - (chk_co_use_gold.isChecked() ? discount : 0)));
                // Rows were appended to arrayList above, and this refreshes the list to show them.
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    /**
     * 租借 -- 立即共享
     */
    private void shareNow(){
        // The rental request sends the same product fields as buyNow, plus the rental period from
        // the intent.
        HashMap<String, Object> params=new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("gid", getIntent().getStringExtra("gid"));
        params.put("specid", getIntent().getStringExtra("specid"));
        try {
            // Dates are sent as millisecond timestamps. If either extra fails to parse, the
            // exception is only printed and the parameters that did not parse are left out of the
            // request.
            params.put("startTime", sdf.parse(getIntent().getStringExtra("startTime")).getTime());
            params.put("endTime", sdf.parse(getIntent().getStringExtra("endTime")).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "day" is forwarded exactly as received in the intent and is not calculated from the two
        // dates.
        params.put("day", getIntent().getStringExtra("day"));
        params.put("num", getIntent().getStringExtra("num"));
        params.put("box", getIntent().getStringExtra("boxid"));
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.shareNow(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                int boxNum=0;
                JSONObject data=result.optJSONObject("data");
                // Rental goods keep sharePrice, safe, deposit and the period fields for the rental
                // block in each row, but no "price".
                final JSONArray goods=data.optJSONArray("goods");
                JSONObject boxes=data.optJSONObject("boxes");
                final JSONObject userAddressDefault=data.optJSONObject("userAddressDefault");
                chk_co_use_gold.setText("使用宝币"+data.optString("gold"));
                if (goods!=null && goods.length()>0) {
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject json = goods.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("specid", json.optString("specid"));
                        hashMap.put("img", json.optString("img"));
                        hashMap.put("gid", json.optString("gid"));
                        hashMap.put("isDelete", json.optString("isDelete"));
                        hashMap.put("specname", json.optString("specname"));
                        hashMap.put("num", json.optString("num"));
                        hashMap.put("goodsname", json.optString("goodsname"));
                        hashMap.put("sharePrice", json.optString("sharePrice"));
                        hashMap.put("safe", json.optString("safe"));
                        hashMap.put("deposit", json.optString("deposit"));
                        hashMap.put("startTime", json.optString("startTime"));
                        hashMap.put("endTime", json.optString("endTime"));
                        hashMap.put("day", json.optString("day"));
                        // Boxes are counted per unit, as in buyNow.
                        boxNum += Integer.parseInt(json.optString("num"));
                        arrayList.add(hashMap);
                    }
                }

                if (userAddressDefault!=null){ // 有默认地址就配置
                    addressId=userAddressDefault.optString("id");
                    tv_co_consignee.setText(userAddressDefault.optString("consignee"));
                    tv_co_contact.setText(userAddressDefault.optString("phone"));
                    tv_co_address.setText(userAddressDefault.optString("province")+"\t"+userAddressDefault.optString("address"));
                    freight = userAddressDefault.optInt("baoyou"); // 默认地址就用默认地址的运费
                }
                // The discount is read before total is computed; the order makes no difference,
                // because neither value depends on the other.
                discount = Float.parseFloat(data.optString("exchange"));
                gold = data.optInt("gold");
                // Same formula as buyNow: intent "price" plus boxNum times the box "pirce",
                // formatted with two decimals.
                total=new DecimalFormat("#0.00").format(Float.valueOf(getIntent().getStringExtra("price")) + boxNum * Float.parseFloat(boxes.optString("pirce")));
                tv_co_discount.setText("折扣"+data.optString("exchange")+"元");
                tv_co_good_total_num.setText("共"+goods.length()+"件商品");
                // The displayed total includes freight, and the discount only if the checkbox is
                // already ticked.
                tv_co_total.setText("¥"+ new DecimalFormat("#0.00").format(Float.parseFloat(total)+ freight - (chk_co_use_gold.isChecked() ? discount : 0)));
                tv_co_distribution.setText(freight+"元");
                tv_co_box_name.setText(boxes.optString("box"));
                tv_co_box_unit_price.setText("¥"+boxes.optString("pirce"));
                tv_co_box_num.setText("×"+boxNum);
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    /**
     * 获取订单详情
     * type:0购物车进去 1:收藏进去
     */
    private void goGalance(String type){
        // The type sent to the server is "0" for cart and "1" for favourites. idStr is forwarded
        // from the intent unchanged.
        HashMap<String, Object> params=new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("type", type);
        params.put("idStr", getIntent().getStringExtra("idStr"));
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.goGalance(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                int boxNum=0;
                JSONObject data=result.optJSONObject("data");
                final JSONArray goods=data.optJSONArray("goods");
                JSONObject userAddressDefault=data.optJSONObject("userAddressDefault");
                // This response holds the box under "box", while buyNow and shareNow read it from
                // "boxes".
                JSONObject box=data.optJSONObject("box");
                chk_co_use_gold.setText("使用宝币"+data.optString("gold"));
                if (goods!=null && goods.length()>0) {
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject json = goods.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("specid", json.optString("specid"));
                        hashMap.put("img", json.optString("img"));
                        hashMap.put("gid", json.optString("gid"));
                        hashMap.put("isDelete", json.optString("isDelete"));
                        hashMap.put("specname", json.optString("specname"));
                        hashMap.put("num", json.optString("num"));
                        hashMap.put("goodsname", json.optString("goodsname"));
                        hashMap.put("sharePrice", json.optString("sharePrice"));
                        hashMap.put("safe", json.optString("safe"));
                        hashMap.put("deposit", json.optString("deposit"));
                        hashMap.put("price", json.optString("price"));
                        // Only this path stores the line "id" that submit sends back for types 1
                        // and 2.
                        hashMap.put("id", json.optString("id"));
                        hashMap.put("startTime", json.optString("startTime"));
                        hashMap.put("endTime", json.optString("endTime"));
                        hashMap.put("day", json.optString("day"));
                        // Boxes are counted per unit here too, so a cart with several lines pays
                        // box cost on the sum of all their nums.
                        boxNum += Integer.parseInt(json.optString("num"));
                        arrayList.add(hashMap);
                    }
                }

                if (userAddressDefault!=null){ // 有默认地址就配置
                    addressId=userAddressDefault.optString("id");
                    tv_co_consignee.setText(userAddressDefault.optString("consignee"));
                    tv_co_contact.setText(userAddressDefault.optString("phone"));
                    tv_co_address.setText(userAddressDefault.optString("province")+"\t"+userAddressDefault.optString("address"));
                    freight = userAddressDefault.optInt("baoyou"); // 默认地址就用默认地址的运费
                }
                // The price comes from the intent here as well. Two goods with num 1 each, price
                // "300" and box "pirce" "10" give "320.00".
                total=new DecimalFormat("#0.00").format(Float.valueOf(getIntent().getStringExtra("price")) + boxNum * Float.parseFloat(box.optString("pirce")));
                discount = Float.parseFloat(data.optString("exchange"));
                gold = data.optInt("gold");
                tv_co_discount.setText("折扣"+data.optString("exchange")+"元");
                tv_co_total.setText("¥"+ new DecimalFormat("#0.00").format(Float.parseFloat(total)+ freight - (chk_co_use_gold.isChecked() ? discount : 0)));
                tv_co_distribution.setText(freight+"元");
                tv_co_box_name.setText(box.optString("box"));
                tv_co_box_unit_price.setText("¥"+box.optString("pirce"));
                tv_co_box_num.setText("×"+boxNum);
                // Shows the number of goods entries, not the number of units.
                tv_co_good_total_num.setText("共"+goods.length()+"件商品");
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder(String idStr){
        // The order is sent with the current addressId, which may still be "" if neither a default
        // nor a picked address set it.
        HashMap<String, Object> params=new HashMap<>();
        params.put("loginToken",  aQuery.getString("token"));
        params.put("addressId", addressId);
        // Maps the screen type to the server type: 3 (rent now) → "2", 4 (buy now) → "0", 2
        // (personal centre) → "1", 1 (cart) → "3". Only one branch matches, since the type extra
        // has a single value.
        if ("3".equals(getIntent().getStringExtra("type"))) { // 立即共享
            params.put("type", "2");
            try {
                // As in shareNow, a date that fails to parse is left out of the parameters, and
                // the request is still sent.
                params.put("startTime", sdf.parse(getIntent().getStringExtra("startTime")).getTime());
                params.put("endTime", sdf.parse(getIntent().getStringExtra("endTime")).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("day", getIntent().getStringExtra("day"));
        }
        if ("4".equals(getIntent().getStringExtra("type")))
            params.put("type", "0"); // 立即购买
        if ("2".equals(getIntent().getStringExtra("type"))) { // 从个人中心过来
            params.put("type", "1");
        }
        // Cart orders send the rental period too; it is read from intent extras that this screen
        // also expects for type 1.
        if ("1".equals(getIntent().getStringExtra("type"))) { // 从购物车过来
            params.put("type", "3");
            try {
                params.put("startTime", sdf.parse(getIntent().getStringExtra("startTime")).getTime());
                params.put("endTime", sdf.parse(getIntent().getStringExtra("endTime")).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("day", getIntent().getStringExtra("day"));
        }
        params.put("idStr",idStr);
        // The coupon and remark fields are always sent empty.
        params.put("couponid", ""); // 优惠券
        // The freight sent is the latest value, whether from the default address or from the
        // address picker.
        params.put("freight", freight);
        params.put("remarks", "");
        // The submitted total uses the same formula as the displayed one. For example, "110.00"
        // plus freight 8 minus discount 3.5 gives "114.50", and gold is added only in this branch.
        if (chk_co_use_gold.isChecked()) {
            params.put("total", new DecimalFormat("#0.00").format(Float.parseFloat(total)+ freight - discount));
            params.put("gold", gold);
        } else {
            params.put("total", new DecimalFormat("#0.00").format(Float.parseFloat(total)+ freight));
        }
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.submitOrder(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                JSONObject data=result.optJSONObject("data");
                // The dialog amount is recomputed from the checkbox state when the response
                // arrives, using the same formula as the submitted total. The dialog shows the
                // returned "ordernumber" and is anchored at the bottom of the screen.
                if (chk_co_use_gold.isChecked()) {
                    paymentDetails = new DialogPaymentDetails(ConfirmOrderActivity.this, data.optString("ordernumber"), "1",
                            new DecimalFormat("#0.00").format(Float.parseFloat(total) + freight - discount));
                }else {
                    paymentDetails = new DialogPaymentDetails(ConfirmOrderActivity.this, data.optString("ordernumber"), "1",
                            new DecimalFormat("#0.00").format(Float.parseFloat(total) + freight));
                }
                paymentDetails.show(Gravity.BOTTOM);
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data!=null && resultCode==RESULT_OK && requestCode==17){
            tv_co_consignee.setText(data.getStringExtra("consignee"));
            tv_co_contact.setText(data.getStringExtra("phone"));
            tv_co_address.setText(data.getStringExtra("address"));
            tv_co_distribution.setText(data.getStringExtra("freight") + "元");
            addressId=data.getStringExtra("addressId");
            // The picked address's freight replaces the default one. Integer.parseInt needs the
            // "freight" extra to be an integer string, such as "12" giving freight 12.
            freight = Integer.parseInt(data.getStringExtra("freight")); // 用自定义地址的运费
            // If the order details have not arrived yet, only the address fields change. The total
            // is drawn later by the load callback.
            if (!"".equals(total))
            tv_co_total.setText("¥" + new DecimalFormat("#0.00").format(Float.parseFloat(total) + freight - (chk_co_use_gold.isChecked() ? discount : 0)));
        }
    }
}
