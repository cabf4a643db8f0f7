/*
 * Splits a polyline into colored stretches whose boundaries may fall partway between shape points.
 * Callers give (status, start index, end index) triples plus a percent offset for each triple. The
 * two genLineColorsWithShapeOffsetRatio entry points turn each start index and offset into an
 * interpolated position. genLineColorsWithStEnPoints then merges those positions into the
 * polyline's point list, rebuilds its shape-index map and passes color and start-index arrays to
 * setColorSegments. The polyline's point list and index map are changed in place, and every public
 * method reports any exception instead of throwing it.
 */
package com.didi.map.common.utils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.map.outer.model.Polyline;
import com.didi.util.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineColorGeneratorUtil {
    /**
     * A computed boundary within this distance of the last output point is not inserted. Being
     * public and mutable, a change affects every later call.
     */
    public static double POINT_INSERT_THRESHOLD = 0.01f;

    /**
     * colorPointStatus holds triples of (status, startIndex, endIndex); ratios holds
     * the offset ratio of each triple's start point.
     */
    public static void genLineColorsWithShapeOffsetRatio2(Polyline polyline,
            List<Integer> colorPointStatus, List<Integer> ratios) {
        try {
            List<LatLng> listLatlngs = polyline.getLatLngs();
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }

            List<LatLng> listInsertPoints = new ArrayList<LatLng>();
            LatLng startPoint = null;
            LatLng endPoint = null;
            int ratio = 0;
            StringBuilder stringBuilder = new StringBuilder();
            // Only whole triples are read (size / 3), and ratios is read at the same index, so it
            // needs at least that many entries.
            for (int i = 0; i < colorPointStatus.size() / 3; i++) {
                ratio = ratios.get(i);
                // A start index past the last shape point ends the call without touching the
                // polyline, dropping every triple, not just this one.
                if (colorPointStatus.get(i * 3 + 1) >= listLatlngs.size()) {
                    return;
                }
                startPoint = listLatlngs.get(colorPointStatus.get(i * 3 + 1));
                // The last shape point has no following point, so the boundary is pinned to it by
                // forcing the ratio to 0.
                if ((colorPointStatus.get(i * 3 + 1) + 1) >= listLatlngs.size()) {
                    endPoint = startPoint;
                    ratio = 0;
                } else {
                    endPoint = listLatlngs.get(colorPointStatus.get(i * 3 + 1) + 1);
                }
                // The log line order is start index, end index, status, ratio, which differs from
                // the triple order.
                stringBuilder.append(colorPointStatus.get(i * 3 + 1) + " | "
                        + colorPointStatus.get(i * 3 + 2) + " | "
                        + colorPointStatus.get(i * 3) + " | " + ratio + "\n");
                listInsertPoints
                        .add(calculatePositionBetween2PointsWithRatio(startPoint, endPoint, ratio));
            }
            HWLog.b("setLineTraffics", "update:" + stringBuilder.toString());
            genLineColorsWithStEnPoints(polyline, colorPointStatus, listInsertPoints);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public static void genLineColorsWithShapeOffsetRatio(Polyline polyline, LineStatus lineStatus) {
        try {
            List<LatLng> listLatlngs = polyline.getLatLngs();
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }

            List<Integer> list = new ArrayList<Integer>();
            List<LatLng> listInsertPoints = new ArrayList<LatLng>();

            LatLng startPoint = null;
            LatLng endPoint = null;
            // Flattens each item into the (status, startIndex, endIndex) layout the merge step
            // expects and interpolates with startShapeOffsetRatio as a percent.
            for (LineStatus.Item item : lineStatus.items) {
                list.add(item.status);
                list.add(item.startIndex);
                list.add(item.endIndex);

                if (item.startIndex >= listLatlngs.size()) {
                    return;
                }
                startPoint = listLatlngs.get(item.startIndex);
                // Here the ratio is reset on the item itself, so the caller's LineStatus is
                // changed.
                if ((item.startIndex + 1) >= listLatlngs.size()) {
                    endPoint = startPoint;
                    item.startShapeOffsetRatio = 0;
                } else {
                    endPoint = listLatlngs.get(item.startIndex + 1);
                }
                listInsertPoints.add(calculatePositionBetween2PointsWithRatio(startPoint, endPoint,
                        item.startShapeOffsetRatio));

            }
            genLineColorsWithStEnPoints(polyline, list, listInsertPoints);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * colors holds triples and listInsertPoints one boundary position per triple, in the same
     * order. Positions are consumed in that order while segments are walked by ascending shape
     * index, so triples must be sorted by start index for each position to land in its own
     * segment.
     */
    public static void genLineColorsWithStEnPoints(Polyline line, List<Integer> colors,
            List<LatLng> listInsertPoints) {

        try {
            List<LatLng> listLatlngs = line.getLatLngs();
            List<LatLng> listLatLngTrafficlights = line.getPoints();
            Map<Integer, Integer> segMap = line.getIndexMap();
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }

            // With nothing to insert, the output points become a plain copy of the shape and the
            // index map becomes the identity. No color segments are set in this case.
            if (null == colors || colors.size() <= 0 || null == listInsertPoints
                    || listInsertPoints.size() <= 0) {
                listLatLngTrafficlights.clear();
                listLatLngTrafficlights.addAll(listLatlngs);
                segMap.clear();
                for (int i = 0; i < listLatlngs.size(); ++i) {
                    segMap.put(i, i);
                }
                return;

            }
            int shapeCnt = listLatlngs.size();
            List<Integer> listColorPointStatus = new ArrayList<Integer>();
            if (shapeCnt <= 0) {
                return;
            }

            // The previous output is discarded from here, so an exception after this point leaves
            // it partly rebuilt.
            segMap.clear();
            listLatLngTrafficlights.clear();
            // number of points to insert after each shape point index
            Map<Integer, Integer> index1InsertedPointsMap = new HashMap<Integer, Integer>();
            // A triple without a start index borrows the previous triple's end index. If that is
            // absent too, or it is the first triple, its position is removed and the triple is not
            // counted.
            for (int i = 0; i < colors.size() / 3; ++i) {
                int index = 0;
                if (colors.get(i * 3 + 1) == null) {
                    if (i <= 0) {
                        listInsertPoints.remove(i);
                        continue;

                    } else {
                        if (colors.get(i * 3 - 1) == null) {
                            listInsertPoints.remove(i);
                            continue;
                        }
                        index = colors.get(i * 3 - 1);
                    }
                } else {
                    index = colors.get(i * 3 + 1);
                }
                if (index1InsertedPointsMap.get(index) == null) {
                    index1InsertedPointsMap.put(index, 1);
                } else {
                    index1InsertedPointsMap.put(index,
                            index1InsertedPointsMap.get(index) + 1);
                }
            }
            // segMap maps a shape index to that point's index in the rebuilt list, and shape point
            // 0 always stays at position 0.
            segMap.put(0, 0);
            listLatLngTrafficlights.add(listLatlngs.get(0));
            int insertedPoints = 0;
            // index in listLatLngTrafficlights of the last added shape point
            int curPointIndex = 0;
            int pointIndex = 0;
            // Walks segment i from shape point i to i+1, emitting its inserted boundaries and then
            // point i+1. Example: shape A,B,C with one triple (status 2, start 0) at ratio 50
            // gives midpoint M. The output is A,M,B,C, segMap is {0:0,1:2,2:3}, and status 2
            // starts at index 1.
            for (int i = 0; i < shapeCnt - 1; ++i) {
                if (index1InsertedPointsMap.get(i) == null) {
                    curPointIndex++;
                    segMap.put(i + 1, curPointIndex);
                    listLatLngTrafficlights.add(listLatlngs.get(i + 1));
                } else {
                    insertedPoints = index1InsertedPointsMap.get(i);
                    // points actually inserted into this segment
                    int segInsertedPoints = 0;
                    boolean isUseValid = true;
                    for (int j = 0; j < insertedPoints; ++j) {
                        // pointIndex runs across all segments, so this stops once every position
                        // has been used.
                        if (pointIndex >= (colors.size() / 3)) {
                            break;
                        }

                        LatLng lastInserPoint = listLatLngTrafficlights.get(
                                listLatLngTrafficlights.size() - 1);
                        LatLng leneInsertPoint = listInsertPoints.get(pointIndex);
                        double distence = MapProjection.distance(
                                leneInsertPoint.latitude, leneInsertPoint.longitude,
                                lastInserPoint.latitude, lastInserPoint.longitude);
                        // too close to the previous point: reuse it instead of inserting
                        if (distence <= POINT_INSERT_THRESHOLD) {
                            // Only the first close point in a segment records a color start,
                            // placed at curPointIndex (the shape point opening the segment), with
                            // status defaulting to 1. Later close points there are skipped and
                            // their statuses dropped.
                            if (isUseValid) {
                                if (colors.get((pointIndex) * 3) != null) {
                                    listColorPointStatus.add(colors.get((pointIndex) * 3));
                                } else {
                                    listColorPointStatus.add(1);
                                }

                                listColorPointStatus.add(curPointIndex);
                                listColorPointStatus.add(0);
                                isUseValid = false;
                            }
                            pointIndex++;
                            continue;
                        }
                        // Status falls back from this triple's, to the previous triple's, to 1.
                        if (colors.get((pointIndex) * 3) != null) {
                            listColorPointStatus.add(colors.get((pointIndex) * 3));
                        } else {
                            if (pointIndex > 0) {
                                if (colors.get((pointIndex - 1) * 3) != null) {
                                    listColorPointStatus.add(colors.get((pointIndex - 1) * 3));
                                } else {
                                    listColorPointStatus.add(1);
                                }
                            } else {
                                listColorPointStatus.add(1);
                            }
                        }
                        // The start is the index the point is about to occupy: the opening shape
                        // point, plus points already inserted in this segment, plus one. The
                        // trailing 0 keeps the triple layout.
                        listColorPointStatus.add(curPointIndex + segInsertedPoints + 1);
                        listColorPointStatus.add(0);
                        segInsertedPoints++;
                        listLatLngTrafficlights.add(listInsertPoints.get(pointIndex));
                        pointIndex++;
                    }
                    // Moves past the inserted points and the closing shape point appended next.
                    curPointIndex = curPointIndex + segInsertedPoints + 1;
                    listLatLngTrafficlights.add(listLatlngs.get(i + 1));
                    segMap.put(i + 1, curPointIndex);
                }
            }
            // Each recorded triple becomes one color and one start index into the rebuilt point
            // list.
            int[] lineColors = new int[listColorPointStatus.size() / 3];
            int[] lineColorPoitns = new int[listColorPointStatus.size() / 3];
            getPolyLineColors(line, lineColors, lineColorPoitns, listColorPointStatus);
            line.setColorSegments(lineColors, lineColorPoitns);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

    }

    /**
     * Maps each status to a color through line.getColor. A triple with a null status or start
     * index leaves its array slots at 0.
     */
    private static void getPolyLineColors(Polyline line, int[] lineColors, int[] lineColorPoitns,
            List<Integer> colors) {
        if (null == colors) {
            return;
        }

        int count = colors.size();
        if (count <= 0) {
            return;
        }

        count = count / 3;
        for (int i = 0; i < count; i++) {
            if (colors.get(i * 3) != null && colors.get(i * 3 + 1) != null) {
                lineColors[i] = line.getColor(colors.get(i * 3));
                lineColorPoitns[i] = colors.get(i * 3 + 1);
            }
        }
    }

    /**
     * ratio is a percent of the way from start to end. 0 and 100 return copies of the endpoints.
     * Other values interpolate in MapProjection's planar coordinates, so 25 gives start + (end -
     * start) * 0.25 on each axis. Values outside 0 to 100 extend past the endpoints.
     */
    private static LatLng calculatePositionBetween2PointsWithRatio(LatLng start, LatLng end,
            float ratio) {
        if (ratio == 0f) {
            return new LatLng(start.latitude, start.longitude);
        } else if (ratio == 100f) {
            return new LatLng(end.latitude, end.longitude);
        }
        DoublePoint startDot = MapProjection.toDoublePoint(start);
        DoublePoint endDot = MapProjection.toDoublePoint(end);
        double x = startDot.x + (endDot.x - startDot.x) * (ratio / 100f);
        double y = startDot.y + (endDot.y - startDot.y) * (ratio / 100f);
        // startDot is reused to carry the result back through toLatLng.
        startDot.x = x;
        startDot.y = y;
        return MapProjection.toLatLng(startDot);
    }

}
