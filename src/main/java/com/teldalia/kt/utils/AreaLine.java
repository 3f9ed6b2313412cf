/*
 * Tests whether a map point lies inside, on or outside a polygon by counting how many edges a ray
 * from the point toward lower latitude crosses. isPointInPolygon first rejects points outside a
 * whole-degree bounding box built by getMaxRect. It then asks isIntersersectant about each edge,
 * closing the ring from the last vertex back to the first. An odd count means inside, an even
 * count outside, and any edge that reports the point on it ends the scan with 0. Latitude serves
 * as the rect's x axis and longitude as its y axis.
 */
package com.teldalia.kt.utils;

import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public class AreaLine {
    /**
     * 计算点是否在多边形内
     *
     * @param posPoint
     * @param posArray
     * @return 1：在区域内<br>
     * 0：在区域边缘<br>
     * -1：在区域外
     */
    public static int isPointInPolygon(LatLng posPoint, LatLng[] posArray) {
        int flag = -1;
        int count = 0;
        int iIntersersect = 0;
        Rect rect = getMaxRect(posArray);
        // Compared after truncation to whole degrees: vertices at latitudes 22.5 and 22.9 give
        // left = right = 22, and a point at 22.7 passes, since (int) 22.7 is 22.
        if (rect.left <= (int) posPoint.latitude && (int) posPoint.latitude <= rect.right
                && rect.top <= (int) posPoint.longitude && (int) posPoint.longitude <= rect.bottom) {
            for (int i = 0; i < posArray.length; i++) {
                if (i == posArray.length - 1) {
                    iIntersersect = isIntersersectant(posPoint, posArray[i],
                            posArray[0]);
                } else {
                    iIntersersect = isIntersersectant(posPoint, posArray[i],
                            posArray[i + 1]);
                }
                if (iIntersersect == 0) {
                    return 0;
                } else if (iIntersersect == 1) {
                    count++;
                }
            }
            flag = count % 2 == 0 ? -1 : 1;
        }

        return flag;
    }

    /**
     * Returns -1 when the ray misses this edge, 0 when the point sits on it and 1 when the ray
     * crosses it; dRange1/2 hold the edge's latitude span and dRangeLateral1/2 its longitude span.
     */
    private static int isIntersersectant(LatLng posPoint, LatLng posLine1,
                                         LatLng posLine2) {
        int iReturn;
        double dRange1;
        double dRange2;
        double dIntersectant;
        double dRangeLateral1;
        double dRangeLateral2;

        if (posLine1.latitude > posLine2.latitude) {
            dRange1 = posLine2.latitude;
            dRange2 = posLine1.latitude;
        } else {
            dRange1 = posLine1.latitude;
            dRange2 = posLine2.latitude;
        }
        if (posLine1.longitude > posLine2.longitude) {
            dRangeLateral1 = posLine2.longitude;
            dRangeLateral2 = posLine1.longitude;
        } else {
            dRangeLateral1 = posLine1.longitude;
            dRangeLateral2 = posLine2.longitude;
        }
        // A point beyond the edge's longitude span, or below its lowest latitude, cannot be
        // crossed.
        if ((posPoint.longitude < dRangeLateral1)
                || (posPoint.longitude > dRangeLateral2)
                || (posPoint.latitude < dRange1)) {
            iReturn = -1;
        } else {
            // When both ends share the same whole-degree longitude, the edge is treated as lying
            // along the ray, and only a point strictly inside its latitude span counts as on it.
            if ((int) dRangeLateral1 == (int) dRangeLateral2) {
                if (posPoint.latitude > dRange1 && posPoint.latitude < dRange2) {
                    iReturn = 0;
                } else {
                    iReturn = -1;
                }
            } else {
                // Latitude of the edge at the point's longitude, by linear interpolation; e.g.
                // edge (lat 0, lon 0)-(lat 10, lon 10) and point (lat 8, lon 5) give 0 + 5*10/10 =
                // 5, which is below 8, so the edge counts as crossed.
                dIntersectant = posLine1.latitude
                        + (posPoint.longitude - posLine1.longitude)
                        * (posLine2.latitude - posLine1.latitude)
                        / (posLine2.longitude - posLine1.longitude);
                if ((int) dIntersectant == (int) posPoint.latitude) {
                    iReturn = 0;
                } else if (dIntersectant > posPoint.latitude) {
                    iReturn = -1;
                } else {
                    // A point whose longitude degree equals the edge's upper longitude degree is
                    // not counted for this edge.
                    if ((int) dRangeLateral2 == (int) posPoint.longitude) {
                        iReturn = -1;
                    } else {
                        iReturn = 1;
                    }
                }
            }
        }

        return iReturn;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException on an empty array; the first vertex seeds the bounds
     * already truncated, later vertices are compared unrounded, and all four bounds are truncated
     * when the Rect is built.
     */
    private static Rect getMaxRect(LatLng[] posArray) {
        Rect rect = null;
        double left = (int) posArray[0].latitude, top = (int) posArray[0].longitude, right = (int) posArray[0].latitude, bottom = (int) posArray[0].longitude;

        for (int i = 1; i < posArray.length; i++) {

            if (posArray[i].latitude < left)
                left = posArray[i].latitude;

            if (posArray[i].latitude > right)
                right = posArray[i].latitude;

            if (posArray[i].longitude < top)
                top = posArray[i].longitude;

            if (posArray[i].longitude > bottom)
                bottom = posArray[i].longitude;

        }

        rect = new Rect((int) left, (int) top, (int) right, (int) bottom);

        return rect;
    }

}
