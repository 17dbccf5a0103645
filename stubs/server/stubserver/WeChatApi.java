// Stand-in for WeChat's sign-in service (sns/oauth2/access_token, sns/userinfo), not a rebuild of it: the code
// that the WeChat app hands the app names the WeChat user, so one code always gives one openid.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.obj;

public class WeChatApi {
    static void register(StubServer s) {
        Map<String, String> tokens = new HashMap<>();                    // access_token -> openid
        s.on("/sns/oauth2/access_token", r -> {
            String code = r.param("code").trim();
            if (code.isEmpty() || !"authorization_code".equals(r.param("grant_type").trim()))
                return obj("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + sha1(code).substring(0, 27), token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, openid);
            return obj("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
        });
        s.on("/sns/userinfo", r -> {
            String openid = tokens.get(r.param("access_token").trim());
            if (openid == null || !openid.equals(r.param("openid").trim())) return obj("errcode", 40001, "errmsg", "invalid credential");
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                    "headimgurl", r.store().img("wx-" + openid));
        });
    }

    private static String sha1(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
