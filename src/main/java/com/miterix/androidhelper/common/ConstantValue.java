/*
 * Shared constants: three string keys, one text value, and integer DB_TYPE codes running from 1 to
 * 7.
 */
package com.miterix.androidhelper.common;

public interface ConstantValue {
    String EXTR_KEY_TITLE = "title";
    String EXTR_KEY_URL = "url";
    String ANALYSIS_TYPE = "analysis_type";

    String CONTENT="接收声波历史纪录文字信息";
    //数据库保存的数据结构

    /**
     * 所有
     */
    int DB_TYPE_ALL= -2;
    /**
     * 优惠券
     */
    int DB_TYPE_COUPUN=1;
    /**
     * 红包
     */
    int DB_TYPE_REDPACKET=2;
    /**
     * 商品
     */
    int DB_TYPE_GOODS=3;
    /**
     * 其他
     */
    int DB_TYPE_OTHERS=4;
    /**
     * 链接
     */
    int DB_TYPE_URL=5;
    /**
     * app
     */
    int DB_TYPE_APP=6;
    /**
     * 文字
     */
    int DB_TYPE_TEXT=7;
}
