/*
 * Binarizes a luminance image into a black-and-white matrix for the ZXing readers. getBlackMatrix
 * uses one of two thresholds: a mean adaptive threshold over a window sized by blockSizeFact, or
 * ZXing's HybridBinarizer. Either one runs on the raw luminance or, in enhanced mode, on a
 * sharpened copy. It may then apply a 3x3 majority filter and invert every module. The settings
 * are plain fields set before decoding, and createBinarizer carries them over to a binarizer built
 * for another source.
 */
package com.didi.dqr;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

/**
 * The binarizer that works on the whole image at once by local thresholds (the OpenCV one when
 * that library is loaded). Enhanced mode sharpens the luminance first; denoise drops lone dots.
 */
public class LuminanceBitmap extends Binarizer {

    private static final String OPENCV_LIBRARY = "opencv_java4";
    /**
     * Null until the first check, then the cached outcome of the single load attempt.
     */
    private static Boolean openCvLoaded;

    private boolean enhanced;
    private boolean shouldReverseBitMatrix;
    private float blockSizeFact;

    public LuminanceBitmap(LuminanceSource source) {
        super(source);
    }

    /** Whether OpenCV's native library can be loaded in this process. */
    public static synchronized boolean isOpenCvSupported() {
        // The method is synchronized, so the library load is tried only once; catching Throwable
        // also covers the link error that a missing library raises.
        if (openCvLoaded == null) {
            try {
                System.loadLibrary(OPENCV_LIBRARY);
                openCvLoaded = true;
            } catch (Throwable e) {
                openCvLoaded = false;
            }
        }
        return openCvLoaded;
    }

    public static boolean isOpenCvUnavailable() {
        return !isOpenCvSupported();
    }

    /** The scanner's name for {@link #isOpenCvUnavailable()}. */
    public static boolean isLoadLibraryError() {
        return isOpenCvUnavailable();
    }

    /**
     * The local threshold's window as a share of the image's shorter side (0 keeps ZXing's
     * fixed blocks).
     */
    public void setBlockSizeFact(float blockSizeFact) {
        this.blockSizeFact = blockSizeFact;
    }

    public void setEnhanced(boolean enhanced) {
        this.enhanced = enhanced;
    }

    public void setShouldReverseBitMatrix(boolean shouldReverseBitMatrix) {
        this.shouldReverseBitMatrix = shouldReverseBitMatrix;
    }

    private LuminanceSource source() {
        LuminanceSource source = getLuminanceSource();
        // A new sharpened copy is built on every call, which costs a full pass over the image each
        // time.
        return enhanced ? new SharpenedSource(source) : source;
    }

    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        // Binarizes the whole image and cuts out row y, so each call repeats all the matrix work.
        BitMatrix matrix = getBlackMatrix();
        return matrix.getRow(y, row);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        // A positive fact selects the window threshold; zero or a negative fact falls back to
        // HybridBinarizer.
        BitMatrix matrix = blockSizeFact > 0
                ? adaptiveThreshold(source(), blockSizeFact)
                : new HybridBinarizer(source()).getBlackMatrix();
        if (isDenoise()) {
            matrix = denoise(matrix);
        }
        if (shouldReverseBitMatrix) {
            // Inverts every module on a copy, so light-on-dark codes come out dark-on-light.
            matrix = matrix.clone();
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    matrix.flip(x, y);
                }
            }
        }
        return matrix;
    }

    @Override
    public com.google.zxing.Binarizer createBinarizer(LuminanceSource source) {
        // Copies all four settings, so the new binarizer behaves the same on its source.
        LuminanceBitmap binarizer = new LuminanceBitmap(source);
        binarizer.setEnhanced(enhanced);
        binarizer.setDenoise(isDenoise());
        binarizer.setShouldReverseBitMatrix(shouldReverseBitMatrix);
        binarizer.setBlockSizeFact(blockSizeFact);
        return binarizer;
    }

    /**
     * Mean adaptive threshold: a pixel is black when it is darker than the mean of the square
     * window around it (odd side, fact of the shorter image side, at least 3) less a small offset.
     */
    private static BitMatrix adaptiveThreshold(LuminanceSource source, float fact) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] in = source.getMatrix();
        // Window side, made odd by setting the low bit: a 640x480 image with fact 0.1 gives 48,
        // then 49, so half is 24. A tiny fact still gives at least 3.
        int block = Math.max(3, (int) (Math.min(width, height) * fact)) | 1;
        int half = block / 2;
        // Summed-area table with an extra zero row and column: entry (y+1, x+1) holds the sum of
        // every pixel up to and including (x, y). It is kept in longs so large images can't
        // overflow.
        long[] integral = new long[(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            long rowSum = 0;
            for (int x = 0; x < width; x++) {
                rowSum += in[y * width + x] & 0xff;
                integral[(y + 1) * (width + 1) + x + 1] = integral[y * (width + 1) + x + 1] + rowSum;
            }
        }
        BitMatrix out = new BitMatrix(width, height);
        for (int y = 0; y < height; y++) {
            int top = Math.max(0, y - half);
            // The window is clipped at the borders, so count shrinks there: at (0,0) with half 24
            // it covers 25x25 = 625 pixels.
            int bottom = Math.min(height, y + half + 1);
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - half);
                int right = Math.min(width, x + half + 1);
                // Four table lookups give the window sum in constant time, whatever the block
                // size.
                long sum = integral[bottom * (width + 1) + right] - integral[top * (width + 1) + right]
                        - integral[bottom * (width + 1) + left] + integral[top * (width + 1) + left];
                int count = (bottom - top) * (right - left);
                // Same as pixel < mean - 5, multiplied through by count to avoid a division.
                if ((in[y * width + x] & 0xff) * count < sum - 5L * count) {
                    out.set(x, y);
                }
            }
        }
        return out;
    }

    /** Each module takes the value most of its 3x3 neighbourhood has. */
    private static BitMatrix denoise(BitMatrix in) {
        int width = in.getWidth();
        int height = in.getHeight();
        BitMatrix out = new BitMatrix(width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int black = 0;
                int total = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        // Out-of-range neighbours are not counted, so edge modules vote over fewer
                        // cells.
                        if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                            total++;
                            if (in.get(nx, ny)) {
                                black++;
                            }
                        }
                    }
                }
                // Needs a strict majority of the counted cells, the module itself included: 5 of 9
                // inside the image, 3 of 4 at a corner, where 2 of 4 stays white.
                if (black * 2 > total) {
                    out.set(x, y);
                }
            }
        }
        return out;
    }

    /** The luminance with a 4-neighbour sharpening kernel applied. */
    private static final class SharpenedSource extends LuminanceSource {
        private final byte[] matrix;

        SharpenedSource(LuminanceSource source) {
            super(source.getWidth(), source.getHeight());
            int width = source.getWidth();
            int height = source.getHeight();
            byte[] in = source.getMatrix();
            matrix = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = y * width + x;
                    int c = in[i] & 0xff;
                    // Border pixels lack four neighbours and are copied unchanged.
                    if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                        matrix[i] = (byte) c;
                        continue;
                    }
                    // Centre weight 5 minus the four neighbours: c = 100 with neighbours of 120
                    // gives 500 - 480 = 20.
                    int v = 5 * c - (in[i - 1] & 0xff) - (in[i + 1] & 0xff)
                            - (in[i - width] & 0xff) - (in[i + width] & 0xff);
                    // Clamped to 0..255 before the cast, so the byte holds an unsigned luminance.
                    matrix[i] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }

        @Override
        public byte[] getRow(int y, byte[] row) {
            int width = getWidth();
            // Reuses the caller's buffer when it is long enough, otherwise allocates one.
            if (row == null || row.length < width) {
                row = new byte[width];
            }
            System.arraycopy(matrix, y * width, row, 0, width);
            return row;
        }

        @Override
        public byte[] getMatrix() {
            // Hands out the internal array itself.
            return matrix;
        }
    }
}
