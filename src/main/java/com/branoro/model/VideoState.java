package com.branoro.model;

import com.branoro.type.VideoStateType;

/** Where a chat video is: local path, state and download progress (0-1). */
public class VideoState {
    private String videoPath;
    private VideoStateType stateType;
    private float process;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public VideoStateType getStateType() { return stateType; }
    public void setStateType(VideoStateType stateType) { this.stateType = stateType; }
    public float getProcess() { return process; }
    public void setProcess(float process) { this.process = process; }
}
