package com.nearme.component;

/**
 * A rectangle on one page (screen) of a SinglePreviewContainer inside which touches are left to
 * the child views instead of being taken for paging.
 */
public class TouchArea {

    private int screen;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public TouchArea(int screen, int left, int right, int top, int bottom) {
        this.screen = screen;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public int getScreen() {
        return screen;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

}
