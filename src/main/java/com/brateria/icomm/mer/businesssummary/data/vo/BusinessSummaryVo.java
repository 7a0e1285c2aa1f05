/*
 * Holds one month's summary as parsed from the month-count reply: revoked and total order counts,
 * a preformatted amount string, a page number and the per-day rows the summary list shows. It has
 * only plain accessors; nothing is checked or derived.
 */
package com.brateria.icomm.mer.businesssummary.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

public class BusinessSummaryVo extends SysResVo {
    private int revokeOrderCount;
    private int orderMonthCount;
    private int page;
    /**
     * Per-day rows; each row's day becomes the date passed to the details screen, and null is
     * treated like an empty list.
     */
    private List<MonthCountVo> countList;
    private String orderAmountMonthCountName;

    public int getRevokeOrderCount() {
        return revokeOrderCount;
    }

    public void setRevokeOrderCount(int revokeOrderCount) {
        this.revokeOrderCount = revokeOrderCount;
    }

    public int getOrderMonthCount() {
        return orderMonthCount;
    }

    public void setOrderMonthCount(int orderMonthCount) {
        this.orderMonthCount = orderMonthCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<MonthCountVo> getCountList() {
        return countList;
    }

    public void setCountList(List<MonthCountVo> countList) {
        this.countList = countList;
    }

    public String getOrderAmountMonthCountName() {
        return orderAmountMonthCountName;
    }

    public void setOrderAmountMonthCountName(String orderAmountMonthCountName) {
        this.orderAmountMonthCountName = orderAmountMonthCountName;
    }
}
