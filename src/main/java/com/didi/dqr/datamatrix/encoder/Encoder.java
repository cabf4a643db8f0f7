package com.didi.dqr.datamatrix.encoder;

/**
 * Each implementation handles one Data Matrix encoding mode and writes from the shared context.
 */
interface Encoder
{
  /**
   * 编码数据的 datamatrix 编码标识
   */
  int getEncodingMode();
  /**
   * 使用 datamatrix 格式编码上下文中的内容
   */
  void encode(EncoderContext context);
}
