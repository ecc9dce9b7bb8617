/*
 * Runnable that redraws the player view of the activity owning the given PlaybackProgressTask,
 * reached through task.activity.
 */
package com.ixlalor.market.activity;

class RingtoneListReloadTask implements Runnable {

    final RingtoneListActivity.PlaybackProgressTask task;

    RingtoneListReloadTask(RingtoneListActivity.PlaybackProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.updatePlayerView();
    }
}
