/*
 * Plain holder that pairs a video link with a title; both can be read and replaced through getters
 * and setters, and neither value is checked.
 */
package com.aa1998.network1998.ips_marketing;

public class VideoItem {
    private String VideoLink;
    private String title;

    public VideoItem(String VideoLink, String title) {

        this.VideoLink = VideoLink;
        this.title = title;
    }

    public String getVideoLink() {
        return this.VideoLink;
    }

    public void setVideoLink(String VideoLink) {
        this.VideoLink = VideoLink;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
