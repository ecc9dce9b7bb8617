/*
 * Plain holder for one user's red-bag record: activity id, creation and draw times, and the prize
 * id and name. activeId and awardId have setters only, while the times and the name are read back
 * through RedBagInfoCache.
 */
package com.ixlalor.market.happymonth;

public class RedBagInfo {

    private int activeId;//活动Id
    private String createTime;//创建时间
    /**
     * May be null; RedBagInfoCache turns a null into an empty string when it reads this value.
     */
    private String openTime;//开奖时间
    private int awardId;//奖品id
    private String awardName;//奖品名称

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }
}
