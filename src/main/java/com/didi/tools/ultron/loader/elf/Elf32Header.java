package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 *    #define EI_MAG0        0  e_ident[] indexes 
 *    #define EI_MAG1        1 
 *    #define EI_MAG2        2 
 *    #define EI_MAG3        3 
 *    #define EI_CLASS       4 
 *    #define EI_DATA        5 
 *    #define EI_VERSION     6 
 *    #define EI_OSABI       7 
 *    #define EI_ABIVERSION  8 
 *    #define EI_PAD         9 
 *    #define EI_NIDENT      16 
 *    typedef struct { 
 *            unsigned char  e_ident[EI_NIDENT]; 
 *            Elf32_Half     e_type; 
 *            Elf32_Half     e_machine; 
 *            Elf32_Word     e_version; 
 *            Elf32_Addr     e_entry; 
 *            Elf32_Off      e_phoff; 
 *            Elf32_Off      e_shoff; 
 *            Elf32_Word     e_flags; 
 *            Elf32_Half     e_ehsize; 
 *            Elf32_Half     e_phentsize; 
 *            Elf32_Half     e_phnum; 
 *            Elf32_Half     e_shentsize; 
 *            Elf32_Half     e_shnum; 
 *            Elf32_Half     e_shstrndx; 
 *    } Elf32_Ehdr; 
 */

public class Elf32Header extends Elf.Header {

    private final ElfParser parser;

    public Elf32Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Four bytes are enough because the widest field read in the 32-bit header is a Word. Byte
        // order comes from the caller.
        final ByteBuffer scratch = ByteBuffer.allocate(4);
        scratch.order(bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // The numbers are byte offsets in the 32-bit header. The 16 ident bytes are followed by
        // type at 16, machine at 18, version at 20, entry at 24, then phoff at 28 and shoff at 32.
        type = parser.readHalf(scratch, 16);
        phoff = parser.readWord(scratch, 28);
        shoff = parser.readWord(scratch, 32);
        // Flags sit at 36 and ehsize at 40 and are skipped. The six Half fields follow every 2
        // bytes, from 42 to 50.
        phentsize = parser.readHalf(scratch, 42);
        phnum = parser.readHalf(scratch, 44);
        shentsize = parser.readHalf(scratch, 46);
        shnum = parser.readHalf(scratch, 48);
        shstrndx = parser.readHalf(scratch, 50);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        // Each section, program or dynamic reader shares this parser and header, so it uses the
        // same byte order and table offsets.
        return new Section32Header(parser, this, index);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        return new Program32Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic32Structure(parser, this, offset, size);
    }

}
