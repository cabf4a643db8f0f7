/*
 * Reads an ELF file through a file channel and lists the names of the libraries it needs.
 * parseHeader checks the magic number, then reads the class and data-encoding bytes to build a 32-
 * or 64-bit header that knows the byte order. parseNeededDependencies uses that header to find the
 * PT_DYNAMIC program header. It then walks the dynamic entries up to DT_NULL, collecting DT_NEEDED
 * string offsets and the string table's virtual address. It maps that address to a file offset
 * through a PT_LOAD segment and reads each name. The header classes get this parser and read
 * through its positional helpers, which all share the same read routine.
 */
package com.didi.tools.ultron.loader.elf;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an ELF shared library and lists the libraries it needs (its DT_NEEDED entries).
 */
public class ElfParser implements Closeable, Elf {

    private static final int MAGIC = 0x464C457F; // "\x7fELF" read little-endian

    private final FileInputStream stream;
    private final FileChannel channel;

    public ElfParser(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("File is null or does not exist");
        }
        stream = new FileInputStream(file);
        channel = stream.getChannel();
    }

    public Elf.Header parseHeader() throws IOException {
        channel.position(0L);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // Little-endian only fits the magic constant; bytes 4 and 5 are single bytes, so the order
        // doesn't affect them.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // readWord zero-extends to a long, so the int constant is widened the same way before
        // comparing.
        if (readWord(buffer, 0) != (MAGIC & 0xFFFFFFFFL)) {
            throw new IllegalArgumentException("Invalid ELF magic");
        }
        short elfClass = readByte(buffer, 4);
        // Any encoding byte other than ELFDATA2MSB is treated as little-endian.
        boolean bigEndian = readByte(buffer, 5) == Header.ELFDATA2MSB;
        if (elfClass == Header.ELFCLASS32) {
            return new Elf32Header(bigEndian, this);
        } else if (elfClass == Header.ELFCLASS64) {
            return new Elf64Header(bigEndian, this);
        }
        throw new IllegalStateException("Invalid ELF class " + elfClass);
    }

    /** The names of the libraries this one needs, e.g. "libc.so". */
    public List<String> parseNeededDependencies() throws IOException {
        channel.position(0);
        List<String> dependencies = new ArrayList<>();
        Elf.Header header = parseHeader();
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long numProgramHeaderEntries = header.phnum;
        if (numProgramHeaderEntries == 0xFFFF) {
            // Extended numbering: the real count is in the first section header's info.
            numProgramHeaderEntries = header.getSectionHeader(0).info;
        }

        long dynamicSectionOff = 0;
        for (long i = 0; i < numProgramHeaderEntries; i++) {
            Elf.ProgramHeader programHeader = header.getProgramHeader(i);
            if (programHeader.type == ProgramHeader.PT_DYNAMIC) {
                dynamicSectionOff = programHeader.offset;
                break;
            }
        }
        if (dynamicSectionOff == 0) {
            // Statically linked: it needs nothing.
            return dependencies;
        }

        List<Long> neededOffsets = new ArrayList<>();
        long stringTableVirtualAddress = 0;
        int i = 0;
        Elf.DynamicStructure dynamicStructure;
        // The DT_NULL entry is itself read before the loop stops, and there is no other bound: a
        // table with no DT_NULL keeps reading until read throws EOFException.
        do {
            dynamicStructure = header.getDynamicStructure(dynamicSectionOff, i);
            // DT_NEEDED values are byte offsets into the string table, kept in table order; if
            // DT_STRTAB appears twice, the last one wins.
            if (dynamicStructure.tag == DynamicStructure.DT_NEEDED) {
                neededOffsets.add(dynamicStructure.val);
            } else if (dynamicStructure.tag == DynamicStructure.DT_STRTAB) {
                stringTableVirtualAddress = dynamicStructure.val;
            }
            i++;
        } while (dynamicStructure.tag != DynamicStructure.DT_NULL);

        if (stringTableVirtualAddress == 0) {
            throw new IllegalStateException("String table offset not found");
        }
        // DT_STRTAB holds a run-time address, not a file position, so it must be mapped before any
        // string can be read.
        long stringTableOffset = offsetFromVma(header, numProgramHeaderEntries, stringTableVirtualAddress);
        for (Long offset : neededOffsets) {
            dependencies.add(readString(buffer, stringTableOffset + offset));
        }
        return dependencies;
    }

    /** The file offset of a virtual address, through the loadable segment that holds it. */
    private long offsetFromVma(Elf.Header header, long numEntries, long vma) throws IOException {
        for (long i = 0; i < numEntries; i++) {
            Elf.ProgramHeader programHeader = header.getProgramHeader(i);
            if (programHeader.type == ProgramHeader.PT_LOAD
                    && programHeader.vaddr <= vma && vma <= programHeader.vaddr + programHeader.memsz) {
                // Example: a segment with vaddr 0x10000 and offset 0x1000 maps vma 0x10400 to
                // 0x1400; the upper bound vaddr + memsz is included.
                return vma - programHeader.vaddr + programHeader.offset;
            }
        }
        throw new IllegalStateException("Could not map vma to file offset");
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    /**
     * Reads one byte per call up to the first zero byte, and turns each byte value 0-255 straight
     * into a char.
     */
    protected String readString(ByteBuffer buffer, long offset) throws IOException {
        StringBuilder builder = new StringBuilder();
        short c;
        while ((c = readByte(buffer, offset++)) != 0) {
            builder.append((char) c);
        }
        return builder.toString();
    }

    protected long readLong(ByteBuffer buffer, long offset) throws IOException {
        read(buffer, offset, 8);
        return buffer.getLong();
    }

    protected long readWord(ByteBuffer buffer, long offset) throws IOException {
        read(buffer, offset, 4);
        // The mask keeps the value unsigned: the bytes ff ff ff ff give 4294967295, not -1.
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    protected int readHalf(ByteBuffer buffer, long offset) throws IOException {
        read(buffer, offset, 2);
        return buffer.getShort() & 0xFFFF;
    }

    protected short readByte(ByteBuffer buffer, long offset) throws IOException {
        read(buffer, offset, 1);
        return (short) (buffer.get() & 0xFF);
    }

    protected void read(ByteBuffer buffer, long offset, int length) throws IOException {
        buffer.position(0);
        // The limit stops the channel from filling more than length bytes; the buffer's capacity
        // must be at least length, so 8 for readLong.
        buffer.limit(length);
        long bytesRead = 0;
        // A positional read may return fewer bytes than asked, so the loop keeps going from offset
        // + bytesRead until length bytes are in.
        while (bytesRead < length) {
            int read = channel.read(buffer, offset + bytesRead);
            if (read == -1) {
                throw new java.io.EOFException();
            }
            bytesRead += read;
        }
        // Rewinds so the caller's get call decodes from byte 0 of what was just read.
        buffer.position(0);
    }
}
