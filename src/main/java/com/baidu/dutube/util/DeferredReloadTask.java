/*
 * Wraps AppReloader.reload in a Runnable so it can run later.
 */
package com.baidu.dutube.util;

final class DeferredReloadTask implements Runnable {

    @Override
    public void run() {
        AppReloader.reload();
    }
}
