/*
 * Holds one media store entry in mutable fields, and can also stand for a folder whose images are
 * kept in the children list. path and title are fixed at construction. The id, bucket, pixel size,
 * byte size and cover are set afterwards through setters. checked, count, position and order carry
 * the gallery's selection state and start at false and zero. video and duration have no setter, so
 * they stay false and 0.
 */
package app.models;

import java.io.File;
import java.util.ArrayList;

/**
 * An image of the device's media store, or a folder (bucket) holding such images as children, with
 * the gallery's selection state.
 */
public class MediaItem {
    private String path;
    private String title;
    private int id;
    private int bucketId;
    private int width;
    private int height;
    private long size;
    private boolean video;
    private long duration;
    /**
     * The list is final and created empty for every item, so getChildren never returns null.
     * Callers add to the very list it returns.
     */
    private final ArrayList<MediaItem> children = new ArrayList<>();
    /**
     * Null until setCover is called.
     */
    private File cover;

    private boolean checked;
    private int count;
    private int position;
    private int order;

    public MediaItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() { return path; }

    public String getTitle() { return title; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getBucketId() { return bucketId; }

    public void setBucketId(int bucketId) { this.bucketId = bucketId; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public boolean isVideo() { return video; }

    public long getDuration() { return duration; }

    public ArrayList<MediaItem> getChildren() { return children; }

    public File getCover() { return cover; }

    public void setCover(File cover) { this.cover = cover; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }

    /** How many times this image is in the selection. */
    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public int getOrder() { return order; }

    public void setOrder(int order) { this.order = order; }

    /** Every image takes an order number when it is picked. */
    public boolean hasOrder() { return true; }
}
