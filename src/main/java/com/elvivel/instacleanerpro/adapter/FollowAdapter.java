/*
 * Shows a list of LoginUser entries as rows that the user can tap to toggle a checked mark. The
 * adapter keeps the list by reference: setUsers replaces it, appendUsers adds to it, and getCount,
 * getItem and getView read from it. getView inflates a row per call and stores the row's position
 * and user as view tags. The shared onClick handler reads the user tag back, flips its checked
 * flag and shows or hides the row's cover to match.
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
import android.widget.TextView;

import com.belvavex.instapi.entities.LoginUser;
import com.elvivel.instacleanerpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;

    private List<LoginUser> users;

    public FollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any users are set.
        return users == null ? 0 : users.size();
    }

    public LoginUser getUser(int pos) {
        // Returns null only when no list is set; an out-of-range pos still throws from List.get.
        return users == null ? null : users.get(pos);
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call inflates a new row and no state carries over from
        // a recycled view.
        View layout = LayoutInflater.from(context).inflate(R.layout.follow_item, null);
        layout.setOnClickListener(this);


        ImageView cover = (ImageView) layout.findViewById(R.id.cover);
        CircleImageView image = (CircleImageView) layout.findViewById(R.id.profile_image);
        TextView title = (TextView) layout.findViewById(R.id.user_name);
        TextView desc = (TextView) layout.findViewById(R.id.user_description);
        if (getUser(position) != null) {
            LoginUser user = getUser(position);
            image.setVisibility(View.VISIBLE);
            final String showPicUrl = user.getProfile_pic_url();
            // A null or empty URL skips loading and leaves the layout's own image; otherwise
            // avatar_default shows until the download finishes.
            if (!TextUtils.isEmpty(showPicUrl)) {
                Picasso.with(context).load(showPicUrl).placeholder(R.drawable.avatar_default).into(image);
            }
            title.setText(user.getUsername());
            // The cover mirrors the flag stored on the user, so a row rebuilt after scrolling
            // keeps its selection.
            cover.setVisibility(user.isChecked() ? View.VISIBLE : View.GONE);

            layout.setTag(R.id.tag_first, position);
            // onClick finds the user only through this tag; a row built without a user has no tag
            // and ignores taps.
            layout.setTag(R.id.tag_send, user);
        }
        return layout;
    }

    public List<LoginUser> getUsers() {
        return users;
    }

    public void setUsers(List<LoginUser> users) {
        this.users = users;
    }

    /**
     * With no list yet, the given list object itself is adopted, so later appends add into that
     * same object.
     */
    public void appendUsers(List<LoginUser> users) {
        if (this.users == null) {
            this.users = users;
        } else {
            this.users.addAll(users);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.tag_send) instanceof LoginUser) {
            LoginUser user = (LoginUser) v.getTag(R.id.tag_send);
            // The flag lives on the LoginUser, not the view, so it outlasts the row and can be
            // read later through getUsers.
            user.setChecked(!user.isChecked());

            View cover = v.findViewById(R.id.cover);
            cover.setVisibility(user.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
