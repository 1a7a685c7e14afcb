package com.welvatec.renthouse.GetterAndSetter;

/**
 * One tile of the in-place action menu: title, helper line and a drawable id for its picture.
 */
public class Room_GetterSetter {
    private String name;
    private String helperText;
    private int thumbnail;

    public Room_GetterSetter(String name, String helperText, int thumbnail) {
        this.name = name;
        this.helperText = helperText;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getHelperText() {
        return helperText;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
