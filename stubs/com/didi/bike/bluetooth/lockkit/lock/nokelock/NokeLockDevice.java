// Stand-in for the Bluetooth lock device (a host this machine lacks): one bicycle lock that answers the
// app's frames as the lock kit's nokelock classes define them: 16-byte frames, AES-128/ECB under the
// lock's key; token 0601 -> 0602, open 0501 -> 0502, state 050E -> 050F, close 050C -> 050D,
// position 0528 -> 0529, return status 0514 -> 0515; closed by hand, it reports 0508 by itself, and when
// closed within the seconds of a return status it reports the close to its server over its own link.
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.function.Consumer;

public class NokeLockDevice {
    private static final int FRAME_LENGTH = 16;
    // The protocol type and version the token answer names (TokenTask reads them as bleVersion)
    private static final byte PROTOCOL = 0x01;
    private static final byte VERSION = 0x02;

    private final String address;
    private final byte[] key;
    private final byte[] openPassword;
    private final int lockNumber;
    private final SecureRandom random = new SecureRandom();
    private byte[] token;
    private boolean locked = true;
    // The GPS fix of the lock, in millionths of a degree; none until it is placed
    private int latitude;
    private int longitude;
    private boolean hasFix;
    private int returnStatus;
    private long returnSetAt;
    // The lock's own network link to its server (none until linked)
    private Consumer<double[]> server;

    /**
     * @param address      the lock's Bluetooth address ("AA:BB:CC:DD:EE:FF")
     * @param key          its 16-byte frame key
     * @param openPassword its 6-byte open password
     * @param lockNumber   the lock number an open or close command must name
     */
    public NokeLockDevice(String address, byte[] key, byte[] openPassword, int lockNumber) {
        this.address = address;
        this.key = key.clone();
        this.openPassword = openPassword.clone();
        this.lockNumber = lockNumber;
    }

    public String getAddress() {
        return address;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * The manufacturer data it advertises: its address, two bytes, the lock state (01 locked), a
     * byte and the firmware version, where NokeLock.parseBroadcastData reads them.
     */
    public byte[] getAdvertisement() {
        byte[] data = new byte[11];
        String[] parts = address.split(":");
        for (int i = 0; i < 6; i++) {
            data[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        data[8] = (byte) (locked ? 1 : 0);
        data[10] = VERSION;
        return data;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** Links the lock to its server: a close within a return's seconds is reported there, with the fix (null without one). */
    public void reportTo(Consumer<double[]> server) {
        this.server = server;
    }

    /** The lock gets a GPS fix where it stands. */
    public void placeAt(double latitude, double longitude) {
        this.latitude = (int) Math.round(latitude * 1e6);
        this.longitude = (int) Math.round(longitude * 1e6);
        hasFix = true;
    }

    /**
     * The rider pushes the lock shut: it locks and, to a linked phone, reports its new state (0508, 01 00:
     * closed) as a frame of its own; within the seconds of a return status, it reports the close to its server too.
     */
    public byte[] closeByHand() {
        locked = true;
        if (server != null && System.currentTimeMillis() - returnSetAt <= returnStatus * 1000L) {
            returnStatus = 0;
            server.accept(hasFix ? new double[] {latitude / 1e6, longitude / 1e6} : null);
        }
        return answer(0x0508, 0x01, 0x00);
    }

    /** The link dropped: the session token is gone. */
    public void disconnected() {
        token = null;
    }

    /**
     * The encrypted answer to one written frame, or null where the lock stays silent: a frame that
     * does not read as a command under its key, a command without the session token, or an unknown
     * command.
     */
    public byte[] receive(byte[] frame) {
        if (frame == null || frame.length != FRAME_LENGTH) {
            return null;
        }
        byte[] in = EncryptUtils.Decrypt(frame, key);
        if (in == null) {
            return null;
        }
        int code = ((in[0] & 0xff) << 8) | (in[1] & 0xff);
        switch (code) {
            case 0x0601:
                if (in[2] != 0x01 || in[3] != 0x01) {
                    return null;
                }
                token = new byte[4];
                random.nextBytes(token);
                return answer(0x0602, 0x04, token[0], token[1], token[2], token[3], 0x00, PROTOCOL, VERSION);
            case 0x0501:
                // 06, the open password (6), the token (4), the lock number (3)
                if (in[2] != 0x06 || !hasToken(in, 9)) {
                    return null;
                }
                if (!Arrays.equals(Arrays.copyOfRange(in, 3, 9), openPassword) || number(in, 13) != lockNumber) {
                    return answer(0x0502, 0x01, 0x01);
                }
                locked = false;
                return answer(0x0502, 0x01, 0x00);
            case 0x050E:
                if (!hasToken(in, 4)) {
                    return null;
                }
                return answer(0x050F, 0x01, locked ? 0x01 : 0x00);
            case 0x050C:
                // 01 01, the token (4), the lock number (3)
                if (!hasToken(in, 4)) {
                    return null;
                }
                if (number(in, 8) != lockNumber) {
                    return answer(0x050D, 0x01, 0x01);
                }
                locked = true;
                return answer(0x050D, 0x01, 0x00);
            case 0x0528:
                if (!hasToken(in, 2)) {
                    return null;
                }
                if (!hasFix) {
                    return answer(0x0529, 0x00);
                }
                // the fix type (01 GPS), then latitude and longitude, each after a byte
                return answer(0x0529, 0x01, 0x00, latitude >> 24, latitude >> 16, latitude >> 8, latitude,
                        0x00, longitude >> 24, longitude >> 16, longitude >> 8, longitude);
            case 0x0514:
                // 02, the status (2), the token (4)
                if (in[2] != 0x02 || !hasToken(in, 5)) {
                    return null;
                }
                returnStatus = ((in[3] & 0xff) << 8) | (in[4] & 0xff);
                returnSetAt = System.currentTimeMillis();
                return answer(0x0515, 0x01, 0x00);
            default:
                return null;
        }
    }

    private boolean hasToken(byte[] in, int at) {
        return token != null && Arrays.equals(Arrays.copyOfRange(in, at, at + 4), token);
    }

    private static int number(byte[] in, int at) {
        return ((in[at] & 0xff) << 16) | ((in[at + 1] & 0xff) << 8) | (in[at + 2] & 0xff);
    }

    private byte[] answer(int code, int... data) {
        byte[] out = new byte[FRAME_LENGTH];
        random.nextBytes(out);
        out[0] = (byte) (code >> 8);
        out[1] = (byte) code;
        for (int i = 0; i < data.length; i++) {
            out[2 + i] = (byte) data[i];
        }
        return EncryptUtils.Encrypt(out, key);
    }
}
