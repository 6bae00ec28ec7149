/*
 * Stand-in for the yj channel service's SDK (com.snowfish.cn.ganga.helper), a sign-in and billing
 * service that no registry serves. See SFOnlineHelper.
 */
package com.snowfish.cn.ganga.helper;

/** A user signed in through the channel. */
public class SFOnlineUser {
    private final String channelId;
    private final String channelUserId;
    private final String userName;
    private final String token;

    SFOnlineUser(String channelId, String channelUserId, String userName, String token) {
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
    }

    /** The user's id across channels: the channel id and the channel's own user id. */
    public String getId() {
        return channelId + ":" + channelUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
