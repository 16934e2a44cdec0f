/*
 * Enum of player view shapes, each carrying a width/height ratio. STYLE_MATCH's -1 falls under the
 * no-ratio case.
 */
package com.zenvorio.player.ylplayer;

/**
 * Shape of the player view. value is the forced width/height ratio given to YLPlayerView.setStyle;
 * 0 or less means none, the player takes the cover's size.
 */
public enum PlayerStyle {
    STYLE_MATCH(-1f);

    public final float value;

    PlayerStyle(float value) {
        this.value = value;
    }
}
