/*
 * Runs a full-screen vertical player for one channel, either as a live stream or as a playback
 * video, depending on the play-type extra. Live mode also does three more things: it fetches the
 * channel detail, it logs into the chat socket, and it builds the chat fragment, the clear-screen
 * toggle and the reward button once a chat menu is returned. onCreate reads the intent first, then
 * builds the views and then the player, so later steps depend on fields set earlier. Random
 * sign-in runs as a loop: a request schedules a Handler timer, the timer shows a popup, and the
 * popup answer issues the next request. EventBus events keep the anchor's coin total and the top
 * bar up to date, and onDestroy cancels timers and subscriptions and releases the helpers.
 */
package com.easefun.polyv.cloudclassdemo.watch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;
import com.easefun.polyv.businesssdk.model.video.PolyvPlaybackVideoParams;
import com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.chat.PolyvConnectStatusListener;
import com.easefun.polyv.cloudclass.chat.PolyvNewMessageListener;
import com.easefun.polyv.cloudclass.chat.PolyvNewMessageListener2;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.cloudclass.model.PolyvSocketMessageVO;
import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;
import com.easefun.polyv.cloudclass.video.PolyvCloudClassVideoView;
import com.easefun.polyv.cloudclassdemo.R;
import com.easefun.polyv.cloudclassdemo.model.LiveModel;
import com.easefun.polyv.cloudclassdemo.model.bean.ClockInBean;
import com.easefun.polyv.cloudclassdemo.model.bean.PolyvActivityInfo;
import com.easefun.polyv.cloudclassdemo.ui.popup.LiveRandomSignPopUp;
import com.easefun.polyv.cloudclassdemo.utils.HideTeacherInfo;
import com.easefun.polyv.cloudclassdemo.utils.LiveRewardDialog;
import com.easefun.polyv.cloudclassdemo.utils.TipsAmountEvent;
import com.easefun.polyv.cloudclassdemo.watch.chat.PolyvChatBaseFragmentVertical;
import com.easefun.polyv.cloudclassdemo.watch.chat.PolyvChatGroupFragmentVertical;
import com.easefun.polyv.cloudclassdemo.watch.chat.PolyvChatPrivateFragment;
import com.easefun.polyv.cloudclassdemo.watch.player.live.PolyvCloudClassVideoHelperVertical;
import com.easefun.polyv.cloudclassdemo.watch.player.live.PolyvCloudClassVideoItemVertical;
import com.easefun.polyv.cloudclassdemo.watch.player.live.widget.IPolyvLandscapeDanmuSender;
import com.easefun.polyv.cloudclassdemo.watch.player.live.widget.PolyvTeacherInfoLayout;
import com.easefun.polyv.cloudclassdemo.watch.player.playback.PolyvPlaybackVideoHelperVertical;
import com.easefun.polyv.cloudclassdemo.watch.player.playback.PolyvPlaybackVideoItemVertical;
import com.easefun.polyv.commonui.PolyvCommonVideoHelper;
import com.easefun.polyv.commonui.base.PolyvBaseActivity;
import com.easefun.polyv.commonui.bean.OpenVHallUser;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.commonui.utils.PolyvSingleRelayBus;
import com.easefun.polyv.commonui.widget.PolyvAnswerView;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.rx.PolyvRxBus;
import com.easefun.polyv.foundationsdk.utils.PolyvScreenUtils;
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ScreenUtils;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.FaceRecognitionType;
import com.galmetra.lib.base.net.exception.ExceptionHandle;
import com.galmetra.lib.base.utils.BasePopUtil;
import com.galmetra.lib.base.utils.DateUtils;
import com.galmetra.lib.base.utils.FaceVerificationUtils;
import com.galmetra.lib.base.utils.FastClickUtil;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.SignType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live helper receives this activity as its home protocol through addHomeProtocol, and calls
 * back into the interface methods below for the video view, the chat containers and danmu sending.
 */
public class PolyvCloudVerticalClassHomeActivity extends PolyvBaseActivity implements IPolyvHomeProtocolVertical {
    // <editor-fold defaultstate="collapsed" desc="变量">

    private static final String TAG = "Polyv";

    /**
     * 用于获得直播/回放页面传递过来的频道号的key
     */
    private static final String CHANNELID_KEY = "channelid";

    /**
     * 用于获得直播/回放页面传递过来的用户id的key
     */
    private static final String USERID_KEY = "userid";

    /**
     * 用于获得直播/回放页面传递过来的视频id的key，用于播放点播回放
     */
    private static final String VIDEOID_KEY = "videoid";

    /**
     * 用于获得直播/回放页面传递过来的直播类型（普通直播/互动直播）的key
     */
    private static final String NORMALLIVE = "normallive";

    /**
     * 用于获得直播/回放页面传递过来的回放类型（普通回放/互动直播回放）的key
     */
    private static final String NORMALLIVE_PLAYBACK = "normallive_playback";

    /**
     * 用于获得直播/回放页面传递过来的播放方式（回放/直播）的key
     */
    private static final String PLAY_TYPE_KEY = "playtype";

    /**
     * These values travel as the play-type extra. A missing extra falls back to PLAYTYPE_PLAYBACK
     * in initialParams.
     */
    private static final int PLAYTYPE_PLAYBACK = 1001;
    private static final int PLAYTYPE_LIVE = 1002;

    /**
     * 用于获得直播/回放页面传递过来的是否以嘉宾身份进入直播
     */
    private static final String EXTRA_IS_PARTICIPANT = "is_participant";

    /**
     * 默认的昵称
     */
    private static final String DEFAULT_NICKNAME = "POLYV";

    /**
     * 用于获得直播/回放页面传递过来的视频类型的key
     */
    private static final String VIDEO_LISTTYPE = "video_listtype";

    private static final String SUPPORT_RTC = "supportrtc";
    /**
     * rtcType starts as an empty string, but initialParams replaces it with whatever
     * getStringExtra returns, which is null when the live launcher was not the sender.
     */
    private static final String EXTRA_RTC_TYPE = "rtc_type";

    /**
     * 当前频道号
     */
    private String channelId;

    /**
     * 回放的视频id
     */
    private String videoId;

    /**
     * 当前用户userId
     */
    private String userId;

    /**
     * 当前用户昵称
     */
    private String viewerName;

    /**
     * 当前观看者id
     */
    private String viewerId;

    /**
     * 当前播放模式：回放/直播 {@link #PLAYTYPE_PLAYBACK}{@link #PLAYTYPE_LIVE}
     */
    private int playMode;

    /**
     * 当前回放视频类型
     */
    private int videoListType;

    // <editor-fold defaultstate="collapsed" desc="视频播放相关变量">
    /**
     * 整个播放界面容器
     */
    private FrameLayout playerContainer;

    /**
     * 是否是普通直播，默认是
     */
    private boolean isNormalLive;

    /**
     * 是否是普通回放，默认是
     */
    private boolean isNormalLivePlayBack;

    /**
     * 是否以嘉宾身份进入互动直播 ，默认否
     */
    private boolean isParticipant;

    /**
     * 直播播放器辅助类
     */
    private PolyvCloudClassVideoHelperVertical livePlayerHelper;

    /**
     * 回放播放器辅助类
     */
    private PolyvPlaybackVideoHelperVertical playbackVideoHelper;
    /**
     * Only one of these two items is created, chosen by playMode; in playback mode
     * cloudClassVideoItem stays null.
     */
    private PolyvCloudClassVideoItemVertical cloudClassVideoItem;
    private PolyvPlaybackVideoItemVertical playbackVideoItem;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="聊天室相关变量">
    /**
     * 聊天室管理器
     */
    private PolyvChatManager chatManager = PolyvChatManager.getInstance();

    /**
     * 聊天室容器
     */
    private FrameLayout chatFragment;

    /**
     * Filled asynchronously by listUserByRoomId in initialParams and handed to each new
     * LiveRewardDialog; it is still null if the reward button is tapped before that request
     * answers.
     */
    private List<OpenVHallUser> listOpenVHallUsers;
    /**
     * Assigned only in live mode by initialChatRoom, so getChatEditContainer returns null during
     * playback.
     */
    private FrameLayout chatEditContainer;
    private LinearLayout chatContainerLayout;

    /**
     * Created only when the live detail response contains a chat menu, which is why every caller
     * checks it for null first.
     */
    private PolyvChatGroupFragmentVertical chatGroupFragment;

    /**
     * 私聊fragment
     */
    private PolyvChatPrivateFragment chatPrivateFragment;

    private HashMap<Fragment, RelativeLayout> fagmentTapMap = new HashMap<>();
    private PolyvAnswerView answerView;
    private boolean isChatBottom;

    /**
     * Read from the serializable extra and dereferenced right away in initialParams and
     * initCloseBtn, so both launchers must supply it.
     */
    private PolyvActivityInfo mPolyvActivityInfo;
    /**
     * Replaced by a fresh dialog each time a coin balance arrives; the previous instance is not
     * reused.
     */
    private LiveRewardDialog mliveRewardDialog;
    /**
     * The anchor name and avatar are hidden and shown again by the clear-screen toggle in
     * hideClearScreenUI.
     */
    private TextView tv_online;
    private CircleImageView iv_logo;

    private boolean fullScreenDown;
    /**
     * Found in initialTeacherInfo and shown or hidden by the HideTeacherInfo event handler.
     */
    private RelativeLayout topController;
    private PolyvTeacherInfoLayout teacherInfoLayout;
    /**
     * ivClear and ivShowPointReward are only looked up inside setupChatGroupFragment, after
     * chatGroupFragment is assigned. The keyboard listener therefore touches them only once the
     * fragment exists.
     */
    private ImageView ivClose;
    private ImageView ivClear;
    private ImageView ivShowPointReward;

    /**
     * Taken from mPolyvActivityInfo; when it is blank, initialParams skips the tip-amount request,
     * and it is also the room passed to sign-in and reward calls.
     */
    private String activityId;
    /**
     * Starts at 0, is set from getTipAmount and grows with each TipsAmountEvent; it is the
     * anchor's running coin total shown on the player controller.
     */
    private int tbcCoinNum;

    /**
     * Set to null in onDestroy after disposing, and every add site checks for null, so callbacks
     * arriving after destroy do not add to a disposed container.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String rtcType = ""; //观看的类型
    private LiveModel model = new LiveModel();
    private boolean enableRandomSign;//是否开启随机签到
    private int randomSignType; //打卡策略 0:不需要打卡;1:刷脸打卡;2、3:弹窗签到
    private int currentRuleType = 1;//今天当前的打卡类型

    /**
     * Created on first use by popupSignInDialog and reused for later sign-in rounds.
     */
    private LiveRandomSignPopUp randomSignPopUp;
    /**
     * Holds the single pending sign-in timer. Each sign-in result and onDestroy remove all of its
     * callbacks, so at most one timer is ever pending.
     */
    private Handler handler=new Handler();
    // </editor-fold>

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="启动方法">
    public static void startActivityForLiveWithParticipant(Activity activity, String channelId,
                                                           String userId, boolean isNormalLive, boolean isParticipant, String rtcType,PolyvActivityInfo polyvActivityInfo) {
        // Live launch always sets PLAYTYPE_LIVE and sends no video id; the participant flag and
        // rtc type only travel on this path.
        Intent intent = new Intent(activity, PolyvCloudVerticalClassHomeActivity.class);
        intent.putExtra(CHANNELID_KEY, channelId);
        intent.putExtra(USERID_KEY, userId);
        intent.putExtra(NORMALLIVE, isNormalLive);
        intent.putExtra(PLAY_TYPE_KEY, PLAYTYPE_LIVE);
        intent.putExtra(EXTRA_IS_PARTICIPANT, isParticipant);
        intent.putExtra(EXTRA_RTC_TYPE,rtcType);
        intent.putExtra("polyvActivityInfo", polyvActivityInfo);
        activity.startActivity(intent);
    }

    public static void startActivityForPlayBack(Activity activity, String videoId, String channelId, String userId,
                                                boolean isNormalLivePlayBack, int videoListType,PolyvActivityInfo polyvActivityInfo) {
        // Playback launch sends no participant flag, so isParticipant falls back to false and chat
        // login is never reached in this mode.
        Intent intent = new Intent(activity, PolyvCloudVerticalClassHomeActivity.class);
        intent.putExtra(VIDEOID_KEY, videoId);
        intent.putExtra(USERID_KEY, userId);
        intent.putExtra(CHANNELID_KEY, channelId);
        intent.putExtra(NORMALLIVE_PLAYBACK, isNormalLivePlayBack);
        intent.putExtra(PLAY_TYPE_KEY, PLAYTYPE_PLAYBACK);
        intent.putExtra(VIDEO_LISTTYPE, videoListType);
        intent.putExtra("polyvActivityInfo", polyvActivityInfo);
        activity.startActivity(intent);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="activity生命周期">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class reports a failed create, nothing below runs, and the other lifecycle
        // methods bail out through isInitialize(). The order below matters: initialParams must set
        // mPolyvActivityInfo before initCloseBtn reads it, and the layout must exist before any
        // findViewById.
        if (!isCreateSuccess) {
            return;
        }
        //获取传递的参数
        initialParams();
        //初始化界面
        setContentView(R.layout.polyv_activity_vertical_cloudclass_home);
        //初始化播放器关闭按钮
        initCloseBtn();
        //根据软键盘的显示隐藏改变UI
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            // A positive height means the soft keyboard is open. The clear and reward icons and
            // the chat list are then hidden; on close they return and the chat box is reset to
            // 240dp wide by 280dp tall. Nothing happens before the chat fragment exists.
            @Override
            public void onSoftInputChanged(int height) {
                if (chatGroupFragment != null) {
                    if (height > 0) {
                        ivClear.setVisibility(View.INVISIBLE);
                        ivShowPointReward.setVisibility(View.INVISIBLE);
                        chatGroupFragment.visibilityOfChatRecyclerView(false);
                    } else {
                        ivClear.setVisibility(View.VISIBLE);
                        ivShowPointReward.setVisibility(View.VISIBLE);
                        chatGroupFragment.visibilityOfChatRecyclerView(true);
                        chatFragment.getLayoutParams().height = PolyvCommonVideoHelper.dpToPx(PolyvCloudVerticalClassHomeActivity.this, 280);
                        chatFragment.getLayoutParams().width = PolyvCommonVideoHelper.dpToPx(PolyvCloudVerticalClassHomeActivity.this, 240);
                    }
                }

            }
        });
        //初始化学生id和昵称
        initialStudentIdAndNickName();
        //初始化界面变量
        initial();
        //直播需要获取直播间信息
        if (playMode == PLAYTYPE_LIVE) {
            // Only live mode fetches the channel detail, which creates the chat UI, and logs into
            // the chat socket; playback gets neither.
            requestLiveClassDetailApi();
            loginChatRoom();//登陆聊天室
        }
    }

    private void initCloseBtn() {
        ivClose = findViewById(R.id.iv_close);
        // Closing the page only finishes the activity; the player is released later in onDestroy.
        ivClose.setOnClickListener(v ->  finish());

        //主播昵称
        tv_online = findViewById(R.id.tv_online);
        // Must run after initialParams, because mPolyvActivityInfo is read here without a null
        // check.
        tv_online.setText(mPolyvActivityInfo.getAnchorName());

        //主播头像
        iv_logo = findViewById(R.id.iv_logo);
        // A null anchor face URL falls back to a fixed default avatar address, and the bundled
        // default drawable covers both loading and load errors.
        Glide.with(this)
                .load(mPolyvActivityInfo.getAnchorFaceUrl() != null?mPolyvActivityInfo.getAnchorFaceUrl():"http://livestatic.videocc.net/uploaded/images/webapp/avatar/default-teacher.png")
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .into(iv_logo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean that coin and top-bar events reach
        // the @Subscribe methods only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one of the two helpers is non-null, depending on playMode, so each call below
        // reaches just the active player.
        if (!isInitialize()) {
            return;
        }
        if (livePlayerHelper != null)
            livePlayerHelper.resume();

        if (playbackVideoHelper != null)
            playbackVideoHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isInitialize()) {
            return;
        }
        if (livePlayerHelper != null)
            livePlayerHelper.pause();

        if (playbackVideoHelper != null)
            playbackVideoHelper.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // All pending sign-in timers are dropped first, so no popup can be scheduled onto a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PolyvCommonLog.d(TAG, "home ondestory");
        super.onDestroy();
        // Undoes the recordCloudAppData call made in initialParams. It runs before the
        // isInitialize guard and its subscription is not kept, so it is not cancelled by the
        // dispose below.
        model.removeCloudAppData(channelId)
                .subscribe(removed -> {
                }, throwable -> ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable)));
        if (!isInitialize()) {
            return;
        }

        if (livePlayerHelper != null) {
            livePlayerHelper.destory();
        }

        if (playbackVideoHelper != null) {
            playbackVideoHelper.destory();
        }

        if (answerView != null) {
            answerView.destroy();
            answerView = null;
        }

        if (chatManager != null)
            chatManager.destroy();

        if (teacherInfoLayout != null) {
            teacherInfoLayout.onDestroy();
        }
        // After this, compositeDisposable is null and the add calls in late callbacks are skipped.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        // The relay bus is also cleared at the start of loginChatRoom, so no connect status
        // carries over into the next session.
        PolyvSingleRelayBus.clear();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="初始化方法">

    private void initialStudentIdAndNickName() {
        // A guest takes its id and name from the global class config; otherwise they come from the
        // logged-in user. If that user is null, both fields stay null and are passed as is to the
        // player and the chat login.
        if (isParticipant) {
            viewerId = PolyvVClassGlobalConfig.viewerId;
            viewerName = PolyvVClassGlobalConfig.username;
        } else {

            if (GlobalData.getInstance().getUserInfo() != null) {
                viewerId = GlobalData.getInstance().getUserInfo().getUserId();
                viewerName = GlobalData.getInstance().getUserInfo().getUserName();
            }
        }
        // The channel owner's userId is written globally in both branches.
        PolyvVClassGlobalConfig.userId = userId;
    }

    private void initial() {
        //生成视频播放器的高度
        PolyvScreenUtils.generateHeightByRatio(this, 9f / 16f);
        //初始化聊天室界面
        if (playMode == PLAYTYPE_LIVE) {
            // The chat room views are only prepared for live mode; the player is built in both
            // modes.
            initialChatRoom();
        }

        //初始化视频界面
        initialVideo();

        // Setting the status bar color needs API 21 or higher, so older devices keep the theme
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Runs after the views exist, because a scheduled popup needs the activity window.
        checkRandomSignPopUp();
    }

    private void checkRandomSignPopUp() {
        // Sign-in polling never starts when it is disabled or the strategy is 0; the first request
        // passes onlyTime true and clockInType 0, so no toast is shown.
        if (!enableRandomSign || randomSignType == 0) return;
        getRandomSign(true,0);
    }
    /**
     * clockInType decides only the toast. 1 shows the sign-in message, while 0 (scheduled poll)
     * and 2 (declined or failed) show none here; a failed request shows its error. The subscription
     * is kept so destroy cancels it.
     */
    private void getRandomSign(Boolean onlyTime, final int clockInType) {
        // onlyTime is false only after the user accepts the face check or the sign-in popup; every
        // scheduled poll and every decline passes true.
        Disposable subscribe = model.getRandomSign(onlyTime, activityId)
                .subscribe(clockInBean -> {
                    // A null bean ends the loop, because no further timer gets scheduled.
                    if (clockInBean != null) {
                        getRandomSignResult(clockInBean, clockInType);
                    }
                }, throwable -> {
                    ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable));
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }
    /**
     * Clears any pending timer so the new schedule replaces it. Then the difference between now
     * and nextTime is treated as seconds and turned into milliseconds. If nextTime is 90 seconds
     * ahead, diff is 90 and the popup fires after 90000 ms; if it is 5 seconds past, diff is -5
     * and the server is polled again after 10000 ms.
     */
    private void getRandomSignResult(ClockInBean clockInBean,final int clockInType) {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        currentRuleType = clockInBean.getRuleNum();
        if (clockInType == 1) {
            ToastUtils.showShort(getString(R.string.biz_live_watch_live_random_sign_in));
        }
        // A blank nextTime schedules nothing, so the sign-in loop stops until a later request
        // answers.
        if (!StringUtils.isTrimEmpty(clockInBean.getNextTime())) {
            try {
                long diff = DateUtils.getDiff(DateUtils.getCurrentDateTime(), clockInBean.getNextTime());
                long delayMillis = diff * 1000;
                if (delayMillis >= 0) {
                    handler.postDelayed(() -> {
                        // randomSignType is read again when the timer fires. Type 1 opens the
                        // face-check popup, types 2 and 3 share the plain sign-in dialog, and 0 or
                        // any other value does nothing.
                        if (randomSignType == 0) {
                            return;
                        }
                        switch (randomSignType) {
                            case 1:
                                faceRandomSignPopUp();
                                break;
                            case 2:
                            case 3:
                                popupSignInDialog();
                                break;
                            case 0:
                            default:
                                break;
                        }
                    }, delayMillis);
                } else {
                    handler.postDelayed(() -> {
                        getRandomSign(true,0);
                    }, 10000L);
                }
            } catch (Exception e) {
                // A parse failure is only printed, so that round schedules neither a popup nor a
                // re-poll.
                e.printStackTrace();
            }
        }
    }
    /**
     * Accepting starts face verification. Success requests with onlyTime false and clockInType 1,
     * which shows the sign-in toast; failure, like choosing to wait, requests with clockInType 2
     * and shows the "sign-in ended" toast. Every path issues a new request, and its result
     * schedules the next round.
     */
    private void faceRandomSignPopUp() {
        BasePopUtil.INSTANCE.init(this).showPopupWindow(
                () -> {
                    //人脸识别
                    FaceVerificationUtils.callFace(this, FaceRecognitionType.FaceRecognitionPCLivePunch, (success, message) -> {
                        if (success) {
                            getRandomSign(false,1);
                        } else {
                            getRandomSign(true,2);
                            ToastUtils.showShort(getString(R.string.biz_live_afk_sign_in_end));
                        }
                        return null;
                    });
                    return null;
                },
                () -> {
                    //等一会再说
                    getRandomSign(true,2);
                    ToastUtils.showShort(getString(R.string.biz_live_afk_sign_in_end));
                    return null;
                },
                SignType.RANDOM_SIGN
        );
    }
    /**
     * Accepting requests with onlyTime false and clockInType 1; choosing to keep watching requests
     * with true and 2. Either way the response schedules the next timer.
     */
    private void popupSignInDialog() {
        if (randomSignPopUp == null) {
            randomSignPopUp = new LiveRandomSignPopUp(this);
        }
        randomSignPopUp.showPopupWindow(
                () -> {
                    //点击去签到
                    getRandomSign(false,1);
                    return Unit.INSTANCE;
                },
                () -> {
                    //先试看着
                    getRandomSign(true,2);
                    return Unit.INSTANCE;
                },
                null
        );
    }

    /**
     * Runs at the end of initialVideo. EventBus registration only happens in onStart, after
     * onCreate, so the HideTeacherInfo handler normally finds topController set.
     */
    private void initialTeacherInfo() {
        topController = findViewById(R.id.topController);
    }

    /**
     * Missing extras fall back to these values: normal live and normal playback true, playback
     * mode, not a guest, and list type 0.
     */
    private void initialParams() {
        Intent intent = getIntent();
        channelId = intent.getStringExtra(CHANNELID_KEY);
        userId = intent.getStringExtra(USERID_KEY);
        videoId = intent.getStringExtra(VIDEOID_KEY);//回放的视频id
        isNormalLive = intent.getBooleanExtra(NORMALLIVE, true);//是否是普通直播
        isNormalLivePlayBack = intent.getBooleanExtra(NORMALLIVE_PLAYBACK, true);//是否是普通回放
        playMode = intent.getIntExtra(PLAY_TYPE_KEY, PLAYTYPE_PLAYBACK);//播放模式 PLAYTYPE_PLAYBACK PLAYTYPE_LIVE
        isParticipant = intent.getBooleanExtra(EXTRA_IS_PARTICIPANT, false);//是否是嘉宾身份
        videoListType = intent.getIntExtra(VIDEO_LISTTYPE, 0);
        rtcType = intent.getStringExtra(EXTRA_RTC_TYPE);
        // The activity info is dereferenced immediately, so launching without it fails here,
        // before any view exists.
        mPolyvActivityInfo = (PolyvActivityInfo) intent.getSerializableExtra("polyvActivityInfo");        /**直播间id*/
        activityId = mPolyvActivityInfo.getId();
        /**是否开启随机签到*/
        enableRandomSign = mPolyvActivityInfo.getEnableRandomSign();
        /**打卡策略*/
        if (mPolyvActivityInfo.getRandomSignType() != 0) {
            randomSignType = mPolyvActivityInfo.getRandomSignType();
        }
        //记录当前用户观看
        model.recordCloudAppData(channelId).subscribe(recorded -> {
        }, throwable -> ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable)));
        Disposable disposable;
        // Without a room id, or outside live mode, only the room's user list is fetched. Otherwise
        // the tip total and the user list are merged into one stream, and each emission is told
        // apart by its runtime type. Under RxJava merge, an error from either source ends the
        // whole subscription and shows one toast.
        if (StringUtils.isTrimEmpty(activityId) || playMode != PLAYTYPE_LIVE) {
            disposable = model.listUserByRoomId(channelId)
                    .subscribe(listOpenVHallUsers -> {
                        this.listOpenVHallUsers = listOpenVHallUsers;
                    }, throwable -> {
                        ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable));
                    });
        } else {
            /**获取主播的openId集合和打赏的金额*/
            disposable = Observable
                    .merge(model.getTipAmount(activityId), model.listUserByRoomId(channelId))
                    .subscribe(o -> {
                        if (o instanceof List) {
                            this.listOpenVHallUsers = (List<OpenVHallUser>) o;
                        } else if (o instanceof Integer) {
                            tbcCoinNum = (int) o;
                            // Pushes the initial tip total to the live controller as soon as it
                            // arrives.
                            updateAnchorCoinCount(tbcCoinNum);
                        }
                    }, throwable -> {
                        ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable));
                    });
        }
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }

    }

    private void initialChatRoom() {
        //初始化最底部的聊天发送消息部件
        chatEditContainer = findViewById(R.id.chat_edit_container);
        List<View> btnSettingList = new ArrayList<>();
    }

    // <editor-fold defaultstate="collapsed" desc="播放器方法">
    //初始化视频界面
    private void initialVideo() {
        // The container is stretched to the full screen width and height before the player is
        // added, so the vertical player fills the page.
        PolyvCommonLog.d(TAG, "initialVodVideo");
        playerContainer = findViewById(R.id.player_container);//获取整个直播播放界面容器
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        //初始化播放器界面
        if (playMode == PLAYTYPE_PLAYBACK) {
            initialPlaybackVideo();
        } else {
            initialLiveVideo();
        }
        //初始化老师信息
        initialTeacherInfo();
    }

    //初始化播放回放视频
    private void initialPlaybackVideo() {
        //创建回放界面
        playbackVideoItem = new PolyvPlaybackVideoItemVertical(this);
        //创建回放辅助类
        playbackVideoHelper = new PolyvPlaybackVideoHelperVertical(playbackVideoItem, isNormalLivePlayBack ? null : new PolyvPPTItem(this));
        //添加播放界面到播放界面容器
        playbackVideoHelper.addVideoPlayer(playerContainer);
        //初始化播放界面
        playbackVideoHelper.initConfig(isNormalLivePlayBack);
        //设置昵称
        playbackVideoHelper.setNickName(viewerName);
        // Playback starts right after the helper has added its view, applied its config and
        // received the nickname. A PPT item was passed only for non-normal playback, so normal
        // playback is video-only.
        playPlaybackVideo();
    }

    //播放回放
    private void playPlaybackVideo() {

        // The view is reset before the new parameters are built. The viewer id and name travel
        // with the video, channel and user ids, and the list type is passed as the video_listtype
        // option.
        playbackVideoHelper.resetView(isNormalLivePlayBack);

        //点播回放视频的参数
        PolyvPlaybackVideoParams polyvPlaybackVideoParams = new PolyvPlaybackVideoParams(videoId, channelId, userId, viewerId);
        //设置播放器参数
        polyvPlaybackVideoParams.buildOptions("wait_ad", true)
                .buildOptions("marquee", true)
                .buildOptions("IS_PPT_PLAY", true)
                .buildOptions("params2", viewerName)
                .buildOptions("enable_accurate_seek", true)
                .buildOptions("video_listtype", videoListType);

        //开始播放回放
        playbackVideoHelper.startPlay(polyvPlaybackVideoParams);
    }

    //初始化播放直播视频
    private void initialLiveVideo() {
        //创建直播界面
        cloudClassVideoItem = new PolyvCloudClassVideoItemVertical(this);
        //设置发送弹幕监听器
        cloudClassVideoItem.setOnSendDanmuListener(new IPolyvLandscapeDanmuSender.OnSendDanmuListener() {
            // Danmu typed on the player is sent through the chat fragment; if no chat menu
            // produced a fragment, the message is dropped.
            @Override
            public void onSendDanmu(String danmuMessage) {
                //如果点击发送了弹幕,则发出弹幕的消息
                if (chatGroupFragment != null) {
                    chatGroupFragment.sendChatMessageByDanmu(danmuMessage);
                }
            }
        });
        // Seeds the controller with the coin count known so far, which is 0 until getTipAmount
        // answers; later totals arrive through updateAnchorCoinCount.
        cloudClassVideoItem.getController().updateTBCCoinNum(tbcCoinNum);
        //创建直播辅助类
        livePlayerHelper = new PolyvCloudClassVideoHelperVertical(cloudClassVideoItem, isNormalLive ? null : new PolyvPPTItem(this), chatManager, channelId);
        //添加播放界面到播放界面容器
        livePlayerHelper.addVideoPlayer(playerContainer);
        //初始化播放界面
        livePlayerHelper.initConfig(isNormalLive);
        //开始播放
        PolyvCloudClassVideoParams polyvCloudClassVideoParams = new PolyvCloudClassVideoParams(channelId, userId, viewerId);
        //设置播放器参数
        polyvCloudClassVideoParams.buildOptions("wait_ad", true)
                .buildOptions("marquee", true)
                .buildOptions("params2", viewerName);
        // Play starts first, then this activity is registered as the helper's home protocol.
        livePlayerHelper.startPlay(polyvCloudClassVideoParams);
        livePlayerHelper.addHomeProtocol(this);
        //当前是嘉宾身份,则自动申请连麦
        if (isParticipant) {
            // A guest asks to join the link (co-host) session as soon as the player starts.
            livePlayerHelper.joinLink(true);
        }
    }

    /**
     * Casts the view's layout params according to its parent type; it returns null when the parent
     * is none of RelativeLayout, LinearLayout or FrameLayout, or when there is no parent.
     */
    private ViewGroup.MarginLayoutParams getLayoutParamsLayout(View view) {
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (view.getParent() instanceof RelativeLayout) {
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        } else if (view.getParent() instanceof LinearLayout) {
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        } else if (view.getParent() instanceof FrameLayout) {
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        }
        return layoutParams;
    }

    /**
     * Both helper fields become null here without destory being called, so later lifecycle and
     * destroy calls skip them.
     */
    private void removeView() {
        playerContainer.removeAllViews();
        livePlayerHelper = null;
        playbackVideoHelper = null;
    }

    // </editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the live helper receives activity results and permission results; the playback
        // helper is not forwarded either.
        if (livePlayerHelper != null) {
            livePlayerHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (livePlayerHelper != null) {
            livePlayerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="接口实现">
    //请求当前直播的信息
    private void requestLiveClassDetailApi() {
        // Uses the base class disposables, not compositeDisposable, and a request error is shown
        // as a toast. A channel that is not live shows a countdown to its start time. The chat UI
        // is built only for "chat" menus.
        disposables.add(PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(channelId)
                .subscribe(liveClassDetailVO -> {

                            // For a channel that is not yet live, a countdown starts, but only if
                            // a start time exists and the live item was created.
                            if (!liveClassDetailVO.getData().getWatchStatus().equals("live")) { // 未直播

                                Object startTime = liveClassDetailVO.getData().getStartTime();
                                if (startTime != null)
                                    if (cloudClassVideoItem != null)
                                        cloudClassVideoItem.startLiveTimeCountDown(startTime.toString());
                            }

                            // Every menu whose type is "chat" creates a new fragment and adds it
                            // to the same container.
                            for (PolyvLiveClassDetailVO.DataBean.ChannelMenusBean channelMenusBean : liveClassDetailVO.getData().getChannelMenus()) {
                                if ("chat".equals(channelMenusBean.getMenuType())) {
                                    setupChatGroupFragment(channelMenusBean);
                                }
                            }
                        }, throwable -> {
                            ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable));
                        }));

    }


    /**
     * 设置聊天室fragment
     */
    private void setupChatGroupFragment(PolyvLiveClassDetailVO.DataBean.ChannelMenusBean channelMenusBean) {
        // 点播模式下聊天室框不显示
        if (playMode == PLAYTYPE_PLAYBACK) {
            return;
        }

        Log.d(TAG, "setupChatGroupFragment: " + Thread.currentThread().getName());
        // The fragment is assigned before the clear and reward buttons are wired, because the
        // keyboard listener uses it as the sign that those views exist.
        chatGroupFragment = new PolyvChatGroupFragmentVertical();
        chatGroupFragment.setNormalLive(isNormalLive);
        initClearScreen();

        initRewardDialog();
        //获取聊天框容器,并设置为可见
        chatFragment = findViewById(R.id.chat_framelayout);
        chatFragment.setVisibility(View.VISIBLE);


        //聊天室fragment添加进容器
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so a repeated call stacks another fragment in the
        // container.
        fragmentTransaction.add(R.id.chat_framelayout, chatGroupFragment);
        fragmentTransaction.commit();

    }

    /**
     * 清屏
     */
    private void initClearScreen() {
        // The unselected state means everything is visible; each tap flips it in
        // hideClearScreenUI.
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setVisibility(View.VISIBLE);
        ivClear.setSelected(false);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideClearScreenUI();
            }
        });
    }

    /**
     * 清屏
     */
    private void hideClearScreenUI() {
        // Selected means the screen is cleared. The anchor name, avatar, chat and reward icon
        // switch between VISIBLE and INVISIBLE, so the layout keeps their space in both states.
        if (ivClear.isSelected()) {
            tv_online.setVisibility(View.VISIBLE);
            iv_logo.setVisibility(View.VISIBLE);
            chatFragment.setVisibility(View.VISIBLE);
            ivShowPointReward.setVisibility(View.VISIBLE);
            ivClear.setSelected(false);
        } else {
            tv_online.setVisibility(View.INVISIBLE);
            iv_logo.setVisibility(View.INVISIBLE);
            chatFragment.setVisibility(View.INVISIBLE);
            ivShowPointReward.setVisibility(View.INVISIBLE);
            ivClear.setSelected(true);
        }
    }

    //获取用户的TBC币数量
    private void getRequestCoinAmount() {
        // Fetches the viewer's own coin balance and opens a new reward dialog with the room user
        // list, the room id and that balance; a null balance opens nothing.
        Disposable disposable = model.getCoinAmount()
                .subscribe(integer -> {
                    if (integer != null) {
                        mliveRewardDialog = new LiveRewardDialog(this, listOpenVHallUsers, activityId, integer);
                        mliveRewardDialog.show();
                    }
                }, throwable -> {
                    ToastUtils.showShort(ExceptionHandle.INSTANCE.handleMessage(throwable));
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The tab's grandparent is treated as the scrolling container. A tab whose left edge is
     * off-screen scrolls back to 0. One running past the right edge scrolls to the last sibling's
     * right edge: with a 1080px screen and a 200px tab at x=1000, 1200 exceeds 1080, so the scroll
     * goes to the end.
     */
    private void scrollToVisibleTab(View selectedTab) {

        Object tabContainer = selectedTab.getParent().getParent();

        if (tabContainer instanceof ViewGroup) {
            ViewGroup tabContainerGroup = (ViewGroup) tabContainer;
            int[] locations = new int[2];
            selectedTab.getLocationInWindow(locations);
            if (locations[0] < 0) {
                tabContainerGroup.scrollTo(0, 0);
            } else if (locations[0] + selectedTab.getWidth() > ScreenUtils.getScreenWidth()) {
                tabContainerGroup.scrollTo(((ViewGroup) selectedTab.getParent()).getChildAt(((ViewGroup) selectedTab.getParent()).getChildCount() - 1).getRight(), 0);
            }
        }
    }

    /**
     * 登录聊天室socket服务器，并设置连接状态和新消息的监听器.
     */
    private void loginChatRoom() {
        // Any stale connect status is cleared before new listeners can post fresh ones.
        PolyvSingleRelayBus.clear();

        //配置账号id
        chatManager.setAccountId(userId);

        // Connection changes are relayed on PolyvSingleRelayBus for the chat fragments to pick up.
        chatManager.addConnectStatusListener(new PolyvConnectStatusListener() {
            @Override
            public void onConnectStatusChange(int connectStatus, Throwable throwable) {
                //分发连接状态
                PolyvSingleRelayBus.get().post(new PolyvChatBaseFragmentVertical.ConnectStatus(connectStatus, throwable));
            }
        });

        // Raw messages, together with their socket listen name, are posted on PolyvRxBus as
        // EventMessage.
        chatManager.addNewMessageListener(new PolyvNewMessageListener2() {
            @Override
            public void onNewMessage(String message, String event, String socketListen) {
                PolyvRxBus.get().post(new PolyvChatBaseFragmentVertical.EventMessage(message, event, socketListen));
            }

            @Override
            public void onDestroy() {

            }
        });

        //设置新消息监听器
        chatManager.addNewMessageListener(new PolyvNewMessageListener() {
            @Override
            public void onNewMessage(String message, String event) {
                /**消息分发处*/
                if (("onSliceControl".equals(event) || "onSliceID".equals(event))
                        && livePlayerHelper != null && livePlayerHelper.isJoinLinkMick()) {//连麦状态下处理主讲切换相关事件
                    livePlayerHelper.updateMainScreenStatus(message, event);  // 更新连麦时的主讲
                    if (answerView != null) {
                        answerView.processSocketMessage(new PolyvSocketMessageVO(message, event), event);
                    }
                    return;
                }

                PolyvRxBus.get().post(new PolyvSocketMessageVO(message, event));
            }

            @Override
            public void onDestroy() {

            }
        });

        //设置用户类型
        chatManager.userType = isNormalLive ? "student" : "slice";
        // The user type is "student" for normal live and "slice" otherwise; a guest is always
        // "viewer".
        if (isParticipant) {
            chatManager.userType = "viewer";
        }
        //登录
        if (GlobalData.getInstance().getUserInfo() == null || StringUtils.isTrimEmpty(GlobalData.getInstance().getUserInfo().getFaceUrl())) {
            // The avatar is sent only when a logged-in user has a non-blank face URL; otherwise
            // the login carries just the id, channel and name.
            chatManager.login(viewerId, channelId, viewerName);
        } else {
            chatManager.login(viewerId, channelId, viewerName, GlobalData.getInstance().getUserInfo().getFaceUrl());
        }

        // initial() has already created the player helpers, so the nickname reaches whichever one
        // exists.
        if (livePlayerHelper != null) {
            livePlayerHelper.setNickName(viewerName);
        }
        if (playbackVideoHelper != null) {
            playbackVideoHelper.setNickName(viewerName);
        }

    }

    @Override
    public String getSessionId() {
        // The session id is read from the model of whichever video view type is active; null comes
        // back when there is no view or its model is not loaded.
        if (getVideoView() instanceof PolyvCloudClassVideoView && getVideoView().getModleVO() != null) {
            return ((PolyvCloudClassVideoView) getVideoView()).getModleVO().getChannelSessionId();
        } else if (getVideoView() instanceof PolyvPlaybackVideoView && getVideoView().getModleVO() != null) {
            return ((PolyvPlaybackVideoView) getVideoView()).getModleVO().getChannelSessionId();
        }

        return null;
    }

    @Override
    public PolyvCommonVideoView getVideoView() {
        // The helper is chosen by playMode, and null is returned if that helper was never created
        // or was cleared by removeView.
        if (playMode == PLAYTYPE_LIVE && livePlayerHelper != null) {
            return livePlayerHelper.getVideoView();
        }

        if (playMode == PLAYTYPE_PLAYBACK && playbackVideoHelper != null) {
            return playbackVideoHelper.getVideoView();
        }
        return null;
    }

    @Override
    public void updatePaintStatus(boolean showPaint) {


    }

    @Override
    public void sendDanmu(CharSequence content) {
        // Danmu only goes out in live mode; during playback it is ignored.
        if (livePlayerHelper != null) {
            livePlayerHelper.sendDanmuMessage(content);
        }
    }

    @Override
    public void addUnreadChat(int unreadCount) {

    }

    @Override
    public boolean isSelectedChat() {
        return false;
    }
    // </editor-fold>

    @Override
    public ViewGroup getChatEditContainer() {
        // Null during playback, because initialChatRoom only runs in live mode.
        return chatEditContainer;
    }

    @Override
    public PolyvChatManager getChatManager() {
        return chatManager;
    }

    @Override
    public ViewGroup getChatFrameContainer() {
        // Null until a chat menu from the live detail has set up the chat fragment.
        return chatFragment;
    }

    @Override
    public void moveChatLocation(boolean downChat) {
        // The teacher layout is hidden when chat moves down or the stream is offline. Only
        // teacherInfoLayout is null-checked here, so livePlayerHelper must exist whenever it is
        // set.
        if (teacherInfoLayout != null)
            teacherInfoLayout.setVisibility((downChat || !livePlayerHelper.getVideoView().isOnline()) ? View.GONE : View.VISIBLE);
    }

    public void updateTBCCoinNumAndRewardLive(String formUserId, String toUserId, String activityId, final int amount, String corpCode
            , String fromUserName, final String toUserName) {
        // A true result posts a reward line into chat, with the recipient, the coin name and the
        // amount, and shows a success toast; false or null shows a failure toast, and any error
        // shows the fixed self-reward message.
        Disposable disposable = model.rewardLive(formUserId, toUserId, activityId, amount, corpCode, fromUserName)
                .subscribe(b -> {
                    if (b != null && b) {
                        if (chatGroupFragment != null) {
                            chatGroupFragment.sendRewardTBCCoinChat(ResUtils.INSTANCE.getString(R.string.live_reward_count_people,
                                    toUserName, GlobalData.getInstance().getCoinName(), amount), true);
                        }
                        ToastUtils.showShort("打赏成功");
                    } else {
                        ToastUtils.showShort("打赏失败");
                    }
                }, throwable -> {
                    ToastUtils.showShort("管理员无法打赏给自己");
                });
        if (compositeDisposable != null)
            compositeDisposable.add(disposable);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TipsAmountEvent tipsAmountEvent) {
        // Adds each tip to the running total: a total of 50 and a tip of 10 gives 60 on the
        // controller.
        tbcCoinNum += tipsAmountEvent.getAmount();
        updateAnchorCoinCount(tbcCoinNum);
    }

    /**
     * 显示或隐藏顶部主播信息栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideTeacherInfo hideTeacherInfo) {
        // The whole top bar, with the anchor info and close button, is hidden or shown as the
        // event asks.
        if (hideTeacherInfo.getShouldHide()) {
            topController.setVisibility(View.GONE);
        } else {
            topController.setVisibility(View.VISIBLE);
        }
    }

    private void updateAnchorCoinCount(int amount) {
        // Uses the live item, which exists only in live mode.
        cloudClassVideoItem.getController().updateTBCCoinNum(amount);
    }

    /**
     * 显示TBC币打赏按钮
     */
    protected void initRewardDialog() {
        // The icon is made visible and given a throttled click that fetches the balance. The
        // feature flag below then decides the final visibility.
        ivShowPointReward = findViewById(R.id.iv_more);
        ivShowPointReward.setVisibility(View.VISIBLE);
        ivShowPointReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    getRequestCoinAmount();
                }
            }
        });

        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN_REWARD)) {
            ivShowPointReward.setVisibility(View.VISIBLE);
        } else {
            ivShowPointReward.setVisibility(View.GONE);
        }
    }


    private void moveSubVideo() {
    }

    private void resetSubVideo() {
    }
}
