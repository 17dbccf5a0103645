/*
 * Holds one image file path, and is Serializable so it can travel in Intent extras between
 * activities.
 */
package com.dorneno.library.model;

import java.io.Serializable;

/** A picked or photographed image file. */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
