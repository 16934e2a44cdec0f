/*
 * Enum of playback lifecycle states, each with a fixed int so that states can be ordered.
 */
package com.zenvorio.player.ylplayer;

/**
 * Player states. value orders them along a play: the range checks in YLPlayerView and the engines
 * compare value, so RESET < PREPARING < PREPARED < START, PAUSE, RESUME < COMPLETE < STOP < ERROR,
 * RELEASE.
 */
public enum PlayerState {
    RESET(0),
    PREPARING(1),
    PREPARED(2),
    START(3),
    PAUSE(4),
    RESUME(5),
    COMPLETE(6),
    STOP(7),
    ERROR(8),
    RELEASE(9);

    /**
     * Every range check compares this number, so renumbering a constant changes them all.
     */
    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
