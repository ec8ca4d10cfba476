package com.galmetra.android.defaults.tam.util;

import android.text.TextUtils;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;

public class TamUtil {

    /**
     * The H5 page of a micro activity made from a material-library item; activityId and taskId
     * are added when given.
     */
    public static String getMircoActivityLink(String sourceType, String activityId, String materialId, String taskId) {
        StringBuilder sb = new StringBuilder();
        sb.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host);
        sb.append("/tam/html/mobile/microActivity.do?sourceType=").append(sourceType);
        sb.append("&materialId=").append(materialId);
        if (!TextUtils.isEmpty(activityId)) {
            sb.append("&activityId=").append(activityId);
        }
        if (!TextUtils.isEmpty(taskId)) {
            sb.append("&taskId=").append(taskId);
        }
        return sb.toString();
    }
}
