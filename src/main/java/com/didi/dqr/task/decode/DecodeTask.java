/*
 * Turns candidate finder-pattern sets from detection into decoded text. process tries the
 * candidates in order through tryDecode and stops at the first that yields non-empty text, and
 * tryDecode may retry a candidate with two of its three finder patterns swapped. The incoming
 * TaskResult is mutated and returned, and decode time is recorded on every exit.
 */
package com.didi.dqr.task.decode;

import com.didi.dqr.common.DecoderResult;
import com.didi.dqr.common.DetectorResult;
import com.didi.dqr.common.DetectorResults;
import com.didi.dqr.qrcode.decoder.Decoder;
import com.didi.dqr.qrcode.detector.Detector;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.dqr.qrcode.detector.FinderPatternInfo;
import com.didi.dqr.statistics.ConsumingStage;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqr.task.base.TaskResult;
import com.didi.toggle.DqrToggle;

import java.util.Map;

public class DecodeTask extends DqrTask {

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_DECODE;
    }

    @Override
    public TaskResult process(TaskResult param) throws Exception {
        long startTime = System.currentTimeMillis();
        try {
            // Built once and reused for every candidate and every swap attempt.
            Detector source = new Detector(param.getImage().getBlackMatrix());
            Decoder decoder = new Decoder();

            if (param != null && param.getResult() != null) {
                for (DetectorResult resultInfo : param.getResult().results) {
                    if (param == null) {
                        break;
                    }
                    // Swap retries need the detector's needRetry or forceRetry flag here, and the
                    // swap toggle inside tryDecode.
                    boolean allowBinaryzer = param.getResult().needRetry || param.getResult().forceRetry;
                    // A null return skips this candidate and the next one is tried with the same
                    // input.
                    TaskResult decoded = tryDecode(resultInfo, source, decoder, param, allowBinaryzer);
                    if (decoded != null && decoded.hasContent()) {
                        // tryDecode returns param itself, so this keeps the same object; the
                        // candidate list is then cut to the winner alone.
                        param = decoded;
                        DetectorResults result = new DetectorResults();
                        result.addResult(resultInfo);
                        param.setResult(result);
                        break;
                    }
                }
            }

        } finally {
            DecodeStatistics.getInstance().recordTime(ConsumingStage.Decode, System.currentTimeMillis() - startTime);
        }
        // param is returned even if nothing decoded; TaskChain checks hasContent to decide whether
        // the next stage runs.
        return param;
    }

    /**
     * Stores the outcome for one candidate, null included, in param's content and returns param;
     * returns null if the candidate has no finder patterns or an exception escapes. With swap
     * retry it makes up to seven attempts, the original order then every ordered pair i != j, so
     * each of the three distinct swaps is tried twice; that branch does not check the valid flag.
     */
    private TaskResult tryDecode(DetectorResult resultInfo, Detector source,
                                 Decoder decoder, TaskResult param, boolean allowRetry) {
        try {
            // Read once, so every swap permutes the original three patterns even though resultInfo
            // is replaced on each attempt.
            FinderPatternInfo info = resultInfo.finderPatternInfo;
            if (info == null) {
                return null;
            }

            DecoderResult content;
            if (DqrToggle.isSwapRetryEnabled() && allowRetry) {
                content = null;
                // 第一次使用原始定位点，之后交换其中两个定位点再重试
                boolean first = true;
                out:
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        // After the first attempt, i == j would repeat the original order, so it
                        // is skipped.
                        if (i == j && !first) {
                            continue;
                        }
                        try {
                            if (first) {
                                first = false;
                                // Each attempt reassigns resultInfo, so the next attempt reads
                                // detectParams from the result this attempt produced.
                                resultInfo = source.processFinderPatternInfo(resultInfo.finderPatternInfo, resultInfo.detectParams);
                            } else {
                                FinderPatternInfo infoCopy = new FinderPatternInfo(swapFinderPatterns(info, i, j), true);
                                resultInfo = source.processFinderPatternInfo(infoCopy, resultInfo.detectParams);
                            }
                            content = decoder.decode(resultInfo.getBits(), param.getConfig().hints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (content != null && content.getText() != null && content.getText().length() > 0) {
                            break out;
                        }
                    }
                }
            } else if (resultInfo.finderPatternInfo.valid) {
                DetectorResult detectorResult = source.processFinderPatternInfo(resultInfo.finderPatternInfo, resultInfo.detectParams);
                Map hints = param.getConfig() != null ? param.getConfig().hints : null;
                content = decoder.decode(detectorResult.getBits(), hints);
            } else {
                content = null;
            }
            param.setContent(content);
            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the three references into a new array so info's own order is untouched; i = 0, j = 2
     * turns [A, B, C] into [C, B, A].
     */
    private FinderPattern[] swapFinderPatterns(FinderPatternInfo info, int i, int j) {
        FinderPattern[] ppa = new FinderPattern[3];
        System.arraycopy(info.getPatterns(), 0, ppa, 0, 3);
        FinderPattern tmp = ppa[i];
        ppa[i] = ppa[j];
        ppa[j] = tmp;
        return ppa;
    }
}
