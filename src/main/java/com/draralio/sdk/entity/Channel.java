/*
 * A serializable channel record; isLittleVideo puts the constant first, so a null type gives false
 * instead of throwing.
 */
package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * A channel of the content server: its feed of videos, or the little videos when its type is
 * {@link #TYPE_LITTLE_VIDEO}.
 */
public class Channel implements Serializable {
    public static final String TYPE_LITTLE_VIDEO = "little_video";

    public String id;
    public String name;
    public String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLittleVideo() {
        return TYPE_LITTLE_VIDEO.equals(type);
    }
}
