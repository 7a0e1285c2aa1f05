/*
 * Supplies one placement angle in degrees per item, within spacingDegree.
 */
package com.brateria.icomm.common.widget.satellite;

public interface GapDegreeProvider {
    float[] calculateDegrees(int items, float spacingDegree);
}
