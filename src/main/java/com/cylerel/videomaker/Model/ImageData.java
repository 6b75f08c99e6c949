/*
 * A mutable holder whose imagePath is read directly and set through setImagePath.
 */
package com.cylerel.videomaker.Model;

/** One selected picture, by the path of its file. */
public class ImageData {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
