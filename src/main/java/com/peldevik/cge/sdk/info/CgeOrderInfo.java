/*
 * Holds a billed order; Channel reports only its orderId to the game.
 */
package com.peldevik.cge.sdk.info;

/**
 * An order the channel has billed.
 */
public class CgeOrderInfo {
    public String orderId;
    public String status;
}
