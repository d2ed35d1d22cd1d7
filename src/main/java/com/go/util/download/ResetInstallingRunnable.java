/*
 * Clears one download bean's installing flag when run.
 */
package com.go.util.download;

final class ResetInstallingRunnable implements Runnable {
    final UtilsDownloadBean bean;

    ResetInstallingRunnable(UtilsDownloadBean bean) {
        this.bean = bean;
    }

    public final void run() {
        bean.mInstalling = false;
    }
}
