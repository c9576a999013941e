/*
 * Holds one liked post: its pk, media type, image sizes, carousel items, owner and a checked flag.
 * The post's pk and its owner's pk are what an unlike request sends, and checked, false until set,
 * marks the post for the bulk unlike in LikesFragment.
 */
package com.belvavex.instapi.entities;

import java.util.List;

/**
 * A post of the liked feed; media_type 8 is a carousel, shown by its carousel_media.
 */
public class Post {
    private String pk;
    private int media_type;
    private ImageVersions image_versions2;
    private List<CarouselMedia> carousel_media;
    private LoginUser user;
    private boolean checked;

    public String getPk() {
        return pk;
    }

    public int getMedia_type() {
        return media_type;
    }

    public ImageVersions getImage_versions2() {
        return image_versions2;
    }

    public List<CarouselMedia> getCarousel_media() {
        return carousel_media;
    }

    public LoginUser getUser() {
        return user;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
