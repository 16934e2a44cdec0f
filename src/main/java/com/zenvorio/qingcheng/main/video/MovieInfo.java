/*
 * Response wrapper whose payload is one MovieItem, returned by requestMovieInfo.
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.qingcheng.BaseEntity;

public class MovieInfo extends BaseEntity<MovieItem> {
}
