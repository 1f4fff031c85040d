// Stand-in for the Umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA):
// only the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
