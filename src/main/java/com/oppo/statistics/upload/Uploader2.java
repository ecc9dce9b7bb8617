package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.util.Logger;

public class Uploader2 {

    /**
     * 支持重发机制，当发送三次都不成功，则丢弃数据
     */
    public static String uploadWithRetry(Context context, int urlType, String content) {
        String response = null;
        try {
            for (int i = 0; i < 3; i++) {
                response = HttpHelper.postRequest(context, urlType, content);

                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
                if (i == 0) {
                    // 休眠5秒后重发
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,sleep 5s and retry.");
                    Thread.sleep(5000L);
                } else if (1 == i) {
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,sleep 10s and retry.");
                    Thread.sleep(10000L);
                } else if (2 == i) {
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,return.");
                    return null;
                }
            }
            return response;
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
            return null;
        } catch (OutOfMemoryError e) {
            Logger.error("NearMeStatistics_20151023_001", e.getLocalizedMessage());
            return null;
        }
    }

}
