// Stand-in for the LikeButton library (not served): its callback interface, written from this app's calls.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
