package com.evrotia.gohua.util.statistic;

/**
 * One upload line. format runs at send time, so its timestamp is the send time.
 */
public interface StatRecord
{
    public abstract String format();
}
