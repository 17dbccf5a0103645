/*
 * Shows a purchase dialog for one product. It fetches the product's image, specifications and gift
 * boxes, lists them in two grids where one item in each can be selected, and keeps the quantity
 * between 1 and the selected specification's stock. Confirming opens order confirmation with the
 * chosen ids and a computed total. initUI finds the views, starts the request, then builds the
 * adapters; the request callback fills spfData and boxData and refreshes both grids. Binding a
 * selected row writes the shared fields singlePrice, kucun, specid and boxid, which the click
 * handlers later read.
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogBuy extends BaseDialog {

    /**
     * Product id passed to the request and the order screen. specid and boxid stay empty until a
     * selected row of each grid is bound, so an empty box list sends an empty boxid.
     */
    private String gid="";
    private String specid="";
    private String boxid="";
    private ImageView good_img;
    private ImageView minus;
    private ImageView add;
    private ImageView close;
    private TextView amount;
    private RecyclerView rv_specifications;
    private RecyclerView rv_gift_box;
    /**
     * Working copy of the quantity, read again from the amount text on every click rather than
     * kept in step with it.
     */
    private int num;//商品数量
    private TextView non_member_price;
    private TextView member_price;
    private TextView inventory;
    private FilterButton sure;
    /**
     * Index into spfData of the highlighted specification.
     */
    private int selectposition;//规格选择
    /**
     * Stock of the selected specification. It stays 0 until a spec row binds, so before data
     * arrives the add button refuses any increase, since 1 >= 0.
     */
    private int kucun;//库存
    /**
     * Index into boxData, starting at 0, so the first gift box is selected as soon as boxes load.
     */
    private int selection;//礼品盒选择
    private GetData getData;
    private CommonAdapter<HashMap<String, String>> adapter;
    private CommonAdapter<HashMap<String, String>> boxAdapter;
    private ArrayList<HashMap<String, String>> spfData = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> boxData=new ArrayList<HashMap<String,String>>();
    /**
     * Unit price of the selected specification, multiplied by the quantity when the order is
     * confirmed.
     */
    private float singlePrice = 0;//单品价格
    private float boxPrice = 0;//礼品盒价格

    /**
     * Keeps the product id and the request helper for showShoppingCart, which initUI calls.
     */
    public DialogBuy(Activity parent, String gid, GetData getData){
        super(parent);
        this.gid=gid;
        this.getData=getData;
    }


    @Override
    public void initUI() {
        // Views must be looked up before the request starts and before the adapters use them.
        findID();
        showShoppingCart();
        // Specifications are laid out in two columns and gift boxes in three.
        rv_specifications.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_gift_box.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommonAdapter<HashMap<String, String>>(getContext(),R.layout.item_specifications, spfData) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                TextView spf = holder.getView(R.id.item_tv_spf);
                final LinearLayout ll_item_spf=holder.getView(R.id.ll_item_spf);
                spf.setText(hashMap.get("specname"));
                ll_item_spf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Records the tapped row and rebinds every row, so the old row loses its
                        // highlight and the new row writes its price, stock and id.
                        selectposition = position;
                        adapter.notifyDataSetChanged();
                    }
                });

                // The selected row's binding is what sets singlePrice, specid, the stock text and
                // kucun. Because selectposition starts at 0, the first spec counts as chosen as soon
                // as data arrives, with no click needed.
                if (selectposition == position) {
                    ll_item_spf.setSelected(true);
                    non_member_price.setText("¥"+hashMap.get("price"));
                    // The price string is parsed to a float, so it must hold a number. optString
                    // stores an empty string for a missing key.
                    singlePrice = Float.parseFloat(hashMap.get("price"));
                    inventory.setText("库存" + hashMap.get("num") + "件");
                    kucun = Integer.parseInt(hashMap.get("num"));
                    specid=hashMap.get("id");
                } else {
                    ll_item_spf.setSelected(false);
                }
            }


        };
        // Uses the same item layout and view ids as the specification grid.
        boxAdapter = new CommonAdapter<HashMap<String, String>>(context,R.layout.item_specifications, boxData) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, final int position) {
                TextView box = holder.getView(R.id.item_tv_spf);
                final LinearLayout ll_item_box=holder.getView(R.id.ll_item_spf);
                box.setText(hashMap.get("box"));
                if(selection==position){
                    ll_item_box.setSelected(true);
                    boxid=hashMap.get("id");
                    // Reads the key under the same spelling that showShoppingCart stores.
                    boxPrice=Float.parseFloat(hashMap.get("pirce"));
                }else{
                    ll_item_box.setSelected(false);
                }
                ll_item_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selection=position;
                        boxAdapter.notifyDataSetChanged();
                    }
                });

            }

        };
        rv_specifications.setAdapter(adapter);
        rv_gift_box.setAdapter(boxAdapter);
    }

    private void findID() {
        good_img = findViewById(R.id.iv_buy_good_img);
        minus = findViewById(R.id.iv_buy_minus);
        add = findViewById(R.id.iv_buy_add);
        close = findViewById(R.id.iv_add_buy_close);
        non_member_price = findViewById(R.id.tv_buy_non_member_price);
        inventory = findViewById(R.id.tv_buy_inventory);
        amount = findViewById(R.id.tv_buy_amount);
        sure = findViewById(R.id.fb_add_buy_sure);
        rv_specifications = findViewById(R.id.rv_specifications);
        rv_gift_box = findViewById(R.id.rv_gift_box);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_buy;
    }

    @Override
    public void regUIEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of 1 is the floor. At 1 the button only shows a toast.
                num = Integer.valueOf(amount.getText().toString());
                if (num == 1) {
                    Toast.makeText(getContext(),"商品数量不能少于1!",Toast.LENGTH_SHORT).show();
                }else{
                    num--;
                    amount.setText(num+"");
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(amount.getText().toString());
                // Example: with kucun 3, a shown amount of 3 gives a toast, while 2 becomes 3.
                if (num >= kucun) {
                    showToastWithShort("不能超过库存");
                } else {
                    num = Integer.valueOf(amount.getText().toString());
                    num++;
                    amount.setText(String.valueOf(num));
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token counts as not logged in and opens the login screen instead
                // of the order.
                if("".equals(aq.getString("token"))){
                    showToastWithShort("请登录！");
                    getContext().startActivity(new Intent(getContext(), LoginRegActivity.class));
                }else{
                    // The price extra is the quantity times singlePrice to two decimals. For
                    // example, an amount of 2 at 19.9 gives "39.80". The quantity text must parse
                    // as a number.
                    getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("gid",gid).putExtra("specid",specid).putExtra("boxid",boxid).putExtra("num",amount.getText().toString().trim()).putExtra("type","4").putExtra("price",new DecimalFormat("#0.00").format(Float.parseFloat(amount.getText().toString().trim()) * singlePrice)));
                }
            }
        });
    }

    private void showShoppingCart() {
        // The request sends only the product id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid",gid);
        getData.getData(params, null, DataUrl.showShoppingCart(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject info) {
                // The product's image loads into the header. The loading drawable shows both while
                // loading and on error.
                JSONObject data=info.optJSONObject("data");
                Picasso.with(parent).load(data.optString("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(good_img);
                JSONArray goodsSpecs=data.optJSONArray("goodsSpecs");
                JSONArray boxes=data.optJSONArray("boxes");
                // A missing or empty array leaves its list empty. The grid then shows nothing and
                // the matching id stays empty.
                if(goodsSpecs != null && goodsSpecs.length()>0){
                    for(int i=0; i<goodsSpecs.length(); i++){
                        JSONObject json=goodsSpecs.optJSONObject(i);
                        HashMap<String,String> hashMap=new HashMap<>();
                        // Each spec is copied into a map of strings. Missing fields become empty
                        // strings.
                        hashMap.put("sharePrice",json.optString("sharePrice"));
                        hashMap.put("price",json.optString("price"));
                        hashMap.put("specname",json.optString("specname"));
                        hashMap.put("num",json.optString("num"));
                        hashMap.put("vipPrice",json.optString("vipPrice"));
                        hashMap.put("safe",json.optString("safe"));
                        hashMap.put("deposit",json.optString("deposit"));
                        hashMap.put("id",json.optString("id"));
                        // Rows are appended and never cleared.
                        spfData.add(hashMap);
                    }
                }
                if(boxes != null && boxes.length()>0){
                    for(int i=0; i<boxes.length(); i++){
                        JSONObject object=boxes.optJSONObject(i);
                        HashMap<String,String> map=new HashMap<>();
                        map.put("pirce",object.optString("pirce"));
                        map.put("gid",object.optString("gid"));
                        map.put("boximg",object.optString("boximg"));
                        map.put("box",object.optString("box"));
                        map.put("id",object.optString("id"));
                        boxData.add(map);
                    }
                }
                // Refreshing triggers binding. Row 0 of each grid then counts as selected, which
                // sets the price, stock and ids.
                adapter.notifyDataSetChanged();
                boxAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject info) {
                // On failure, the response's "info" text is shown as a toast.
                Toast.makeText(getContext(),info.optString("info"),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
