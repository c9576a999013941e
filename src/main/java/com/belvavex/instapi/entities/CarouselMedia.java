/*
 * Carries only the image sizes of one carousel item; no other item field is kept.
 */
package com.belvavex.instapi.entities;

/**
 * One item of a carousel post.
 */
public class CarouselMedia {
    private ImageVersions image_versions2;

    public ImageVersions getImage_versions2() {
        return image_versions2;
    }
}
