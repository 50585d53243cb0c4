/*
 * Fixes BaseResponse's type parameter to an ArrayList of Data and adds no members.
 */
package com.norvanex.zhunzhun.bean.report

import com.norvanex.zhunzhun.bean.BaseResponse

import java.util.ArrayList

class TestReportsBean : BaseResponse<ArrayList<Data>>()
