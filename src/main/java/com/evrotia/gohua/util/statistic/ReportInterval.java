package com.evrotia.gohua.util.statistic;

/**
 * 数据上报的时间间隔
 *
 */
enum ReportInterval
{
    /**
     * Each reporter picks one in its constructor, and StatisticsReporter defaults to REAL_TIME.
     */
    INTERVAL_TIME_24, // 24小时上报
    INTERVAL_TIME_8,  // 8小时上报
    REAL_TIME         // 实时上报
}
