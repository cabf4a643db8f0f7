package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A program header of a 64-bit ELF file: type at 0, offset at 8, vaddr at 16, memsz at 40.
 */
public class Program64Header extends Elf.ProgramHeader {

    public Program64Header(ElfParser parser, Elf.Header header, long index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long base = header.phoff + index * header.phentsize;
        type = parser.readWord(buffer, base);
        offset = parser.readLong(buffer, base + 8);
        vaddr = parser.readLong(buffer, base + 16);
        memsz = parser.readLong(buffer, base + 40);
    }
}
