package com.evrotia.gohua.util.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.DownloadHelper;
import com.evrotia.gohua.util.crashreport.CrashInfoCollector;
import com.evrotia.gohua.util.crashreport.CrashLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps crashes in preferences and uploads them on the next collect. It also sends one-off
 * download exception reports.
 */
public class CrashReporter extends StatisticsReporter
{
    /**
     * Volatile so that double-checked getInstance publishes a fully built reporter.
     */
    private static volatile CrashReporter instance         = null;

    private CrashReporter(Context context)
    {
        super(context);
        this.interval = ReportInterval.INTERVAL_TIME_8;
    }

    /**
     * Crashes are stored under numbered keys 0 to count-1. Each call writes index count and then
     * increments count, so with count 2 it writes index 2 and stores 3.
     */
    public static void saveCrash(Context context, String stackTrace, String crashData)
    {
        // Both parts are required. Empty input is ignored and the count stays unchanged.
        if (TextUtils.isEmpty(stackTrace) || TextUtils.isEmpty(crashData))
        {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("crash_report_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int crashCount = preferences.getInt("shared_key_crash_count", 0);
        // Only the first line of the stack trace is kept, as the record detail.
        String[] items = stackTrace.split(System.getProperty("line.separator"));
        if (items != null && items.length > 0)
        {
            String sharedDetailKey = "shared_key_opt_code" + crashCount;
            editor.putString(sharedDetailKey, items[0]);
        }

        String sharedDataKey = "shared_key_crash_data" + crashCount;
        // Separators become "#" so the data fits in one "||" field. The separator is used as a
        // regex pattern, and "\n" matches itself.
        String _crashData = crashData.replaceAll(System.getProperty("line.separator"), "#");
        editor.putString(sharedDataKey, _crashData);

        crashCount++;
        editor.putInt("shared_key_crash_count", crashCount);
        // commit writes synchronously and returns after the values are stored.
        editor.commit();
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used.
     */
    public static CrashReporter getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (CrashReporter.class)
            {
                if (instance == null)
                {
                    instance = new CrashReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends stored crashes newest first. Each entry is removed and the count lowered after its
     * upload, so an interruption leaves the rest still listed. A count of 3 sends indices 2, 1, 0
     * and ends at 0.
     */
    @Override
    public void collect(Context context)
    {

        SharedPreferences preferences = context.getSharedPreferences("crash_report_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int crashCount = preferences.getInt("shared_key_crash_count", 0);

        for (int index = crashCount - 1; index >= 0; index--)
        {
            String sharedDetailKey = "shared_key_opt_code" + index;
            // A missing key reads as null and is passed to the record as is.
            String crashDetail = preferences.getString(sharedDetailKey, null);

            String sharedDataKey = "shared_key_crash_data" + index;
            String crashData = preferences.getString(sharedDataKey, null);

            ReportRecord record = new ReportRecord(this);
            // Same code 41 and status 408 that reportException uses.
            record.setCode(41);
            record.setStatus(408);
            record.setSource("1");
            record.setDetail(crashDetail);
            record.setContent(crashData);

            sendRecord(context, record);

            editor.remove(sharedDetailKey);
            editor.remove(sharedDataKey);
            crashCount--;

            editor.putInt("shared_key_crash_count", crashCount);
            editor.commit();
        }
    }

	/**
	 * 建构任务下载过程中的异常的字串
	 * @param context
	 * @param e
	 */
	public void reportException(Context context, Exception e, int errorType) {

		// Reports only when DownloadHelper.isSpecialChannel() returns true.
		if (!DownloadHelper.isSpecialChannel()) {
			return;
		}
		try {

			Properties properties = CrashInfoCollector.collectProperties(context);

			// An errorType without a case keeps this "other" text.
			String taskName = context.getResources().getString(R.string.download_exception_other);

			switch (errorType) {
			case 0:

				taskName = context.getResources().getString(R.string.download_exception_other);
				break;
			case 1:
				taskName = context.getResources().getString(R.string.download_exception_net);
				break;
			case 2:
				taskName = context.getResources().getString(R.string.download_exception_server);
				break;
			case 3:
				taskName = context.getResources().getString(R.string.download_exception_sdcard);
				break;
			case 4:
				taskName = context.getResources().getString(R.string.download_exception_application);
				break;
			case 5:
				taskName = context.getResources().getString(R.string.download_exception_asr);
				break;
			case 6:
				taskName = context.getResources().getString(R.string.download_exception_io);
				break;
			case 8:
				taskName = context.getResources().getString(R.string.download_exception_sdcard_overfloaw);
				break;
			case 9:
				taskName = context.getResources().getString(R.string.download_exception_xdelta);
				break;
			case 10:
				taskName = context.getResources().getString(R.string.download_exception_sdcard_notexist);
				break;
			case 7:
				taskName = context.getResources().getString(R.string.download_exception_md5);
				break;
			default:
				break;
			}

			String strStackTrace = null;

			if (e != null) {

				StringWriter result = new StringWriter();

				PrintWriter printWriter = new PrintWriter(result);

				// A null message is written as the text "null".
				printWriter.append(e.getMessage());

				e.printStackTrace(printWriter);
				CrashLogger.log(e);

				Throwable cause = e.getCause();
				// Each cause in the chain is printed after the outer trace.
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}

				// Removes the tab after each newline, so "\n\tat B" becomes "\nat B".
				String stackTrace = result.toString().replaceAll("\\n\\t", "\n");
				properties.put("StackTrace", stackTrace);
				String info = formatProperties(properties);
				printWriter.close();

				// Flattened to one line with "#" so it fits in a single record field.
				strStackTrace = info.replaceAll(System.getProperty("line.separator"), "#");
			} else {
				// With no exception, the task name takes the place of the stack trace.
				properties.put("StackTrace", taskName);
				String info = formatProperties(properties).replaceAll(System.getProperty("line.separator"), "#");
				strStackTrace = info;
			}

			ReportRecord record = new ReportRecord(this);
			record.setCode(41);
			record.setStatus(408);
			record.setSource("1");
			record.setDetail("GoDownloadException:" + taskName);
			record.setContent(strStackTrace);

			sendRecord(context, record);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * <br>功能简述:格式化属性值
	 * @param properties
	 * @return
	 */
	private static String formatProperties(final Properties properties) {
		// Null input gives null. Otherwise there is one "key=value" line per entry, in hash table
		// order. Non-String keys or values throw ClassCastException.
		if (properties == null) {
			return null;
		}
		String lineSeparator = System.getProperty("line.separator");
		// Falls back to "\n" when the system property is absent.
		if (null == lineSeparator) {
			lineSeparator = "\n";
		}
		StringBuilder strContent = new StringBuilder(200);
		StringBuilder buffer = new StringBuilder(200);
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			strContent.append((String) entry.getKey());
			strContent.append('=');
			strContent.append((String) entry.getValue());
			strContent.append(lineSeparator);

			buffer.append(strContent.toString());
			strContent.setLength(0);
		}
		return buffer.toString();
	}

}
