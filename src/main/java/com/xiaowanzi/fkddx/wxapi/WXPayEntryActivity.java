/*
 * Inherits WeChat intent handling and the immediate finish, but replaces onResp. Only payment
 * responses are posted, as a WxPayEvent with the raw errCode, and authorization responses are not
 * handled here.
 */
package com.xiaowanzi.fkddx.wxapi;

import com.TorriNia.game.event.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        }
    }
}
