// Stand-in for the shop server: the chest (百宝箱: cart rows to buy or to share) and the order previews.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

/**
 * A cart row in Store.carts: {id, user_id, type "0" share / "1" buy, gid, specid, num, box (box id or ""),
 * startTime, endTime (yyyy-MM-dd, share only), day}. The previews (goGalance, buyNow, shareNow) keep the box
 * they show in the user's extra "checkout", which submitOrder prices the order with.
 */
public class CartApi {
    static void register(StubServer s) {
        s.on("shoppingCart/showShoppingCart.do", CartApi::showShoppingCart);
        s.on("shoppingCart/addShoppingCart.do", CartApi::addShoppingCart);
        s.on("shoppingCart/findShoppingCart.do", CartApi::findShoppingCart);
        s.on("shoppingCart/editShooppingCart.do", CartApi::editShooppingCart);
        s.on("shoppingCart/delShooppingCart.do", CartApi::delShooppingCart);
        s.on("shoppingCart/goGalance.do", CartApi::goGalance);
        s.on("shoppingCart/buyNow.do", r -> preview(r, false));
        s.on("shoppingCart/shareNow.do", r -> preview(r, true));
    }

    /** gid: data {img, goodsSpecs [{id, specname, num, price, vipPrice, sharePrice, deposit, safe}], boxes [{id, box, pirce, gid, boximg}]}. */
    static Object showShoppingCart(Req r) throws Refusal, JSONException {
        Store st = r.store();
        JSONObject g = goods(r);
        List<JSONObject> specs = new ArrayList<>(), boxes = new ArrayList<>();
        for (JSONObject s : Store.list(g.optJSONArray("specs")))
            specs.add(obj("id", s.getInt("id"), "specname", s.getString("specname"), "num", String.valueOf(s.optInt("num")),
                    "price", Store.money(s.optDouble("price")), "vipPrice", Store.money(s.optDouble("vipPrice")),
                    "sharePrice", Store.money(s.optDouble("sharePrice")), "deposit", Store.money(s.optDouble("deposit")),
                    "safe", Store.money(s.optDouble("safe"))));
        for (JSONObject b : st.boxesOf(g))
            boxes.add(box(b).put("gid", g.getInt("id")).put("boximg", st.img(b.getString("img"))));
        return ok(obj("img", st.img(g.getJSONArray("pics").getString(0)), "goodsSpecs", StubServer.arr(specs), "boxes", StubServer.arr(boxes)));
    }

    /** gid, specid, num, box, type ("0" share: startTime, endTime in ms and day; "1" buy). Same row again adds up. */
    static Object addShoppingCart(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject g = goods(r), s = spec(g, r);
        String type = "0".equals(r.param("type").trim()) ? "0" : "1", box = r.param("box").trim();
        if (!box.isEmpty() && !r.store().boxesOf(g).contains(r.store().box(box))) throw refuse("礼盒不存在");
        String start = "", end = "";
        int day = 0;
        if ("0".equals(type)) {
            day = r.intParam("day", 0);
            if (day < 1) throw refuse("共享期至少1天");
            start = date(r.param("startTime"));
            end = date(r.param("endTime"));
        }
        int num = num(r, s);
        for (JSONObject c : Store.of(r.store().carts, u))
            if (c.getString("type").equals(type) && c.getString("specid").equals(s.getString("id")) && c.getString("box").equals(box)
                    && c.getString("endTime").equals(end) && c.getString("startTime").equals(start)) {
                if (c.getInt("num") + num > s.optInt("num")) throw refuse("库存不足");
                c.put("num", c.getInt("num") + num);
                return ok("加入成功", null);
            }
        r.store().carts.add(obj("id", r.store().nextId(), "user_id", u.id, "type", type, "gid", g.getString("id"),
                "specid", s.getString("id"), "num", num, "box", box, "startTime", start, "endTime", end, "day", day));
        return ok("加入成功", null);
    }

    /** type "0" share / "1" buy: the user's rows, each with goodsNum (the spec's stock). */
    static Object findShoppingCart(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        String type = r.param("type").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Store.of(r.store().carts, u))
            if (c.getString("type").equals(type)) {
                JSONObject g = r.store().goods(c.getString("gid"));
                out.add(line(r.store(), g, Store.spec(g, c.getString("specid")), c).put("id", c.getInt("id"))
                        .put("goods_id", c.getString("gid")).put("goodsNum", String.valueOf(Store.spec(g, c.getString("specid")).optInt("num"))));
            }
        return ok(out);
    }

    /** cartId, num (1 to the spec's stock). */
    static Object editShooppingCart(Req r) throws Refusal, JSONException {
        JSONObject c = cart(r, r.param("cartId"));
        JSONObject g = r.store().goods(c.getString("gid"));
        c.put("num", num(r, Store.spec(g, c.getString("specid"))));
        return ok("修改成功", null);
    }

    /** cartId: ids joined by commas. */
    static Object delShooppingCart(Req r) throws Refusal, JSONException {
        for (String id : r.need("cartId", "请选择要删除的物品").split(",")) r.store().carts.remove(cart(r, id));
        return ok("删除成功", null);
    }

    /** type "0" share rows / "1" buy rows, idStr cart ids of one box: goods, box, userAddressDefault, gold, exchange. */
    static Object goGalance(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        List<JSONObject> goods = new ArrayList<>();
        String box = null;
        for (String id : r.need("idStr", "请选择商品").split(",")) {
            JSONObject c = cart(r, id);
            JSONObject g = r.store().goods(c.getString("gid"));
            goods.add(line(r.store(), g, Store.spec(g, c.getString("specid")), c).put("id", c.getInt("id")));
            if (box == null) box = c.getString("box");
            else if (!box.equals(c.getString("box"))) throw refuse("不同礼盒的商品请分开结算");
        }
        return ok(checkout(r, u, box).put("goods", StubServer.arr(goods)).put("box", box(r.store().box(box))));
    }

    /** gid, specid, num, box (and for a share startTime, endTime in ms, day): goods, boxes, userAddressDefault, gold, exchange. */
    static Object preview(Req r, boolean share) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject g = goods(r), s = spec(g, r);
        JSONObject c = obj("num", num(r, s), "startTime", "", "endTime", "", "day", 0);
        if (share) {
            if (r.intParam("day", 0) < 1) throw refuse("共享期至少1天");
            c.put("startTime", date(r.param("startTime"))).put("endTime", date(r.param("endTime"))).put("day", r.intParam("day", 0));
        }
        String box = r.param("box").trim();
        return ok(checkout(r, u, box).put("goods", StubServer.arr(Collections.singletonList(line(r.store(), g, s, c))))
                .put("boxes", box(r.store().box(box))));
    }

    // ---- shared with OrderApi ----

    /** A goods line as the previews and orders show it; c gives num and, for shares, startTime, endTime, day. */
    static JSONObject line(Store st, JSONObject g, JSONObject s, JSONObject c) throws JSONException {
        return obj("gid", g.getString("id"), "specid", s.getString("id"), "img", st.img(g.getJSONArray("pics").getString(0)),
                "goodsname", g.getString("goodsname"), "specname", s.getString("specname"), "num", String.valueOf(c.getInt("num")),
                "price", Store.money(s.optDouble("price")), "vipPrice", Store.money(s.optDouble("vipPrice")),
                "sharePrice", Store.money(s.optDouble("sharePrice")), "deposit", Store.money(s.optDouble("deposit")),
                "safe", Store.money(s.optDouble("safe")), "startTime", c.getString("startTime"), "endTime", c.getString("endTime"),
                "day", String.valueOf(c.getInt("day")), "isDelete", "0");
    }

    /** {id, box, pirce}; no box is a free one. */
    static JSONObject box(JSONObject b) throws JSONException {
        return b == null ? obj("id", "", "box", "无", "pirce", "0.00")
                : obj("id", b.getInt("id"), "box", b.getString("box"), "pirce", Store.money(b.optDouble("pirce")));
    }

    /** 宝币 worth in yuan (10 宝币 = 1 元). */
    static double exchange(int gold) { return gold / 10.0; }

    static JSONObject cart(Req r, String id) throws Refusal {
        JSONObject c = Store.byId(r.store().carts, id);
        if (c == null || c.optInt("user_id") != r.user().id) throw refuse("百宝箱里没有这件商品");
        return c;
    }

    static int num(Req r, JSONObject spec) throws Refusal {
        int num = r.intParam("num", 0);
        if (num < 1) throw refuse("商品数量不能少于1");
        if (num > spec.optInt("num")) throw refuse("库存不足");
        return num;
    }

    /** Epoch ms (as the app sends them) to yyyy-MM-dd. */
    static String date(String ms) throws Refusal {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ms.trim())));
        } catch (NumberFormatException e) {
            throw refuse("请选择共享日期");
        }
    }

    private static JSONObject checkout(Req r, Store.User u, String box) throws JSONException {
        u.extra.put("checkout", box);
        JSONObject o = obj("gold", u.gold, "exchange", Store.money(exchange(u.gold)));
        JSONObject a = AddressApi.defaultOf(r.store(), u);
        if (a != null) o.put("userAddressDefault", a);
        return o;
    }

    private static JSONObject goods(Req r) throws Refusal {
        JSONObject g = r.store().goods(r.need("gid", "商品不存在"));
        if (g == null) throw refuse("商品不存在");
        return g;
    }

    private static JSONObject spec(JSONObject g, Req r) throws Refusal {
        JSONObject s = Store.spec(g, r.need("specid", "请选择规格"));
        if (s == null) throw refuse("请选择规格");
        return s;
    }
}
