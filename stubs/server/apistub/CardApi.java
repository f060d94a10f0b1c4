/*
 * Registers the bank-card routes on an ApiServer and keeps each user's card state in user.data and
 * user.cards. Binding takes two calls in order. authbindcardreq checks the holder and the card
 * number, stores a pendingCard map and calls sendSms. authbindcardconfirm then checks the code,
 * removes that map and appends the card; resend reuses the stored phone. findCard and label are
 * shared with the order and status routes, which use them to look up a card by number and show it.
 */
package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN endpoints of the company's server for bank cards (the yibao/* paths sit in front of a
 * payment gateway that is not rebuilt). Plain rules: a bind request whose holder's name or ID number
 * differ from the personal info on file (or with none on file) answers 638, and the app opens that
 * info to be corrected; the card number has 16 to 19 digits; an SMS code goes to the card's phone
 * and binding waits for it. The bank's name comes from the card's first digits. The first card
 * becomes the default (isConfig 1).
 */
final class CardApi {

    private static final String[][] BANKS = {{"622202", "中国工商银行"}, {"621226", "中国工商银行"},
            {"621700", "中国建设银行"}, {"622700", "中国建设银行"}, {"622848", "中国农业银行"},
            {"621483", "招商银行"}, {"622588", "招商银行"}, {"621661", "中国银行"}};

    private CardApi() {
    }

    static void register(ApiServer server) {
        server.route("yibao/authbindcardreq.json", true, request -> {
            ApiServer.User user = request.user;
            String idCardNo = (String) user.credit.get("idCardNo");
            if (idCardNo.isEmpty() || !request.get("idcardno").equalsIgnoreCase(idCardNo) || !request.get("username").equals(user.credit.get("realName"))) {
                return ApiServer.fail(638, "持卡人信息与实名信息不一致，请核对个人信息");
            }
            String cardNo = request.get("cardno");
            if (!cardNo.matches("\\d{16,19}")) {
                return ApiServer.fail(2, "银行卡号有误");
            }
            if (findCard(user, cardNo) != null) {
                return ApiServer.fail(2, "该银行卡已绑定");
            }
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("cardNo", cardNo);
            pending.put("phone", request.get("phone"));
            user.data.put("pendingCard", pending);
            server.sendSms(request.get("phone"), "bindCard");
            return ApiServer.ok();
        });
        server.route("yibao/authbindcardresend.json", true, request -> {
            Map<?, ?> pending = (Map<?, ?>) request.user.data.get("pendingCard");
            if (pending == null) {
                return ApiServer.fail(2, "请先提交绑卡信息");
            }
            server.sendSms((String) pending.get("phone"), "bindCard");
            return ApiServer.ok();
        });
        server.route("yibao/authbindcardconfirm.json", true, request -> {
            ApiServer.User user = request.user;
            Map<?, ?> pending = (Map<?, ?>) user.data.get("pendingCard");
            if (pending == null) {
                return ApiServer.fail(2, "请先提交绑卡信息");
            }
            if (!server.checkSms((String) pending.get("phone"), "bindCard", request.get("validatecode"))) {
                return ApiServer.fail(2, "验证码错误");
            }
            user.data.remove("pendingCard");
            String cardNo = (String) pending.get("cardNo");
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("cardNo", cardNo);
            card.put("bankName", bankName(cardNo));
            card.put("cardlast", cardNo.substring(cardNo.length() - 4));
            card.put("cardType", "储蓄卡");
            card.put("isConfig", user.cards.isEmpty() ? 1 : 0);
            card.put("phone", pending.get("phone"));
            user.cards.add(card);
            user.credit.put("bankcardCert", 1);
            return ApiServer.ok();
        });
        server.route("yibao/authListquery.json", true, request -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("total", request.user.cards.size());
            list.put("UserBankCardResults", ApiServer.page(request.user.cards, request));
            list.put("alipayNum", request.user.data.get("alipayNum"));
            Map<String, Object> reply = ApiServer.ok();
            reply.put("cardlistMap", list);
            return reply;
        });
        server.route("mrhm/order/userChangeConfigCard.json", true, request -> {
            Map<String, Object> card = findCard(request.user, request.get("newCardno"));
            if (card == null) {
                return ApiServer.fail(2, "银行卡不存在");
            }
            for (Map<String, Object> other : request.user.cards) {
                other.put("isConfig", other == card ? 1 : 0);
            }
            return ApiServer.ok();
        });
    }

    static Map<String, Object> findCard(ApiServer.User user, String cardNo) {
        for (Map<String, Object> card : user.cards) {
            if (card.get("cardNo").equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /** How a card is shown: bank name and last four digits. */
    static String label(Map<String, Object> card) {
        return card.get("bankName") + "(" + card.get("cardlast") + ")";
    }

    private static String bankName(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[0])) {
                return bank[1];
            }
        }
        return "银联借记卡";
    }
}
