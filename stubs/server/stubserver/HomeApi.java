// Stand-in for the shop server: the home page (banners, header text, style and scene grids) and the pop-up advert.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

public class HomeApi {
    static void register(StubServer s) {
        s.on("goods/findHome.do", HomeApi::findHome);
        s.on("business/advertised.do", HomeApi::advertised);
    }

    /** data: convers [{img, goods_id}], content, styleType and sceneType [{id, img, typename}] (款式, 场景). */
    static Object findHome(Req r) throws JSONException {
        Store st = r.store();
        JSONArray convers = new JSONArray(), style = new JSONArray(), scene = new JSONArray();
        for (JSONObject b : Store.list(st.seed.optJSONArray("banners")))
            convers.put(obj("img", st.img(b.getString("img")), "goods_id", String.valueOf(b.getInt("goods_id"))));
        for (JSONObject t : st.subTypes("款式")) style.put(st.typeRow(t));
        for (JSONObject t : st.subTypes("场景")) scene.put(st.typeRow(t));
        return ok(obj("convers", convers, "content", st.seed.optString("content"), "styleType", style, "sceneType", scene));
    }

    /** data: [{img, url}]; the app shows the first one. */
    static Object advertised(Req r) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject a : Store.list(r.store().seed.optJSONArray("adverts")))
            data.put(obj("img", r.store().img(a.getString("img")), "url", r.store().url(a.getString("url"))));
        return ok(data);
    }
}
