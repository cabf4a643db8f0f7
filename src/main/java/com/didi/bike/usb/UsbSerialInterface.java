package com.didi.bike.usb;

/**
 * Serial abstraction; implementations may ignore line settings that do not apply to their
 * hardware.
 */
public interface UsbSerialInterface {

    interface UsbReadCallback {
        void onReceivedData(byte[] data);
    }


    /**
     * Open serial device
     *
     * @return true if succeed false otherwise
     */
    boolean open();

    /**
     * Close serial device
     */
    void close();

    /**
     * Open the serial device synchronously
     *
     * @return true if succeed false otherwise
     */
    boolean syncOpen();

    /**
     * Close the serial device synchronously
     */
    void syncClose();

    /**
     * Set the read handler
     *
     * @param callback UsbReadCallback
     */
    void read(UsbReadCallback callback);

    /**
     * Write data asynchronous
     *
     * @param buffer
     */
    void write(byte[] buffer);

    /**
     * synchronously write data
     *
     * @param buffer
     * @param timeOut
     */
    int syncWrite(byte[] buffer, int timeOut);

    /**
     * @param buffer
     * @param timeOut
     * @return Number of data received
     */
    int syncRead(byte[] buffer, int timeOut);

    /**
     * Set the baud rate
     */
    void setBaudRate(int baudRate);

    /**
     * Setting the number of data
     */
    void setDataBits(int dataBits);

    /**
     * Setting a stop bit
     */
    void setStopBits(int stopBits);

    /**
     * Set the parity bit
     */
    void setParity(int parity);

    /**
     * Setting the flow control
     */
    void setFlowControl(int flowControl);
}
