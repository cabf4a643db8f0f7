package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.ByteArrayOutputStream;

/**
 * One camera frame (NV21 or another YUV format the camera gave), how far the camera turned it,
 * and the part of it to decode.
 */
public class SourceData implements Parcelable {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int imageFormat;
    private final int rotation;
    private Rect cropRect;

    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat, int rotation) {
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public int getRotation() {
        return rotation;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /** The part of the frame to decode, in frame coordinates; null for the whole frame. */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    private Rect crop() {
        return cropRect != null ? cropRect : new Rect(0, 0, dataWidth, dataHeight);
    }

    /** The width of the part to decode, as the user sees it (turned). */
    public int getWidth() {
        return rotation % 180 == 0 ? crop().width() : crop().height();
    }

    public int getHeight() {
        return rotation % 180 == 0 ? crop().height() : crop().width();
    }

    /** The luminance of the part to decode, turned upright. */
    public PlanarYUVLuminanceSource createSource() {
        byte[] upright = data;
        int width = dataWidth;
        int height = dataHeight;
        Rect rect = crop();
        int turns = ((rotation % 360) + 360) % 360 / 90;
        for (int i = 0; i < turns; i++) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = upright[y * width + x];
                }
            }
            rect = new Rect(height - rect.bottom, rect.left, height - rect.top, rect.right);
            upright = rotated;
            int t = width;
            width = height;
            height = t;
        }
        return new PlanarYUVLuminanceSource(upright, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /** The same as createSource. */
    public LuminanceSource toLuminanceSource() {
        return createSource();
    }

    /** The part to decode as JPEG of the given quality (0 to 100). */
    public byte[] getCompressedData(int quality) {
        YuvImage image = new YuvImage(data, imageFormat == ImageFormat.YUY2 ? ImageFormat.YUY2 : ImageFormat.NV21,
                dataWidth, dataHeight, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(crop(), quality, out);
        return out.toByteArray();
    }

    /** The part to decode as a bitmap, turned upright. */
    public Bitmap getBitmap() {
        byte[] jpeg = getCompressedData(90);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
    /** A frame travels to the result handler in a message's bundle (the decoder thread's "sourceData"). */
    protected SourceData(Parcel in) {
        data = in.createByteArray();
        dataWidth = in.readInt();
        dataHeight = in.readInt();
        imageFormat = in.readInt();
        rotation = in.readInt();
        cropRect = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(dataWidth);
        dest.writeInt(dataHeight);
        dest.writeInt(imageFormat);
        dest.writeInt(rotation);
        dest.writeParcelable(cropRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceData> CREATOR = new Creator<SourceData>() {
        @Override
        public SourceData createFromParcel(Parcel in) {
            return new SourceData(in);
        }

        @Override
        public SourceData[] newArray(int size) {
            return new SourceData[size];
        }
    };
}
