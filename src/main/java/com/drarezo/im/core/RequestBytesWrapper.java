/*
 * Frames outgoing payloads for the socket as one type byte, a four-byte big-endian length, the
 * payload and two check bytes. File commands get zero check bytes. JSON requests are serialized,
 * gzip-compressed and encrypted when emm is on, and closed with a CRC16 Modbus checksum.
 * assembleRequestWrapper logs the request only in debug mode, then wraps it.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.type.FileCmdType;
import com.drarezo.im.api.type.TransmissionType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.utils.FileDataByteUtil;
import com.drarezo.imfile.utils.CRC16Modbus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class RequestBytesWrapper {

    public static RequestWrapper assembleRequestWrapper(BaseInfo baseInfo) {
        if (MIMClient.isDebug()) {
            LogManager.get().d("SendRequest: " + new Gson().toJson(baseInfo));
        }
        return new RequestWrapper(baseInfo);
    }


    /**
     * Example: a 10-byte file payload gives a 17-byte frame, with bytes 1 to 4 holding 0, 0, 0, 10
     * and the last two bytes zero. The type byte is always plain JSON.
     */
    public static byte[] assembleFileRequestBytes(int sq, FileCmdType cmd, MessageLite message) {
        byte[] fileBytes = FileDataByteUtil.toFileData(sq,cmd, message);
        // 文件请求不计算校验，末尾两字节填0
        byte[] crcBytes = new byte[2];
        byte[] vResBytes = new byte[fileBytes.length + 7];
        vResBytes[0] = TransmissionType.JSON.getByte();
        vResBytes[1] = (byte) ((fileBytes.length >> 24)&0xff);
        vResBytes[2] = (byte) ((fileBytes.length >> 16)&0xff);
        vResBytes[3] = (byte) ((fileBytes.length >> 8)&0xff);
        vResBytes[4] = (byte) (fileBytes.length&0xff);
        int index = 0;
        for (int i = 5; i < fileBytes.length + 5; i++) {
            vResBytes[i] = fileBytes[index];
            index++;
        }
        vResBytes[vResBytes.length - 2] = crcBytes[1];
        vResBytes[vResBytes.length - 1] = crcBytes[0];
        return vResBytes;
    }


    /**
     * If compression or encryption throws, the stack trace is printed and the frame is built from
     * whatever vReqBytes held at that moment, or from an empty array if nothing was assigned.
     */
    private static byte[] generateRequestBytes(BaseInfo baseInfo) {
        String requestJson = new Gson().toJson(baseInfo);
        byte[] vReqBytes = null;

        try {
            if (!ImTextUtils.isEmpty(requestJson)) {
                if (AndroidManager.get().emm()) {
                    vReqBytes = compress(requestJson.getBytes());
                    vReqBytes = ImSecurity.encrypt4IM(vReqBytes);
                } else {
                    vReqBytes = requestJson.getBytes();
                }
            }

            if (vReqBytes == null) {
                vReqBytes = new byte[0];
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (vReqBytes == null) {
                vReqBytes = new byte[0];
            }
        }
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        crc16Modbus.reset();
        crc16Modbus.update(vReqBytes, 0, vReqBytes.length);
        byte[] crcBytes = crc16Modbus.getCrcBytes();
        byte[] vResBytes = new byte[vReqBytes.length + 7];
        // The type byte repeats the emm check above, so it tells which form the payload has.
        vResBytes[0] = AndroidManager.get().emm() ? TransmissionType.JSON_ENCRYPT.getByte() : TransmissionType.JSON.getByte();
        vResBytes[1] = (byte) ((vReqBytes.length >> 24)&0xff);
        vResBytes[2] = (byte) ((vReqBytes.length >> 16)&0xff);
        vResBytes[3] = (byte) ((vReqBytes.length >> 8)&0xff);
        vResBytes[4] = (byte) (vReqBytes.length&0xff);
        int index = 0;
        for (int i = 5; i < vReqBytes.length + 5; i++) {
            vResBytes[i] = vReqBytes[index];
            index++;
        }
        // The CRC bytes go in reverse order: crcBytes[1] first, then crcBytes[0].
        vResBytes[vResBytes.length - 2] = crcBytes[1];
        vResBytes[vResBytes.length - 1] = crcBytes[0];
        return vResBytes;
    }

    /**
     * The gzip stream must be closed before toByteArray so the gzip trailer is written.
     */
    public static byte[] compress(byte[] data) throws IOException {
        byte[] byteArray;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        GZIPOutputStream gzipOS = new GZIPOutputStream(bos);

        gzipOS.write(data);
        gzipOS.close();
        byteArray = bos.toByteArray();
        bos.close();
        return byteArray;
    }

}
