package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN endpoints of the company's server for accounts and the app itself: SMS codes,
 * register, log in, passwords, mobile change, the user's credit status, the version check and the
 * phone's model and storage. SMS purposes are the app's type values: 1 register, 2 reset
 * password, 3 change mobile.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(ApiServer server) {
        server.route("mrhm/loginout/getSMSCodes.json", false, request -> {
            String mobile = request.get("mobile");
            String type = request.get("type");
            boolean known = server.users.containsKey(mobile);
            if (!mobile.matches("1\\d{10}")) {
                return ApiServer.fail(2, "手机号格式不正确");
            }
            if (type.equals("1") && known || type.equals("3") && known) {
                return ApiServer.fail(2, "该手机号已注册");
            }
            if (type.equals("2") && !known) {
                return ApiServer.fail(2, "该手机号未注册");
            }
            if (type.equals("3") && server.sessions.get(request.get("sessionId")) == null) {
                return ApiServer.fail(101, "登录已过期，请重新登录");
            }
            server.sendSms(mobile, type);
            return ApiServer.ok();
        });
        server.route("mrhm/loginout/registUser.json", false, request -> {
            String mobile = request.get("mobile");
            if (server.users.containsKey(mobile)) {
                return ApiServer.fail(2, "该手机号已注册");
            }
            if (!server.checkSms(mobile, "1", request.get("smsCode"))) {
                return ApiServer.fail(2, "验证码错误");
            }
            ApiServer.User user = new ApiServer.User(mobile, request.get("password"));
            user.credit.put("mobile", mobile);
            user.data.put("registDate", InfoApi.today());
            server.users.put(mobile, user);
            return ApiServer.ok();
        });
        server.route("mrhm/loginout/login.json", false, request -> {
            ApiServer.User user = server.users.get(request.get("mobile"));
            if (user == null) {
                return ApiServer.fail(2, "该手机号未注册");
            }
            if (!user.password.equals(request.get("password"))) {
                return ApiServer.fail(2, "密码错误");
            }
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("sessionId", server.newSession(user));
            login.put("isNew", user.credit.get("isNew"));
            Map<String, Object> reply = ApiServer.ok();
            reply.put("userLogin", login);
            return reply;
        });
        server.route("mrhm/loginout/resetPassword.json", false, request -> {
            ApiServer.User user = server.users.get(request.get("mobile"));
            if (user == null) {
                return ApiServer.fail(2, "该手机号未注册");
            }
            if (!server.checkSms(user.mobile, "2", request.get("smsCode"))) {
                return ApiServer.fail(2, "验证码错误");
            }
            user.password = request.get("newPassword");
            return ApiServer.ok();
        });
        server.route("mrhm/loginout/updatePassword.json", true, request -> {
            if (!request.user.password.equals(request.get("oldPassword"))) {
                return ApiServer.fail(2, "原密码错误");
            }
            request.user.password = request.get("newPassword");
            server.sessions.values().removeIf(user -> user == request.user);
            return ApiServer.ok();
        });
        server.route("mrhm/loginout/updatePhone.json", true, request -> {
            String mobile = request.get("mobile");
            if (server.users.containsKey(mobile)) {
                return ApiServer.fail(2, "该手机号已注册");
            }
            if (!server.checkSms(mobile, "3", request.get("smsCode"))) {
                return ApiServer.fail(2, "验证码错误");
            }
            server.users.remove(request.user.mobile);
            request.user.mobile = mobile;
            request.user.credit.put("mobile", mobile);
            server.users.put(mobile, request.user);
            return ApiServer.ok();
        });
        server.route("mrhm/credit/getCreditMessage.json", true, request -> {
            request.user.credit.put("couponCount", InfoApi.unusedCoupons(server, request.user));
            Map<String, Object> reply = ApiServer.ok();
            reply.put("userCreditStaus", request.user.credit);
            return reply;
        });
        server.route("mrhm/config/submitStorage.json", true, request -> {
            request.user.credit.put("storage", request.get("storage"));
            request.user.credit.put("phoneModel", request.get("phoneModel"));
            return ApiServer.ok();
        });
        server.route("mrhm/config/checkVersion.json", false, request -> {
            int version;
            try {
                version = Integer.parseInt(request.get("version"));
            } catch (NumberFormatException e) {
                return ApiServer.fail(2, "版本号有误");
            }
            if (version >= server.latestVersion) {
                return ApiServer.fail(1, "已是最新版本");
            }
            Map<String, Object> unSame = new LinkedHashMap<>();
            unSame.put("downloadAndroid", server.baseUrl().replace("/api/", "/download/") + "app.apk");
            unSame.put("isErrorAndroid", 0);
            unSame.put("versionString", "1." + server.latestVersion);
            unSame.put("versionDescribeAndroid", "新版本 1." + server.latestVersion + " 已发布");
            unSame.put("hadReinstallAndroid", server.forcedUpdate ? 1 : 0);
            unSame.put("isErrorAndroidNV", 0);
            unSame.put("version", String.valueOf(server.latestVersion));
            Map<String, Object> reply = ApiServer.fail(0, "有新版本");
            reply.put("unSame", unSame);
            return reply;
        });
    }
}
