/*
 * Base for a grid mesh: it holds a column and row count, a touch point set through setPosition,
 * and one flat vertex array that callers read.
 */
package com.ixlalor.market.happymonth.animation;

public abstract class MeshGrid {
    protected int columns = 40;
    protected int rows = 40;
    protected int touchX = -1;
    protected int touchY = -1;
    /**
     * Two floats per grid point, so 41 × 41 points give 3362 floats; the size is fixed when the
     * object is built, so later changes to columns or rows don't resize it.
     */
    protected final float[] vertices = new float[((this.columns + 1) * (this.rows + 1) * 2)];

    public void setPosition(int x, int y) {
        this.touchX = x;
        this.touchY = y;
    }

    public float[] getVertices() {
        return this.vertices;
    }

    public int getColumnCount() {
        return this.columns;
    }

    public int getRowCount() {
        return this.rows;
    }
}
