/*
 * Shows a filter dialog with seven option groups and a low/high price range, and passes the chosen
 * option ids and the two price texts to a BackFilter when the complete button is pressed. Tapping
 * a group's header opens its panel, clears that group's list and requests its options from the
 * server by a Chinese type name. findTpeByPname then parses the response into maps and appends
 * them to the matching list. Each list backs a CommonAdapter in a three-column grid. Tapping an
 * option toggles it and unselects the rest of its group, so a group holds at most one choice. The
 * seven lists are the shared state: the adapters draw them, reset zeroes them and complete reads
 * them.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.toolkit.UIKit;
import com.lorlania.library.view.FilterButton;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.interfaces.BackFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each group uses one member from each of five parallel sets: a header TextView, a LinearLayout
 * panel, a MyRecyclerView, a list and an adapter, such as tv_filter_brands, ll_filter_brand,
 * mrv_filter_brand_list, brandList and brand. The lifecycle hooks and findViewById, aq and dismiss
 * come from BaseDialog.
 */
public class DialogFilter extends BaseDialog {
    //ll布局
    private LinearLayout ll_filter_brand, ll_filter_material, ll_filter_style, ll_filter_scenario,
            ll_filter_design, ll_filter_crowd, ll_filter_age;
    //tv_title
    private TextView tv_filter_brands, tv_filter_material, tv_filter_style, tv_filter_scenario,
            tv_filter_design, tv_filter_crowd, tv_filter_age;
    //mrv布局
    private MyRecyclerView mrv_filter_brand_list, mrv_filter_material_list, mrv_filter_style_list, mrv_filter_scenario_list,
            mrv_filter_design_list, mrv_filter_crowd_list, mrv_filter_age_list;
    //完成 重置
    private FilterButton fb_filter_complete, fb_filter_reset;

    /**
     * Only read as trimmed text by the complete handler and emptied by reset. This class never
     * turns them into numbers, so whatever the user types reaches BackFilter unchanged except for
     * the trim.
     */
    private EditText et_filter_low_price, et_filter_high_price;

    //getData
    private GetData getData;
    //接口回调
    private BackFilter backFilter;

    /**
     * Each row map holds the keys img, id, typename and isSelected, where isSelected is "0" or
     * "1". Rows are only added by findTpeByPname. The adapters keep these same list objects, so
     * the lists must be changed in place with clear and add and never reassigned, or the grids
     * would stop showing them.
     */
    private ArrayList<HashMap<String, String>> brandList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> materList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> styleList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> scenarioList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> designList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> crowdList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> ageList = new ArrayList<>();

    /**
     * One adapter per list, in the same order as the lists. Any change to a list must be followed
     * by that adapter's notifyDataSetChanged so the grid redraws.
     */
    private CommonAdapter<HashMap<String, String>> brand;
    private CommonAdapter<HashMap<String, String>> material;
    private CommonAdapter<HashMap<String, String>> style;
    private CommonAdapter<HashMap<String, String>> scenario;
    private CommonAdapter<HashMap<String, String>> design;
    private CommonAdapter<HashMap<String, String>> crowd;
    private CommonAdapter<HashMap<String, String>> age;

    /**
     * backFilter must be non-null. It is called without a check when the complete button is pressed.
     */
    public DialogFilter(Activity parent, BackFilter backFilter) {
        super(parent);
        // Kept for the complete handler, which is the only place the callback is used.
        this.backFilter = backFilter;
    }

    @Override
    public int getContentView() {
        // The inflated layout must contain every id that findID looks up. findViewById returns
        // null for a missing id, and the first use of that field would then fail.
        return R.layout.item_filter;
    }

    @Override
    public void initUI() {
        // Runs first because every step below, and every handler set in regUIEvent, uses the view
        // fields it fills.
        findID();

        // GetData is built from the aq and context provided by BaseDialog. The header clicks fetch
        // through it, so it must be set before any header is tapped. The seven lists use
        // three-column grids.
        getData = new GetData(aq, getContext());

        /**
         * 设置recuclerView
         */
        mrv_filter_brand_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_material_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_style_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_scenario_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_design_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_crowd_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mrv_filter_age_list.setLayoutManager(new GridLayoutManager(getContext(), 3));

        /**
         * 初始化adapter
         */
        brand = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, brandList) {
            // convert is called by CommonAdapter for each row it binds, with that row's map and
            // adapter position.
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                // Shows the option name from the server. The id stays in the map and is only read
                // when complete is pressed.
                tv_filter_content.setText(map.get("typename"));

                // Only the exact string "0" renders as unselected. Any other value, including a
                // missing key, shows the text selected with the delete icon visible.
                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind, so the captured position always matches
                // the row that view is showing after recycling.
                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the tapped row and forces every other row in the group to "0",
                        // which makes the group single-select. For example, with flags 0,1,0,
                        // tapping index 2 gives 0,0,1, and tapping index 2 again gives 0,0,0.
                        for (int i = 0; i < brandList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(brandList.get(position).get("isSelected"))) {
                                    brandList.get(position).put("isSelected", "0");
                                } else {
                                    brandList.get(position).put("isSelected", "1");
                                }
                            } else {
                                brandList.get(i).put("isSelected", "0");
                            }
                        }


                        // A full refresh is needed because the previously selected row also
                        // changed. Refreshing only the tapped item would leave the old row still
                        // highlighted.
                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over materList.
        material = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, materList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the tapped material and unselects every other material row.
                        for (int i = 0; i < materList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(materList.get(position).get("isSelected"))) {
                                    materList.get(position).put("isSelected", "0");
                                } else {
                                    materList.get(position).put("isSelected", "1");
                                }
                            } else {
                                materList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over styleList.
        style = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, styleList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < styleList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(styleList.get(position).get("isSelected"))) {
                                    styleList.get(position).put("isSelected", "0");
                                } else {
                                    styleList.get(position).put("isSelected", "1");
                                }
                            } else {
                                styleList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over scenarioList.
        scenario = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, scenarioList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < scenarioList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(scenarioList.get(position).get("isSelected"))) {
                                    scenarioList.get(position).put("isSelected", "0");
                                } else {
                                    scenarioList.get(position).put("isSelected", "1");
                                }
                            } else {
                                scenarioList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over designList.
        design = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, designList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < designList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(designList.get(position).get("isSelected"))) {
                                    designList.get(position).put("isSelected", "0");
                                } else {
                                    designList.get(position).put("isSelected", "1");
                                }
                            } else {
                                designList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over crowdList.
        crowd = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, crowdList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < crowdList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(crowdList.get(position).get("isSelected"))) {
                                    crowdList.get(position).put("isSelected", "0");
                                } else {
                                    crowdList.get(position).put("isSelected", "1");
                                }
                            } else {
                                crowdList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding and single-select toggle as the brand adapter, over ageList.
        age = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_filter_list, ageList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, final int position) {

                final TextView tv_filter_content = holder.getView(R.id.tv_filter_content);
                ImageView iv_filter_del = holder.getView(R.id.iv_filter_del);

                tv_filter_content.setText(map.get("typename"));

                if ("0".equals(map.get("isSelected"))) {
                    //未选中
                    tv_filter_content.setSelected(false);
                    iv_filter_del.setVisibility(View.GONE);
                } else {
                    //已选中
                    tv_filter_content.setSelected(true);
                    iv_filter_del.setVisibility(View.VISIBLE);
                }

                tv_filter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Last of the seven identical toggles. A change to selection behaviour has
                        // to be made in all seven click handlers.
                        for (int i = 0; i < ageList.size(); i++) {
                            if (i == position) {
                                if ("1".equals(ageList.get(position).get("isSelected"))) {
                                    ageList.get(position).put("isSelected", "0");
                                } else {
                                    ageList.get(position).put("isSelected", "1");
                                }
                            } else {
                                ageList.get(i).put("isSelected", "0");
                            }
                        }


                        notifyDataSetChanged();
                    }
                });
            }
        };

        /**
         * 设置adapter
         */
        mrv_filter_brand_list.setAdapter(brand);
        mrv_filter_material_list.setAdapter(material);
        mrv_filter_style_list.setAdapter(style);
        mrv_filter_scenario_list.setAdapter(scenario);
        mrv_filter_design_list.setAdapter(design);
        mrv_filter_crowd_list.setAdapter(crowd);
        mrv_filter_age_list.setAdapter(age);

    }

    /**
     * Binds every view field from item_filter.
     */
    private void findID() {
        tv_filter_brands = findViewById(R.id.tv_filter_brands);
        tv_filter_material = findViewById(R.id.tv_filter_material);
        tv_filter_style = findViewById(R.id.tv_filter_style);
        tv_filter_scenario = findViewById(R.id.tv_filter_scenario);
        tv_filter_design = findViewById(R.id.tv_filter_design);
        tv_filter_crowd = findViewById(R.id.tv_filter_crowd);
        tv_filter_age = findViewById(R.id.tv_filter_age);

        ll_filter_brand = findViewById(R.id.ll_filter_brand);
        ll_filter_material = findViewById(R.id.ll_filter_material);
        ll_filter_style = findViewById(R.id.ll_filter_style);
        ll_filter_scenario = findViewById(R.id.ll_filter_scenario);
        ll_filter_design = findViewById(R.id.ll_filter_design);
        ll_filter_crowd = findViewById(R.id.ll_filter_crowd);
        ll_filter_age = findViewById(R.id.ll_filter_age);

        mrv_filter_brand_list = findViewById(R.id.mrv_filter_brand_list);
        mrv_filter_material_list = findViewById(R.id.mrv_filter_material_list);
        mrv_filter_style_list = findViewById(R.id.mrv_filter_style_list);
        mrv_filter_scenario_list = findViewById(R.id.mrv_filter_scenario_list);
        mrv_filter_design_list = findViewById(R.id.mrv_filter_design_list);
        mrv_filter_crowd_list = findViewById(R.id.mrv_filter_crowd_list);
        mrv_filter_age_list = findViewById(R.id.mrv_filter_age_list);

        fb_filter_complete = findViewById(R.id.fb_filter_complete);
        fb_filter_reset = findViewById(R.id.fb_filter_reset);

        et_filter_low_price = findViewById(R.id.et_filter_low_price);
        et_filter_high_price = findViewById(R.id.et_filter_high_price);
    }

    @Override
    public void regUIEvent() {
        /**
         * 列表隐藏 显示
         */
        tv_filter_brands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a hidden panel rebuilds the group from scratch. Clearing first stops
                // refetched rows from being added after the old ones, but it also drops any choice
                // already made in this group. Closing only hides the panel: the rows and their
                // selection stay and still count when complete is pressed.
                if (ll_filter_brand.getVisibility() == View.GONE) {
                    ll_filter_brand.setVisibility(View.VISIBLE);
                    brandList.clear();
                    // The grid fills only when findTpeByPname's success callback adds the rows and
                    // notifies. If the request fails, the panel stays open with an empty list.
                    findTpeByPname("品牌");
                } else {
                    ll_filter_brand.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open, clear and fetch, or hide, toggle as the brand header, for the
                // material group.
                if (ll_filter_material.getVisibility() == View.GONE) {
                    ll_filter_material.setVisibility(View.VISIBLE);
                    materList.clear();
                    findTpeByPname("主材");
                } else {
                    ll_filter_material.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the style group, fetching with its own type name.
                if (ll_filter_style.getVisibility() == View.GONE) {
                    ll_filter_style.setVisibility(View.VISIBLE);
                    styleList.clear();
                    findTpeByPname("风格");
                } else {
                    ll_filter_style.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_scenario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the scenario group.
                if (ll_filter_scenario.getVisibility() == View.GONE) {
                    ll_filter_scenario.setVisibility(View.VISIBLE);
                    scenarioList.clear();
                    findTpeByPname("场景");
                } else {
                    ll_filter_scenario.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the design group.
                if (ll_filter_design.getVisibility() == View.GONE) {
                    ll_filter_design.setVisibility(View.VISIBLE);
                    designList.clear();
                    findTpeByPname("款式");
                } else {
                    ll_filter_design.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_crowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the crowd group.
                if (ll_filter_crowd.getVisibility() == View.GONE) {
                    ll_filter_crowd.setVisibility(View.VISIBLE);
                    crowdList.clear();
                    findTpeByPname("人群");
                } else {
                    ll_filter_crowd.setVisibility(View.GONE);
                }
            }
        });
        tv_filter_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the age group. Each header's type name must match one of the
                // names findTpeByPname compares against, or the fetched rows are added to no list.
                if (ll_filter_age.getVisibility() == View.GONE) {
                    ll_filter_age.setVisibility(View.VISIBLE);
                    ageList.clear();
                    findTpeByPname("年龄");
                } else {
                    ll_filter_age.setVisibility(View.GONE);
                }
            }
        });


        fb_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every group's choice and the price range; the loaded options stay.
                for (ArrayList<HashMap<String, String>> list : Arrays.asList(brandList, materList, styleList, scenarioList, designList, crowdList, ageList)) {
                    // Groups that were never opened have empty lists, so nothing happens for them.
                    for (HashMap<String, String> map : list) {
                        map.put("isSelected", "0");
                    }
                }
                // Every grid is redrawn so that no highlight remains. No request is sent, so the
                // option rows stay as they were loaded.
                for (CommonAdapter<HashMap<String, String>> adapter : Arrays.asList(brand, material, style, scenario, design, crowd, age)) {
                    adapter.notifyDataSetChanged();
                }
                // Empty price fields reach BackFilter as empty strings on the next complete.
                et_filter_low_price.setText("");
                et_filter_high_price.setText("");
            }
        });

        fb_filter_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of all selected rows across the groups in a fixed order (brand,
                // material, style, scenario, design, crowd, age), separated by commas. For
                // example, brand id 12 and style id 7 selected gives "12,7". With nothing selected
                // the result is an empty string.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < brandList.size(); i++) {
                    if ("1".equals(brandList.get(i).get("isSelected"))) {
                        // A comma is written only when something is already in the buffer, so
                        // there is no leading or trailing comma.
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(brandList.get(i).get("id"));
                        } else {
                            stringBuffer.append(brandList.get(i).get("id"));
                        }
                    }
                }
                // Material ids are added after the brand ids, in the same buffer.
                for (int i = 0; i < materList.size(); i++) {
                    if ("1".equals(materList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(materList.get(i).get("id"));
                        } else {
                            stringBuffer.append(materList.get(i).get("id"));
                        }
                    }
                }
                for (int i = 0; i < styleList.size(); i++) {
                    if ("1".equals(styleList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(styleList.get(i).get("id"));
                        } else {
                            stringBuffer.append(styleList.get(i).get("id"));
                        }
                    }
                }
                for (int i = 0; i < scenarioList.size(); i++) {
                    if ("1".equals(scenarioList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(scenarioList.get(i).get("id"));
                        } else {
                            stringBuffer.append(scenarioList.get(i).get("id"));
                        }
                    }
                }
                for (int i = 0; i < designList.size(); i++) {
                    if ("1".equals(designList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(designList.get(i).get("id"));
                        } else {
                            stringBuffer.append(designList.get(i).get("id"));
                        }
                    }
                }
                for (int i = 0; i < crowdList.size(); i++) {
                    if ("1".equals(crowdList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(crowdList.get(i).get("id"));
                        } else {
                            stringBuffer.append(crowdList.get(i).get("id"));
                        }
                    }
                }
                // Age ids come last. Because each group has at most one selected row, the string
                // holds at most seven ids.
                for (int i = 0; i < ageList.size(); i++) {
                    if ("1".equals(ageList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(ageList.get(i).get("id"));
                        } else {
                            stringBuffer.append(ageList.get(i).get("id"));
                        }
                    }
                }
                // Logs the joined id string at error level before it is passed on.
                Log.e("stringBuffer------->", stringBuffer.toString().trim());
                // Argument order is the joined ids, then the low price text, then the high price
                // text, all trimmed. Selections stay in the lists after the callback.
                backFilter.strings(stringBuffer.toString().trim(), et_filter_low_price.getText().toString().trim(), et_filter_high_price.getText().toString().trim());
                // Dismisses only after the callback returns, so the callback runs while the dialog
                // is still showing.
                dismiss();
            }
        });
    }

    /**
     * @param typename 类型名称：品牌 主材 风格 场景 款式 人群 年龄
     */
    private void findTpeByPname(final String typename) {
        // The request sends a single parameter: the Chinese type name that names the group.
        HashMap<String, Object> params = new HashMap<>();
        params.put("typename", typename);
        // The call carries the params, a null second argument and the findTpeByPname address from
        // DataUrl. The result arrives through either the succeed or the failed callback below.
        getData.getData(params, null, DataUrl.findTpeByPname(),
                new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // optJSONArray gives null when "data" is missing or is not an array. In
                        // that case, and for an empty array, no rows are added and the group stays
                        // cleared.
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                // The img value is stored but never read by the adapters or by the
                                // complete handler.
                                hashMap.put("img", json.optString("img"));
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("typename", json.optString("typename"));
                                // Every fetched row starts unselected, which the single-select
                                // toggle depends on.
                                hashMap.put("isSelected", "0");
                                // The type name picks the destination list. The seven checks are
                                // mutually exclusive, so each row goes into exactly one list, or
                                // into none if the name matches no group.
                                if ("品牌".equals(typename)) {
                                    brandList.add(hashMap);
                                }
                                if ("主材".equals(typename)) {
                                    materList.add(hashMap);
                                }
                                if ("风格".equals(typename)) {
                                    styleList.add(hashMap);
                                }
                                if ("场景".equals(typename)) {
                                    scenarioList.add(hashMap);
                                }
                                if ("款式".equals(typename)) {
                                    designList.add(hashMap);
                                }
                                if ("人群".equals(typename)) {
                                    crowdList.add(hashMap);
                                }
                                if ("年龄".equals(typename)) {
                                    ageList.add(hashMap);
                                }

                            }
                        }

                        // All seven adapters are refreshed even though only one list changed. This
                        // is harmless because the others redraw the same rows.
                        brand.notifyDataSetChanged();
                        material.notifyDataSetChanged();
                        style.notifyDataSetChanged();
                        scenario.notifyDataSetChanged();
                        design.notifyDataSetChanged();
                        crowd.notifyDataSetChanged();
                        age.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        // Shows the server's "info" text as a short toast. optString returns an
                        // empty string when the key is absent, so the toast can be blank. The
                        // group's list stays empty after a failure.
                        UIKit.toastShort(jsonObject.optString("info"));
                    }
                });
    }
}
