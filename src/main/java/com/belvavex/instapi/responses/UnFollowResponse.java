/*
 * Response body that the following screens read after unfollow and block calls: the BasicResponse
 * fields plus the resulting friendship status.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.FriendshipStatus;

public class UnFollowResponse extends BasicResponse {
    private FriendshipStatus friendship_status;

    public FriendshipStatus getFriendship_status() {
        return friendship_status;
    }

    public void setFriendship_status(FriendshipStatus friendship_status) {
        this.friendship_status = friendship_status;
    }
}
