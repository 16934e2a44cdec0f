/*
 * List response of MovieItem; getMovieLists stores an empty list in place of a null payload before
 * returning it.
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.qingcheng.BaseEntity;

import java.util.ArrayList;

public class MovieList extends BaseEntity<ArrayList<MovieItem>> {
    public ArrayList<MovieItem> getMovieLists() {
        if (getData() == null) {
            setData(new ArrayList<>());
        }
        return getData();
    }
}
