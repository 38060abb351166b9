/*
 * A separate database and table for pending orders, reusing DbHelper's schema, insert, delete and
 * query unchanged.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 待向支付服务器确认的应用宝订单，表结构同 DbHelper：flag 为确认请求的参数，确认成功后按 json 删除
 */
public class DbYsdkHelper extends DbHelper {

    public DbYsdkHelper(Context context) {
        super(context, "ysdk_order_db", "ysdk_order_list");
    }
}
