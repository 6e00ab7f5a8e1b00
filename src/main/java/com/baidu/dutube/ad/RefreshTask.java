/*
 * Posted by AdManager.getAd; reloads whichever slot pendingSlot holds when it runs.
 */
package com.baidu.dutube.ad;

class RefreshTask implements Runnable {

    final AdManager manager;

    RefreshTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadSlot(manager.pendingSlot);
    }
}
