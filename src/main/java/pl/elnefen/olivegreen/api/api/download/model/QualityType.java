/*
 * Converts video quality between the enum, integer codes and lowercase strings, falling back to SD
 * for unknown input.
 */
package pl.elnefen.olivegreen.api.api.download.model;

import pl.elnefen.olivegreen.model.api.course.enums.IToInt;

public enum QualityType implements IToInt {
    SD(0),HD(1);
    private int num;
    QualityType(int i) {
        num = i ;
    }

    public int toInt(){
        return num;
    }

    /**
     * An unknown code falls back to SD; for example, fromInt(5) returns SD.
     */
    public static QualityType fromInt(int n){
        for(QualityType status:QualityType.values()){
            if(status.num == n){
                return status;
            }
        }
        return QualityType.SD;
    }

    /**
     * Static helper separate from Enum.toString(): HD gives "hd" and every other value gives "sd".
     */
    public static String toString(QualityType type)
    {
        switch (type) {
            case HD:
                return "hd";
        }
        return "sd";
    }
    public static QualityType fromString(String type)
    {
        if (type == null)
            return QualityType.SD;
        // The comparison ignores case, so "HD" and "hd" both give HD, and any other text gives SD.
        if ("hd".equals(type.toLowerCase()))
            return QualityType.HD;
        return QualityType.SD;
    }
}
