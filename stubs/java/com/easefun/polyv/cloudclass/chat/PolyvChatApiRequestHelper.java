// Stand-in for the Polyv live SDK's REST client of the Polyv cloud (cloudclass), which no registry serves and
// whose service is outside the project: every channel is live and has the chat menu. The answer comes on the
// main thread a moment (ANSWER_MS) after the request, as a network answer would.
package com.easefun.polyv.cloudclass.chat;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;

import java.util.Collections;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {
    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();
    private static final long ANSWER_MS = 100;

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(String channelId) {
        PolyvLiveClassDetailVO detail = new PolyvLiveClassDetailVO(new PolyvLiveClassDetailVO.DataBean("live", null,
                Collections.singletonList(new PolyvLiveClassDetailVO.DataBean.ChannelMenusBean("chat"))));
        return Observable.create(emitter -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            emitter.onNext(detail);
            emitter.onComplete();
        }, ANSWER_MS));
    }
}
