/*
 * Holds two flags from a reply: whether the signed-in user follows, and whether it blocks, the
 * other user.
 */
package com.belvavex.instapi.entities;

/**
 * How the signed-in user stands to another user after a change.
 */
public class FriendshipStatus {
    private boolean following;
    private boolean blocking;

    public boolean isFollowing() {
        return following;
    }

    public boolean isBlocking() {
        return blocking;
    }
}
