/*
 * Runnable that puts a ColorViewPager into the idle scroll state and then calls its populate
 * method.
 */
package com.calvofen.support.widget;

class PopulateTask implements Runnable {
    final ColorViewPager viewPager;

    PopulateTask(ColorViewPager thisViewPager) {
        viewPager = thisViewPager;
    }

    @Override
    public void run() {
        viewPager.setScrollState(ColorViewPager.SCROLL_STATE_IDLE);
        viewPager.populate();
    }
}
