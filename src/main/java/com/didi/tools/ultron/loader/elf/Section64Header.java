package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A section header of a 64-bit ELF file; its info field is at 44.
 */
public class Section64Header extends Elf.SectionHeader {

    public Section64Header(ElfParser parser, Elf.Header header, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        info = parser.readWord(buffer, header.shoff + (long) index * header.shentsize + 44);
    }
}
