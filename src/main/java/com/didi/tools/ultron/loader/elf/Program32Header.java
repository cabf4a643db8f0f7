package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A program header of a 32-bit ELF file: type at 0, offset at 4, vaddr at 8, memsz at 20.
 */
public class Program32Header extends Elf.ProgramHeader {

    public Program32Header(ElfParser parser, Elf.Header header, long index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long base = header.phoff + index * header.phentsize;
        type = parser.readWord(buffer, base);
        offset = parser.readWord(buffer, base + 4);
        vaddr = parser.readWord(buffer, base + 8);
        memsz = parser.readWord(buffer, base + 20);
    }
}
