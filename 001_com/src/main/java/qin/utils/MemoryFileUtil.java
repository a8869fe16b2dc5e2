/*
 * Builds, writes and reopens android.os.MemoryFile regions that carry an 8-byte header in front of
 * the payload. createArray lays out the header, and writeData copies the payload behind it and
 * writes the whole array at offset 0. On the receiving side, openMemoryFile checks the mode and
 * hands the descriptor to openMemoryFileV27, which sets internal fields of a throwaway MemoryFile
 * through reflection. appFlag, isCanRead and isCanWrite read single header bytes back.
 */
package qin.utils;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;

import qin.reflex.ReflexConstructor;
import qin.reflex.ReflexField;
import qin.reflex.ReflexMethod;

public class MemoryFileUtil {

    public static final String MEMORY_NAME = "Shared_Memory";
    public static final int HEADER_LENGTH_VER1 = 8;
    public static final int VERSION = 1;

    public static final int OPEN_READONLY = 1;
    public static final int OPEN_READWRITE = 3;

    public static final int CAN_READ = 1;
    public static final int CAN_WRITE = 0;


    /**
     * Uses the same placeholder approach as openMemoryFileV27, but stores fd and length in the
     * fields mFD and mLength. It then maps the region with native_mmap using fd, length and mode,
     * and stores the returned address in mAddress. Exceptions are dropped, so the caller gets null
     * or the closed placeholder with whatever fields were set before the failure.
     */
    public static MemoryFile openMemoryFileMmap(String sharedMemoryName, FileDescriptor fd, int length, int mode) {
        Log.e("test", "=================>>  openMemoryFileV27 filename : " + sharedMemoryName);
        MemoryFile memoryFile = null;
        try {
            memoryFile = new MemoryFile(sharedMemoryName, 1);
            memoryFile.close();

            new ReflexField(memoryFile.getClass(), "mFD")
                    .setField(memoryFile, fd);

            new ReflexField(memoryFile.getClass(), "mLength")
                    .setField(memoryFile, length);

            long address = (long) new ReflexMethod("native_mmap")
                    .target(memoryFile)
                    .params(fd, length, mode)
                    .call();

            new ReflexField(memoryFile.getClass(), "mAddress")
                    .setField(memoryFile, address);

        } catch (Exception e) {}

        return memoryFile;

    }

    public static MemoryFile createMemory(int length) {
        return createMemory(MEMORY_NAME, length);
    }

    public static boolean writeData(int appFlag, byte[] data) {
        // The region is sized to hold exactly the 8-byte header plus the payload, and it is closed
        // once the write returns, whatever the outcome.
        MemoryFile memory = MemoryFileUtil.createMemory(data.length + 8);
        boolean written = MemoryFileUtil.writeData(memory, appFlag, data);
        if (memory != null) {
            memory.close();
        }
        return written;
    }

    /**
     * 打开对应的memoryfile
     *
     * @param fd
     * @return
     */
    public static MemoryFile openMemoryFileV27(String sharedMemoryName, FileDescriptor fd, int mode) {

        Log.e("test", "=================>>  openMemoryFileV27 filename : " + sharedMemoryName);
        MemoryFile memory = null;
        try {
            // A one-byte MemoryFile is made and closed only to obtain an instance whose fields are
            // replaced below.
            memory = new MemoryFile(sharedMemoryName, 1);
            memory.close();

            Class sharedMemoryClazz = Class.forName("android.os.SharedMemory");

            Object sharedMemory = new ReflexConstructor(sharedMemoryClazz)
                    .params(fd)
                    .newInstance();

            ByteBuffer mapping;
            // Only OPEN_READONLY maps read-only; every other mode, including OPEN_READWRITE, maps
            // read-write.
            boolean isReadOnly = (mode == OPEN_READONLY);
            if (isReadOnly) {
                mapping = (ByteBuffer) new ReflexMethod("mapReadOnly")
                        .target(sharedMemory)
                        .call();

            } else {
                mapping = (ByteBuffer) new ReflexMethod("mapReadWrite")
                        .target(sharedMemory)
                        .call();
            }

            new ReflexField(memory.getClass(), "mSharedMemory")
                    .setField(memory, sharedMemory);

            new ReflexField(memory.getClass(), "mMapping")
                    .setField(memory, mapping);

        } catch (Exception e) {
            // On failure the trace is printed and the caller gets null or the partly set
            // placeholder.
            e.printStackTrace();
        }

        return memory;
    }

    public static boolean writeData(MemoryFile memoryFile, int appFlag, byte[] data) {

        if (data == null || data.length == 0 || memoryFile == null) {
            return false;
        }
        // The header array is allocated with room for the payload, so one writeBytes call at
        // offset 0 stores header and data together; for a 300-byte payload that is 308 bytes.
        byte[] headerArray = createArray(VERSION, appFlag, CAN_READ, data.length);
        System.arraycopy(data, 0, headerArray, HEADER_LENGTH_VER1, data.length);
        try {
            memoryFile.writeBytes(headerArray, 0, 0, headerArray.length);
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    public static MemoryFile createMemory(String sharedMemoryName, int length) {
        MemoryFile mMemoryFile = null;
        try {
            mMemoryFile = new MemoryFile(sharedMemoryName, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mMemoryFile;
    }

    /**
     * 打开对应的memoryfile
     *
     * @param pfd parcelfiledescriptor
     * @return
     */
    public static MemoryFile openMemoryFile(ParcelFileDescriptor pfd, int appFlag, int mode) {
        if (pfd == null) {
            return null;
        }
        // Any mode other than OPEN_READONLY (1) or OPEN_READWRITE (3) is refused with null.
        if (mode != OPEN_READONLY && mode != OPEN_READWRITE) {
            return null;
        }

        return openMemoryFileV27(MEMORY_NAME, pfd.getFileDescriptor(), mode);
    }

    public static MemoryFile openMemoryFile(String sharedMemoryName, ParcelFileDescriptor pfd, int appFlag, int mode) {
        if (pfd == null) {
            return null;
        }
        if (mode != OPEN_READONLY && mode != OPEN_READWRITE) {
            return null;
        }

        return openMemoryFileV27(sharedMemoryName, pfd.getFileDescriptor(), mode);
    }

    public static int appFlag(byte[] headerArray) {
        if (headerArray == null || headerArray.length == 0) {
            return -1;
        }
        // Byte 2 holds the low 8 bits of the flag written by createArray, read back unsigned as 0
        // to 255; -1 marks a null or empty header.
        int flag = headerArray[2] & 0xFF;
        return flag;
    }

    /**
     * 创建项目信息数组
     *      0～1     - 版本
     *      2 ～3   - AppFlag 与 读写标识
     *      4～7    - 数据长度
     *      8 ~ len - 项目数据
     * @param version  版本
     * @param appFlag  AppFlag
     * @param canRead  读写标识
     * @param dataLen  数据长度
     * @return
     */
    public static byte[] createArray(int version, int appFlag, int canRead, int dataLen) {
        // Version and length are stored high byte first using Utils.byteIndex. For version 1,
        // appFlag 5, CAN_READ and dataLen 300 (0x12C), the header is 00 01 05 01 00 00 01 2C, and
        // the payload area from index 8 is left zero for the caller to fill.
        byte[] infoArray = new byte[HEADER_LENGTH_VER1 + dataLen];

        infoArray[0] = (byte) Utils.byteIndex(version, 1);
        infoArray[1] = (byte) Utils.byteIndex(version, 0);

        // Only the low 8 bits of appFlag and canRead fit, so an appFlag of 261 is stored as 5.
        infoArray[2] = (byte) (appFlag & 0xFF);
        infoArray[3] = (byte) (canRead & 0xFF);

        infoArray[4] = (byte) Utils.byteIndex(dataLen, 3);
        infoArray[5] = (byte) Utils.byteIndex(dataLen, 2);
        infoArray[6] = (byte) Utils.byteIndex(dataLen, 1);
        infoArray[7] = (byte) Utils.byteIndex(dataLen, 0);

        return infoArray;
    }

    /**
     * 获取memoryfile 的 fd
     *
     * @param memoryFile
     * @return
     */
    public static FileDescriptor getFileDescriptor(MemoryFile memoryFile) {
        if (memoryFile == null) {
            return null;
        }
        return (FileDescriptor) new ReflexMethod("getFileDescriptor")
                .target(memoryFile)
                .call();
    }

    /**
     * 获取memoryfile 的 ParcelFileDescriptor
     *
     * @param memoryFile
     * @return
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) {
        if (memoryFile == null) {
            return null;
        }
        FileDescriptor fd = getFileDescriptor(memoryFile);
        // The ParcelFileDescriptor is built through reflection from its FileDescriptor
        // constructor; the fd from the lookup above is passed on as is.
        return (ParcelFileDescriptor) new ReflexConstructor(ParcelFileDescriptor.class)
                .params(fd)
                .newInstance();

    }

    public static boolean isCanRead(byte[] headerArray) {
        if (headerArray == null || headerArray.length == 0) {
            return false;
        }
        // Byte 3 holds CAN_READ (1) or CAN_WRITE (0) as written by createArray; any other value
        // makes both isCanRead and isCanWrite false.
        int flag = headerArray[3] & 0xFF;
        return flag == CAN_READ;
    }

    public static boolean isCanWrite(byte[] headerArray) {
        if (headerArray == null || headerArray.length == 0) {
            return false;
        }
        int flag = headerArray[3] & 0xFF;
        return flag == CAN_WRITE;
    }

}
