/*
 * Holds TaskRecordBean, one rebate record row from queryRebateRecords.
 */
package com.ld.sport.http

class Beans {
    class TaskRecordBean(val currencyType: String, val remark: String, val amount: String, val createTime: String)
}
