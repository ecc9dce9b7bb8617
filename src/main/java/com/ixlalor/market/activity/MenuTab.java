/*
 * Lists the five menu tabs in display order. Each pairs a numeric id with a title string resource,
 * an icon selector drawable and the page class to show for it. Callers reach these only through
 * the getters, since the fields are private.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;
import com.ixlalor.market.chosen.ChosenTabFragment;
import com.ixlalor.market.chosen.RecommendTabFragment;
import com.ixlalor.market.fargment.MineFragment;
import com.ixlalor.market.rank.RankViewPageFragment;
import com.ixlalor.market.recommend.RecommendFragment;

public enum MenuTab {
    SELECTION(0, R.string.mainpage, R.drawable.menu_hot_recommend_selector,RecommendFragment.class),
    SOFTWARE(1,R.string.application,R.drawable.menu_app_selector,ChosenTabFragment.class),
    GAME(2,R.string.game,R.drawable.menu_game_selector,RecommendTabFragment.class),
    RANK(3, R.string.ranklist, R.drawable.menu_beauty_selector, RankViewPageFragment.class),
    ME(4, R.string.activity_mine_title, R.drawable.menu_download_selector, MineFragment.class),
    ;
    /**
     * The explicit id equals ordinal() for every current constant; reordering the constants
     * changes ordinal() but not id, so keep the two in step if either is used for lookup.
     */
    private int id;
    private int titleRes;
    private int iconRes;
    private Class<?> pageClass;

    MenuTab(int id, int titleRes, int iconRes,Class<?> pageClass) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.pageClass = pageClass;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }

}
