package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An entry of the dynamic segment of a 64-bit ELF file: tag and value, 8 bytes each.
 */
public class Dynamic64Structure extends Elf.DynamicStructure {

    public Dynamic64Structure(ElfParser parser, Elf.Header header, long baseOffset, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long offset = baseOffset + index * 16L;
        tag = parser.readLong(buffer, offset);
        val = parser.readLong(buffer, offset + 8);
    }
}
