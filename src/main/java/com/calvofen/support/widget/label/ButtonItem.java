package com.calvofen.support.widget.label;

/**
 * One button of a ColorInternetLabel: the text it shows and the colour that text is drawn in.
 */
public class ButtonItem {
    private final String title;
    private final int titleColor;

    public ButtonItem(String title, int titleColor) {
        this.title = title;
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
