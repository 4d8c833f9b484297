// Stands in for the user center (muc): the app login (YYLoginClient), the user's detail and
// signature (MucRestClient), the workplace's user/get and user/logout (MapRestClient), and the
// device management's deviceBind/bind (DeviceBindFragment.MdmClient).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Login checks the signed form (McSign: MD5 of the sorted "k=v&..." text), the user and the
 * password (DES of the app key when encrypt=true, or the token password of the last login for
 * passwordType=1), then issues an access token. Error codes as MxManager maps them: 61008 unknown
 * user, 61003 wrong password; 401 (AccessTokenExpiredException.CODE) for an unknown token.
 */
public class MucApi {
    public static final int WRONG_PASSWORD = 61003, WRONG_USER = 61008, BAD_SIGN = 61001, TOKEN_EXPIRED = 401;
    private final Store store;

    private RestServer server;

    MucApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        server = r;
        r.route("/emp/uploadPhoto", req -> withUser(req, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", savePhoto(req, u));
            return ok(o);
        }));
        r.route("/muc-api/api/user/uploadPhoto", req -> withUser(req, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", savePhoto(req, u));
            o.addProperty("headPhoto", str(u, "headPhoto"));
            return ok(o);
        }));
        r.route("/muc-api/api/user/getPhoto", req -> withUser(req, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", str(u, "headPhoto"));
            o.addProperty("headPhoto", str(u, "headPhoto"));
            return ok(o);
        }));
        r.route("/mxext/muc/v5/app/login", this::login);
        r.route("/emp/userInfo", req -> withUser(req, u -> ok(userDetail(u))));
        r.route("/emp/updateSignature", req -> withUser(req, u -> {
            synchronized (store) {
                u.addProperty("signature", req.param("signature"));
            }
            return ok(null);
        }));
        r.route("/idm/singleSignOnInfo", this::idm);
        r.route("/deviceBind/bind", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            JsonObject u = l == null ? null : store.user(l.uid);
            if (u == null) return fail(TOKEN_EXPIRED, "access token expired");
            synchronized (store) {
                if (!devices(u).contains(new JsonPrimitive(String.valueOf(l.deviceId)))) devices(u).add(String.valueOf(l.deviceId));
            }
            return ok(null);
        });
        // scan-to-login of another system (YYScanLoginActivity): a stored "qrcodeLogins" request
        // {requestID} is granted to the user (cmd 1, seccode = the password DES-encrypted with the
        // app key) or cancelled (cmd 0)
        r.route("/muc/v5/app/qrcode/mobileLogin", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            JsonObject u = l == null ? null : store.user(l.uid);
            if (u == null) return fail(TOKEN_EXPIRED, "access token expired");
            JsonObject q = store.find("qrcodeLogins", "requestID", req.param("requestID"));
            if (q == null) return fail(404, "no such login request");
            boolean grant = "1".equals(req.param("cmd"));
            if (grant && !String.valueOf(str(u, "password")).equals(desDecrypt(l.appKey, req.param("seccode")))) return fail(WRONG_PASSWORD, "wrong password");
            synchronized (store) {
                q.addProperty("state", grant ? "granted" : "cancelled");
                q.addProperty("uid", l.uid);
            }
            return ok(null);
        });
        r.route("/user/get", req -> withUser(req, u -> ok(mapUser(u))));
        r.route("/user/logout", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            if (l == null) return fail(TOKEN_EXPIRED, "access token expired");
            store.logout(l.token);
            return ok(null);
        });
    }

    interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    /** Runs [h] with the user whose access token the request carries (header accessToken). */
    Object withUser(RestServer.Req req, UserHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(TOKEN_EXPIRED, "access token expired");
        return h.handle(u);
    }

    /** Stores the uploaded file part as the user's head photo; returns its address. */
    private String savePhoto(RestServer.Req req, JsonObject u) {
        RestServer.Part file = req.parts().get("file");
        for (RestServer.Part p : req.parts().values()) if (file == null && p.filename != null) file = p;
        if (file == null) throw new IllegalArgumentException("no file part");
        String url = server.fileUrl(store.putFile(file.filename, file.bytes));
        synchronized (store) {
            u.addProperty("headPhoto", url);
        }
        return url;
    }

    private Object login(RestServer.Req req) throws Exception {
        Map<String, String> form = new TreeMap<>();
        req.form.forEach((k, v) -> form.put(k, v.get(0)));
        String sign = form.remove("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(form))) return fail(BAD_SIGN, "invalid sign");
        JsonObject u = store.userByAccount(form.get("account"));
        if (u == null) return fail(WRONG_USER, "user does not exist");
        String uid = str(u, "uid");
        String appKey = form.getOrDefault("appKey", "");
        String password = form.getOrDefault("password", "");
        boolean tokenPwdLogin = "1".equals(form.get("passwordType"));
        boolean right;
        if (tokenPwdLogin) {
            right = password.equals(store.tokenPwd(uid));
        } else {
            if (Boolean.parseBoolean(form.get("encrypt"))) password = desDecrypt(appKey, password);
            right = password != null && password.equals(str(u, "password"));
        }
        if (!right) return fail(WRONG_PASSWORD, "wrong password");
        Store.Login l = store.login(uid, appKey, form.get("appVersion"), form.get("deviceId"));
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", l.token);
        if (!tokenPwdLogin && Boolean.parseBoolean(form.get("createTokenPwd"))) {
            JsonObject pwd = new JsonObject();
            pwd.addProperty("tokenPwd", store.newTokenPwd(uid));
            info.add("tokenPwdInfo", pwd);
        }
        info.add("userInfo", userInfo(u));
        synchronized (store) {
            info.addProperty("doDeviceBind", "true".equals(str(u, "bindDevice"))
                    && !devices(u).contains(new JsonPrimitive(String.valueOf(l.deviceId))));
        }
        info.addProperty("signUnlockEnabled", false);
        info.addProperty("loginLimitTime", 0);
        return ok(info);
    }

    /** The devices the user has bound; a user with "bindDevice" is asked to bind each new one at login. */
    private static JsonArray devices(JsonObject u) {
        if (!u.has("devices")) u.add("devices", new JsonArray());
        return u.getAsJsonArray("devices");
    }

    private Object idm(RestServer.Req req) {
        JsonObject u = store.userByAccount(req.param("account"));
        if (u == null) return fail(WRONG_USER, "user does not exist");
        if (!String.valueOf(req.param("password")).equals(str(u, "password"))) return fail(WRONG_PASSWORD, "wrong password");
        JsonObject idm = new JsonObject();
        idm.addProperty("siamtgt", store.newId("TGT-"));
        return ok(idm);
    }

    /** UserInfo of the login answer, with the names of the user's departments. */
    JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uid", "empId", "name", "nameEn", "mobile", "email", "address", "gender",
                "employeeNumber", "headPhoto"}) {
            o.addProperty(k, str(u, k));
        }
        JsonArray depts = new JsonArray();
        for (JsonObject d : departments(u)) {
            JsonObject x = new JsonObject();
            x.addProperty("deptId", str(d, "deptId"));
            x.addProperty("deptName", str(d, "deptName"));
            depts.add(x);
        }
        o.add("userDeptInfoList", depts);
        return o;
    }

    JsonObject userDetail(JsonObject u) {
        JsonObject o = userInfo(u);
        o.addProperty("signature", str(u, "signature"));
        return o;
    }

    /** The workplace's UserInfoData. */
    JsonObject mapUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("empId", str(u, "empId"));
        o.addProperty("cn", str(u, "name"));
        o.addProperty("en", str(u, "nameEn"));
        o.addProperty("mail", str(u, "email"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("headPhoto", str(u, "headPhoto"));
        List<JsonObject> d = departments(u);
        o.addProperty("departmentName", d.isEmpty() ? null : str(d.get(0), "deptName"));
        return o;
    }

    List<JsonObject> departments(JsonObject u) {
        List<JsonObject> out = new java.util.ArrayList<>();
        JsonElement ids = u.get("deptIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject d = store.find("departments", "deptId", id.getAsString());
                if (d != null) out.add(d);
            }
        }
        return out;
    }

    /** McSign: lower-case hex MD5 of the parameters sorted by name, joined as k=v with '&'. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || "sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Reverses AlgorithmUtils.DES.encryptString(key, data): DES/CBC, key bytes as key and IV. */
    static String desDecrypt(String key, String base64) {
        try {
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
