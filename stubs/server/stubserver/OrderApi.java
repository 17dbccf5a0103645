// Stand-in for the shop server: placing an order and paying for it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

/*
 * An order in Store.orders (the lists can send it as it is):
 *   id (int), ordernumber, user_id, type "0" share / "1" buy, order_status_id "1" 未付款, "2" paid (卖家发货),
 *   "3" 等待收货, "4" 待归还, "5" 待评价, "7" 售后, "8" 已完成;
 *   goodsList [{gid, specid, img, goodsname, specname, num, price, vipPrice, sharePrice, deposit, safe,
 *   startTime, endTime, day, isDelete, ordernumber}] (numbers as strings, money "0.00");
 *   totalNum (pieces), box {id, box, pirce}, boxNum, freight, gold (宝币 used), discount, total (paid amount, "0.00");
 *   addressId, consignee, phone, province, address; startTime, endTime (yyyy-MM-dd) and day for shares, else "" and "0";
 *   remarks, createTime and payTime (ms; payTime 0 until paid), payType ("1" Alipay, "2" WeChat, "3" balance, "5" QR), bankState.
 * Prices: buy lines price × num; share lines (deposit + safe) × num + sharePrice × day; plus boxNum × the box's
 * pirce, the address's freight, less 宝币 / 10 yuan.
 */
public class OrderApi {
    static void register(StubServer s) {
        s.on("order/submitOrder.do", OrderApi::submitOrder);
        s.on("order/payOrder.do", OrderApi::payOrder);
        s.on("order/qrcodePay.do", OrderApi::qrcodePay);
    }

    /**
     * addressId, type ("0" buy now, "1" buy from the chest, "2" share now, "3" share from the chest; shares with
     * startTime, endTime in ms and day), idStr [{gid, specid, num, id (chest row)}], total, gold (optional).
     * The box is the one the preview showed. The total must be the stand-in's own.
     */
    static Object submitOrder(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = r.user();
        JSONObject a = Store.byId(st.addresses, r.param("addressId"));
        if (a == null || a.optInt("user_id") != u.id) throw refuse("请选择收货地址");
        int type = r.intParam("type", 0), id = st.nextId();
        boolean share = type >= 2;
        String n = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject when = obj("startTime", "", "endTime", "", "day", 0);
        if (share) {
            if (r.intParam("day", 0) < 1) throw refuse("共享期至少1天");
            when.put("startTime", CartApi.date(r.param("startTime"))).put("endTime", CartApi.date(r.param("endTime"))).put("day", r.intParam("day", 0));
        }
        JSONArray lines;
        try {
            lines = new JSONArray(r.need("idStr", "请选择商品"));
        } catch (JSONException e) {
            throw refuse("请选择商品");
        }
        List<JSONObject> goods = new ArrayList<>(), carts = new ArrayList<>();
        double sum = 0;
        int pieces = 0;
        for (JSONObject l : Store.list(lines)) {
            JSONObject g = st.goods(l.optString("gid")), s = g == null ? null : Store.spec(g, l.optString("specid"));
            if (s == null) throw refuse("商品不存在");
            if (type % 2 == 1) carts.add(CartApi.cart(r, l.optString("id")));
            int num = l.optInt("num");
            if (num < 1 || num > s.optInt("num")) throw refuse("库存不足");
            goods.add(CartApi.line(st, g, s, new JSONObject(when.toString()).put("num", num)).put("ordernumber", n));
            sum += share ? (s.optDouble("deposit") + s.optDouble("safe")) * num + s.optDouble("sharePrice") * when.getInt("day")
                    : s.optDouble("price") * num;
            pieces += num;
        }
        if (goods.isEmpty()) throw refuse("请选择商品");
        JSONObject box = CartApi.box(st.box(u.extra.optString("checkout")));
        int gold = r.param("gold").trim().isEmpty() ? 0 : r.intParam("gold", -1), freight = Integer.parseInt(a.getString("baoyou"));
        if (gold < 0 || gold > u.gold) throw refuse("宝币不足");
        double total = sum + pieces * box.getDouble("pirce") + freight - CartApi.exchange(gold);
        if (Math.abs(total - amount(r.param("total"))) > 0.01) throw refuse("订单金额有误");
        u.gold -= gold;
        st.carts.removeAll(carts);
        st.orders.add(obj("id", id, "ordernumber", n, "user_id", u.id, "type", share ? "0" : "1", "order_status_id", "1",
                "goodsList", StubServer.arr(goods), "totalNum", String.valueOf(pieces), "box", box, "boxNum", pieces,
                "freight", String.valueOf(freight), "gold", gold, "discount", Store.money(CartApi.exchange(gold)), "total", Store.money(total),
                "addressId", a.getString("id"), "consignee", a.getString("consignee"), "phone", a.getString("phone"),
                "province", a.getString("province"), "address", a.getString("address"), "startTime", when.getString("startTime"),
                "endTime", when.getString("endTime"), "day", String.valueOf(when.getInt("day")), "remarks", r.param("remarks"),
                "createTime", System.currentTimeMillis(), "payTime", 0, "payType", "", "bankState", ""));
        return ok("下单成功", obj("ordernumber", n, "total", Store.money(total), "id", id));
    }

    /**
     * payType "3" balance (paid at once, or refused when short), "1" Alipay (payresult: the order string),
     * "2" WeChat (the pay request's fields), "5" QR (the statement follows by qrcodePay); ordernumber.
     * Paying a completed order (再次购买) places a copy of it.
     */
    static Object payOrder(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject o = order(r, r.param("ordernumber"));
        if ("8".equals(o.getString("order_status_id"))) o = again(r.store(), o);
        if (!"1".equals(o.getString("order_status_id"))) throw refuse("订单已支付");
        String n = o.getString("ordernumber"), total = o.getString("total");
        switch (r.param("payType").trim()) {
            case "3":
                if (u.money + 0.001 < Double.parseDouble(total)) throw refuse("余额不足");
                u.money -= Double.parseDouble(total);
                o.put("order_status_id", "2").put("payType", "3").put("payTime", System.currentTimeMillis());
                return ok("支付成功", obj("money", Store.money(u.money)));
            case "1":
                o.put("payType", "1");
                return ok(obj("payresult", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content="
                        + enc(obj("out_trade_no", n, "total_amount", total, "subject", "共享珠宝订单" + n).toString())));
            case "2":
                o.put("payType", "2");
                String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
                return ok(obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + n, "noncestr", nonce,
                        "timestamp", time, "package", "Sign=WXPay", "sign", String.format("%08X", (n + nonce + time + total).hashCode())));
            case "5":
                return ok("请转账后提交银行流水", obj("ordernumber", n, "total", total));
            default:
                throw refuse("请选择支付方式");
        }
    }

    /** token, payCode (the order number), bankState (the transfer's statement number): kept for checking; the order stays unpaid. */
    static Object qrcodePay(Req r) throws Refusal, JSONException {
        JSONObject o = order(r, r.need("payCode", "请填写订单号"));
        String bank = r.need("bankState", "请填写银行流水");
        if (!"1".equals(o.getString("order_status_id"))) throw refuse("订单已支付");
        o.put("payType", "5").put("bankState", bank);
        return ok("已提交银行流水，等待审核", null);
    }

    /** The user's order with that number. */
    static JSONObject order(Req r, String number) throws Refusal {
        Store.User u = r.user();
        for (JSONObject o : Store.of(r.store().orders, u)) if (o.optString("ordernumber").equals(number.trim())) return o;
        throw refuse("订单不存在");
    }

    private static JSONObject again(Store st, JSONObject old) throws JSONException {
        int id = st.nextId();
        String n = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject copy = new JSONObject(old.toString()), o = obj("id", id, "ordernumber", n, "user_id", old.get("user_id"),
                "order_status_id", "1", "gold", 0, "remarks", "", "createTime", System.currentTimeMillis(), "payTime", 0, "payType", "", "bankState", "");
        for (String k : new String[]{"type", "goodsList", "totalNum", "box", "boxNum", "freight", "discount", "total", "addressId",
                "consignee", "phone", "province", "address", "startTime", "endTime", "day"}) o.put(k, copy.get(k));
        for (JSONObject l : Store.list(o.getJSONArray("goodsList"))) l.put("ordernumber", n);
        st.orders.add(o);
        return o;
    }

    private static double amount(String s) throws Refusal {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw refuse("订单金额有误");
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
