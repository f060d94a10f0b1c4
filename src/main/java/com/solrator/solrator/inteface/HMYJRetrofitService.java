/*
 * Declares the server endpoints the app calls, as a Retrofit interface that ApiManager turns into
 * a working client. Every method is a form-encoded POST whose path is resolved against
 * ApiManager's base URL. Each call returns an RxJava Observable whose JSON body Gson parses into
 * the named bean type. A call takes either a single sessionId field or a map that is sent as form
 * pairs, and Retrofit sends the request only when the Observable is subscribed to.
 */
package com.solrator.solrator.inteface;

import com.solrator.solrator.bean.AgentInfoBean;
import com.solrator.solrator.bean.AppInfoBean;
import com.solrator.solrator.bean.BankCardInfoResultBean;
import com.solrator.solrator.bean.CouponResultBean;
import com.solrator.solrator.bean.LogInSuccessBean;
import com.solrator.solrator.bean.OrderInfoResultBean;
import com.solrator.solrator.bean.OrderStatusInfoBean;
import com.solrator.solrator.bean.QrCodeInfoBean;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.bean.UserContactResultBean;
import com.solrator.solrator.bean.UserIdentifyBean;
import com.solrator.solrator.bean.UserInfoBean;
import com.solrator.solrator.bean.UserWorkInfoBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface HMYJRetrofitService{
    //获取用户基本信息
    @POST("mrhm/credit/getCreditMessage.json")
    @FormUrlEncoded
    Observable<UserBaseInfoBean> getCreditMessage(@Field("sessionId")String sessionId);


    /**
     * The User-Agent header is set for this request alone; the other methods send whatever user
     * agent the HTTP client supplies.
     */
    @FormUrlEncoded
    @Headers("User-Agent: Mozilla/5.0 (Linux; Android 7.1.1; MI MAX 2 Build/NMF26F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/6.2 TBS/044109 Mobile Safari/537.36 MicroMessenger/6.7.1321(0x26070030) NetType/4G Language/zh_CN")
    @POST("mrhm/loginout/getSMSCodes.json")
    Observable<ResultBean> getSmsCodes(@FieldMap Map<String,String> hashMap);

    @POST("yibao/bindcardpayresend.json")
    @FormUrlEncoded
    Observable<ResultBean> bindCardPayResend(@Field("sessionId")String sessionId);

    @POST("mrhm/loginout/registUser.json")
    @FormUrlEncoded
    Observable<ResultBean> registUser(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/config/getUserStatus.json")
    @FormUrlEncoded
    Observable<OrderStatusInfoBean> getUserStatus(@Field("sessionId")String sessionId);

    @POST("mrhm/loginout/resetPassword.json")
    @FormUrlEncoded
    Observable<ResultBean> resetPassword(@FieldMap Map<String,String> hashMap);

    @POST("yibao/authbindcardresend.json")
    @FormUrlEncoded
    Observable<ResultBean> authBindCardResend(@Field("sessionId")String sessionId);

    @POST("mrhm/config/checkVersion.json")
    @FormUrlEncoded
    Observable<AppInfoBean> checkVersion(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/config/submitStorage.json")
    @FormUrlEncoded
    Observable<ResultBean> submitStorage(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/loginout/login.json")
    @FormUrlEncoded
    Observable<LogInSuccessBean> login(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/config/ocr.json")
    @FormUrlEncoded
    Observable<UserIdentifyBean> ocrIdentify(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/credit/submitUserInfo.json")
    @FormUrlEncoded
    Observable<ResultBean> submitUserInfo(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/credit/submitUserContacts.json")
    @FormUrlEncoded
    Observable<ResultBean> submitUserContacts(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/config/saveUserConnections.json")
    @FormUrlEncoded
    Observable<ResultBean> saveUserConnections(@FieldMap Map<String,String> hashMap);

    /**
     * The server matches only the path string, so the Java method name can be renamed without
     * changing the request.
     */
    @POST("mrhm/credit/submitCampenyMessage.json")
    @FormUrlEncoded
    Observable<ResultBean> submitCompanyMessage(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/config/submitOpinions.json")
    @FormUrlEncoded
    Observable<ResultBean> submitOpinions(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/info/updateUserInfo.json")
    @FormUrlEncoded
    Observable<ResultBean> updateUserInfo(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/loginout/updatePassword.json")
    @FormUrlEncoded
    Observable<ResultBean> updatePassword(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/info/getAgentUserList.json")
    @FormUrlEncoded
    Observable<AgentInfoBean> getAgentUserList(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/order/getMyCoupon.json")
    @FormUrlEncoded
    Observable<CouponResultBean> getMyCoupon(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/loginout/updatePhone.json")
    @FormUrlEncoded
    Observable<ResultBean> updatePhone(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/credit/creditHumanFaceIOS.json")
    @FormUrlEncoded
    Observable<ResultBean> creditHumanFace(@FieldMap Map<String,String> hashMap);


    @POST("mrhm/order/getMyUpRepayOrder.json")
    @FormUrlEncoded
    Observable<OrderInfoResultBean> getMyUpRepayOrder(@FieldMap Map<String,String> hashMap);

    @POST("yibao/unibindcardpay.json")
    @FormUrlEncoded
    Observable<ResultBean> unibindCardPay(@FieldMap Map<String,String> hashMap);

    @POST("yibao/bindcardconfirm.json")
    @FormUrlEncoded
    Observable<ResultBean> bindCardConfirm(@FieldMap Map<String,String> hashMap);


    @POST("mrhm/order/userLoan.json")
    @FormUrlEncoded
    Observable<ResultBean> userLoan(@FieldMap Map<String,String> hashMap);

    @POST("yibao/authbindcardreq.json")
    @FormUrlEncoded
    Observable<ResultBean> authBindCardReq(@FieldMap Map<String,String> hashMap);

    @POST("yibao/authbindcardconfirm.json")
    @FormUrlEncoded
    Observable<ResultBean> authBindCardConfirm(@FieldMap Map<String,String> hashMap);

    @POST("yibao/authListquery.json")
    @FormUrlEncoded
    Observable<BankCardInfoResultBean> authListQuery(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/order/userChangeConfigCard.json")
    @FormUrlEncoded
    Observable<ResultBean> userChangeConfigCard(@FieldMap Map<String,String> hashMap);

    /**
     * This path is shared by the next three methods, which differ only in response type. Gson
     * fills just the bean fields whose names match JSON keys and ignores the rest, so one response
     * can be read as several beans.
     */
    @POST("mrhm/info/getUserInfo.json")
    @FormUrlEncoded
    Observable<UserInfoBean> getUserInfo(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/info/getUserInfo.json")
    @FormUrlEncoded
    Observable<UserWorkInfoBean> getUserWorkInfo(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/info/getUserInfo.json")
    @FormUrlEncoded
    Observable<UserContactResultBean> getUserContactInfo(@FieldMap Map<String,String> hashMap);

    @POST("mrhm/info/getUserInfo.json")
    @FormUrlEncoded
    Observable<QrCodeInfoBean> getQrCodeInfo(@FieldMap Map<String,String> hashMap);
}
