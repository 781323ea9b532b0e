package io.bluemoon.utils;

/**
 * A width and height in pixels.
 */
public class ViewSize {
    public int width;
    public int height;
}
