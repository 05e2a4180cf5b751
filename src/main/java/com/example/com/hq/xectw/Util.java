package com.example.com.hq.xectw;

/**
 * The exception log's file helpers, shared with the image package.
 */
public class Util extends com.hq.xectw.image.Util {
}
