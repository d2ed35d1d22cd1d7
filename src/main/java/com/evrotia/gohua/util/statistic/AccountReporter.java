package com.evrotia.gohua.util.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;

/**
 * Uploads two account values, type "1" and type "2", on collect. Its interval is set to
 * INTERVAL_TIME_8.
 */
public class AccountReporter extends StatisticsReporter
{
    private static volatile AccountReporter instance           = null;
    private SharedPreferences               accountPreferences = null;


    private AccountReporter(Context context)
    {
        super(context);
        this.interval = ReportInterval.INTERVAL_TIME_8;
        accountPreferences = context.getSharedPreferences("jubao_setting_data", Context.MODE_PRIVATE);
    }

    /**
     * Type "1" is sent only when the label equals one of the two localized strings, as "1" for man
     * or "2" for woman. Type "2" is sent whenever the read value is non-empty.
     */
    @Override
    public void collect(Context context)
    {

        AccountManager accountManager = AccountManager.getInstance(context);
        accountManager.refreshUserFromStore();
        String sex = accountManager.getVipLabel();
        if (sex != null)
        {
            if (sex.equals(context.getResources().getString(R.string.go_account_sex_man))
                    || sex.equals(context.getResources().getString(R.string.go_account_sex_woman)))
            {
                reportAccount(context, "1", sex.equals(context.getResources().getString(R.string.go_account_sex_man)) ? "1" : "2");
            }
        }

        // Birth year grouped into five-year ranges
        String yearGroup = "5";
        String birthday = accountManager.getPhone();
        if (birthday != null && !birthday.equals(""))
        {
            try
            {
                // The first four characters are parsed as a year. A shorter or non-numeric value
                // throws, and the report keeps the default group "5". "1972" gives group "2", and
                // "1988" gives "5".
                int year = Integer.parseInt(birthday.substring(0, 4));
                // Years up to 1970 are group "1", and after that each five-year range gets the
                // next group.
                if (year <= 1970)
                {
                    yearGroup = "1";
                }
                else if (year >= 1971 && year <= 1975)
                {
                    yearGroup = "2";
                }
                else if (year >= 1976 && year <= 1980)
                {
                    yearGroup = "3";
                }
                else if (year >= 1981 && year <= 1985)
                {
                    yearGroup = "4";
                }
                else if (year >= 1986 && year <= 1990)
                {
                    yearGroup = "5";
                }
                else if (year >= 1991 && year <= 1995)
                {
                    yearGroup = "6";
                }
                else if (year >= 1996 && year <= 2000)
                {
                    yearGroup = "7";
                }
                else if (year >= 2000)
                {
                    yearGroup = "8";
                }
            }
            catch (Exception e)
            {
            }
            // Sent even when parsing failed, with the default group.
            reportAccount(context, "2", yearGroup);
        }
    }

    private void reportAccount(Context context, String type, String value)
    {
        AccountRecord record = new AccountRecord(this);
        record.type = type;
        record.value = value;

        sendRecord(context, record);
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used.
     */
    public static AccountReporter getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (AccountReporter.class)
            {
                if (instance == null)
                {
                    instance = new AccountReporter(context);
                }
            }
        }
        return instance;
    }

}
