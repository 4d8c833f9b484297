/*
 * Device ROM families; the constant's name is sent as the model in push bind requests.
 */
package com.drarezo.sinoocean.push;

public enum RomType {
    MIUI,EMUI,FLYME,OPPO,SMARTISAN,VIVO,QIKU,SAMSUNG,ZTE,HTC,OTHER
}
