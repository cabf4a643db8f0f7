/*
 * Locates finder patterns in the binarized image and stores the candidates on the TaskResult for
 * the decode stage. A distance callback from the config can abort the whole chain by making
 * process return null, and when detection is not valid a secondary detector may redetect from the
 * first candidate. Detection time is recorded under the Position stage, even when the stage aborts
 * or throws.
 */
package com.didi.dqr.task.detect;

import com.didi.dqr.DqrConfig;
import com.google.zxing.ResultPoint;
import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.DetectorResults;
import com.didi.dqr.qrcode.decoder.SecondaryDetector;
import com.didi.dqr.qrcode.detector.Detector;
import com.didi.dqr.statistics.ConsumingStage;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqr.task.base.TaskResult;
import com.didi.toggle.DqrToggle;

import java.util.Map;

public class DetectTask extends DqrTask {
    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DETECTOR;
    }

    @Override
    public TaskResult process(TaskResult param) throws Exception {
        long startTime = System.currentTimeMillis();
        try {
            Map hints = null;
            DqrConfig.DistanceCallback callback = null;
            // A null config leaves hints and callback null, so detection runs with null hints and
            // no interception.
            DqrConfig config = param.getConfig();
            if (config != null) {
                hints = config.hints;
                callback = config.distanceCallback;
            }

            BitMatrix img = param.getImage().getBlackMatrix();
            Detector detector = new Detector(img);
            DetectorResults result = detector.detect(hints);
            // 由回调根据两个定位点的距离判断是否中止识别
            if (callback != null && result.isValid()) {
                // Only the first candidate is measured, and only when it has exactly three points.
                ResultPoint[] resultPoint = result.results.get(0).getPoints();
                if (resultPoint != null && resultPoint.length == 3) {
                    // 两个定位点的中心点距离
                    float finderDistance = ResultPoint.distance(resultPoint[0], resultPoint[1]);
                    if (callback.intercept(config.callbackParam, finderDistance)) {
                        // A null result makes TaskChain.execute return null at once, so no decode
                        // stage runs.
                        return null;
                    }
                }
            }
            if (!result.isValid() && DqrToggle.isSecondaryDetectEnabled()) {
                try {
                    SecondaryDetector dectector = new SecondaryDetector(img);
                    // If redetection throws, result keeps the invalid first detection and that is
                    // what gets stored.
                    result = dectector.redetect(result.results.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            param.setResult(result);
        } finally {
            DecodeStatistics.getInstance().recordTime(ConsumingStage.Position, System.currentTimeMillis() - startTime);
        }

        return param;
    }
}
