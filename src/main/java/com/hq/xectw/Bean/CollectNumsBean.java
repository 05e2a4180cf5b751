package com.hq.xectw.Bean;

/**
 * Only a field type in CollectAct, which never fills one.
 */
public class CollectNumsBean {
}
