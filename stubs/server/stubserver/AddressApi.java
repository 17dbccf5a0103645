// Stand-in for the shop server: the user's delivery addresses.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

/**
 * An address in Store.addresses: {id, user_id, consignee, phone, province (the picker's "省\t市\t区" label),
 * address, city, isdefault "1"/"0", baoyou (freight in whole yuan: 0 within 广东省, else 10)}. The user's
 * first address is the default. Delete, detail and update come without a token, by id
 * (userAddressId or userAddressid, as the app spells them).
 */
public class AddressApi {
    static void register(StubServer s) {
        s.on("userAddress/findUserAddress.do", AddressApi::findUserAddress);
        s.on("userAddress/addUserAddress.do", AddressApi::addUserAddress);
        s.on("userAddress/deleteUserAddress.do", AddressApi::deleteUserAddress);
        s.on("userAddress/updateUserAddress.do", AddressApi::updateUserAddress);
        s.on("userAddress/updateUserAddressDefault.do", AddressApi::updateUserAddressDefault);
        s.on("Bug/userAddress.do", r -> ok(row(address(r))));
    }

    /** pageNo: 10 a page. */
    static Object findUserAddress(Req r) throws Refusal, JSONException {
        List<JSONObject> out = r.page(Store.of(r.store().addresses, r.user()), 10);
        for (int i = 0; i < out.size(); i++) out.set(i, row(out.get(i)));
        return ok(out);
    }

    /** consignee, phone, province, address, city, isdefault. */
    static Object addUserAddress(Req r) throws Refusal, JSONException {
        Store.User u = r.user();
        JSONObject a = obj("id", r.store().nextId(), "user_id", u.id, "isdefault", "0");
        r.store().addresses.add(fill(r, a));
        if ("1".equals(r.param("isdefault").trim()) || defaultOf(r.store(), u) == null) makeDefault(r.store(), a);
        return ok("添加成功", null);
    }

    static Object deleteUserAddress(Req r) throws Refusal, JSONException {
        JSONObject a = address(r);
        r.store().addresses.remove(a);
        Store.User u = r.store().userById(a.getInt("user_id"));
        List<JSONObject> left = Store.of(r.store().addresses, u);
        if ("1".equals(a.getString("isdefault")) && !left.isEmpty()) makeDefault(r.store(), left.get(0));
        return ok("删除成功", null);
    }

    /** consignee, phone, province, address, city, isdefault ("1" makes it the default, "0" unsets it). */
    static Object updateUserAddress(Req r) throws Refusal, JSONException {
        JSONObject a = fill(r, address(r));
        if ("1".equals(r.param("isdefault").trim())) makeDefault(r.store(), a);
        else if ("0".equals(r.param("isdefault").trim())) a.put("isdefault", "0");
        return ok("修改成功", null);
    }

    static Object updateUserAddressDefault(Req r) throws Refusal, JSONException {
        JSONObject a = address(r);
        if (a.getInt("user_id") != r.user().id) throw refuse("地址不存在");
        makeDefault(r.store(), a);
        return ok("设置成功", null);
    }

    /** The user's default address as the previews send it, or null. */
    static JSONObject defaultOf(Store st, Store.User u) throws JSONException {
        for (JSONObject a : Store.of(st.addresses, u)) if ("1".equals(a.getString("isdefault"))) return row(a);
        return null;
    }

    static JSONObject address(Req r) throws Refusal {
        String id = r.param("userAddressId").trim().isEmpty() ? r.param("userAddressid") : r.param("userAddressId");
        JSONObject a = Store.byId(r.store().addresses, id);
        if (a == null) throw refuse("地址不存在");
        return a;
    }

    static JSONObject row(JSONObject a) throws JSONException {
        return obj("id", a.getInt("id"), "consignee", a.getString("consignee"), "phone", a.getString("phone"),
                "province", a.getString("province"), "address", a.getString("address"), "isdefault", a.getString("isdefault"),
                "baoyou", a.getString("baoyou"));
    }

    private static JSONObject fill(Req r, JSONObject a) throws Refusal, JSONException {
        String phone = r.need("phone", "请填写联系电话"), province = r.need("province", "请选择地址");
        if (!phone.matches("1\\d{10}")) throw refuse("请填写正确的手机号");
        return a.put("consignee", r.need("consignee", "请填写收货人")).put("phone", phone).put("province", province)
                .put("address", r.need("address", "请填写详细地址")).put("city", r.param("city").trim())
                .put("baoyou", province.startsWith("广东省") ? "0" : "10");
    }

    private static void makeDefault(Store st, JSONObject a) throws JSONException {
        for (JSONObject o : st.addresses) if (o.optInt("user_id") == a.getInt("user_id")) o.put("isdefault", "0");
        a.put("isdefault", "1");
    }
}
