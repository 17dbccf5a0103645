// Stand-in for com.lljjcoder citypicker (not served by any registry here): only the members this app calls.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

/** Province / city / district picker: three NumberPickers in a dialog at the bottom of the screen. */
public class CityPickerView {
    // Per province: {province}, then one row per city: {city, district, district, ...}.
    private static final String[][][] PLACES = {
            {{"广东省"}, {"深圳市", "福田区", "罗湖区", "南山区", "宝安区", "龙岗区", "盐田区"},
                    {"广州市", "越秀区", "海珠区", "天河区", "白云区"}, {"珠海市", "香洲区", "斗门区", "金湾区"}},
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区"}},
            {{"浙江省"}, {"杭州市", "上城区", "拱墅区", "西湖区", "滨江区"}, {"宁波市", "海曙区", "江北区", "鄞州区"}},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(color(config.getTitleBackgroundColor(), 0xFFE9E9E9));
        TextView cancel = button("取消", config.getCancelTextColor());
        TextView confirm = button("确定", config.getConfirmTextColor());
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker p = wheel(wheels), c = wheel(wheels), d = wheel(wheels);
        root.addView(wheels);

        // Only the three provinces in the fixed table above can be picked, whereas the library
        // reads its full province, city and district list from data bundled with it.
        String[] names = new String[PLACES.length];
        for (int i = 0; i < names.length; i++) names[i] = PLACES[i][0][0];
        fill(p, names, indexOf(names, config.getProvince()));
        fillCities(p, c, d, config.getCity(), config.getDistrict());
        p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(p, c, d, null, null);
            }
        });
        c.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(d, districts(p.getValue(), newVal), 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] city = PLACES[p.getValue()][c.getValue() + 1];
                if (listener != null) listener.onSelected(new ProvinceBean(PLACES[p.getValue()][0][0]),
                        new CityBean(city[0]), new DistrictBean(city[d.getValue() + 1]));
            }
        });

        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void fillCities(NumberPicker p, NumberPicker c, NumberPicker d, String city, String district) {
        String[][] rows = PLACES[p.getValue()];
        String[] cities = new String[rows.length - 1];
        for (int i = 0; i < cities.length; i++) cities[i] = rows[i + 1][0];
        fill(c, cities, indexOf(cities, city));
        String[] ds = districts(p.getValue(), c.getValue());
        fill(d, ds, indexOf(ds, district));
    }

    private static String[] districts(int province, int city) {
        String[] row = PLACES[province][city + 1];
        String[] out = new String[row.length - 1];
        System.arraycopy(row, 1, out, 0, out.length);
        return out;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) if (names[i].equals(name)) return i;
        return 0;
    }

    private static void fill(NumberPicker picker, String[] names, int selected) {
        picker.setDisplayedValues(null); // must go before the range shrinks
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker n = new NumberPicker(context);
        n.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        n.setWrapSelectorWheel(false);
        parent.addView(n, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return n;
    }

    private TextView button(String text, String color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(color(color, 0xFF585858));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private static int color(String s, int fallback) {
        try {
            return Color.parseColor(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
