// Stand-in for com.baidu.mapapi.map.MyLocationData (Baidu map SDK): the user's position shown on a map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude, longitude;
    public final float accuracy, direction, speed;
    public final int satellitesNum;

    MyLocationData(Builder b) {
        latitude = b.latitude; longitude = b.longitude; accuracy = b.accuracy; direction = b.direction; speed = b.speed; satellitesNum = b.satellitesNum;
    }

    public static class Builder {
        double latitude, longitude;
        float accuracy, direction, speed;
        int satellitesNum;

        public Builder latitude(double v) { latitude = v; return this; }

        public Builder longitude(double v) { longitude = v; return this; }

        public Builder accuracy(float v) { accuracy = v; return this; }

        public Builder direction(float v) { direction = v; return this; }

        public Builder speed(float v) { speed = v; return this; }

        public Builder satellitesNum(int v) { satellitesNum = v; return this; }

        public MyLocationData build() { return new MyLocationData(this); }
    }
}
