// Stand-in for the shop server: SMS codes, registration, login (also by WeChat) and password reset.
package stubserver;

import org.json.JSONException;

import java.util.Random;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

public class UserApi {
    private static final Random random = new Random();

    static void register(StubServer s) {
        s.on("user/sendSMS.do", UserApi::sendSMS);
        s.on("user/regist.do", UserApi::regist);
        s.on("user/login.do", UserApi::login);
        s.on("user/forgetPassword.do", UserApi::forgetPassword);
        s.on("user/scopeLogin.do", UserApi::scopeLogin);
    }

    /** phone (type is ignored: the app sends "1" for login and register alike). */
    static Object sendSMS(Req r) throws Refusal, JSONException {
        String phone = phone(r);
        String code = String.format("%06d", random.nextInt(1000000));
        r.store().sms.put(phone, code);
        System.out.println("SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送", null);
    }

    /** phone, code, password, joinCode (optional: an existing user's code, who becomes the inviter). */
    static Object regist(Req r) throws Refusal, JSONException {
        String phone = phone(r);
        checkCode(r, phone);
        String password = r.need("password", "请输入密码");
        if (r.store().userByPhone(phone) != null) throw refuse("该手机号已注册");
        Store.User inviter = null;
        if (!r.param("joinCode").trim().isEmpty() && (inviter = r.store().userByJoinCode(r.param("joinCode"))) == null)
            throw refuse("合作码不存在");
        r.store().addUser(phone, password, inviter == null ? 0 : inviter.id, 0);
        r.store().sms.remove(phone);
        return ok("注册成功", null);
    }

    /** type "1": phone + password; type "2": phone + code. A new token per login. */
    static Object login(Req r) throws Refusal, JSONException {
        String phone = phone(r);
        Store.User u = r.store().userByPhone(phone);
        if ("2".equals(r.param("type").trim())) {
            checkCode(r, phone);
            if (u == null) throw refuse("该手机号未注册");
            r.store().sms.remove(phone);
        } else {
            String password = r.need("password", "请输入密码");
            if (u == null) throw refuse("该手机号未注册");
            if (!u.password.equals(password)) throw refuse("密码错误");
        }
        return ok("登录成功", obj("token", r.store().newToken(u), "id", u.id));
    }

    /** type ("1" WeChat), openid, nickname, headimg: the openid's user, made with that name and picture the first time. */
    static Object scopeLogin(Req r) throws Refusal, JSONException {
        String openid = r.need("openid", "授权失败");
        Store.User u = null;
        for (Store.User x : r.store().users.values()) if (openid.equals(x.extra.optString("openid"))) u = x;
        if (u == null) {
            u = r.store().addUser("wx:" + openid, "", 0, 0);             // kept under its openid: no phone yet
            u.phone = "";
            u.nickname = r.param("nickname");
            u.headimg = r.param("headimg");
            u.extra.put("openid", openid);
        }
        return ok("登录成功", obj("token", r.store().newToken(u), "id", u.id));
    }

    /** phone, code, newPassword. */
    static Object forgetPassword(Req r) throws Refusal, JSONException {
        String phone = phone(r);
        Store.User u = r.store().userByPhone(phone);
        if (u == null) throw refuse("该手机号未注册");
        checkCode(r, phone);
        u.password = r.need("newPassword", "请输入新密码");
        r.store().sms.remove(phone);
        return ok("修改成功", null);
    }

    private static String phone(Req r) throws Refusal {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        return phone;
    }

    private static void checkCode(Req r, String phone) throws Refusal {
        String code = r.need("code", "请输入验证码");
        if (!code.equals(r.store().sms.get(phone))) throw refuse("验证码错误");
    }
}
