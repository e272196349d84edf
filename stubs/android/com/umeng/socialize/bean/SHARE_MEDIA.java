// Stand-in for the Umeng social share SDK, which no registry serves: the platforms the app's
// share dialog offers. The app shares through Android's own share intent, naming the platform.
package com.umeng.socialize.bean;

/**
 * Share platforms: WeChat, QQ and WeChat Moments.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    WEIXIN_CIRCLE
}
