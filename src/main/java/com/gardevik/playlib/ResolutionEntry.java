/* One resolution a device channel offers: its index in the ability list and the SDK resolution code. */
package com.gardevik.playlib;

public class ResolutionEntry {
    public int Index;
    public int ResolutionResult;
}
