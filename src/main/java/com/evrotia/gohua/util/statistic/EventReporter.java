package com.evrotia.gohua.util.statistic;

import android.content.Context;

/**
 * Real-time event reporter. Each report method sends one record with code 20, status 404 and the
 * event name in the detail field.
 */
public class EventReporter extends StatisticsReporter
{
    public static final String TAG      = EventReporter.class.getSimpleName();

    /**
     * Volatile so that double-checked getInstance publishes a fully built reporter.
     */
    private static volatile EventReporter instance = null;

    private EventReporter(Context context)
    {
        super(context);
        this.interval = ReportInterval.REAL_TIME;
    }

    /**
     * Events are sent as they happen, so start has nothing to gather.
     */
    @Override
    public void collect(Context context)
    {
    }

    /**
     * Arguments fill the record fields in this order. A null argument is written as "null" by the
     * StringBuffer, and empty ones are sent as "".
     */
    private void sendEvent(Context context, String detail, String tag, String model, String source, String stackTrace, String content)
    {
        ReportRecord record = new ReportRecord(this);
        record.setCode(20);
        record.setStatus(404);
        record.setDetail(detail);
        record.setTag(tag);
        record.setModel(model);
        record.setSource(source);
        record.setStackTrace(stackTrace);
        record.setContent(content);

        sendRecord(context, record);
    }

    /**
     * Only the first call constructs the reporter; later contexts are ignored.
     */
    public static EventReporter getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (EventReporter.class)
            {
                if (instance == null)
                {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    public final void report(Context context, String detail, String tag, String model, String source, String stackTrace)
    {
        sendEvent(context, "jo_fi", detail, tag, model, source, stackTrace);
    }

    /**
     * The event name fills the detail field. The caller's detail is sent as the tag, the caller's
     * tag as the model, and source is always "1".
     */
    public final void reportA000(Context context, String detail, String tag, String stackTrace, String content)
    {
        sendEvent(context, "a000", detail, tag, "1", stackTrace, content);
    }

    /**
     * Same mapping as reportA000, with event name "b000".
     */
    public final void reportB000(Context context, String detail, String tag, String stackTrace, String content)
    {
        sendEvent(context, "b000", detail, tag, "1", stackTrace, content);
    }

    /**
     * Same mapping as reportA000, with event name "c000".
     */
    public final void reportC000(Context context, String detail, String tag, String stackTrace, String content)
    {
        sendEvent(context, "c000", detail, tag, "1", stackTrace, content);
    }

    /**
     * Home events carry only a model value. Source is always "1" and every other field is empty.
     */
    public final void reportHomeHi(Context context, String model)
    {
        sendEvent(context, "h000_hi", "", model, "1", "", "");
    }

    public final void reportHomeEr(Context context, String model)
    {
        sendEvent(context, "h000_er", "", model, "1", "", "");
    }

    public final void reportHomeRh(Context context)
    {
        sendEvent(context, "h000_rh", "", "", "1", "", "");
    }

    public final void reportHomeTa(Context context, String model)
    {
        sendEvent(context, "h000_ta", "", model, "1", "", "");
    }

    public final void reportHomeNo(Context context, String model)
    {
        sendEvent(context, "h000_no", "", model, "1", "", "");
    }

    public final void reportHomeFr(Context context, String model)
    {
        sendEvent(context, "h000_fr", "", model, "1", "", "");
    }

    public final void reportHomeIn(Context context, String model)
    {
        sendEvent(context, "h000_in", "", model, "1", "", "");
    }

    /**
     * No caller data: only the event name changes among these c000 events.
     */
    public final void reportC000Refresh(Context context)
    {
        sendEvent(context, "c000_re", "", "", "1", "", "");
    }

    public final void reportC000Full(Context context)
    {
        sendEvent(context, "c000_fu", "", "", "1", "", "");
    }

    public final void reportC000Hi(Context context)
    {
        sendEvent(context, "c000_hi", "", "", "1", "", "");
    }

    public final void reportC000Er(Context context)
    {
        sendEvent(context, "c000_er", "", "", "1", "", "");
    }

    public final void reportC000Widget(Context context)
    {
        sendEvent(context, "c000_wi", "", "", "1", "", "");
    }

    public final void reportC000Ta(Context context)
    {
        sendEvent(context, "c000_ta", "", "", "1", "", "");
    }

    public final void reportC000No(Context context)
    {
        sendEvent(context, "c000_no", "", "", "1", "", "");
    }

    public final void reportC000Fr(Context context)
    {
        sendEvent(context, "c000_fr", "", "", "1", "", "");
    }

    public final void reportC000Re(Context context)
    {
        sendEvent(context, "c000_re", "", "", "1", "", "");
    }

    public final void reportC000Me(Context context)
    {
        sendEvent(context, "c000_me", "", "", "1", "", "");
    }

    public final void reportC000Share(Context context)
    {
        sendEvent(context, "c000_sh", "", "", "1", "", "");
    }

    public final void reportC000Co(Context context)
    {
        sendEvent(context, "c000_co", "", "", "1", "", "");
    }

    /**
     * Source comes from the caller instead of the fixed "1".
     */
    public final void reportLockOpClick(Context context, String source)
    {
        sendEvent(context, "lock_op_cli", "", "", source, "", "");
    }

    public final void reportTrafficOpClick(Context context, String source)
    {
        sendEvent(context, "traffic_op_cli", "", "", source, "", "");
    }

    public final void reportNoticeOpClick(Context context, String source)
    {
        sendEvent(context, "notic_op_cli", "", "", source, "", "");
    }

    public final void reportMeLockClick(Context context)
    {
        sendEvent(context, "me_lock_cli", "", "", "1", "", "");
    }

    public final void reportMeAccountClick(Context context)
    {
        sendEvent(context, "me_acc_cli", "", "", "1", "", "");
    }

    public final void reportMeOrderClick(Context context)
    {
        sendEvent(context, "me_order_cli", "", "", "1", "", "");
    }

    public final void reportLockInfoClick(Context context)
    {
        sendEvent(context, "lock_inf_cli", "", "", "1", "", "");
    } 

    public final void reportInviteSuccess(Context context, String tag, String model, String source)
    {
        sendEvent(context, "inv_success", "", tag, model, "", source);
    }

    public final void reportFriendCodeClick(Context context, String model)
    {
        sendEvent(context, "fr_code_cli", "", model, "1", "", "");
    }

    public final void reportFriendInviteClick(Context context, String model)
    {
        sendEvent(context, "fr_inv_cli", "", model, "1", "", "");
    }

    /**
     * The caller's detail is sent in the tag field, because the detail field holds the event name.
     */
    public final void reportWidgetBuy(Context context, String detail)
    {
        sendEvent(context, "wi_buy", detail, "", "1", "", "");
    }

    public final void reportWidgetBuySo(Context context, String detail)
    {
        sendEvent(context, "wi_buy_so", detail, "", "1", "", "");
    }

    public final void reportWidgetDeleteClick(Context context, String detail)
    {
        sendEvent(context, "wi_de_cli", detail, "", "1", "", "");
    }

    /**
     * The caller's detail is sent as the tag, and source is passed through instead of "1".
     */
    public final void reportWidgetBuyConfirm(Context context, String detail, String source)
    {
        sendEvent(context, "wi_buy_co", detail, "", source, "", "");
    }

    public final void reportMoreBuy(Context context, String detail)
    {
        sendEvent(context, "mo_buy", detail, "", "1", "", "");
    }

    public final void reportMoreBuySo(Context context, String detail)
    {
        sendEvent(context, "mo_buy_so", detail, "", "1", "", "");
    }

    public final void reportMoreBuyConfirm(Context context, String detail, String source)
    {
        sendEvent(context, "mo_buy_co", detail, "", source, "", "");
    }

    /**
     * The caller's detail is sent as the tag, while stackTrace and content go to the fields of the
     * same name.
     */
    public final void reportMoreExitClick(Context context, String detail, String stackTrace, String content)
    {
        sendEvent(context, "mo_ex_cli", detail, "", "1", stackTrace, content);
    }

    public final void reportMoreDeleteClick(Context context, String detail, String stackTrace, String content)
    {
        sendEvent(context, "mo_de_cli", detail, "", "1", stackTrace, content);
    }

    public final void reportMoreShow(Context context)
    {
        sendEvent(context, "mo_show", "", "", "1", "", "");
    }

    public final void reportTaskItemClick(Context context, String detail)
    {
        sendEvent(context, "cli_task_item", detail, "", "1", "", "");
    }

    public final void reportTaskAmount(Context context)
    {
        sendEvent(context, "cli_task_amount", "", "", "1", "", "");
    }

    public final void reportClickInvite(Context context)
    {
        sendEvent(context, "cli_inv", "", "", "1", "", "");
    }

    public final void reportClickHi(Context context)
    {
        sendEvent(context, "cli_hi", "", "", "1", "", "");
    }

    public final void reportAppAction(Context context, String detail, String model, String stackTrace, String content, String type)
    {
        sendEvent(context, "app_act", detail, model, stackTrace, content, type);
    }

    public final void reportSlipRightUnlock(Context context)
    {
        sendEvent(context, "slip_right_unlock", "", "", "1", "", "");
    }

    public final void reportSlipLeftPage(Context context)
    {
        sendEvent(context, "slip_left_page", "", "", "1", "", "");
    }

    /**
     * The caller's detail is sent as the tag and stackTrace is passed through, while content stays
     * empty.
     */
    public final void reportSlipLeftDo(Context context, String detail, String stackTrace)
    {
        sendEvent(context, "slip_left_do", detail, "", "1", stackTrace, "");
    }

    /**
     * Same mapping as reportSlipLeftDo, with event name "display_lock_screen".
     */
    public final void reportLockScreenDisplay(Context context, String detail, String stackTrace)
    {
        sendEvent(context, "display_lock_screen", detail, "", "1", stackTrace, "");
    }
}
