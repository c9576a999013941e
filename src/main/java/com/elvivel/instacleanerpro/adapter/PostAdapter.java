/*
 * Shows Post thumbnails as rows that toggle a checked mark when tapped. The post list is kept by
 * reference, replaced by setPosts or extended by appendPosts, and read by getCount, getItem and
 * getView. Each getView call inflates a new row tagged with its position and post, and onClick
 * flips that post's checked flag and the row's cover. The thumbnail URL is the first image
 * candidate, taken from the first carousel item for carousel posts.
 */
package com.elvivel.instacleanerpro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvavex.instapi.entities.CarouselMedia;
import com.belvavex.instapi.entities.Post;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.elvivel.instacleanerpro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;

    private List<Post> posts;

    public PostAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be shown before posts arrive.
        return posts == null ? 0 : posts.size();
    }

    public Post getPost(int position) {
        // Returns null only when no list is set; an index past the end still throws from List.get.
        return posts == null ? null : posts.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getPost(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used; each call inflates like_item anew, so no earlier row's state
        // leaks in.
        View layout = LayoutInflater.from(context).inflate(R.layout.like_item, null);
        layout.setOnClickListener(this);


        RoundedImageView image = (RoundedImageView) layout.findViewById(R.id.post_image);
        ImageView cover = (ImageView) layout.findViewById(R.id.cover);
        if (getPost(position) != null) {
            Post post = getPost(position);
            image.setVisibility(View.VISIBLE);
            final String showPicUrl;
            // media type 8 is a carousel: show the first item's first candidate
            if (post.getMedia_type() == 8) {
                // Index 0 is read without a size check, so a carousel with no items or an image
                // with no candidates throws IndexOutOfBoundsException here.
                CarouselMedia carouselMedia = post.getCarousel_media().get(0);
                showPicUrl = carouselMedia.getImage_versions2().getCandidates().get(0).getUrl();
            } else {
                showPicUrl = post.getImage_versions2().getCandidates().get(0).getUrl();
            }
            if (!TextUtils.isEmpty(showPicUrl)) {
                // No placeholder is set, so the layout's default image shows while loading or when
                // the URL is empty.
                Picasso.with(context).load(showPicUrl).into(image);
            }
            // The cover mirrors the post's stored flag, so selection survives the row being
            // rebuilt.
            cover.setVisibility(post.isChecked() ? View.VISIBLE : View.GONE);

            layout.setTag(R.id.tag_first, position);
            // onClick recovers the post only through this tag.
            layout.setTag(R.id.tag_send, post);
        }
        return layout;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> data) {
        this.posts = data;
    }

    /**
     * With no list yet, the passed list object is adopted, and later appends add into it.
     */
    public void appendPosts(List<Post> data) {
        if (this.posts == null) {
            this.posts = data;
        } else {
            this.posts.addAll(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.tag_send) instanceof Post) {
            Post post = (Post) v.getTag(R.id.tag_send);
            // The flag is kept on the Post object, so getPosts later exposes which posts were
            // selected.
            post.setChecked(!post.isChecked());

            View cover = v.findViewById(R.id.cover);
            cover.setVisibility(post.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
