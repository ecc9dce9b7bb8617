/*
 * Extends the list multi-choice listener with create, prepare and destroy callbacks that receive
 * an ActionModeHost along with the menu.
 */
package com.calvofen.support.widget;

import android.view.Menu;
import android.widget.AbsListView;

import color.support.v7.view.ActionModeHost;

public interface ColorMultiChoiceModeCallback extends AbsListView.MultiChoiceModeListener {
    boolean onModeCreated(ActionModeHost actionModeHost, Menu menu);

    void onModeDestroyed(ActionModeHost actionModeHost);

    boolean onModePrepared(ActionModeHost actionModeHost, Menu menu);
}
