/*
 * Registers the routes that store a user's personal info, contacts and company data in user.data
 * and set flags in user.credit, which the status and order routes read later. The notify route
 * needs no login. It maps a task type to a certificate flag and then calls review. review recounts
 * the flags into mustCert and step, and grants the credit line only the first time, guarded by the
 * creditGranted entry. For example, with bankcardCert, operationCert and taobaoCert set, required
 * is 3, so mustCert becomes 1 and 2000 is added once. Taobao and Alipay together count as a single
 * step. review casts every counted flag and availableCredits without a null check, so those
 * entries must already exist. Coupons and agent users are filtered from server.seed on each
 * request and never copied per user, so unusedCoupons recounts them on every call.
 */
package apistub;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN endpoints of the company's server for the user's own data: personal info, contacts,
 * company info, opinions, the application status, coupons and invited users, the face check and
 * the reports of the data-import service (Moxie), which notifies this server of each finished task.
 * Plain rules for the parties not rebuilt:
 *  - ID-card OCR: an image URL that cannot be read (or is empty) answers 4001; otherwise 1 with the
 *    name and ID number on file (empty for a new user, who then types them).
 *  - Face comparison: a readable image URL passes and marks the face step (isSeltStatus 1).
 *  - The credit decision: once the required verifications are done (bank card and carrier, and 3
 *    of bank card, carrier, e-commerce, QQ, education) the user gets a credit line of 2000, once.
 *  - A lease is approved and paid out at once (getUserStatus).
 * Coupons and invited users come from the seed file: {"coupons": [...], "agentUsers": [...]},
 * each entry with "owner" = the user's mobile ("*" for every user) and the bean's fields.
 * getUserInfo's type: 1 personal info, 2 contacts, 4 invite QR code, 5 company info; a part not
 * saved yet answers 2.
 */
final class InfoApi {

    private static final String[] SELT_INFO = {"realName", "idCardNo", "accumulationFund", "qqNumber",
            "socialSecurity", "workNature", "registerType", "monthlyPay", "marryStatus", "alipayNum", "idCardFontUrl",
            "idCardBackUrl", "email", "workStatus"};
    private static final String[] CONTACTS = {"friendNameOne", "friendRelationOne", "friendMobileOne",
            "friendNameTwo", "friendRelationTwo", "friendMobileTwo", "motherName", "motherMobile", "fatherName",
            "fatherMobile"};
    private static final String[][] TASK_CERTS = {{"carrier", "operationCert"}, {"qq", "qqCert"},
            {"chsi", "educationCert"}, {"taobao", "taobaoCert"}, {"alipay", "alipayCert"},
            {"security", "socialCert"}, {"fund", "accumulationCert"}};

    private InfoApi() {
    }

    static void register(ApiServer server) {
        server.route("mrhm/credit/submitUserInfo.json", true, request -> saveUserInfo(request));
        server.route("mrhm/info/updateUserInfo.json", true, request -> {
            if (request.get("type").equals("3")) {
                request.user.data.put("alipayNum", request.get("alipayNum"));
                seltInfo(request.user).put("alipayNum", request.get("alipayNum"));
                return ApiServer.ok();
            }
            return saveUserInfo(request);
        });
        server.route("mrhm/config/ocr.json", true, request -> {
            if (!readable(request.get("imageUrl"))) {
                return ApiServer.fail(4001, "身份证识别失败，请重新上传");
            }
            Map<String, Object> ocr = new LinkedHashMap<>();
            ocr.put("realName", request.user.credit.get("realName"));
            ocr.put("idCardNo", request.user.credit.get("idCardNo"));
            Map<String, Object> reply = ApiServer.ok();
            reply.put("ocr", ocr);
            return reply;
        });
        server.route("mrhm/credit/submitUserContacts.json", true, request -> {
            Map<String, Object> contacts = new LinkedHashMap<>();
            for (String key : CONTACTS) {
                if (request.get(key).isEmpty()) {
                    return ApiServer.fail(2, "请完整填写联系人信息");
                }
                if (key.contains("Mobile") && !request.get(key).matches("1\\d{10}")) {
                    return ApiServer.fail(2, "联系人手机号格式不正确");
                }
                contacts.put(key, request.get(key));
            }
            request.user.data.put("userContacts", contacts);
            request.user.credit.put("isSubmitConnects", 1);
            return ApiServer.ok();
        });
        server.route("mrhm/credit/submitCampenyMessage.json", true, request -> {
            if (request.get("compenyName").isEmpty() || request.get("compenyPhone").isEmpty()) {
                return ApiServer.fail(2, "请完整填写单位信息");
            }
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("compenyName", request.get("compenyName"));
            company.put("compenyAddress", request.get("compenyAdress"));
            company.put("compenyPhone", request.get("compenyPhone"));
            company.put("compenyJob", request.get("compenyJob"));
            request.user.data.put("compenyMessage", company);
            request.user.credit.put("cempenyCert", 1);
            request.user.credit.put("chooseCert", 1);
            return ApiServer.ok();
        });
        server.route("mrhm/info/getUserInfo.json", true, request -> {
            Map<String, Object> reply = ApiServer.ok();
            switch (request.get("type")) {
                case "1":
                    reply.put("seltInfo", request.user.data.get("seltInfo"));
                    break;
                case "2":
                    reply.put("userContacts", request.user.data.get("userContacts"));
                    break;
                case "4":
                    Map<String, Object> qrcode = new LinkedHashMap<>();
                    qrcode.put("qrcode", server.baseUrl().replace("/api/", "/invite?mobile=") + request.user.mobile);
                    reply.put("userQrcode", qrcode);
                    break;
                case "5":
                    reply.put("compenyMessage", request.user.data.get("compenyMessage"));
                    break;
                default:
                    return ApiServer.fail(2, "类型有误");
            }
            return reply.containsValue(null) ? ApiServer.fail(2, "暂无该信息") : reply;
        });
        server.route("mrhm/config/submitOpinions.json", true, request -> {
            if (request.get("describes").trim().isEmpty()) {
                return ApiServer.fail(2, "请填写意见内容");
            }
            List<Object> opinions = opinions(request.user);
            opinions.add(new LinkedHashMap<>(request.form));
            return ApiServer.ok();
        });
        server.route("mrhm/credit/creditHumanFaceIOS.json", true, request -> {
            if (!readable(request.get("imageUrl"))) {
                return ApiServer.fail(2, "人脸照片无法识别，请重新认证");
            }
            request.user.credit.put("isSeltStatus", 1);
            return ApiServer.ok();
        });
        server.route("mrhm/config/getUserStatus.json", true, request -> {
            Map<String, Object> reply = ApiServer.ok();
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("registDate", request.user.data.get("registDate"));
            reply.put("userStatus", status);
            if (!request.user.orders.isEmpty()) {
                Map<String, Object> order = request.user.orders.get(0);
                Map<String, Object> card = CardApi.findCard(request.user, (String) order.get("cardNo"));
                status.put("id", order.get("repaymentId"));
                status.put("creditDate", order.get("loanDate"));
                status.put("passDate", order.get("loanDate"));
                status.put("payDate", order.get("loanDate"));
                reply.put("loanMoney", String.valueOf(order.get("capital")));
                reply.put("bankcardName", CardApi.label(card));
            }
            return reply;
        });
        server.route("mrhm/order/getMyCoupon.json", true, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            boolean used = request.get("hadUsed").equals("1");
            for (Map<String, Object> coupon : seeded(server, "coupons", request.user)) {
                if ((((Number) coupon.get("hadUsed")).intValue() == 1) == used) {
                    list.add(coupon);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("couponList", ApiServer.page(list, request));
            result.put("total", list.size());
            Map<String, Object> reply = ApiServer.ok();
            reply.put("userCoupons", result);
            return reply;
        });
        server.route("mrhm/info/getAgentUserList.json", true, request -> {
            List<Map<String, Object>> list = seeded(server, "agentUsers", request.user);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("agentUserList", ApiServer.page(list, request));
            result.put("total", list.size());
            Map<String, Object> reply = ApiServer.ok();
            reply.put("agentResult", result);
            return reply;
        });
        server.route("moxie/notify.json", false, request -> {
            ApiServer.User user = server.users.get(request.get("userId"));
            if (user == null) {
                return ApiServer.fail(2, "用户不存在");
            }
            user.data.put("lastMoxieTask", request.get("taskType"));
            for (String[] taskCert : TASK_CERTS) {
                if (taskCert[0].equals(request.get("taskType"))) {
                    user.credit.put(taskCert[1], 1);
                    if (taskCert[0].equals("security") || taskCert[0].equals("fund")) {
                        user.credit.put("chooseCert", 1);
                    }
                }
            }
            review(user);
            return ApiServer.ok();
        });
    }

    /** Derives the status fields from what the user has done, and grants the credit line once. */
    static void review(ApiServer.User user) {
        Map<String, Object> credit = user.credit;
        int required = 0;
        for (String cert : new String[]{"bankcardCert", "operationCert", "qqCert", "educationCert"}) {
            required += is(credit, cert) ? 1 : 0;
        }
        required += is(credit, "taobaoCert") || is(credit, "alipayCert") ? 1 : 0;
        boolean mustDone = is(credit, "bankcardCert") && is(credit, "operationCert") && required >= 3;
        credit.put("mustCert", mustDone ? 1 : 2);
        credit.put("step", required + (is(credit, "seltInfoCert") ? 1 : 0) + (is(credit, "isSubmitConnects") ? 1 : 0));
        if (mustDone && user.data.putIfAbsent("creditGranted", true) == null) {
            credit.put("totalCredits", 2000f);
            credit.put("availableCredits", (Float) credit.get("availableCredits") + 2000f);
        }
    }

    static int unusedCoupons(ApiServer server, ApiServer.User user) {
        int count = 0;
        for (Map<String, Object> coupon : seeded(server, "coupons", user)) {
            count += ((Number) coupon.get("hadUsed")).intValue() == 1 ? 0 : 1;
        }
        return count;
    }

    private static boolean is(Map<String, Object> credit, String cert) {
        return ((Number) credit.get(cert)).intValue() == 1;
    }

    private static Map<String, Object> saveUserInfo(ApiServer.Request request) {
        if (request.get("realName").isEmpty() || !request.get("idCardNo").matches("\\d{17}[\\dXx]")) {
            return ApiServer.fail(2, "请填写正确的姓名和身份证号");
        }
        Map<String, Object> info = seltInfo(request.user);
        for (String key : SELT_INFO) {
            info.put(key, request.get(key));
        }
        info.put("education", request.get("heighestEducation"));
        info.put("wechatNo", request.get("wachat"));
        info.put("otherMobile", request.get("mobile"));
        String address = request.get("nowAdress");
        info.put("nowCity", address.substring(0, address.lastIndexOf('/') + 1));
        info.put("nowAddress", address.substring(address.lastIndexOf('/') + 1));
        request.user.data.put("alipayNum", request.get("alipayNum"));
        request.user.credit.put("realName", request.get("realName"));
        request.user.credit.put("idCardNo", request.get("idCardNo"));
        request.user.credit.put("seltInfoCert", 1);
        return ApiServer.ok();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seltInfo(ApiServer.User user) {
        return (Map<String, Object>) user.data.computeIfAbsent("seltInfo", key -> new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> opinions(ApiServer.User user) {
        return (List<Object>) user.data.computeIfAbsent("opinions", key -> new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> seeded(ApiServer server, String name, ApiServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : (List<Map<String, Object>>) server.seed.getOrDefault(name, new ArrayList<>())) {
            if ("*".equals(entry.get("owner")) || user.mobile.equals(entry.get("owner"))) {
                list.add(entry);
            }
        }
        return list;
    }

    private static boolean readable(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.read() >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
