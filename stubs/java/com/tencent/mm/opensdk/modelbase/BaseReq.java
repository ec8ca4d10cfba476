// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's sign-in is a sign-in service (the WeChat app and its OAuth), not rebuilt.
// A request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
