/*
 * Drives FakeKopService directly through performRequest, with Result capturing whichever callback
 * fires. Frames are hex strings: a 12-digit header ending in the payload length in bytes, then a
 * 4-digit CRC16 of the payload, then the payload. reply and deviceData build incoming frames and
 * wrap them in the JSON array carried by the request. Replies that fail the checks come back as
 * failure 703009, and requests missing data or of an unhandled type fail with 999301 and 999302.
 */
package com.didi.openble.api.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.CrcType;
import com.didi.bike.bluetooth.lockkit.util.TextCodec;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.data.AuthDeviceResult;
import com.didi.openble.api.data.BluetoothResult;
import com.didi.openble.api.data.ReportDeviceDataResult;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.openble.api.request.ReportDeviceDataRequest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-bike's offline KOP: it writes the lock commands and reads the lock's replies. */
@RunWith(RobolectricTestRunner.class)
public class FakeKopServiceTest {
    /**
     * The key is 64 hex digits, so the card key passed as encryptKey is 32 bytes.
     */
    private static final String KEY = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF";

    private final FakeKopService kop = new FakeKopService();

    @Test
    public void unlockCommandIsAFrameWithTheUnlockKeyAndItsChecksum() {
        ReportDeviceDataRequest request = new ReportDeviceDataRequest();
        request.commandRequestData = "{\"commandType\":" + BleCmdEnum.OPEN_LOCK.getType() + "}";
        Result<ReportDeviceDataResult> result = new Result<>();
        kop.performRequest(request, result);

        String frame = result.value.downstream.deviceCommand;
        // The payload 0300020100 is 5 bytes, so the header ends in 0005, and the CRC sits in
        // digits 12 to 15.
        assertEquals("AA00000B0005", frame.substring(0, 12));
        assertEquals("0300020100", frame.substring(16));
        assertEquals(crcHex("0300020100"), frame.substring(12, 16));
    }

    @Test
    public void authCommandCarriesTheCardKey() {
        AuthDeviceRequest request = new AuthDeviceRequest();
        request.extraParams = Collections.singletonMap("encryptKey", KEY);
        Result<AuthDeviceResult> result = new Result<>();
        kop.performRequest(request, result);

        // The payload is 4 bytes plus the 32-byte key, 36 bytes in all, hence 0024 at the header's
        // end.
        String value = "02000120" + KEY;
        assertEquals("AA00000A0024" + crcHex(value) + value, result.value.authCommand);
    }

    @Test
    public void lockReplyToTheUnlockBecomesItsResult() {
        BluetoothResult ok = reply(BleCmdEnum.OPEN_LOCK, "0300820100").value.upstreamResult.get(0);
        assertEquals(BleCmdEnum.OPEN_LOCK.getType(), ok.commandType);
        assertEquals(0, ok.msgResult);

        // Only the payload's last byte differs: 02 instead of 00 turns the result into failure 1
        // with a message.
        BluetoothResult moving = reply(BleCmdEnum.OPEN_LOCK, "0300820102").value.upstreamResult.get(0);
        assertEquals(1, moving.msgResult);
        assertEquals("运动状态", moving.msg);

        assertEquals(0, reply(BleCmdEnum.CLOSE_LOCK, "0300810100").value.upstreamResult.get(0).msgResult);
        assertEquals(0, reply(BleCmdEnum.AUTH, "0500020101").value.upstreamResult.get(0).msgResult);
        assertEquals(1, reply(BleCmdEnum.AUTH, "0500020100").value.upstreamResult.get(0).msgResult);
    }

    @Test
    public void repliesThatAnswerNothingAskedAreIgnored() {
        // A close-lock reply sent for OPEN_LOCK does not match the command that was asked, so it
        // fails.
        assertEquals("reply of another command", 703009, reply(BleCmdEnum.OPEN_LOCK, "0300810100").code);

        // The checksum field holds 0000 instead of the payload's CRC.
        ReportDeviceDataRequest badCrc = deviceData(BleCmdEnum.OPEN_LOCK,
                "AA00000B00050000" + "0300820100");
        assertEquals(703009, send(badCrc).code);

        String value = "0300820100";
        // The CRC is correct, but the header's second byte is 10 instead of 00, and that is
        // rejected too.
        ReportDeviceDataRequest ack = deviceData(BleCmdEnum.OPEN_LOCK,
                "AA10000B0005" + crcHex(value) + value);
        assertEquals(703009, send(ack).code);
    }

    @Test
    public void requestsWithoutDataOrOfAnotherApiFail() {
        // A request with no device data at all fails, and onSuccess never runs.
        Result<ReportDeviceDataResult> empty = send(new ReportDeviceDataRequest());
        assertEquals(999301, empty.code);
        assertNull(empty.value);

        AuthDeviceRequest noKey = new AuthDeviceRequest();
        noKey.extraParams = Collections.emptyMap();
        Result<AuthDeviceResult> auth = new Result<>();
        kop.performRequest(noKey, auth);
        assertEquals(999301, auth.code);

        Result<Object> other = new Result<>();
        // An anonymous request type that the service does not handle.
        kop.performRequest(new Request<Object>() { }, other);
        assertEquals(999302, other.code);
    }

    /**
     * The header is AA00000C, then the payload's byte count as 4 hex digits, then its CRC; for
     * example, 0300820100 gives 0005.
     */
    private Result<ReportDeviceDataResult> reply(BleCmdEnum command, String value) {
        String header = "AA00000C" + String.format("%04X", value.length() / 2) + crcHex(value);
        return send(deviceData(command, header + value));
    }

    private static ReportDeviceDataRequest deviceData(BleCmdEnum command, String frame) {
        ReportDeviceDataRequest request = new ReportDeviceDataRequest();
        request.commandType = command.getType();
        // A one-element array holding commandId 1 and the frame as deviceData.
        request.bluetoothDeviceDataJSON = "[{\"commandId\":\"1\",\"deviceData\":\"" + frame + "\"}]";
        return request;
    }

    private Result<ReportDeviceDataResult> send(ReportDeviceDataRequest request) {
        Result<ReportDeviceDataResult> result = new Result<>();
        kop.performRequest(request, result);
        // Result is read right after the call, so a callback must have fired synchronously; this
        // check fails if neither callback ran.
        assertTrue("answered", result.value != null || result.code != 0);
        return result;
    }

    private static String crcHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        // Each pair of hex digits becomes one byte, so 0300020100 gives 03 00 02 01 00.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Masking with 0xFFFF keeps the CRC unsigned before it is formatted as four uppercase hex
        // digits.
        return String.format("%04X", TextCodec.crc16(CrcType.CRC16_TABLE, bytes) & 0xFFFF);
    }

    /**
     * Keeps the last success value and failure code; code stays 0 unless onFail runs.
     */
    private static class Result<T> implements HttpCallback<T> {
        T value;
        int code;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
        }
    }
}
