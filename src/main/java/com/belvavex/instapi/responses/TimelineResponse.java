/*
 * Adds the page's posts and its paging cursor to the common reply fields; LikesFragment reads the
 * cursor to ask for the following page.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.Post;

import java.util.List;

/**
 * One page of posts; next_max_id asks for the next page and is empty on the last.
 */
public class TimelineResponse extends BasicResponse {
    private List<Post> items;
    private String next_max_id;

    public List<Post> getItems() {
        return items;
    }

    public String getNext_max_id() {
        return next_max_id;
    }
}
