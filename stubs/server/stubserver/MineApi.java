// Stand-in for the shop server: the 我的 area (profile, collection, sign-in, invitations, agents, dealer fee, regions, partnership, stores).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

public class MineApi {
    /** 宝币 for one sign-in; dealer fees by type 1 区级, 2 市级, 3 省级; commission on invitees' paid orders, one and two levels down. */
    static final int SIGN_GOLD = 10;
    static final double[] DEALER_FEE = {0, 980, 2980, 9800};
    static final double SECOND_RATE = 0.10, THIRD_RATE = 0.05;

    static void register(StubServer s) {
        s.on("user/findUser.do", MineApi::findUser);
        s.on("user/showUserDetail.do", r -> {
            Store.User u = r.user();
            return ok(obj("id", String.valueOf(u.id), "headimg", u.headimg, "nickname", u.nickname, "phone", u.phone));
        });
        s.on("user/editUserInfo.do", MineApi::editUserInfo);
        s.on("usercollectionGood/findCollectionInfo.do", MineApi::findCollectionInfo);
        s.on("usercollectionGood/delCollection.do", MineApi::delCollection);
        s.on("gold/findSignInfo.do", MineApi::findSignInfo);
        s.on("gold/addSign.do", MineApi::addSign);
        s.on("user/findJoinCode.do", r -> {
            Store.User u = r.user();
            return ok(obj("headimg", u.headimg, "nickname", u.nickname, "joinCode", u.joinCode));
        });
        s.on("user/findMyAgent.do", MineApi::findMyAgent);
        s.on("user/findNextAgent.do", r -> agents(r, 1));
        s.on("user/findThreeAgent.do", r -> agents(r, 2));
        s.on("user/distributor.do", MineApi::distributor);
        s.on("userAddress/findProvince.do", MineApi::findProvince);
        s.on("join/joinCooperate.do", MineApi::joinCooperate);
        s.on("userAddress/findJoinByCity.do", MineApi::findJoinByCity);
    }

    static String day(Date d) { return new SimpleDateFormat("yyyy-MM-dd").format(d); }

    /** loginToken, time (the client's midnight in ms): state "1" when signed on that day. */
    static Object findUser(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        long time;
        try {
            time = Long.parseLong(r.param("time").trim());
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        return ok(obj("headimg", u.headimg, "nickname", u.nickname, "money", Store.money(u.money), "gold", String.valueOf(u.gold),
                "level", u.level, "state", u.signs.contains(day(new Date(time))) ? "1" : "0", "Agent_level", level(r.store(), u)));
    }

    /** id (no token), headimg, nickname, phone: empty values keep the old ones; a phone must be free. */
    static Object editUserInfo(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = st.userById(r.intParam("id", 0));
        if (u == null) throw refuse("用户不存在");
        String phone = r.param("phone").trim(), name = r.param("nickname").trim(), img = r.param("headimg").trim();
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
            if (st.userByPhone(phone) != null) throw refuse("该手机号已注册");
            st.users.remove(u.phone);
            st.users.put(u.phone = phone, u);
        }
        if (!name.isEmpty()) u.nickname = name;
        if (!img.isEmpty()) u.headimg = st.url(img);
        return ok("修改成功", obj("id", String.valueOf(u.id), "headimg", u.headimg, "nickname", u.nickname, "phone", u.phone));
    }

    /** The user's collection records (GoodsApi toggles them) with their goods. */
    static Object findCollectionInfo(Req r) throws Refusal, JSONException {
        Store st = r.store();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Store.of(st.collections, r.user())) {
            JSONObject g = st.goods(c.getString("goods_id"));
            if (g != null) out.add(obj("id", c.getString("id"), "goods_id", g.getString("id"), "goodsname", g.getString("goodsname"),
                    "goodsImg", st.img(g.getJSONArray("pics").getString(0)), "price", Store.money(g.optDouble("price")),
                    "deposit", Store.money(g.optDouble("deposit")), "sharePrice", Store.money(g.optDouble("sharePrice"))));
        }
        return ok(out);
    }

    /** idstr: the user's collection record ids, comma separated. */
    static Object delCollection(Req r) throws Refusal, JSONException {
        Store st = r.store();
        List<JSONObject> mine = Store.of(st.collections, r.user()), gone = new ArrayList<>();
        for (String id : r.need("idstr", "请选择商品").split(",")) {
            JSONObject c = Store.byId(mine, id);
            if (c == null) throw refuse("收藏不存在");
            gone.add(c);
        }
        st.collections.removeAll(gone);
        return ok("删除成功", null);
    }

    /** data: state 1/0 (signed today), signcount (the run of days up to today, or up to yesterday), signHistoy "yyyy-MM-dd,…". */
    static Object findSignInfo(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        Calendar c = Calendar.getInstance();
        boolean today = u.signs.contains(day(c.getTime()));
        if (!today) c.add(Calendar.DAY_OF_MONTH, -1);
        int run = 0;
        for (; u.signs.contains(day(c.getTime())); c.add(Calendar.DAY_OF_MONTH, -1)) run++;
        return ok(obj("state", today ? 1 : 0, "signcount", String.valueOf(run), "signHistoy", String.join(",", u.signs)));
    }

    /** Signs the server's today once, for SIGN_GOLD 宝币. */
    static Object addSign(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        if (!u.signs.add(day(new Date()))) throw refuse("今天已经签到过了");
        u.gold += SIGN_GOLD;
        return ok("签到成功，获得" + SIGN_GOLD + "宝币", null);
    }

    /** Users depth levels below u (1: invited by u, 2: invited by those). */
    static List<Store.User> below(Store st, Store.User u, int depth) {
        List<Store.User> level = new ArrayList<>(Arrays.asList(u));
        for (int i = 0; i < depth; i++) {
            List<Store.User> next = new ArrayList<>();
            for (Store.User x : level) next.addAll(st.invitees(x));
            level = next;
        }
        return level;
    }

    /** The total of a user's paid orders (status 2 on; 6, cancelled, is unpaid). */
    static double paid(Store st, Store.User u) {
        double sum = 0;
        for (JSONObject o : Store.of(st.orders, u)) if (o.optInt("order_status_id") >= 2 && o.optInt("order_status_id") != 6) sum += o.optDouble("total", 0);
        return sum;
    }

    static double commission(Store st, Store.User u, int depth) {
        double sum = 0;
        for (Store.User x : below(st, u, depth)) sum += paid(st, x) * (depth == 1 ? SECOND_RATE : THIRD_RATE);
        return sum;
    }

    static Object findMyAgent(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = r.user();
        double second = commission(st, u, 1), third = commission(st, u, 2);
        return ok(obj("agentMoney", Store.money(u.agentMoney + second + third), "secondAgent", Store.money(second),
                "thirdAgent", Store.money(third), "joinCode", u.joinCode, "organName", u.organName));
    }

    /** joinCode: the agents depth levels below its owner, each with the commission it brings. */
    static Object agents(Req r, int depth) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = st.userByJoinCode(r.need("joinCode", "邀请码不存在"));
        if (u == null) throw refuse("邀请码不存在");
        JSONArray out = new JSONArray();
        for (Store.User x : below(st, u, depth))
            out.put(obj("headimg", x.headimg, "nickname", x.nickname, "agentMoney", Store.money(paid(st, x) * (depth == 1 ? SECOND_RATE : THIRD_RATE))));
        return ok(out);
    }

    /** token, type 1/2/3: an unpaid order (OrderApi's record, no goods) for that dealer fee; data {ordernumber, money}. */
    static Object distributor(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = r.user();
        int type = r.intParam("type", 0), id = st.nextId();
        if (type < 1 || type > 3) throw refuse("请选择经销商类型");
        if (level(st, u) >= type) throw refuse("您已是该级或更高级别的经销商");
        String n = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, fee = Store.money(DEALER_FEE[type]);
        st.orders.add(obj("id", id, "ordernumber", n, "user_id", u.id, "type", "1", "order_status_id", "1", "goodsList", new JSONArray(),
                "totalNum", "0", "box", CartApi.box(null), "boxNum", 0, "freight", "0", "gold", 0, "discount", "0.00", "total", fee,
                "addressId", "", "consignee", u.nickname, "phone", u.phone, "province", "", "address", "", "startTime", "", "endTime", "",
                "day", "0", "remarks", "经销商费用", "createTime", System.currentTimeMillis(), "payTime", 0, "payType", "", "bankState", "",
                "distributor", type));
        return ok(obj("ordernumber", n, "money", fee));
    }

    /** The dealer level: the seed's, or the highest dealer fee order paid (not cancelled). */
    static int level(Store st, Store.User u) {
        int level = u.agentLevel;
        for (JSONObject o : Store.of(st.orders, u)) if (o.optInt("order_status_id") >= 2 && o.optInt("order_status_id") != 6) level = Math.max(level, o.optInt("distributor"));
        return level;
    }

    /** level 1-4, cityid (the parent region's id, "" for provinces): [{id, name, region_type}]. */
    static Object findProvince(Req r) throws Refusal, JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : r.store().regionsUnder(r.param("cityid")))
            if (x.getInt("region_type") == r.intParam("level", 1)) out.add(x);
        return ok(out);
    }

    /** A partnership application, kept in the user's extra "cooperate" list. */
    static Object joinCooperate(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject a = obj("organName", r.need("organName", "请输入门店名称"), "name", r.need("name", "请输入门店代表人"),
                "idcard", r.need("idcard", "请输入身份证号"), "phone", r.need("phone", "请输入手机号"),
                "wxNumber", r.need("wxNumber", "请输入微信号"), "province", r.need("province", "请选择省份"),
                "address", r.param("address"), "joinReason", r.param("joinReason"), "type", r.param("type"),
                "imgs", r.need("imgs", "请上传图片"), "business", r.need("business", "请上传图片"), "createtime", System.currentTimeMillis());
        if (!a.getString("phone").matches("1[3-9]\\d{9}")) throw refuse("请输入正确的手机号!");
        if (!u.extra.has("cooperate")) u.extra.put("cooperate", new JSONArray());
        u.extra.getJSONArray("cooperate").put(a);
        return ok("提交成功", null);
    }

    /** The experience stores of seed.json: [{id, organName, address, phone}]. */
    static Object findJoinByCity(Req r) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : Store.list(r.store().seed.optJSONArray("stores")))
            out.add(obj("id", x.getString("id"), "organName", x.getString("name"), "phone", x.getString("phone"),
                    "address", x.getString("province") + x.getString("city") + x.getString("district") + x.getString("address")));
        return ok(out);
    }
}
