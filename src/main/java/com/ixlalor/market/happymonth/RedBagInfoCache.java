/*
 * Keeps red-bag records in a static map keyed by a long id taken from the client app info's
 * version id. cacheUserInfo builds and stores a record, and updateAward changes the prize fields
 * of a record already stored. The string getters return an empty string for unknown ids or null
 * fields, so callers never receive null.
 */
package com.ixlalor.market.happymonth;

import android.text.TextUtils;

import com.oppo.appstore.common.api.lottery.model.UserRedbagInfo;

import java.util.HashMap;
import java.util.Map;

/**
 *红包过程、时间，奖品缓存
 */
public class RedBagInfoCache {

    /**
     * Static, so the entries are shared by all callers.
     */
    private static Map<Long,RedBagInfo> infoMap = new HashMap<Long,RedBagInfo>();

    /**
     * For example, an unknown id gives "", and a stored record whose createTime is null also gives
     * "".
     */
    public static String getCreateTime(long appId){
        String createTime = "";
        if(infoMap.containsKey(appId)){
            createTime = infoMap.get(appId).getCreateTime();
            if(createTime == null){
                createTime = "";
            }
        }
        return createTime;
    }

    public static String getOpenTime(long appId){
        String openTime = "";
        if(infoMap.containsKey(appId)){
            openTime = infoMap.get(appId).getOpenTime();
            if(openTime == null){
                openTime = "";
            }
        }
        return openTime;
    }

    public static String getAwardName(long appId){
        String awardName = "";
        if(infoMap.containsKey(appId)){
            awardName = infoMap.get(appId).getAwardName();
            if(awardName == null){
                awardName = "";
            }
        }
        return awardName;
    }

    /**
     * Treats an empty name as absent too: a stored awardName of "" gives false.
     */
    public static boolean hasAwardName(long appId){
        if(infoMap.containsKey(appId)){
            return !TextUtils.isEmpty(infoMap.get(appId).getAwardName());
        }
        return false;
    }

    public static boolean hasOpenTime(long appId){
        if(infoMap.containsKey(appId)){
            return !TextUtils.isEmpty(infoMap.get(appId).getOpenTime());
        }
        return false;
    }

    public static void cacheUserInfo(UserRedbagInfo userRedbagInfo) {
        // getClientAppInfo() must not return null; the version id passes through intValue() before
        // widening to long, so keys stay within int range.
        long appId = userRedbagInfo.getClientAppInfo().getVersionId().intValue();
        RedBagInfo redBagInfo = new RedBagInfo();
        redBagInfo.setActiveId(userRedbagInfo.getRedbagActiveId());
        redBagInfo.setCreateTime(userRedbagInfo.getCreateTime());
        redBagInfo.setOpenTime(userRedbagInfo.getOpenTime());
        redBagInfo.setAwardId(userRedbagInfo.getAwardId());
        redBagInfo.setAwardName(userRedbagInfo.getAwardName());
        // A second call for the same id replaces the earlier record entirely.
        putInfo(appId,redBagInfo);
    }

    public static void putInfo(long appId,RedBagInfo redBagInfo){
        infoMap.put(appId,redBagInfo);
    }

    /**
     * Ids not yet cached are ignored and no record is created; the put after editing stores the
     * same object again.
     */
    public static void updateAward(long appId,int awardId,String awardName,String openTime){
        if(infoMap.containsKey(appId)){
            RedBagInfo redBagInfo = infoMap.get(appId);
            redBagInfo.setAwardId(awardId);
            redBagInfo.setAwardName(awardName);
            redBagInfo.setOpenTime(openTime);
            infoMap.put(appId,redBagInfo);
        }
    }
}
