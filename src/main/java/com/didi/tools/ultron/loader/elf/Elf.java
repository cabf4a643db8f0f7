package com.didi.tools.ultron.loader.elf;

import java.io.IOException;

/**
 * The parts of an ELF file that the loader reads to find a library's dependencies: the file
 * header, program headers, section headers and dynamic entries.
 */
public interface Elf {

    /** The file header: byte order and where the header tables are. */
    abstract class Header {
        public static final int ELFCLASS32 = 1;
        public static final int ELFCLASS64 = 2;
        public static final int ELFDATA2MSB = 2;

        public boolean bigEndian;
        public int type;
        public long phoff;
        public long shoff;
        public int phentsize;
        public int phnum;
        public int shentsize;
        public int shnum;
        public int shstrndx;

        public abstract SectionHeader getSectionHeader(int index) throws IOException;

        public abstract ProgramHeader getProgramHeader(long index) throws IOException;

        public abstract DynamicStructure getDynamicStructure(long offset, int index) throws IOException;
    }

    /** A program header: a segment and where it lies in the file and in memory. */
    abstract class ProgramHeader {
        public static final int PT_LOAD = 1;
        public static final int PT_DYNAMIC = 2;

        public long type;
        public long offset;
        public long vaddr;
        public long memsz;
    }

    /** A section header; only its info field is read, for extended header numbering. */
    abstract class SectionHeader {
        public long info;
    }

    /** One entry of the dynamic segment. */
    abstract class DynamicStructure {
        public static final int DT_NULL = 0;
        public static final int DT_NEEDED = 1;
        public static final int DT_STRTAB = 5;

        public long tag;
        public long val;
    }
}
