// Stand-in for the shop server: browsing (search, zones, categories, goods details, comments), collecting, sharing, joining an agent.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

public class GoodsApi {
    /** Rows per page of the zone lists. */
    static final int PAGE = 6;

    static void register(StubServer s) {
        s.on("goods/findSearch.do", GoodsApi::findSearch);
        s.on("user/clearUserSearch.do", r -> {
            r.user().searches.clear();
            return ok("清除成功", null);
        });
        s.on("goods/search.do", GoodsApi::search);
        s.on("goods/findGoodsByCondition.do", GoodsApi::findGoodsByCondition);
        s.on("goods/findTpeByPname.do", r -> ok(rows(r.store().subTypes(r.param("typename").trim()), r.store(), true)));
        s.on("goods/findGoodsBySpecial.do", r -> ok(rows(r.page(r.store().goodsOfSpecial(r.param("special")), PAGE), r.store(), false)));
        s.on("goods/findGoodsByType.do", r -> ok(rows(r.page(r.store().goodsOfType(r.param("goods_type")), PAGE), r.store(), false)));
        s.on("goods/findRecommend.do", GoodsApi::findRecommend);
        s.on("goods/findGoodsDetail.do", GoodsApi::findGoodsDetail);
        s.on("goods/goodsDetail.html", GoodsApi::detailPage);
        s.on("goodsEvaluate/findGoodsEvaluateAll.do", GoodsApi::findGoodsEvaluateAll);
        s.on("usercollectionGood/collectionGood.do", GoodsApi::collectionGood);
        s.on("goods/shareGoods.do", r -> {
            r.user();
            goods(r, "goods_id");
            return ok("分享成功", null);
        });
        s.on("user/junior.do", GoodsApi::junior);
        s.on("/jewelry/view/lucky.html", r -> html("<h3>幸运抽奖</h3><p>" + r.user().nickname
                + "，祝您好运！</p><button onclick=\"alert('999')\">查看我的奖品</button>"));
    }

    static List<JSONObject> rows(List<JSONObject> items, Store st, boolean types) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : items) out.add(types ? st.typeRow(o) : st.goodsRow(o));
        return out;
    }

    static JSONObject goods(Req r, String param) throws Refusal {
        JSONObject g = r.store().goods(r.need(param, "商品不存在"));
        if (g == null) throw refuse("商品不存在");
        return g;
    }

    /** data: userSearchs (the user's own history, none without a token) and hotSearch, each [{search}]. */
    static Object findSearch(Req r) throws Refusal, JSONException {
        Store.User u = r.userOrNull();
        JSONArray mine = new JSONArray(), hot = new JSONArray();
        if (u != null) for (String w : u.searches) mine.put(obj("search", w));
        for (int i = 0; i < r.store().seed.optJSONArray("hotSearch").length(); i++)
            hot.put(obj("search", r.store().seed.optJSONArray("hotSearch").getString(i)));
        return ok(obj("userSearchs", mine, "hotSearch", hot));
    }

    /** Goods matching every word of the keywords (in name, code, tags, description, or all its characters in the name). */
    static List<JSONObject> matching(Store st, String keywords) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : st.goods) {
            StringBuilder text = new StringBuilder(g.getString("goodsname") + " " + g.optString("goodsCode") + " " + g.optString("explains"));
            for (JSONObject t : st.typesOf(g)) text.append(' ').append(t.getString("typename"));
            boolean all = true;
            for (String w : keywords.trim().split("\\s+")) {
                boolean chars = true;
                for (char c : w.toCharArray()) chars &= g.getString("goodsname").indexOf(c) >= 0;
                all &= text.indexOf(w) >= 0 || chars;
            }
            if (all) out.add(g);
        }
        return out;
    }

    /** search: the keywords, kept (newest first) in the history of the token's user. */
    static Object search(Req r) throws Refusal, JSONException {
        Store.User u = r.userOrNull();
        String w = r.param("search").trim();
        if (u != null && !w.isEmpty()) {
            u.searches.remove(w);
            u.searches.add(0, w);
            if (u.searches.size() > 12) u.searches.remove(12);
        }
        return ok(rows(matching(r.store(), w), r.store(), false));
    }

    /** search; type 1 as listed, 2/3 price high/low, 4/5 popularity high/low, 6 filter: type_id (comma list, all must hold), sprice..eprice. */
    static Object findGoodsByCondition(Req r) throws Refusal, JSONException {
        Store st = r.store();
        List<JSONObject> found = matching(st, r.param("search"));
        String type = r.param("type").trim();
        if ("2".equals(type) || "3".equals(type)) found.sort(by("price"));
        if ("4".equals(type) || "5".equals(type)) found.sort(by("popularity"));
        if ("2".equals(type) || "4".equals(type)) Collections.reverse(found);
        if ("6".equals(type)) {
            double low = price(r, "sprice", 0), high = price(r, "eprice", Double.MAX_VALUE);
            List<JSONObject> kept = new ArrayList<>();
            for (JSONObject g : found) {
                boolean in = g.optDouble("price") >= low && g.optDouble("price") <= high;
                for (String id : r.param("type_id").split(","))
                    if (!id.trim().isEmpty()) in &= st.type(id) != null && st.inType(g, st.type(id));
                if (in) kept.add(g);
            }
            found = kept;
        }
        return ok(rows(found, st, false));
    }

    static Comparator<JSONObject> by(final String key) {
        return (a, b) -> Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
    }

    static double price(Req r, String name, double none) throws Refusal {
        if (r.param(name).trim().isEmpty()) return none;
        try {
            return Double.parseDouble(r.param(name).trim());
        } catch (NumberFormatException e) {
            throw refuse("请输入正确的价格");
        }
    }

    /** data: recommend and hot, [{id, img, typename}] (seed "recommend"). */
    static Object findRecommend(Req r) throws JSONException {
        Store st = r.store();
        JSONObject out = new JSONObject();
        for (String k : new String[]{"recommend", "hot"}) {
            JSONArray ids = st.seed.getJSONObject("recommend").getJSONArray(k), a = new JSONArray();
            for (int i = 0; i < ids.length(); i++) if (st.type(ids.getString(i)) != null) a.put(st.typeRow(st.type(ids.getString(i))));
            out.put(k, a);
        }
        return ok(out);
    }

    /** A user's collection record of a goods item, or null. */
    static JSONObject collected(Store st, Store.User u, int gid) {
        for (JSONObject c : Store.of(st.collections, u)) if (c.optInt("goods_id") == gid) return c;
        return null;
    }

    /** A comment as the app reads it; the time in ms, or as text. */
    static JSONObject comment(Store st, JSONObject e, boolean asText) throws JSONException {
        Store.User u = st.userById(e.optInt("user_id"));
        long time = e.optLong("evaluatetime");
        return obj("id", e.optInt("id"), "content", e.optString("content"),
                "nickname", e.has("nickname") ? e.getString("nickname") : u != null ? u.nickname : "匿名用户",
                "headimg", e.has("headimg") ? st.img(e.getString("headimg")) : u != null ? u.headimg : st.img("avatar-e" + e.optInt("id")),
                "evaluatetime", asText ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)) : String.valueOf(time));
    }

    static List<JSONObject> comments(Store st, int gid, boolean asText) throws JSONException {
        List<JSONObject> es = new ArrayList<>(), out = new ArrayList<>();
        for (JSONObject e : st.evaluations) if (e.optInt("goods_id") == gid) es.add(e);
        es.sort(by("evaluatetime"));
        Collections.reverse(es);
        for (JSONObject e : es) out.add(comment(st, e, asText));
        return out;
    }

    /** gid; loginToken optional (collectionid: the user's collection record id, else "0"). */
    static Object findGoodsDetail(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = r.userOrNull();
        JSONObject g = goods(r, "gid");
        JSONObject c = u == null ? null : collected(st, u, g.getInt("id"));
        JSONObject d = obj("id", g.getInt("id"), "goodsname", g.getString("goodsname"), "brand", g.optString("brand"),
                "material", g.optString("material"), "excipients", g.optString("excipients"), "shelvestime", g.optString("shelvestime"),
                "goodsCode", g.optString("goodsCode"), "num", String.valueOf(g.optInt("num")), "explains", g.optString("explains"),
                "cotstime", g.optString("cotstime"), "vipPrice", Store.money(g.optDouble("vipPrice")), "price", Store.money(g.optDouble("price")),
                "deposit", Store.money(g.optDouble("deposit")), "sharePrice", Store.money(g.optDouble("sharePrice")),
                "score", g.optString("score"), "salesvolumefake", String.valueOf(g.optInt("popularity")),
                "collectionid", c == null ? "0" : c.optString("id"),
                "goodsdetail", st.base + "jewel/goods/goodsDetail.html?gid=" + g.getInt("id"));
        JSONArray pics = new JSONArray();
        for (int i = 0; i < g.getJSONArray("pics").length(); i++) pics.put(obj("img", st.img(g.getJSONArray("pics").getString(i))));
        d.put("goods_img", pics);
        List<JSONObject> cs = comments(st, g.getInt("id"), false);
        d.put("goods_evaluate", arr(cs.subList(0, Math.min(3, cs.size()))));
        d.put("recommendGoods", arr(rows(recommended(st, g), st, false)));
        return ok(d);
    }

    /** Up to 4 other goods sharing the most tags with g, then the most popular. */
    static List<JSONObject> recommended(Store st, final JSONObject g) {
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject o : st.goods) if (o != g) others.add(o);
        others.sort((a, b) -> shared(g, b) != shared(g, a) ? shared(g, b) - shared(g, a) : b.optInt("popularity") - a.optInt("popularity"));
        return others.subList(0, Math.min(4, others.size()));
    }

    static int shared(JSONObject a, JSONObject b) {
        int n = 0;
        for (int i = 0; i < a.optJSONArray("types").length(); i++)
            for (int j = 0; j < b.optJSONArray("types").length(); j++) if (a.optJSONArray("types").optInt(i) == b.optJSONArray("types").optInt(j)) n++;
        return n;
    }

    /** The description page of goodsdetail: pictures and text. */
    static Object detailPage(Req r) throws Refusal, JSONException {
        JSONObject g = goods(r, "gid");
        StringBuilder b = new StringBuilder("<h3>" + g.getString("goodsname") + "</h3><p>" + g.optString("explains") + "</p>");
        for (int i = 0; i < g.getJSONArray("pics").length(); i++)
            b.append("<img style=\"width:100%\" src=\"").append(r.store().img(g.getJSONArray("pics").getString(i))).append("\">");
        return html(b.toString());
    }

    static StubServer.Raw html(String body) {
        return new StubServer.Raw("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** gid: data.goodsEvaluatesAll, newest first, the time as text. */
    static Object findGoodsEvaluateAll(Req r) throws Refusal, JSONException {
        return ok(obj("goodsEvaluatesAll", arr(comments(r.store(), goods(r, "gid").getInt("id"), true))));
    }

    /** Toggles the user's collection record {id, user_id, goods_id, createtime}: data.result "1" collected, "0" removed. */
    static Object collectionGood(Req r) throws Refusal, JSONException {
        Store st = r.store();
        Store.User u = r.user();
        int gid = goods(r, "gid").getInt("id");
        JSONObject c = collected(st, u, gid);
        if (c != null) {
            st.collections.remove(c);
            return ok("取消收藏", obj("result", "0"));
        }
        st.collections.add(obj("id", st.nextId(), "user_id", u.id, "goods_id", gid, "createtime", System.currentTimeMillis()));
        return ok("收藏成功", obj("result", "1"));
    }

    /** token, code (an agent's join code): the user joins that agent. */
    static Object junior(Req r) throws Refusal, JSONException {
        Store.User u = r.user(), agent = r.store().userByJoinCode(r.need("code", "代理码不存在"));
        if (agent == null) throw refuse("代理码不存在");
        if (agent == u) throw refuse("不能加入自己的代理");
        if (u.inviterId != 0 && u.inviterId != agent.id) throw refuse("您已加入其他代理");
        u.inviterId = agent.id;
        return ok("成功加入" + agent.nickname + "的代理", null);
    }
}
