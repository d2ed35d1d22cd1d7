/*
 * Counts down on a background thread and posts one message per second to a Handler: what 3
 * carrying the seconds left, from 60 down to 1, and then what 1 when done. An interrupt ends it
 * quietly without the final message.
 */
package com.sytadex.go.account;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread {
    final AccountManager owner;
    private Handler handler;
    private int secondsLeft = 60;

    public CountdownThread(AccountManager accountmanager, Handler handler1) {
        super();
        owner = accountmanager;
        handler = handler1;
    }

    /**
     * The handler can be swapped while the thread runs; later ticks go to the new handler.
     */
    public final void setHandler(Handler h) {
        handler = h;
    }

    @Override
    public final void run() {
        try {
            do {
                Message message = new Message();
                message.what = 3;
                message.obj = Integer.valueOf(secondsLeft);
                handler.sendMessage(message);
                secondsLeft--;
                sleep(1000L);
            } while (secondsLeft != 0);
            Message message1 = new Message();
            message1.what = 1;
            handler.sendMessage(message1);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}
