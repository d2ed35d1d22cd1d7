package com.evrotia.gohua.util.statistic;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * One line of 18 fields joined by "||". Unset text fields are sent as "", and code and status as
 * 0. Only a setter given null makes a field print as "null".
 */
final class ReportRecord implements StatRecord
{
    final StatisticsReporter  owner;

    private int               code;
    private String            tag;
    private int               status;
    private String            detail;
    private String            source;
    private String            model;
    private String            version;
    private String            extra;
    private String            stackTrace;
    private String            content;

    ReportRecord(StatisticsReporter owner)
    {
        this.owner = owner;
        this.tag = "";
        this.detail = "";
        this.source = "";
        this.model = "";
        this.version = "";
        this.extra = "";
        this.stackTrace = "";
        this.content = "";
    }

    @Override
    public final String format()
    {
        // HH gives hours from 00 to 23, so a time just after midnight prints hour 00.
        String time = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());

        StringBuffer sbHeader = new StringBuffer();
        // The field order is code, device id, time, status, tag, detail, source, language,
        // country, version code, package name, model, version, extra, a fixed 0, channel, stack
        // trace, content. A value that contains "||" shifts every field after it. With code 20 and
        // status 404 the line starts "20||<device id>||<time>||404||".
        sbHeader.append(code).append("||")
                .append(StatisticsReporter.deviceId).append("||")
                .append(time).append("||")
                .append(this.status).append("||")
                .append(this.tag).append("||")
                .append(this.detail).append("||")
                .append(this.source).append("||")
                .append(StatisticsReporter.language).append("||")
                .append(StatisticsReporter.country).append("||")
                .append(StatisticsReporter.versionCode).append("||")
                .append(StatisticsReporter.packageName).append("||")
                .append(this.model).append("||")
                .append(this.version).append("||")
                .append(this.extra).append("||")
                .append("0").append("||")
                .append(StatisticsReporter.channel).append("||")
                .append(this.stackTrace).append("||")
                .append(this.content);
        return sbHeader.toString();
    }

    public final void setCode(int code)
    {
        this.code = code;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final void setSource(String source)
    {
        this.source = source;
    }

    public final void setModel(String model)
    {
        this.model = model;
    }

    public final void setDetail(String detail)
    {
        this.detail = detail;
    }

    public final void setStackTrace(String stackTrace)
    {
        this.stackTrace = stackTrace;
    }

    public final void setContent(String content)
    {
        this.content = content;
    }
}
