/*
 * Holds the pageHash that subclasses pass up; it is final once set.
 */
package com.zenvorio.qingcheng.event;

public class BaseEvent {
    public final int pageHash;

    public BaseEvent(int pageHash) {
        this.pageHash = pageHash;
    }
}
