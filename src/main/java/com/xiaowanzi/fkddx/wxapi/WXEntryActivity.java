/*
 * Receives WeChat SDK callbacks. Each intent, whether at creation or as a new intent, goes to the
 * app's IWXAPI with this activity as the handler, and the activity then finishes at once. In
 * onResp, only authorization responses become a WXLoginEvent posted on the default EventBus.
 * WXPayEntryActivity inherits the intent handling and replaces onResp.
 */
package com.xiaowanzi.fkddx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.TorriNia.game.event.WXLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import game.GameApplication;

/**
 * 微信授权、分享的回调（支付回调WXPayEntryActivity沿用其接收方式）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameApplication.getInstance().getWXAPI().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // ERR_OK maps to result 1 and any other errCode to 0; the code is passed on even on
            // failure.
            boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(new WXLoginEvent(ok ? 1 : 0, ((SendAuth.Resp) resp).code));
        }
    }
}
