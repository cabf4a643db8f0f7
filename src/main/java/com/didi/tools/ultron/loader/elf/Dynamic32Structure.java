package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An entry of the dynamic segment of a 32-bit ELF file: tag and value, 4 bytes each.
 */
public class Dynamic32Structure extends Elf.DynamicStructure {

    public Dynamic32Structure(ElfParser parser, Elf.Header header, long baseOffset, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long offset = baseOffset + index * 8L;
        tag = parser.readWord(buffer, offset);
        val = parser.readWord(buffer, offset + 4);
    }
}
