/*
 * Listens for incoming SMS broadcasts and hands the joined message text to an SmsListener.
 * Building the receiver registers it at once on the given context. Calling unregister stops
 * delivery and drops the listener and context, so later broadcasts reach no one. onReceive
 * rebuilds each message from the broadcast's PDUs and joins their bodies before calling the
 * listener.
 */
package com.sytadex.go.account.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    private SmsListener listener;
    private Context context;

    public SmsReceiver(SmsListener smsListener, Context context) {
        listener = smsListener;

        // With a null context nothing is registered, so unregister later only clears the listener.
        if (context != null) {
            this.context = context;
            IntentFilter intentFilter =  new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Maximum priority puts this receiver ahead of lower-priority SMS receivers in the
            // ordered broadcast.
            intentFilter.setPriority(Integer.MAX_VALUE);
            // Exported because the SMS broadcast is sent by the system, from outside this app.
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public final void unregister() {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context = null;
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            StringBuilder incomingNumber = new StringBuilder();
            StringBuilder smsBody = new StringBuilder();

            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            if (bundle != null) {
                // Each PDU is one message part. A long SMS arrives as several parts, and their
                // bodies are appended below in the order given.
                Object[] pdants = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdants.length];
                for (int i = 0; i < pdants.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdants[i]);
                }
                for (SmsMessage msg : msgs) {
                    smsBody.append(msg.getDisplayMessageBody());
                    String addr = msg.getDisplayOriginatingAddress();
                    if (!addr.equals(smsBody.toString())) {
                        incomingNumber.append(addr);
                    }
                }

                String body = smsBody.toString();
                String phone = incomingNumber.toString();
                if (listener != null && body != null && phone != null) {
                    listener.onSmsReceived(body);
                }
            }
        }
    }
}
