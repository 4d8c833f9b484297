/*
 * Holds static helpers for video encoding. Messages posted to sEncodeHandler are turned into calls
 * on the single static sVideoEncodeListener, and two private functions compute an output
 * resolution and a greatest common divisor. The handler uses the no-argument Handler constructor,
 * so it binds to the looper of the thread that first loads this class, and the listener callbacks
 * run on that thread.
 */
package com.branoro.videorecord.util;

import android.os.Handler;
import android.os.Message;

import com.branoro.videorecord.model.VideoBean;

public class VideoUtil {
    /**
     * Only one listener exists for the whole process; the handler checks it for null before each
     * call.
     */
    private static VideoEncodeListener sVideoEncodeListener;
    private static EncodeHandler sEncodeHandler = new EncodeHandler();
    private static final int MESSAGE_ENCODE_START = 1;
    private static final int MESSAGE_ENCODE_PROGRESS = 2;
    private static final int MESSAGE_ENCODE_COMPLETE = 3;
    private static final int MESSAGE_ENCODE_ERROR = 4;

    /**
     * Dispatches messages by their what code. A start message only queues a progress message.
     */
    static class EncodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ENCODE_START:
                    sendEmptyMessage(MESSAGE_ENCODE_PROGRESS);
                    break;
                case MESSAGE_ENCODE_PROGRESS:

                    break;
                case MESSAGE_ENCODE_COMPLETE:
                    try {
                        // A complete message expects a VideoBean in obj. A failed cast or an
                        // exception thrown by onComplete queues an error message, so the
                        // listener's onError runs on a later pass.
                        VideoBean bean = (VideoBean) msg.obj;
                        if (sVideoEncodeListener != null) {
                            sVideoEncodeListener.onComplete(bean);
                        }
                    } catch (Exception exception) {
                        sendEmptyMessage(MESSAGE_ENCODE_ERROR);
                    }
                    break;
                case MESSAGE_ENCODE_ERROR:
                    if (sVideoEncodeListener != null) {
                        sVideoEncodeListener.onError();
                    }
                    break;
            }
        }
    }

    /**
     * Caps the height at 360 and scales the width to keep the aspect ratio, truncating the result.
     * For example, 1080 high by 1920 wide gives 1920/1080*360 = 640, so "640x360". Heights under
     * 360 are returned unchanged; the string is always width first.
     */
    private static String calculateResolution(int height, int width){
        if(height < 360){
            return width+"x"+height;
        }else{
            int newHeight = 360;
            int newWidth = (int) (width * 1.0f/height * newHeight);
            return newWidth+"x"+newHeight;
        }
    }

    /**
     * Computes the greatest common divisor with Euclid's algorithm, repeatedly replacing the pair
     * with the smaller number and the remainder. For example, 1920 and 1080: 1920%1080=840,
     * 1080%840=240, 840%240=120, 240%120=0, giving 120.
     */
    private static int maxCommonDivisor(int num1, int num2) {
        int min;
        int max;
        int temp;
        int remainder;
        if (num1 < num2) {
            min = num1;
            max = num2;
        } else {
            min = num2;
            max = num1;
        }
        remainder = max % min;
        if (remainder == 0) {
            return min;
        }
        do {
            temp = min;
            min = remainder;
            remainder = temp % min;
        } while (remainder != 0);
        return min;
    }


}
