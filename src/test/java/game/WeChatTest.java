/*
 * Runs the app's WeChat login, bind and pay flows under Robolectric against WeChatHost. Each test
 * starts the app with StartTest.start and installs the fake com.tencent.mm package where WeChat
 * should be present. WeChatHost.serve points the app's https calls at a local server. A request
 * the app sends to WeChat is read back from the next started activity and decoded with the SDK's
 * fromBundle; WeChat's answer is delivered by building a wxapi entry activity from
 * WeChatHost.answer's intent. Network replies come on other threads, so the tests wait with
 * waitFor and idle before checking JSBridge, WeChatHost.sRequests and the recorded js() calls.
 */
package game;

import static game.StartTest.idle;
import static game.StartTest.js;
import static game.StartTest.start;
import static game.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xiaowanzi.fkddx.wxapi.WXEntryActivity;
import com.xiaowanzi.fkddx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** WeChat login, bind and pay. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * These keys are matched against the request path alone, so the query the app appends does not
     * affect which body is served.
     */
    private static final String TOKEN_PATH = "/sns/oauth2/access_token";
    private static final String USER_PATH = "/sns/userinfo";
    /**
     * sex 2 comes back from getGender as "2", and unionid U1 also becomes the uid after a login.
     */
    private static final String USER = "{\"openid\":\"O1\",\"unionid\":\"U1\",\"nickname\":\"Ann\",\"sex\":2,\"headimgurl\":\"http://img/a.png\"}";
    /**
     * orderid 7 is kept in JSBridge.sOrderId and echoed in the success receipt.
     */
    private static final String PAY = "{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
            + "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\",\"orderid\":7}";

    private static void authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // setup() creates and resumes the entry activity, so it handles the answer at once; any
        // network work it starts finishes later on other threads.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.answer(WXEntryActivity.class, resp)).setup();
    }

    private static void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatHost.answer(WXPayEntryActivity.class, resp)).setup();
        // Draining the main looper here lets the receipt of each answer be recorded before the
        // next answer is built.
        idle();
    }

    @Test
    public void weChatLoginStoresTheProfileAndTellsJs() throws Exception {
        start();
        WeChatHost.install();
        // serve stops any earlier server and clears sRequests, so the request list holds only this
        // test's calls.
        WeChatHost.serve(Map.of(TOKEN_PATH, "{\"access_token\":\"AT\",\"openid\":\"O1\"}", USER_PATH, USER));
        JSBridge.loginWeChat();
        idle();
        SendAuth.Req req = new SendAuth.Req();
        req.fromBundle(WeChatHost.sent().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("game", req.state);

        authAnswer(BaseResp.ErrCode.ERR_OK, "C1");
        // The flow is done once the check call appears, after both web requests have been
        // answered.
        waitFor(() -> js().contains("natvieCallJs('check','0')"));
        // Checks the order of the calls: code C1 goes into the token request, then AT and O1 from
        // the token reply go into the userinfo request.
        assertEquals(Arrays.asList(TOKEN_PATH + "?appid=YOUR_WX_APPID&secret=YOUR_WX_SECRET&code=C1&grant_type=authorization_code",
                USER_PATH + "?access_token=AT&openid=O1"), WeChatHost.sRequests);
        assertEquals("Ann", JSBridge.loginName());
        assertEquals("http://img/a.png", JSBridge.getAvatar());
        assertEquals("2", JSBridge.getGender());
        assertEquals("U1", JSBridge.getWXUnionID());
        assertEquals("O1", JSBridge.getWXOpenID());
        assertEquals("U1", JSBridge.getUid());
        assertEquals("1", JSBridge.loginType());
        // The same flow sets loginType to 1 here, while binding below leaves it at 2.
        assertEquals(1, JSBridge.updateUserInfo());
    }

    @Test
    public void bindWeChatNeedsWeChatAndKeepsTheAccount() throws Exception {
        start();
        JSBridge.loginGuest();
        JSBridge.bindWeChat();
        idle();
        assertEquals("natvieCallJs('error','您还没有安装微信')", js().get(1));
        // Without the package installed, bindWeChat reports that WeChat is missing and starts no
        // activity.
        assertNull(WeChatHost.sent());

        WeChatHost.install();
        WeChatHost.serve(Map.of(TOKEN_PATH, "{\"access_token\":\"AT\",\"openid\":\"O1\"}", USER_PATH, USER));
        String guest = JSBridge.getUid();
        JSBridge.bindWeChat();
        idle();
        assertTrue(JSBridge.sIsBindWechat);
        // Command type 1 is the SDK's send-auth request, the same kind of request a login sends.
        assertEquals(1, WeChatHost.sent().getIntExtra("_wxapi_command_type", 0));
        authAnswer(BaseResp.ErrCode.ERR_OK, "C2");
        waitFor(() -> "U1".equals(JSBridge.getWXUnionID()));
        // Binding stores the WeChat ids but keeps the guest uid, unlike a login, which makes the
        // unionid the uid.
        assertEquals(guest, JSBridge.getUid());
        assertEquals("2", JSBridge.loginType());
    }

    @Test
    public void refusedAnswerOrApiErrorStoresNothing() throws Exception {
        start();
        WeChatHost.install();
        WeChatHost.serve(Map.of(TOKEN_PATH, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}", USER_PATH, USER));
        authAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // The pause gives any wrongly started background request time to show up before the empty
        // check.
        Thread.sleep(300);
        idle();
        assertTrue(WeChatHost.sRequests.isEmpty());

        authAnswer(BaseResp.ErrCode.ERR_OK, "bad");
        // The token reply carries errcode 40029, so the userinfo request is never made and the
        // count stays at 1.
        waitFor(() -> WeChatHost.sRequests.size() == 1);
        Thread.sleep(300);
        idle();
        assertEquals(1, WeChatHost.sRequests.size());
        // With a failed token exchange, no open id is stored and no JS call is made.
        assertEquals("", JSBridge.getWXOpenID());
        assertTrue(js().isEmpty());
    }

    @Test
    public void dealPaySendsThePayRequestAndReportsWeChatsAnswer() {
        start();
        JSBridge.dealPay("");
        JSBridge.dealPay(PAY);
        idle();
        // Of the two calls made before WeChat is installed, only one error is recorded.
        assertEquals(Collections.singletonList("natvieCallJs('error','您还没有安装微信')"), js());

        WeChatHost.install();
        JSBridge.dealPay(PAY);
        idle();
        Intent sent = WeChatHost.sent();
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        assertEquals(Arrays.asList("wxa", "p1", "pp1", "n1", "1700000000", "Sign=WXPay", "s1"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
        assertEquals(7, JSBridge.sOrderId);

        // errCode 0 gives a receipt with code 0 and orderid 7, -1 gives code -1 with no orderid,
        // and -2 gives the cancelled error; the expected list also keeps the first error.
        payAnswer(0);
        payAnswer(-1);
        payAnswer(-2);
        assertEquals(Arrays.asList("natvieCallJs('error','您还没有安装微信')",
                "natvieCallJs('receipt','{\"code\":0,\"orderid\":7,\"type\":2}')",
                "natvieCallJs('receipt','{\"code\":-1,\"type\":2}')",
                "natvieCallJs('error','支付已取消')"), js());
    }
}
