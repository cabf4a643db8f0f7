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
 *            Elf64_Half     e_type;
 *            Elf64_Half     e_machine;
 *            Elf64_Word     e_version;
 *            Elf64_Addr     e_entry;
 *            Elf64_Off      e_phoff;
 *            Elf64_Off      e_shoff;
 *            Elf64_Word     e_flags;
 *            Elf64_Half     e_ehsize;
 *            Elf64_Half     e_phentsize;
 *            Elf64_Half     e_phnum;
 *            Elf64_Half     e_shentsize;
 *            Elf64_Half     e_shnum;
 *            Elf64_Half     e_shstrndx;
 *    } Elf64_Ehdr; 
 */

public class Elf64Header extends Elf.Header {

    private final ElfParser parser;

    public Elf64Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Eight bytes are needed because entry, phoff and shoff are 8 bytes wide in the 64-bit
        // header.
        final ByteBuffer scratch = ByteBuffer.allocate(8);
        scratch.order(bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Offsets for the 64-bit layout: type at 16, machine at 18, version at 20, entry at 24
        // through 31, phoff at 32 and shoff at 40.
        type = parser.readHalf(scratch, 16);
        phoff = parser.readLong(scratch, 32);
        shoff = parser.readLong(scratch, 40);
        // Flags sit at 48 and ehsize at 52 and are skipped. The Half fields then run every 2
        // bytes, from 54 to 62.
        phentsize = parser.readHalf(scratch, 54);
        phnum = parser.readHalf(scratch, 56);
        shentsize = parser.readHalf(scratch, 58);
        shnum = parser.readHalf(scratch, 60);
        shstrndx = parser.readHalf(scratch, 62);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        // These readers get this header so they size their entries using the 64-bit offsets read
        // above.
        return new Section64Header(parser, this, index);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        return new Program64Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic64Structure(parser, this, offset, size);
    }

}
