/*
 * Immutable holder of the four WeChat identity strings. It is Parcelable so it can travel as an
 * Intent extra, as WxLoginUtil does for the binding screen. writeToParcel and the Parcel
 * constructor must keep the same order: openid, unionid, nickname, headimgurl.
 */
package com.galmetra.android.defaults.wxapi.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The WeChat identity a WeChat login returns.
 */
public class WxLoginUserInfo implements Parcelable {
    private final String openid;
    private final String unionid;
    private final String nickname;
    private final String headimgurl;

    public WxLoginUserInfo(String openid, String unionid, String nickname, String headimgurl) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    protected WxLoginUserInfo(Parcel in) {
        // Reads the strings back in the order writeToParcel wrote them. Because all four are
        // strings, swapping the order on either side would mix up the fields with no error.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android rebuilds Parcelable objects through this public static field, which must be named
     * CREATOR.
     */
    public static final Creator<WxLoginUserInfo> CREATOR = new Creator<WxLoginUserInfo>() {
        @Override
        public WxLoginUserInfo createFromParcel(Parcel in) {
            return new WxLoginUserInfo(in);
        }

        @Override
        public WxLoginUserInfo[] newArray(int size) {
            return new WxLoginUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
