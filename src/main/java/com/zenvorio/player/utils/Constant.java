/*
 * Integer error codes from 201 to 210, one for each player operation, handed to the player's error
 * callback as the `what` value.
 */
package com.zenvorio.player.utils;

public class Constant {
    public static final int ERROR_PREPARE = 201;
    public static final int ERROR_START = 202;
    public static final int ERROR_PAUSE = 203;
    public static final int ERROR_IS_LOOP = 204;
    public static final int ERROR_STOP = 205;
    public static final int ERROR_GET_CURRENT = 206;
    public static final int ERROR_GET_DURATION = 207;
    public static final int ERROR_SET_SURFACE = 208;
    public static final int ERROR_SET_VOLUME = 209;
    public static final int ERROR_SET_LOOP = 210;
}
