/*
 * Builds the vertex grid that EnvolopView hands to drawBitmapMesh. updatePaths lays out a left and
 * a right edge path, centred in the host view's width, either straight or bowed by a progress
 * value from 0 to 1. computeVertices then samples both paths at rows+1 equal steps and spreads
 * columns+1 vertices evenly between each pair of points. Both methods require touchX and touchY
 * above zero, and computeVertices reads the paths, so it must follow updatePaths.
 */
package com.ixlalor.market.happymonth.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

public class InhaleMesh extends MeshGrid {
    private Path leftPath = new Path();
    private Path rightPath = new Path();
    private PathMeasure leftMeasure = new PathMeasure();
    private PathMeasure rightMeasure = new PathMeasure();
    View host = null;

    public InhaleMesh(View view) {
        host = view;
    }

    /**
     * Fills the vertices by walking down both edge paths and interpolating
     * each row linearly between the left and right edge.
     */
    public void computeVertices() {

        if (touchX <= 0 || touchY <= 0) {
            throw new IllegalArgumentException(
                    "Bitmap size must be > 0, did you call setBitmapSize(int, int) method?");
        }

        leftMeasure.setPath(leftPath, false);
        rightMeasure.setPath(rightPath, false);
        int nextVertexIndex = 0;
        float [] vPathLeft = new float[2];
        float [] vPathRight = new float[2];
        leftMeasure.getPosTan(0, vPathLeft, null);
        leftMeasure.getPosTan(leftMeasure.getLength(), vPathRight, null);
        // Each edge is cut into rows equal lengths, so row i sits at the same fraction along both
        // edges; with rows 4 and a 100 px edge, the rows fall at 0, 25, 50, 75 and 100.
        float leftStep = leftMeasure.getLength() / rows;
        rightMeasure.getPosTan(0, vPathLeft, null);
        rightMeasure.getPosTan(rightMeasure.getLength(), vPathRight, null);
        float rightStep = rightMeasure.getLength() / rows;
        for (int i = 0; i <= rows; i++) {
            leftMeasure.getPosTan(leftStep * i, vPathLeft, null);
            rightMeasure.getPosTan(rightStep * i, vPathRight, null);
            float vPathLeftX = vPathLeft[0];
            float vPathRightX = vPathRight[0];
            float vPathLeftY = vPathLeft[1];
            float vPathRightY = vPathRight[1];
            float height = vPathRightY - vPathLeftY;
            float width = vPathRightX - vPathLeftX;
            // Fills row by row from the top, left to right, the order drawBitmapMesh reads, which
            // needs (rows+1)*(columns+1)*2 floats in vertices.
            for (int j = 0; j <= columns; j++) {
                float offsetX = width * j / columns;
                float offsetY = height * j / columns;
                vertices[nextVertexIndex * 2 + 0] = vPathLeftX + offsetX;
                vertices[nextVertexIndex * 2 + 1] = vPathLeftY + offsetY;
                nextVertexIndex = nextVertexIndex + 1;
            }
        }
    }

    /**
     * Builds the left and right edge paths from top to bottom.
     * A negative offsetPercent gives straight edges, otherwise the edges bulge out
     * the most at 0.5.
     * @param offsetPercent
     * @param key
     */
    public void updatePaths(float offsetPercent, boolean key) {

        if (touchX <= 0 || touchY <= 0) {
            throw new IllegalArgumentException(
                    "Bitmap size must be > 0, did you call setBitmapSize(int, int) method?");
        }

        leftMeasure.setPath(leftPath, false);
        rightMeasure.setPath(rightPath, false);
        leftPath.reset();
        rightPath.reset();

        if(host != null) {
            // Straight edges stand touchX apart, centred in the host width, from y 0 to touchY; a
            // host width of 120 and touchX of 100 put them at x 10 and 110.
            if (offsetPercent < 0) {
                leftPath.moveTo((host.getWidth() - touchX) / 2, 0);
                rightPath.moveTo((host.getWidth() + touchX) / 2, 0);
                leftPath.lineTo((host.getWidth() - touchX) / 2, touchY);
                rightPath.lineTo((host.getWidth() + touchX) / 2, touchY);
            } else {
                // The bow factor 0.5 - |0.5 - p| is 0 at p 0, 0.5 at p 0.5 and 0 again at p 1.
                // With touchY 100, touchX 80 and p 0.5, the top drops 10 px and a corner at y 90
                // juts 8 px outward on each side before the edge returns to touchY.
                float offsetY0 = (float) (touchY / 5 * (0.5 - Math.abs(0.5 - offsetPercent)));
                float offsetX1 = (float) (touchX / 5 * (0.5 - Math.abs(0.5 - offsetPercent)));
                float offsetY1 = (float) (touchY / 5 * (0.5 - Math.abs(0.5 - offsetPercent)));

                leftPath.moveTo((host.getWidth() - touchX) / 2, offsetY0);
                rightPath.moveTo((host.getWidth() + touchX) / 2, offsetY0);
                leftPath.lineTo((host.getWidth() - touchX) / 2 - offsetX1, touchY - offsetY1);
                rightPath.lineTo((host.getWidth() + touchX) / 2 + offsetX1, touchY - offsetY1);
                leftPath.lineTo((host.getWidth() - touchX) / 2, touchY);
                rightPath.lineTo((host.getWidth() + touchX) / 2, touchY);
            }
        }
    }
}
