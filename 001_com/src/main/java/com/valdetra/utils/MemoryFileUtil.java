package com.valdetra.utils;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;

import syu.reflex.ReflexConstructor;
import syu.reflex.ReflexField;
import syu.reflex.ReflexMethod;

/**
 * Wraps payloads in MemoryFile with an 8-byte header: bytes 0-1 version, byte 2 app flag, byte 3
 * read/write flag, bytes 4-7 payload length, high byte first.
 */
public class MemoryFileUtil {
	public static final String MEMORY_NAME = "Shared_Memory";
	public static final int CAN_READ = 1;
	public static final int CAN_WRITE = 0;
	public static final int VERSION = 1;
	public static final int HEADER_LENGTH_VER1 = 8;
	public static final int OPEN_READONLY = 1;
	public static final int OPEN_READWRITE = 3;
	/**
	 * 头部标记是否为可读
	 * @param datas
	 * @return
	 */
	public static boolean isCanRead(byte[] datas) {
		// Only emptiness is checked, so an array of 1 to 3 bytes throws
		// ArrayIndexOutOfBoundsException.
		if (datas == null || datas.length == 0) {
			return false;
		}
		// The reader's flag is 1 and the writer's 0, so any other value is neither readable nor
		// writable.
		return (datas[3] & 0xff) == CAN_READ;
	}
	/**
	 * 头部标记是否为可写
	 * @param datas
	 * @return
	 */
	public static boolean isCanWrite(byte[] datas) {
		if (datas == null || datas.length == 0) {
			return false;
		}
		return (datas[3] & 0xff) == CAN_WRITE;
	}
	/**
	 * App标示
	 * @param datas
	 * @return
	 */
	public static int appFlag(byte[] datas) {
		if (datas == null || datas.length == 0) {
			return -1;
		}
		return (datas[2] & 0xff);
	}
	/**
	 * 创建带8字节头部的 byte[] 数组
	 * @param version 版本
	 * @param app App标示
	 * @param canReadOrWrite 读写标记
	 * @param length 数据长度
	 * @return
	 */
	public static byte[] createArray(int version, int app, int canReadOrWrite, int length) {
		// The payload area is left zero-filled; callers copy data in after HEADER_LENGTH_VER1.
		byte[] array = new byte[HEADER_LENGTH_VER1 + length];
		// byteIndex(v, n) is taken as byte n of v counting from the low end, so index 1 then 0
		// stores the version high byte first.
		array[0] = (byte) Utils.byteIndex(version, 1);
		array[1] = (byte) Utils.byteIndex(version, 0);
		array[2] = (byte) (app & 0xff);
		array[3] = (byte) (canReadOrWrite & 0xff);
		array[4] = (byte) Utils.byteIndex(length, 3);
		array[5] = (byte) Utils.byteIndex(length, 2);
		array[6] = (byte) Utils.byteIndex(length, 1);
		array[7] = (byte) Utils.byteIndex(length, 0);
		return array;
	}
	/**
	 * 创建 MemoryFile 并写入数据
	 * @param app App标示
	 * @param data
	 * @return
	 */
	public static boolean writeData(int app, byte[] data) {
		// data.length is read before the null check in the other overload, so null data throws
		// here; a failed createMemory gives false.
		MemoryFile memoryFile = createMemory(MEMORY_NAME, HEADER_LENGTH_VER1 + data.length);
		boolean result = writeData(memoryFile, app, data);
		if (memoryFile != null) {
			memoryFile.close();
		}
		return result;
	}
	/**
	 * 直接通过 MemoryFile 写入数据，头部由 app 指定
	 * @param memoryFile
	 * @param app App标示
	 * @param data
	 * @return
	 */
	public static boolean writeData(MemoryFile memoryFile, int app, byte[] data) {
		if (data == null || data.length == 0) {
			return false;
		}
		if (memoryFile == null) {
			return false;
		}
		// The header is always marked CAN_READ, so a reader sees the data as ready once it is
		// written.
		byte[] array = createArray(VERSION, app, CAN_READ, data.length);
		System.arraycopy(data, 0, array, HEADER_LENGTH_VER1, data.length);
		try {
			memoryFile.writeBytes(array, 0, 0, array.length);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * 创建一个 MemoryFile 
	 * @param name 标示
	 * @param length 长度
	 * @return
	 */
	public static MemoryFile createMemory(String name, int length) {
		MemoryFile memoryFile = null;
		try {
			memoryFile = new MemoryFile(name, length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return memoryFile;
	}
	/**
	 * 创建一个 MemoryFile
	 * @param length 长度
	 * @return
	 */
	public static MemoryFile createMemory(int length) {
		return createMemory(MEMORY_NAME, length);
	}
	/**
	 * 通过 ParcelFileDescriptor 直接得到 MemoryFile 共用此MemoryFile
	 * @param name MemoryFile的标示
	 * @param descriptor
	 * @param length
	 * @param mode
	 * @return
	 */
	public static MemoryFile openMemoryFile(String name, ParcelFileDescriptor descriptor, int length, int mode) {
		if (descriptor == null) {
			return null;
		}
		// length is accepted but not used; the mapping size comes from the descriptor.
		if (mode != OPEN_READONLY && mode != OPEN_READWRITE) {
			return null;
		}
		return openSharedMemoryFile(name, descriptor.getFileDescriptor(), mode);
	}
	/**
	 * 通过 ParcelFileDescriptor 直接得到 MemoryFile 共用此MemoryFile
	 * @param descriptor
	 * @param length
	 * @param mode
	 * @return
	 */
	public static MemoryFile openMemoryFile(ParcelFileDescriptor descriptor, int length, int mode) {
		if (descriptor == null) {
			return null;
		}
		if (mode != OPEN_READONLY && mode != OPEN_READWRITE) {
			return null;
		}
		return openSharedMemoryFile(MEMORY_NAME, descriptor.getFileDescriptor(), mode);
	}
	/**
	 * 通过 FileDescriptor 得到MemoryFile
	 * @param filename 标示
	 * @param fd
	 * @param mode
	 * @return
	 */
	public static MemoryFile openSharedMemoryFile(String filename, FileDescriptor fd, int mode) {
		MemoryFile file = null;
        Log.e("test", "=================>>  openMemoryFileV27 filename : " + filename);
		try {
			// A throwaway one-byte MemoryFile is made and closed only to get an instance whose
			// fields are then swapped by reflection.
			file = new MemoryFile(filename, 1);
			file.close();
			Class<?> clazz = Class.forName("android.os.SharedMemory");
			// Needs android.os.SharedMemory and MemoryFile's mSharedMemory and mMapping fields; if
			// any step fails, the closed placeholder is returned and not null.
			Object sharedMemory = new ReflexConstructor(clazz).params(fd).newInstance();
			ByteBuffer byteBuffer = (ByteBuffer) (mode == OPEN_READONLY ?
					new ReflexMethod("mapReadOnly").target(sharedMemory).call() :
					new ReflexMethod("mapReadWrite").target(sharedMemory).call());
			// Fields are set only after mapping succeeds, so a failed map leaves the placeholder
			// unchanged.
			new ReflexField(file.getClass(), "mSharedMemory").setField(file, sharedMemory);
			new ReflexField(file.getClass(), "mMapping").setField(file, byteBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * 通过 FileDescriptor 得到 MemoryFile
	 * @param filename
	 * @param fd
	 * @param length
	 * @param mode
	 * @return
	 */
	public static MemoryFile openMemoryFileV27(String filename, FileDescriptor fd, int length, int mode) {
		//此写法目前均为反射
		MemoryFile file = null;
        Log.e("test", "=================>>  openMemoryFileV27 filename : " + filename);
		try {
			file = new MemoryFile(filename, 1);
			file.close();
			// Uses the older mFD, mLength and mAddress fields and native_mmap; errors are ignored
			// and the closed placeholder is returned.
			new ReflexField(file.getClass(), "mFD").setField(file, fd);
			new ReflexField(file.getClass(), "mLength").setField(file, Integer.valueOf(length));
			long address = (long) new ReflexMethod("native_mmap").target(file).params(fd, length, mode).call();
			new ReflexField(file.getClass(), "mAddress").setField(file, Long.valueOf(address));
		} catch (Exception e) {
		}
		return file;
	}
	/**
	 * 得到 FileDescriptor
	 * @param memory
	 * @return
	 */
	public static FileDescriptor getFileDescriptor(MemoryFile memory) {
		if (memory == null) {
			return null;
		}
		FileDescriptor fileDescriptor = (FileDescriptor) new ReflexMethod("getFileDescriptor").target(memory).call();
		return fileDescriptor;
	}
	/**
	 * 得到 ParcelFileDescriptor
	 * @param memory
	 * @return
	 */
	public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memory) {
		if (memory == null) {
			return null;
		}
		FileDescriptor fileDescriptor = getFileDescriptor(memory);
		// Needs a hidden ParcelFileDescriptor(FileDescriptor) constructor, reached by reflection.
		return (ParcelFileDescriptor) new ReflexConstructor(ParcelFileDescriptor.class)
				.params(fileDescriptor).newInstance();
	}
}
