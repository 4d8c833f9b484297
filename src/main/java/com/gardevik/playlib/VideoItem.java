/* One NVR channel placed in a play window: window number (Id, from 1), channel, label and the stream quality chosen (0 fluent, 1 clear). Saved with Gson. */
package com.gardevik.playlib;

public class VideoItem {
    public int Id;
    public int chanId;
    public String description;
    public int clearFluntValue;
}
