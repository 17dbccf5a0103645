// Stand-in for the shop server: an order's life after it is placed (lists, details, receipt, renewal, return, review, after-sales).
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

/*
 * Orders as OrderApi keeps them. Moves: 1 -cancleOrder-> 6 (cancelled, in no list); 2 (paid, shipped) -/deliver-> 3;
 * 3 -confirmOrder-> 4 待归还 (share) or 5 待评价 (buy); 4 -returnGoods-> 5; 5 -addGoodsEvaluate-> 8; a paid order
 * -refunds-> 7 售后, where it can still be returned and reviewed; delOrder removes a completed order; renew
 * lengthens a share that awaits its return.
 */
public class OrderStateApi {
    static void register(StubServer s) {
        s.on("order/unPay.do", OrderStateApi::unPay);
        s.on("order/cancleOrder.do", OrderStateApi::cancelOrder);
        s.on("order/confirmOrder.do", OrderStateApi::confirmOrder);
        s.on("order/selectLogistics.do", OrderStateApi::selectLogistics);
        s.on("order/delOrder.do", OrderStateApi::delOrder);
        s.on("order/findOrderDetail.do", OrderStateApi::findOrderDetail);
        s.on("order/renew.do", OrderStateApi::renew);
        s.on("order/returnGoods.do", OrderStateApi::returnGoods);
        s.on("order/addGoodsEvaluate.do", OrderStateApi::addGoodsEvaluate);
        s.on("order/refunds.do", OrderStateApi::refunds);
        // Not an app call: the courier brings a shipped order to the buyer (a person or a test does it).
        s.on("/deliver", r -> ok("已送达", move(byNumber(r), "2", "3", "订单未发货")));
    }

    /** status: the user's orders in it, newest first, as kept. */
    static Object unPay(Req r) throws Refusal, JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : Store.of(r.store().orders, r.user()))
            if (o.optString("order_status_id").equals(r.param("status").trim())) out.add(o);
        Collections.reverse(out);
        return ok(out);
    }

    /** ordernumber of an unpaid order; the 宝币 it used go back. */
    static Object cancelOrder(Req r) throws Refusal, JSONException {
        JSONObject o = move(OrderApi.order(r, r.param("ordernumber")), "1", "6", "订单已支付，不能取消");
        r.user().gold += o.optInt("gold");
        return ok("订单已取消", null);
    }

    /** ordernumber (no token). */
    static Object confirmOrder(Req r) throws Refusal, JSONException {
        JSONObject o = byNumber(r);
        move(o, "3", "0".equals(o.optString("type")) ? "4" : "5", "订单未送达");
        return ok("确认收货成功", null);
    }

    /** ordernumber (no token): data {code (carrier), salNum (waybill)} of a shipped order. */
    static Object selectLogistics(Req r) throws Refusal, JSONException {
        JSONObject o = byNumber(r);
        if ("1".equals(o.optString("order_status_id")) || "6".equals(o.optString("order_status_id"))) throw refuse("订单未发货");
        return ok(obj("code", "shunfeng", "salNum", "SF" + o.getString("ordernumber")));
    }

    /** order_id (no token) of a completed order. */
    static Object delOrder(Req r) throws Refusal, JSONException {
        JSONObject o = byId(r, r.param("order_id"));
        if (!"8".equals(o.optString("order_status_id"))) throw refuse("只能删除已完成的订单");
        r.store().orders.remove(o);
        return ok("删除成功", null);
    }

    /** id (no token): the order with shoplist, its lines with orderImg and id = the goods id. */
    static Object findOrderDetail(Req r) throws Refusal, JSONException {
        JSONObject o = new JSONObject(byId(r, r.param("id")).toString());
        for (JSONObject l : Store.list(o.getJSONArray("goodsList"))) l.put("orderImg", l.getString("img")).put("id", l.getString("gid"));
        return ok(o.put("shoplist", o.remove("goodsList")));
    }

    /** order_id, day, total (no token): a share awaiting return gets day more days for Σ sharePrice × day. */
    static Object renew(Req r) throws Refusal, JSONException {
        JSONObject o = byId(r, r.param("order_id"));
        int day = r.intParam("day", 0);
        if (!"4".equals(o.optString("order_status_id"))) throw refuse("只有待归还的订单可以续租");
        if (day < 1) throw refuse("延期时间不能少于1天!");
        double fee = 0;
        for (JSONObject l : Store.list(o.getJSONArray("goodsList"))) fee += l.optDouble("sharePrice") * day;
        try {
            if (Math.abs(fee - Double.parseDouble(r.param("total").trim())) > 0.01) throw refuse("续租金额有误");
        } catch (NumberFormatException e) {
            throw refuse("续租金额有误");
        }
        for (JSONObject x : Store.list(o.getJSONArray("goodsList"))) later(x, day);
        later(o, day).put("renewFee", Store.money(o.optDouble("renewFee", 0) + fee));
        return ok("续租成功", null);
    }

    /** ordernumber, returnType "1" mail (fastMail, returnNum) / "2" store, address (no token). */
    static Object returnGoods(Req r) throws Refusal, JSONException {
        JSONObject o = byNumber(r);
        String s = o.optString("order_status_id");
        boolean mail = "1".equals(r.param("returnType").trim());
        String company = mail ? r.need("fastMail", "请填写快递公司") : "", number = mail ? r.need("returnNum", "请填写快递单号") : "";
        if (!"4".equals(s) && !"7".equals(s)) throw refuse("该订单不在待归还状态");
        o.put("order_status_id", "4".equals(s) ? "5" : s).put("returnType", mail ? "1" : "2").put("fastMail", company)
                .put("returnNum", number).put("returnTime", System.currentTimeMillis());
        return ok("归还已提交", null);
    }

    /** order_id, content, score, materia, service (ratings), anony 1/0, img: one review per goods line. */
    static Object addGoodsEvaluate(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject o = byId(r, r.param("order_id"));
        String status = o.optString("order_status_id"), content = r.need("content", "请输入评价内容");
        if (o.optInt("user_id") != u.id) throw refuse("订单不存在");
        if (!"5".equals(status) && !"7".equals(status) && !"8".equals(status)) throw refuse("该订单还不能评价");
        if (o.optBoolean("evaluated")) throw refuse("您已评价过该订单");
        for (JSONObject l : Store.list(o.getJSONArray("goodsList"))) {
            JSONObject e = obj("id", r.store().nextId(), "goods_id", l.getInt("gid"), "user_id", u.id, "order_id", o.getInt("id"),
                    "content", content, "score", r.param("score"), "materia", r.param("materia"), "service", r.param("service"),
                    "img", r.param("img"), "evaluatetime", System.currentTimeMillis());
            if ("1".equals(r.param("anony").trim())) e.put("nickname", "匿名用户").put("headimg", "avatar-anonymous");
            r.store().evaluations.add(e);
        }
        o.put("evaluated", true).put("order_status_id", "5".equals(status) ? "8" : status);
        return ok("评价成功", null);
    }

    /**
     * type "0" refund / "1" return and refund, goodsType ("1" not received, "2" received, "" for type 1), reason,
     * explains, imgs, total, ordernumber of the user's paid order.
     */
    static Object refunds(Req r) throws Refusal, JSONException {
        String reason = r.need("reason", "请填写退货原因!");
        JSONObject o = OrderApi.order(r, r.param("ordernumber"));
        if ("1".equals(o.optString("order_status_id")) || "6".equals(o.optString("order_status_id"))) throw refuse("订单未支付");
        o.put("order_status_id", "7").put("refund", obj("type", r.param("type"), "goodsType", r.param("goodsType"), "reason", reason,
                "explains", r.param("explains"), "imgs", r.param("imgs"), "time", System.currentTimeMillis()));
        return ok("售后申请已提交", null);
    }

    private static JSONObject byNumber(Req r) throws Refusal {
        for (JSONObject o : r.store().orders) if (o.optString("ordernumber").equals(r.param("ordernumber").trim())) return o;
        throw refuse("订单不存在");
    }

    private static JSONObject byId(Req r, String id) throws Refusal {
        JSONObject o = Store.byId(r.store().orders, id);
        if (o == null) throw refuse("订单不存在");
        return o;
    }

    /** The order moved from one status to another, or refused with info when it is not in the first. */
    private static JSONObject move(JSONObject o, String from, String to, String info) throws Refusal, JSONException {
        if (!from.equals(o.optString("order_status_id"))) throw refuse(info);
        return o.put("order_status_id", to);
    }

    /** Adds days to a record's day and endTime (yyyy-MM-dd). */
    private static JSONObject later(JSONObject x, int days) throws JSONException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(x.optString("endTime")));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return x.put("endTime", f.format(c.getTime())).put("day", String.valueOf(x.optInt("day") + days));
    }
}
