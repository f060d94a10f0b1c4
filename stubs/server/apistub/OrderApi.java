/*
 * Registers the lease and repayment routes over user.orders, which stay newest first because
 * userLoan inserts at index 0. These routes move amounts between availableCredits and upRepayMoney
 * in user.credit. Repayment runs in order: unibindcardpay stores pendingRepay and calls sendSms
 * for the chosen card's phone, resend reuses that phone, and bindcardconfirm needs the same
 * repayId and a matching code before marking the order paid. getMyUpRepayOrder recomputes
 * remainingDays for unpaid orders from today's midnight. For example, an order due two days from
 * today shows 2, and an unparsable date shows 0. Confirming a repayment adds capital back to the
 * available credit and subtracts sureRepay from upRepayMoney; with zero fees both equal the lease
 * amount.
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN endpoints of the company's server for lease orders and their repayment (the yibao/*
 * payment gateway is not rebuilt). Plain rules: a lease needs a bound card, a contract URL, no
 * unpaid order and enough available credit; it is one period, due loanDay days later, with no fees.
 * A card repayment sends an SMS code to the card's phone and the order is paid when that code is
 * confirmed; the credit comes back then. orderStatus 1 = paid, 2 = unpaid; a query for status 1
 * lists paid orders, any other value the unpaid ones.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(ApiServer server) {
        server.route("mrhm/order/userLoan.json", true, request -> {
            ApiServer.User user = request.user;
            float amount;
            int days;
            try {
                amount = Float.parseFloat(request.get("amount"));
                days = Integer.parseInt(request.get("loanDay"));
            } catch (NumberFormatException e) {
                return ApiServer.fail(2, "借款金额或期限有误");
            }
            if (CardApi.findCard(user, request.get("cardNo")) == null) {
                return ApiServer.fail(2, "请选择已绑定的银行卡");
            }
            if (request.get("contractUrl").isEmpty()) {
                return ApiServer.fail(2, "请先签署合同");
            }
            if (!unpaid(user).isEmpty()) {
                return ApiServer.fail(2, "您有未还清的订单");
            }
            float available = (Float) user.credit.get("availableCredits");
            if (amount <= 0 || amount > available) {
                return ApiServer.fail(2, "可用额度不足");
            }
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DAY_OF_YEAR, days);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("repaymentId", "R" + (100000 + server.nextId()));
            order.put("peiods", "1/1");
            order.put("capital", amount);
            order.put("managerFee", 0f);
            order.put("latePayment", 0f);
            order.put("sureRepay", amount);
            order.put("repaymentDate", new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()));
            order.put("orderStatus", 2);
            order.put("remainingDays", days);
            order.put("loanTimes", days + "天");
            order.put("cardNo", request.get("cardNo"));
            order.put("contractUrl", request.get("contractUrl"));
            order.put("loanDate", InfoApi.today());
            user.orders.add(0, order);
            user.credit.put("availableCredits", available - amount);
            user.credit.put("upRepayMoney", (Float) user.credit.get("upRepayMoney") + amount);
            user.credit.put("hasPassOrder", 1);
            user.credit.put("isNew", 2);
            return ApiServer.ok();
        });
        server.route("mrhm/order/getMyUpRepayOrder.json", true, request -> {
            ApiServer.User user = request.user;
            List<Map<String, Object>> list = new ArrayList<>();
            float unRepay = 0;
            for (Map<String, Object> order : user.orders) {
                boolean paid = (Integer) order.get("orderStatus") == 1;
                if (!paid) {
                    order.put("remainingDays", daysLeft((String) order.get("repaymentDate")));
                    unRepay += (Float) order.get("sureRepay");
                }
                if (paid == request.get("orderStatus").equals("1")) {
                    list.add(order);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", list.size());
            result.put("configCard", configCard(user));
            result.put("unRepayCount", unRepay);
            result.put("availableCredits", user.credit.get("availableCredits"));
            result.put("myUpRepayOrderList", ApiServer.page(list, request));
            Map<String, Object> reply = ApiServer.ok();
            reply.put("myUpRepayOrder", result);
            return reply;
        });
        server.route("yibao/unibindcardpay.json", true, request -> {
            Map<String, Object> order = findUnpaid(request.user, request.get("repayId"));
            Map<String, Object> card = CardApi.findCard(request.user, request.get("cardNo"));
            if (order == null) {
                return ApiServer.fail(2, "账单不存在或已还清");
            }
            if (card == null) {
                return ApiServer.fail(2, "请选择已绑定的银行卡");
            }
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("repayId", order.get("repaymentId"));
            pending.put("phone", card.get("phone"));
            request.user.data.put("pendingRepay", pending);
            server.sendSms((String) card.get("phone"), "repay");
            return ApiServer.ok();
        });
        server.route("yibao/bindcardpayresend.json", true, request -> {
            Map<?, ?> pending = (Map<?, ?>) request.user.data.get("pendingRepay");
            if (pending == null) {
                return ApiServer.fail(2, "请先发起还款");
            }
            server.sendSms((String) pending.get("phone"), "repay");
            return ApiServer.ok();
        });
        server.route("yibao/bindcardconfirm.json", true, request -> {
            ApiServer.User user = request.user;
            Map<?, ?> pending = (Map<?, ?>) user.data.get("pendingRepay");
            if (pending == null || !pending.get("repayId").equals(request.get("repayId"))) {
                return ApiServer.fail(2, "请先发起还款");
            }
            if (!server.checkSms((String) pending.get("phone"), "repay", request.get("validatecode"))) {
                return ApiServer.fail(2, "验证码错误");
            }
            user.data.remove("pendingRepay");
            Map<String, Object> order = findUnpaid(user, request.get("repayId"));
            order.put("orderStatus", 1);
            user.credit.put("availableCredits", (Float) user.credit.get("availableCredits") + (Float) order.get("capital"));
            user.credit.put("upRepayMoney", (Float) user.credit.get("upRepayMoney") - (Float) order.get("sureRepay"));
            return ApiServer.ok();
        });
    }

    private static List<Map<String, Object>> unpaid(ApiServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : user.orders) {
            if ((Integer) order.get("orderStatus") != 1) {
                list.add(order);
            }
        }
        return list;
    }

    private static Map<String, Object> findUnpaid(ApiServer.User user, String repaymentId) {
        for (Map<String, Object> order : unpaid(user)) {
            if (order.get("repaymentId").equals(repaymentId)) {
                return order;
            }
        }
        return null;
    }

    private static String configCard(ApiServer.User user) {
        for (Map<String, Object> card : user.cards) {
            if ((Integer) card.get("isConfig") == 1) {
                return CardApi.label(card);
            }
        }
        return "";
    }

    private static int daysLeft(String date) {
        try {
            long due = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return (int) Math.round((due - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
