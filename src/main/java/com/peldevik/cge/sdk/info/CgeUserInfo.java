/*
 * Holds a signed-in user; CgeSdk exposes id, token and extend to the game.
 */
package com.peldevik.cge.sdk.info;

/**
 * A user signed in through the channel.
 */
public class CgeUserInfo {
    public String id;
    public String name;
    public String token;
    public String extend;
}
