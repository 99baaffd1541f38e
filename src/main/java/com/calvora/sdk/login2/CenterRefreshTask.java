/*
 * Runnable started on a new thread each time the user center page is dismissed; it only calls
 * SessionReporter.reportOnline.
 */
package com.calvora.sdk.login2;

import com.calvora.sdk.net.SessionReporter;

class CenterRefreshTask implements Runnable {
    final UserCenterPage page;

    CenterRefreshTask(UserCenterPage page) {
        this.page = page;
    }

    public void run() {
        SessionReporter.reportOnline();
    }
}
