// Stand-in for the on-device model runtime (native inference library behind com.didi.aoe): a host.
// No model is ever loaded: isLoadModelSuccess() answers false, run() leaves the output empty and
// the output tensor has no rows, so callers see "nothing found".
package com.didi.aoe.runtime.ifx;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;

public class Interpreter {

    /** Settings of the runtime (threads, device); none are read by this stand-in. */
    public static class Options {
    }

    /** The shape of an output of the last run. */
    public static class Tensor {

        private final int[] shape;

        Tensor(int[] shape) {
            this.shape = shape;
        }

        public int[] shape() {
            return shape.clone();
        }
    }

    private final String modelDir;

    private final String modelName;

    /** A model from the app's assets. */
    public Interpreter(AssetManager assets, String modelDir, String modelName, int device, Options options) {
        this.modelDir = modelDir;
        this.modelName = modelName;
    }

    /** A model from a folder on the device. */
    public Interpreter(String modelDir, String modelName, int device, Options options) {
        this.modelDir = modelDir;
        this.modelName = modelName;
    }

    public boolean isLoadModelSuccess() {
        return false;
    }

    /** Scales and normalises the image into the model's input; nothing to feed here. */
    public void preTreatment(byte[] image, int width, int height, int dstWidth, int dstHeight,
                             float[] meanVals, float[] normVals, int format) {
    }

    /** Runs the model into output; no model is loaded, so output stays empty. */
    public void run(Object[] inputs, ByteBuffer output) {
    }

    public Tensor getOutputTensor(int index) {
        return new Tensor(new int[]{1, 0});
    }

    public void close() {
    }

    @Override
    public String toString() {
        return "Interpreter{" + modelDir + "/" + modelName + ", not loaded}";
    }
}
