/*
 * Carries one error from the network layer to the screens and can cross Intents or saved state as
 * a Parcelable. ThrowableUtil builds one from a Throwable, and the MVP base screens show data, or
 * cause when data is empty. Any of the four strings may be null. The parcel constructor and
 * writeToParcel must handle them in the same order.
 */
package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error as the screens show it: the server's error code and message (cause), a decoded
 * message (data) and the AES-encoded captcha the server asks for (verifyCode).
 */
public class AppErrorInfo implements Parcelable {
    private String errorCode;
    private String cause;
    private String data;
    private String verifyCode;

    public AppErrorInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected AppErrorInfo(Parcel in) {
        errorCode = in.readString();
        cause = in.readString();
        data = in.readString();
        verifyCode = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
        @Override
        public AppErrorInfo createFromParcel(Parcel in) {
            return new AppErrorInfo(in);
        }

        @Override
        public AppErrorInfo[] newArray(int size) {
            return new AppErrorInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes errorCode, cause, data and verifyCode in that order, which the parcel constructor
        // depends on.
        dest.writeString(errorCode);
        dest.writeString(cause);
        dest.writeString(data);
        dest.writeString(verifyCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
