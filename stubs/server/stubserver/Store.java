// Stand-in for the shop server: all its state, in memory. Catalogue from seed.json; records as JSONObjects.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Handlers run one at a time under this object's lock (StubServer does it), so modules may read and
 * change the fields directly. Record lists (carts, orders, addresses, collections, evaluations) are
 * global and carry "user_id", because some app calls send only a record id and no token.
 */
public class Store {
    /** A registered user. Modules may keep more per-user fields in extra. */
    public static class User {
        public int id;
        public String phone, password, nickname, headimg, joinCode, level = "普通会员", organName = "";
        public int inviterId, gold, agentLevel;
        public double money, agentMoney;
        public final TreeSet<String> signs = new TreeSet<>();        // sign-in dates yyyy-MM-dd
        public final List<String> searches = new ArrayList<>();      // search history, newest first
        public final JSONObject extra = new JSONObject();
    }

    public final String base;                                           // http://127.0.0.1:port/, from StubServer
    public final JSONObject seed;
    public final List<JSONObject> goods = new ArrayList<>(), types = new ArrayList<>(), regions = new ArrayList<>();
    public final Map<String, JSONObject> goodsById = new HashMap<>(), typesById = new HashMap<>(), boxesById = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();    // by phone
    public final Map<String, User> tokens = new HashMap<>();
    public final List<JSONObject> carts = new ArrayList<>(), orders = new ArrayList<>(), addresses = new ArrayList<>(),
            collections = new ArrayList<>(), evaluations = new ArrayList<>();
    public final Map<String, String> sms = new HashMap<>();          // phone -> last code sent
    public final Map<String, StubServer.Raw> files = new HashMap<>(); // uploads by file name
    private int nextId = 1000;

    Store(String base) throws Exception {
        this.base = base;
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("resource stubserver/seed.json missing");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        seed = new JSONObject(b.toString("UTF-8"));
        for (JSONObject p : list(seed.optJSONArray("types"))) {
            p.put("parent", 0);
            types.add(p);
            for (JSONObject t : list(p.optJSONArray("sub"))) {
                t.put("parent", p.getInt("id")).put("pname", p.getString("typename"));
                types.add(t);
            }
        }
        for (JSONObject t : types) {
            if (!t.has("img")) t.put("img", "type-" + t.getInt("id"));
            typesById.put(t.getString("id"), t);
        }
        for (JSONObject x : list(seed.optJSONArray("boxes"))) boxesById.put(x.getString("id"), x);
        for (JSONObject g : list(seed.optJSONArray("goods"))) loadGoods(g);
        flattenRegions(seed.optJSONArray("regions"), "", 1);
        evaluations.addAll(list(seed.optJSONArray("evaluations")));
        for (JSONObject u : list(seed.optJSONArray("users"))) {
            User x = addUser(u.getString("phone"), u.getString("password"), 0, u.getInt("id"));
            x.nickname = u.optString("nickname", x.nickname);
            x.joinCode = u.optString("joinCode", x.joinCode);
            x.money = u.optDouble("money", 0);
            x.gold = u.optInt("gold");
            x.level = u.optString("level", x.level);
            x.agentLevel = u.optInt("agentLevel");
            x.organName = u.optString("organName");
            x.agentMoney = u.optDouble("agentMoney", 0);
        }
    }

    /** Derives brand, material, goods_type_id and stock; specs inherit missing prices from the goods. */
    private void loadGoods(JSONObject g) throws JSONException {
        int stock = 0;
        for (JSONObject t : typesOf(g)) {
            if ("品牌".equals(t.optString("pname"))) g.put("brand", t.getString("typename"));
            if ("主材".equals(t.optString("pname")) && !g.has("material"))
                g.put("material", t.getString("typename")).put("goods_type_id", t.getInt("id"));
        }
        for (JSONObject s : list(g.optJSONArray("specs"))) {
            for (String k : new String[]{"price", "vipPrice", "sharePrice", "deposit", "safe"})
                if (!s.has(k)) s.put(k, g.optDouble(k, 0));
            stock += s.optInt("num");
        }
        g.put("num", stock);
        goods.add(g);
        goodsById.put(g.getString("id"), g);
    }

    private void flattenRegions(JSONArray a, String parent, int level) throws JSONException {
        for (JSONObject r : list(a)) {
            regions.add(r.put("parent", parent).put("region_type", level));
            flattenRegions(r.optJSONArray("sub"), r.getString("id"), level + 1);
        }
    }

    // ---- helpers for modules ----

    public synchronized int nextId() { return nextId++; }

    /** Absolute URL of a placeholder picture name, or of a relative path; URLs and "" (no picture) pass unchanged. */
    public String img(String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        return base + "img/" + name + ".png";
    }

    public String url(String path) { return path.startsWith("http") ? path : base + path; }

    public static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    public JSONObject goods(String id) { return goodsById.get(id.trim()); }

    public JSONObject type(String id) { return typesById.get(id.trim()); }

    public JSONObject box(String id) { return boxesById.get(id.trim()); }

    public static JSONObject spec(JSONObject g, String specId) {
        for (JSONObject s : list(g.optJSONArray("specs"))) if (s.optString("id").equals(specId.trim())) return s;
        return null;
    }

    public List<JSONObject> boxesOf(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = g.optJSONArray("boxes");
        for (int i = 0; ids != null && i < ids.length(); i++) if (box(ids.optString(i)) != null) out.add(box(ids.optString(i)));
        return out;
    }

    /** Sub-types of the parent type with this name (主材, 价格, 人群, 年龄, 款式, 风格, 场景, 品牌). */
    public List<JSONObject> subTypes(String parentName) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : types) if (parentName.equals(t.optString("pname"))) out.add(t);
        return out;
    }

    /** The sub-types tagged on a goods item (price types are not tagged, see goodsOfType). */
    public List<JSONObject> typesOf(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = g.optJSONArray("types");
        for (int i = 0; ids != null && i < ids.length(); i++) if (type(ids.optString(i)) != null) out.add(type(ids.optString(i)));
        return out;
    }

    /** Goods of a sub-type: by price range (min, max) for 价格 types, else by tag; a parent type takes all its subs. */
    public List<JSONObject> goodsOfType(String typeId) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject t = type(typeId);
        if (t == null) return out;
        for (JSONObject g : goods) if (inType(g, t)) out.add(g);
        return out;
    }

    public boolean inType(JSONObject g, JSONObject t) {
        if (t.optInt("parent") == 0) {
            for (JSONObject s : subTypes(t.optString("typename"))) if (inType(g, s)) return true;
            return false;
        }
        if (t.has("min")) {
            double p = g.optDouble("price", 0);
            return p >= t.optDouble("min", 0) && (!t.has("max") || p < t.optDouble("max", 0));
        }
        JSONArray ids = g.optJSONArray("types");
        for (int i = 0; ids != null && i < ids.length(); i++) if (ids.optInt(i) == t.optInt("id")) return true;
        return false;
    }

    public List<JSONObject> goodsOfSpecial(String zone) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : goods) {
            JSONArray z = g.optJSONArray("special");
            for (int i = 0; z != null && i < z.length(); i++) if (z.optString(i).equals(zone.trim())) out.add(g);
        }
        return out;
    }

    /** Regions directly under a parent id ("" = provinces), each {id, name, region_type}. */
    public List<JSONObject> regionsUnder(String parent) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : regions)
            if (r.optString("parent").equals(parent.trim()))
                out.add(StubServer.obj("id", r.getString("id"), "name", r.getString("name"), "region_type", r.getInt("region_type")));
        return out;
    }

    /** The list row most goods lists read (search, zones, types, recommendations). */
    public JSONObject goodsRow(JSONObject g) throws JSONException {
        return StubServer.obj("id", g.getInt("id"), "goodsname", g.getString("goodsname"),
                "img", img(g.getJSONArray("pics").getString(0)),
                "price", money(g.optDouble("price")), "vipPrice", money(g.optDouble("vipPrice")),
                "sharePrice", money(g.optDouble("sharePrice")), "deposit", money(g.optDouble("deposit")),
                "safe", money(g.optDouble("safe")), "salesvolume", String.valueOf(g.optInt("popularity")),
                "score", g.optString("score"), "goods_type_id", g.optString("goods_type_id"), "brand", g.optString("brand"));
    }

    /** A type cell {id, img, typename} as the home grids and the classification lists read it. */
    public JSONObject typeRow(JSONObject t) throws JSONException {
        return StubServer.obj("id", t.getInt("id"), "img", img(t.getString("img")), "typename", t.getString("typename"));
    }

    /** Records of one user in a global list. */
    public static List<JSONObject> of(List<JSONObject> records, User u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : records) if (o.optInt("user_id") == u.id) out.add(o);
        return out;
    }

    /** A record by its "id" in a global list, or null. */
    public static JSONObject byId(List<JSONObject> records, String id) {
        for (JSONObject o : records) if (o.optString("id").equals(id.trim())) return o;
        return null;
    }

    // ---- users ----

    public User addUser(String phone, String password, int inviterId, int id) {
        User u = new User();
        u.id = id > 0 ? id : nextId();
        u.phone = phone;
        u.password = password;
        u.inviterId = inviterId;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.headimg = img("avatar-" + u.id);
        u.joinCode = String.valueOf(100000 + u.id);
        JSONObject start = seed.optJSONObject("newUser");                // seed users override it
        if (start != null) {
            u.money = start.optDouble("money", 0);
            u.gold = start.optInt("gold");
        }
        users.put(phone, u);
        return u;
    }

    public User userByPhone(String phone) { return users.get(phone.trim()); }

    public User userByToken(String token) { return tokens.get(token.trim()); }

    public User userById(int id) {
        for (User u : users.values()) if (u.id == id) return u;
        return null;
    }

    public User userByJoinCode(String code) {
        for (User u : users.values()) if (u.joinCode.equals(code.trim())) return u;
        return null;
    }

    /** Users invited by this one (its next-level agents). */
    public List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users.values()) if (x.inviterId == u.id) out.add(x);
        return out;
    }

    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }
}
