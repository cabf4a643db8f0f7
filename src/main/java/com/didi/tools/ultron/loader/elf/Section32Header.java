package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A section header of a 32-bit ELF file; its info field is at 28.
 */
public class Section32Header extends Elf.SectionHeader {

    public Section32Header(ElfParser parser, Elf.Header header, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        info = parser.readWord(buffer, header.shoff + (long) index * header.shentsize + 28);
    }
}
