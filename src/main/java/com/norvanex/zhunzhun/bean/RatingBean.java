package com.norvanex.zhunzhun.bean;

/**
 * Reply of the rating / version / log-off calls: only the state is read.
 */
public class RatingBean extends BaseBean {
}
