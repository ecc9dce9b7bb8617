package com.nearme.mcs.task;

/**
 * 任务类型，联网任务带有对应的传输类名（transfer包内）
 */
public enum TaskType {
    FETCH_STRATEGY("RecessionStrategyTransfer"),
    EVENT_TRACKER("StatisticsReportTransfer"),
    NORMAL(null),
    FETCH_MSG("PullMessageTransfer"),
    APP_INFO_TRACKER("AppInfoReportTransfer"),
    EXP_LOG_TRACKER("ExpLogReportTransfer");

    private final String transferName;

    TaskType(String transferName) {
        this.transferName = transferName;
    }

    public final String getTransferName() {
        return transferName;
    }
}
