/*
 * Calls biz_mine's coin-count action for a signed-in session and for a lapsed one. coinCount waits
 * for the asynchronous answer delivered on the main thread, kept in a one-element array the
 * callback can write.
 */
package com.galmetra.biz.mine;

import static org.junit.Assert.assertEquals;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;

import org.junit.Test;

/** biz_mine's coin count, as the community asks for it. */
public class BizMineComponentTest extends ServerTestBase {

    private static CCResult coinCount() {
        CCResult[] result = new CCResult[1];
        CC.obtainBuilder("biz_mine").setActionName("mine_user_tbc_coin_count").build()
                .callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void coinCountComesFromTheUsersStatistics() {
        // Signs in directly, blocking until the first result, without any screen.
        SessionUtil.baseLogin("yth", "zhangsan", "Passw0rd!", "", null).toBlocking().first();
        assertEquals(50, (int) coinCount().<Integer>getDataItemWithNoKey());

        // Clearing the server's sessions makes the same call fail with the server's message.
        server.data().sessions.clear();
        assertEquals("会话已失效，请重新登录", coinCount().getErrorMessage());
    }
}
