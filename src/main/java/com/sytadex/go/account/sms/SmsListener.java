/*
 * Callback that receives the text of an incoming SMS message.
 */
package com.sytadex.go.account.sms;

public interface SmsListener {
    public void onSmsReceived(String content);
}
