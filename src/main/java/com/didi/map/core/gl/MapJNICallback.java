/*
 * Defines a callback contract keyed by integer type codes: each request arrives through callback
 * with an int, a string and a byte array, and its untyped Object result goes back to the caller.
 * The nested interfaces are single-event listeners, setHeatTileLoadCallback installs the loader
 * that turns tile bytes into a Bitmap, and TextBitmapInfo fills itself from a packed byte record.
 */
package com.didi.map.core.gl;

import android.graphics.Bitmap;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.common.utils.MapSerializeUtil;

import java.util.Arrays;
import java.util.List;

public interface MapJNICallback {
    int TEXT_BITMAP_WIDTH = 800;
    int TEXT_BITMAP_HEIGHT = 400;
    int CB_TYPE_DRAW_TEXT = 1;
    int CB_TYPE_CAL_TEXT_SIZE = 2;
    int CB_TYPE_DOWNLOAD = 3;
    int CB_TYPE_LOAD_RES = 4;
    int CB_TYPE_WRITE_FILE = 5;
    int CB_TYPE_UPDATE_MAP_PARAM = 6;
    int CB_TYPE_REPORT_ENGINE_CRASH_INFO = 7;
    int CB_TYPE_INDOOR_BUILDING_CHANGED = 8;
    int CB_TYPE_LOAD_HEAT_TILE = 9;
    int CB_TYPE_TEXT_LABLE_ON_ROUTE = 10;
    int IMG_TYPE_SAT = 1;

    public static class IconImageInfo {
        public Bitmap bitmap;
        public float scale;
        public float anchorPointY1;
        public float anchorPointX1;
    }

    public static class TextBitmapInfo {
        byte[] bytes;
        public float density;
        public int width;
        public int height;
        public int pitch;
        public boolean bold;

        public TextBitmapInfo() {
            this.bytes = new byte[4];
        }

        /**
         * Needs at least 17 bytes: density is a float at offsets 0 to 3, width, height and pitch
         * are ints at 4, 8 and 12, and bold comes from offset 16; a shorter array makes arraycopy
         * throw IndexOutOfBoundsException.
         */
        public void fill(byte[] data) {
            Arrays.fill(this.bytes, (byte) 0);
            System.arraycopy(data, 0, this.bytes, 0, 4);
            this.density = MapSerializeUtil.bytesToFloat(this.bytes);
            System.arraycopy(data, 4, this.bytes, 0, 4);
            this.width = MapSerializeUtil.bytesToInt(this.bytes);
            System.arraycopy(data, 8, this.bytes, 0, 4);
            this.height = MapSerializeUtil.bytesToInt(this.bytes);
            System.arraycopy(data, 12, this.bytes, 0, 4);
            this.pitch = MapSerializeUtil.bytesToInt(this.bytes);
            System.arraycopy(data, 16, this.bytes, 0, 1);
            this.bold = MapSerializeUtil.bytesToBoolean(this.bytes);
        }
    }

    interface TextLableOnRouteCallback {
        void onLableRouteCallback(List<TextLableOnRoute> labels);
    }

    public interface IndoorBuildingChangedCallback {
        void onIndoorBuildingChanged();
    }

    public interface MapParamChangeCallback {
        void onMapParamChanged(int i);
    }

    public interface DownloadCallback {
        void onRequest(String request);
    }

    public interface HeatTileLoadCallback {
        Bitmap onLoadHeatTile(byte[] data);
    }

    /**
     * Which arguments matter and what the returned Object holds vary with type, so both sides must
     * agree on each code.
     */
    Object callback(int type, int param, String reqStr, byte[] reqbytes);

    void setHeatTileLoadCallback(HeatTileLoadCallback cb);

    void onDestroy();
}
