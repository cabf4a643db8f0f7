package com.didi.aoe.ocr;

import com.didi.aoe.biz.common.process.Processor;

/**
 * 识别结果 校验&拟合
 */
abstract class AbsProcessor implements Processor<String, String> {
}
