/*
 * Minimal row contract: a title to show and a selection flag the selector reads and sets.
 */
package com.zenvorio.player.ylplayer.ui;

/**
 * A row of PgcPopSelector.
 */
public interface IPopItem {

    String getTitle();

    boolean isSelect();

    void setSelect(boolean select);
}
