// Stand-in for the Polyv live SDK's REST client of the Polyv cloud (cloudclass), which no registry serves and
// whose service is outside the project: every channel is live and has the chat menu.
package com.easefun.polyv.cloudclass.chat;

import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;

import java.util.Collections;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {
    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(String channelId) {
        return Observable.just(new PolyvLiveClassDetailVO(new PolyvLiveClassDetailVO.DataBean("live", null,
                Collections.singletonList(new PolyvLiveClassDetailVO.DataBean.ChannelMenusBean("chat")))));
    }
}
