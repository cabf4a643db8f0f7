/*
 * Builds 16-byte trace ids rendered as 32 lowercase hex characters. Bytes 0-3 hold an IPv4 address
 * taken from the first non-loopback, non-virtual interface, or random bytes if none is found.
 * Bytes 4-7 hold the big-endian seconds timestamp, and bytes 8-11 hold the low 16 bits of the pid
 * behind two zero bytes. Bytes 12-14 hold the low 24 bits of a process-wide counter, and byte 15
 * holds the low byte of the app id. The address is looked up once at class load and looked up
 * again on each call while that cached value is null.
 */
package com.didichuxing.swarm.launcher;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class TraceIdGenerator {
	/**
	 * Seeded randomly, so sequences in different processes don't start at the same value;
	 * getAndIncrement gives concurrent callers distinct values, and only 24 bits are used, so ids
	 * repeat after 16,777,216 calls with the same other fields.
	 */
	private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());
	/**
	 * Resolved once at class initialization; stays null if no suitable address existed then.
	 */
	private static final InetAddress sIpv4Address = getIpv4Address();

	/**
	 * Generate a trace id
	 *
	 * @return The generated trace id, formatted as a 32-character
	 * hexadecimal string
	 */
	public static String generate(int appid) {
		// Seconds since the epoch, narrowed to int.
		return generate((int) (System.currentTimeMillis() / 1000L), appid);
	}

	/**
	 * Generate a trace id
	 *
	 * @param uts   unix timestamp in seconds
	 * @param appid app id
	 * @return The generated trace id, formatted as a 32-character
	 * hexadecimal string
	 */
	public static String generate(int uts, int appid) {
		byte[] uuid = new byte[16];
		byte[] address;

		InetAddress ip = sIpv4Address;
		if (ip == null) {
			// The retry result is not stored back, so every call repeats the interface scan while
			// the cached address is null.
			ip = getIpv4Address();
		}

		if (ip != null) {
			// An Inet4Address yields 4 bytes, which fill exactly bytes 0-3.
			address = ip.getAddress();
		} else {
			// Fall back to a random number
			address = new byte[4];
			new SecureRandom().nextBytes(address);
		}
		// [32bits] ipv4 address
		System.arraycopy(address, 0, uuid, 0, address.length);

		// [32bits] unix timestamp in seconds
		uuid[4] = (byte) ((uts >> 24) & 0xff);
		// Big-endian: uts 0x12345678 gives bytes 12 34 56 78.
		uuid[5] = (byte) ((uts >> 16) & 0xff);
		uuid[6] = (byte) ((uts >> 8) & 0xff);
		uuid[7] = (byte) (uts & 0xff);

		// [32bits] process id, upper 16 bits zero
		int pid = android.os.Process.myPid() & 0xffff;
		uuid[8] = 0;
		uuid[9] = 0;
		// The pid is masked to 16 bits: pid 70000 (0x11170) becomes 0x1170, so bytes 10-11 are 11
		// 70.
		uuid[10] = (byte) ((pid >> 8) & 0xff);
		uuid[11] = (byte) (pid & 0xff);

		// [24bits] 3-byte counter, starting with a random number.
		int seq = sCounter.getAndIncrement() & 0xffffff;
		// Counter value 0x01ABCDEF masks to 0xABCDEF, giving bytes AB CD EF.
		uuid[12] = (byte) ((seq >> 16) & 0xff);
		uuid[13] = (byte) ((seq >> 8) & 0xff);
		uuid[14] = (byte) (seq & 0xff);

		// [8bits] 1-byte application id
		uuid[15] = (byte) (appid & 0xff);

		return toHexString(uuid);
	}

	static String toHexString(byte[] bytes) {
		int n = bytes.length;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Masking with 0xff turns the signed byte -1 into 255, so it prints "ff" rather than a
			// sign-extended value.
			String s = String.format("%02x", bytes[i] & 0xff);
			buf.append(s);
		}
		return buf.toString();
	}

	static InetAddress getIpv4Address() {
		NetworkInterface[] interfaces = listNetworkInterfaces(new NetworkInterfaceFilter() {
			@Override
			public boolean accept(NetworkInterface networkInterface) {
				try {
					// An interface whose flags can't be read is treated as rejected.
					return !networkInterface.isLoopback() && !networkInterface.isVirtual();
				} catch (SocketException e) {
					return false;
				}
			}
		});
		if (interfaces == null || interfaces.length <= 0) {
			return null;
		}

		List<InetAddress> list = new ArrayList<>();
		for (NetworkInterface networkInterface : interfaces) {
			list.addAll(Arrays.asList(listInetAddresses(networkInterface, new InetAddressFilter() {
				@Override
				public boolean accept(InetAddress inetAddress) {
					return inetAddress instanceof Inet4Address;
				}
			})));
		}
		// Picks the first IPv4 address in the order the system enumerates interfaces and their
		// addresses.
		return !list.isEmpty() ? list.get(0) : null;
	}

	static interface NetworkInterfaceFilter {
		boolean accept(NetworkInterface networkInterface);
	}

	static final NetworkInterface[] listNetworkInterfaces() {
		try {
			// Any failure during enumeration is caught and reported as null rather than thrown.
			List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
			if (list == null) {
				return null;
			} else {
				return list.toArray(new NetworkInterface[list.size()]);
			}
		} catch (Exception e) {
			return null;
		}
	}

	static final NetworkInterface[] listNetworkInterfaces(NetworkInterfaceFilter filter) {
		NetworkInterface[] interfaces = listNetworkInterfaces();
		// A null filter returns the full, unfiltered array.
		if ((interfaces == null) || (filter == null)) {
			return interfaces;
		}

		List<NetworkInterface> list = new ArrayList<>(1);
		for (int i = 0; i < interfaces.length; i++) {
			NetworkInterface networkInterface = interfaces[i];
			if (filter.accept(networkInterface)) {
				list.add(networkInterface);
			}
		}
		return list.toArray(new NetworkInterface[list.size()]);
	}

	static final InetAddress[] listInetAddresses(NetworkInterface networkInterface) {
		try {
			List<InetAddress> list = Collections.list(networkInterface.getInetAddresses());
			if (list == null) {
				return null;
			} else {
				return list.toArray(new InetAddress[list.size()]);
			}
		} catch (Exception e) {
			return null;
		}
	}

	static interface InetAddressFilter {
		boolean accept(InetAddress inetAddress);
	}

	static final InetAddress[] listInetAddresses(NetworkInterface networkInterface, InetAddressFilter filter) {
		InetAddress[] inetAddresses = listInetAddresses(networkInterface);
		// As with interfaces, a null filter or a failed lookup passes through unchanged.
		if ((inetAddresses == null) || (filter == null)) {
			return inetAddresses;
		}

		List<InetAddress> list = new ArrayList<>();
		for (int i = 0; i < inetAddresses.length; i++) {
			InetAddress inetAddress = inetAddresses[i];
			if (filter.accept(inetAddress)) {
				list.add(inetAddress);
			}
		}
		return list.toArray(new InetAddress[list.size()]);
	}
}
