package com.evrotia.gohua.util.statistic;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Account line of 12 fields joined by "||", with fixed code 24 and status 405, ending with the
 * wildcard.
 */
final class AccountRecord implements StatRecord
{
    final AccountReporter owner;

    String type;
    String value;

    AccountRecord(AccountReporter owner)
    {
        this.owner = owner;
    }

    @Override
    public final String format()
    {
        // Same 00 to 23 hour format as ReportRecord.
        String timeStr = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());

        StringBuffer sb = new StringBuffer();
        // The order differs from ReportRecord, with time before device id. Type "2" with value "5"
        // ends the line as "405||2||5||*".
        sb.append(24).append("||")
                .append(timeStr).append("||")
                .append(StatisticsReporter.deviceId).append("||")
                .append(StatisticsReporter.channel).append("||")
                .append(StatisticsReporter.language).append("||")
                .append(StatisticsReporter.country).append("||")
                .append(StatisticsReporter.versionCode).append("||")
                .append(StatisticsReporter.packageName).append("||")
                .append("405").append("||")
                .append(this.type).append("||")
                .append(this.value).append("||")
                .append(StatisticsReporter.wildcard);
        return sb.toString();
    }
}
