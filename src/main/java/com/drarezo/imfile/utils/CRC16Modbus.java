package com.drarezo.imfile.utils;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial 0xFFFF) of frame bodies; getCrcBytes gives
 * the value high byte first, as the frames carry it.
 */
public class CRC16Modbus {

    private int value = 0xFFFF;

    public void reset() {
        value = 0xFFFF;
    }

    public void update(int b) {
        int crc = value ^ (b & 0xFF);
        for (int i = 0; i < 8; i++) {
            crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        value = crc & 0xFFFF;
    }

    public void update(byte[] bytes, int off, int len) {
        for (int i = off; i < off + len; i++) {
            update(bytes[i]);
        }
    }

    public long getValue() {
        return value;
    }

    public byte[] getCrcBytes() {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }
}
