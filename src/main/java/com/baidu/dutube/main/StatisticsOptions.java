package com.baidu.dutube.main;

/**
 * The options the statistics library is started with on the "mb" channel: the activity whose
 * visits it counts.
 */
class StatisticsOptions {

    final MainActivity activity;

    StatisticsOptions(MainActivity activity) {
        // Keeps a reference to the activity for as long as this object lives.
        this.activity = activity;
    }
}
