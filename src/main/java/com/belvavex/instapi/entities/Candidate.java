/*
 * One image size from a reply, holding only the address to fetch.
 */
package com.belvavex.instapi.entities;

public class Candidate {
    private String url;

    public String getUrl() {
        return url;
    }
}
