package com.solrator.solrator.inteface;

import com.solrator.solrator.TestServer;
import com.solrator.solrator.bean.LogInSuccessBean;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.utils.ApiManager;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HMYJRetrofitServiceTest {
    private static HMYJRetrofitService service;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
        service = ApiManager.getInstance().getService();
    }

    private static HashMap<String, String> form(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static ResultBean register(String mobile, String password) {
        service.getSmsCodes(form("mobile", mobile, "type", "1")).toBlocking().single();
        return service.registUser(form("smsCode", TestServer.get().lastSms(mobile, "1"), "mobile", mobile, "password", password)).toBlocking().single();
    }

    @Test
    public void registerLogInAndLoadStatus() {
        assertEquals(1, register("13800000001", "cGFzcw==").getCode());

        LogInSuccessBean login = service.login(form("mobile", "13800000001", "password", "cGFzcw==")).toBlocking().single();
        assertEquals(1, login.getCode());
        String sessionId = login.getLoginSuccess().getSessionId();
        assertNotNull(sessionId);

        UserBaseInfoBean status = service.getCreditMessage(sessionId).toBlocking().single();
        assertEquals(1, status.getCode());
        assertEquals("13800000001", status.getUserCreditStaus().getMobile());
        assertEquals(101, service.getCreditMessage("unknown").toBlocking().single().getCode());
    }

    @Test
    public void refusesWrongPasswordCodeAndKnownMobile() {
        register("13800000002", "cGFzcw==");

        LogInSuccessBean wrong = service.login(form("mobile", "13800000002", "password", "d3Jvbmc=")).toBlocking().single();
        assertEquals("密码错误", wrong.getMessage());

        service.getSmsCodes(form("mobile", "13800000003", "type", "1")).toBlocking().single();
        ResultBean badCode = service.registUser(form("smsCode", "000000x", "mobile", "13800000003", "password", "cA==")).toBlocking().single();
        assertEquals("验证码错误", badCode.getMessage());

        ResultBean again = service.getSmsCodes(form("mobile", "13800000002", "type", "1")).toBlocking().single();
        assertEquals("该手机号已注册", again.getMessage());
    }
}
