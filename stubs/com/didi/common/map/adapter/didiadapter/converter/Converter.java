// Replacement for the DiDi map adapter's converter (no file of its package is in the tree; written
// from its callers in the adapter): it turns the map layer's model classes into those of the DiDi
// map stand-in (stubs/com/didi/map/outer) and back.
package com.didi.common.map.adapter.didiadapter.converter;

import android.graphics.Point;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.HeatDataNode;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.EmergeAnimation;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.BitmapAnchor;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.OverlayOptions;
import com.didi.map.outer.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

public final class Converter {

    /** Info window sides as the DiDi map numbers them. */
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;

    private Converter() {
    }

    public static com.didi.map.outer.model.LatLng convertToDidiLatLng(LatLng latLng) {
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertFromDidiLatLng(com.didi.map.outer.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<com.didi.map.outer.model.LatLng> convertToDidiLatLngs(List<LatLng> points) {
        if (points == null) {
            return null;
        }
        List<com.didi.map.outer.model.LatLng> result = new ArrayList<>(points.size());
        for (LatLng p : points) {
            if (p != null) {
                result.add(convertToDidiLatLng(p));
            }
        }
        return result;
    }

    public static List<com.didi.map.outer.model.LatLng> converterLatLngList(List<LatLng> points) {
        return convertToDidiLatLngs(points);
    }

    public static List<LatLng> convertFromDidiLatLngs(List<com.didi.map.outer.model.LatLng> points) {
        if (points == null) {
            return null;
        }
        List<LatLng> result = new ArrayList<>(points.size());
        for (com.didi.map.outer.model.LatLng p : points) {
            if (p != null) {
                result.add(convertFromDidiLatLng(p));
            }
        }
        return result;
    }

    public static com.didi.map.outer.model.LatLngBounds convertToDidiLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null : new com.didi.map.outer.model.LatLngBounds(
                convertToDidiLatLng(bounds.southwest), convertToDidiLatLng(bounds.northeast));
    }

    public static LatLngBounds convertFromDidiLatLngBounds(com.didi.map.outer.model.LatLngBounds bounds) {
        return bounds == null ? null : new LatLngBounds(
                convertFromDidiLatLng(bounds.southwest), convertFromDidiLatLng(bounds.northeast));
    }

    public static com.didi.map.outer.model.CameraPosition convertToDidiCameraPosition(CameraPosition position) {
        if (position == null) {
            return null;
        }
        return new com.didi.map.outer.model.CameraPosition(convertToDidiLatLng(position.target),
                (float) position.zoom, position.tilt, position.rotate);
    }

    public static PointF convertToPointF(Point point) {
        return point == null ? null : new PointF(point.x, point.y);
    }

    public static Point convertToPoint(PointF point) {
        return point == null ? null : new Point(Math.round(point.x), Math.round(point.y));
    }

    public static VisibleRegion convertFromDidiVisibleRegion(com.didi.map.outer.model.VisibleRegion region) {
        if (region == null) {
            return null;
        }
        return new VisibleRegion(convertFromDidiLatLng(region.nearLeft), convertFromDidiLatLng(region.nearRight),
                convertFromDidiLatLng(region.farLeft), convertFromDidiLatLng(region.farRight));
    }

    public static com.didi.map.outer.model.BitmapDescriptor convertToDidiBitmapDescriptor(BitmapDescriptor descriptor) {
        return descriptor == null || descriptor.getBitmap() == null ? null
                : BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    public static int convertToDidiInfoWindowGravity(Map.InfoWindowAdapter.Position position) {
        if (position == null) {
            return GRAVITY_TOP;
        }
        switch (position) {
            case BOTTOM:
                return GRAVITY_BOTTOM;
            case LEFT:
                return GRAVITY_LEFT;
            case RIGHT:
                return GRAVITY_RIGHT;
            case TOP:
            default:
                return GRAVITY_TOP;
        }
    }

    public static com.didi.map.outer.model.MarkerOptions convertToDidiMarkerOption(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.MarkerOptions o = new com.didi.map.outer.model.MarkerOptions()
                .position(convertToDidiLatLng(options.getPosition()))
                .icon(convertToDidiBitmapDescriptor(options.getIcon()))
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .alpha(options.getAlpha())
                .rotation(options.getRotation())
                .zIndex(options.getZIndex())
                .draggable(options.isDraggable())
                .flat(options.isFlat())
                .visible(options.isVisible())
                .clickable(options.isClickable())
                .infoWindowEnable(options.isInfoWindowEnable())
                .bubbleInfoWindow(options.isBubblesInfoWindow())
                .avoidAnnocation(options.isAvoidAnnocation())
                .clockwise(options.isClockwise())
                .noDistanceScale(options.isNoDistanceScale())
                .priority(options.getPriority())
                .groundBounds(convertToDidiLatLngBounds(options.getGroundBounds()));
        if (options.isFixedPointOnScreenEnabled()) {
            o.fixingPoint(options.getFixedX(), options.getFixedY()).fixingPointEnable(true);
        }
        return o;
    }

    public static com.didi.map.outer.model.MarkerInfoWindowOption convertToDidiMarkerInfoWindowOption(
            MarkerInfoWindowOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.MarkerInfoWindowOption()
                .zIndex(options.getInfoWindowZindex())
                .bestViewInclude(options.isBestViewInclude())
                .collisionEnable(options.isInfoWindowCollisionEnable())
                .collisionPriority(options.getCollisionPriority());
    }

    public static com.didi.map.outer.model.PolygonOptions convertToDidiPolygonOptions(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.PolygonOptions o = new com.didi.map.outer.model.PolygonOptions()
                .addAll(convertToDidiLatLngs(options.getPoints()))
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .clickable(options.isClickable());
        if (options.getHoles() != null) {
            for (List<LatLng> hole : options.getHoles()) {
                o.addHole(convertToDidiLatLngs(hole));
            }
        }
        return o;
    }

    public static com.didi.map.outer.model.CircleOptions convertToDidiCircleOptions(CircleOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.CircleOptions()
                .center(convertToDidiLatLng(options.getCenter()))
                .radius(options.getRadius())
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .clickable(options.isClickable());
    }

    public static com.didi.map.outer.model.MaskLayerOptions convertToDidiMaskLayerOptions(MaskLayerOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.MaskLayerOptions()
                .color(options.getColor())
                .animationDuration(options.getAnimationDuration())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
    }

    public static List<com.didi.map.outer.model.HeatDataNode> convertToDidiHeatDataNodeList(List<HeatDataNode> nodes) {
        if (nodes == null) {
            return null;
        }
        List<com.didi.map.outer.model.HeatDataNode> result = new ArrayList<>(nodes.size());
        for (HeatDataNode node : nodes) {
            if (node != null) {
                result.add(new com.didi.map.outer.model.HeatDataNode(convertToDidiLatLng(node.getPoint()), node.getValue()));
            }
        }
        return result;
    }

    public static com.didi.map.outer.model.animation.Animation convertToDidiAnimation(Animation animation) {
        if (animation == null) {
            return null;
        }
        com.didi.map.outer.model.animation.Animation result;
        if (animation instanceof AlphaAnimation) {
            AlphaAnimation a = (AlphaAnimation) animation;
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.ALPHA,
                    new float[]{a.getFromAlpha(), a.getToAlpha()}, null);
        } else if (animation instanceof RotateAnimation) {
            RotateAnimation a = (RotateAnimation) animation;
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.ROTATE,
                    new float[]{a.getFromDegree(), a.getToDegree(), a.getPivotX(), a.getPivotY(), a.getPivotZ()}, null);
        } else if (animation instanceof ScaleAnimation) {
            ScaleAnimation a = (ScaleAnimation) animation;
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.SCALE,
                    new float[]{a.getFromX(), a.getToX(), a.getFromY(), a.getToY()}, null);
        } else if (animation instanceof TranslateAnimation) {
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.TRANSLATE,
                    null, convertToDidiLatLng(((TranslateAnimation) animation).getTarget()));
        } else if (animation instanceof EmergeAnimation) {
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.EMERGE,
                    null, convertToDidiLatLng(((EmergeAnimation) animation).getStartPoint()));
        } else if (animation instanceof AnimationSet) {
            result = new com.didi.map.outer.model.animation.Animation(com.didi.map.outer.model.animation.Animation.SET,
                    null, null);
            for (Animation child : ((AnimationSet) animation).getAnimations()) {
                result.addAnimation(convertToDidiAnimation(child));
            }
        } else {
            return null;
        }
        result.setDuration(animation.getDuration());
        result.setInterpolator(animation.getInterpolator());
        return result;
    }

    public static List<com.didi.map.outer.model.AnchorBitmapDescriptor> convertToDidiAnchorBitmapDescriptors(
            List<AnchorBitmapDescriptor> anchors) {
        if (anchors == null) {
            return null;
        }
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> result = new ArrayList<>(anchors.size());
        for (AnchorBitmapDescriptor a : anchors) {
            if (a != null) {
                result.add(new com.didi.map.outer.model.AnchorBitmapDescriptor(
                        convertToDidiBitmapDescriptor(a.getDescriptor()), a.getAnchorX(), a.getAnchorY()));
            }
        }
        return result;
    }

    public static com.didi.map.outer.model.CollisionMarkerOption convertToCollisionMarkerOption(
            CollisionMarkerOption options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.CollisionMarkerOption o = new com.didi.map.outer.model.CollisionMarkerOption(
                convertToDidiLatLng(options.getPosition()))
                .type(options.getType())
                .priority(options.getPriority())
                .zIndex(options.getZIndex())
                .alpha(options.getAlpha())
                .visible(options.isVisible())
                .clickable(options.isClickable());
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> anchors =
                convertToDidiAnchorBitmapDescriptors(options.getAnchorBitmaps());
        if (anchors != null) {
            for (com.didi.map.outer.model.AnchorBitmapDescriptor a : anchors) {
                o.addAnchorBitmap(a);
            }
        }
        return o;
    }

    /** The options of a collision overlay of the map layer as a DiDi collision marker's options. */
    public static com.didi.map.outer.model.CollisionMarkerOption toCollisionOption(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.CollisionMarkerOption o = new com.didi.map.outer.model.CollisionMarkerOption(
                convertToDidiLatLng(options.getPosition()))
                .type(options.getType())
                .priority(options.getOrder())
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .clickable(options.isClickable());
        List<BitmapAnchor> anchors = options.getBitmapAnchors();
        if (anchors != null) {
            for (BitmapAnchor a : anchors) {
                if (a != null) {
                    o.addAnchorBitmap(new com.didi.map.outer.model.AnchorBitmapDescriptor(
                            convertToDidiBitmapDescriptor(a.getDescriptor()), a.getAnchorX(), a.getAnchorY()));
                }
            }
        }
        return o;
    }
}
