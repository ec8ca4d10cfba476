package com.galmetra.android.defaults.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The WeChat login from the login screen: WeChat's answer, the binding of a new WeChat user, the login of a bound one. */
public class WxLoginTest extends ServerTestBase {

    /** A tap on the WeChat icon; WeChat answers at the entry screen. */
    private static void weChatLogin(LoginActivity login) {
        login.findViewById(R.id.login_weixin_img).performClick();
        Intent answer = waitForStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void unboundWeChatUserBindsAnAccountThenLogsInByWeChat() throws Exception {
        TbcSPUtils.getSP().put("agreed_privacy_policy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatLogin(login);

        // not related to an account yet: the binding screen logs in with the password and relates it
        Intent next = waitForStartedActivity();
        assertEquals(UcBindingWeiXinActivity.class.getName(), next.getComponent().getClassName());
        WxLoginUserInfo wx = next.getParcelableExtra("wxLoginUserInfo");
        UcBindingWeiXinActivity bind = Robolectric.buildActivity(UcBindingWeiXinActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.uc_binding_weixin_username_edittext)).setText("zhangsan");
        ((EditText) bind.findViewById(R.id.uc_binding_weixin_password_edittext)).setText("Passw0rd!");
        bind.findViewById(R.id.uc_binding_weixin_btn).performClick();
        waitUntil(() -> popupView(bind, R.id.btChooseDiffCorpBlue) != null);
        assertTrue(server.data().user("yth", "zhangsan").wxOpenids.contains(wx.getOpenid()));
        assertEquals(wx.getOpenid(), TbcSPUtils.getSP().getString("wechat_open_id", null));

        // now related: WeChat's answer logs in (a second tap within half a second would be ignored)
        Thread.sleep(500);
        TbcSPUtils.getSP().remove("SESSIONID");
        int choosers = shownViews(login, R.id.btChooseDiffCorpBlue).size();
        weChatLogin(login);
        waitUntil(() -> server.data().session(TbcSPUtils.getSP().getString("SESSIONID", null)) != null
                && shownViews(login, R.id.btChooseDiffCorpBlue).size() > choosers);
        assertEquals("zhangsan", server.data().session(TbcSPUtils.getSP().getString("SESSIONID", null)).user.loginName);
    }
}
