/*
 * Lists ranked players as PlayerListAdapter does, but from UniquePlayerResponseWithoutImage
 * details: name, dinner count, rank, photo or fallback drawable, and a badge from
 * BasicValidation.setPlayerBadge. Here the dinner count is already an int, turned into text for
 * display and passed straight to the badge call, and the rank comes from each item's own getRank
 * value rather than its list position. lastPosition gates a one-time animation per new position.
 */
package com.ixnoro.chickendinner.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UniquePlayerAdpater extends RecyclerView.Adapter<UniquePlayerAdpater.MyViewHolder> {

    /**
     * Highest position animated so far; -1 makes position 0 animate on its first bind.
     */
    int lastPosition = -1;
    private Context context;
    private List<UniquePlayerResponseWithoutImage.PlayerDetail> players;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPlayerName, tvPlayerRank, tvNumberOfDinner;
        private ImageView ivPlayerImage;
        private CircleImageView ivPlayerBadge;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPlayerRank = itemView.findViewById(R.id.tvPlayerRank);
            tvNumberOfDinner = itemView.findViewById(R.id.tvNumberOfDinner);
            ivPlayerImage = itemView.findViewById(R.id.ivPlayerImage);
            ivPlayerBadge = itemView.findViewById(R.id.iv_badge);

        }
    }

    public UniquePlayerAdpater(Context context, List<UniquePlayerResponseWithoutImage.PlayerDetail> players) {
        this.context = context;
        this.players = players;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.player_row_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Rank text uses the item's getRank value, so a player at index 0 with rank 3 shows "Rank #3";
     * the count goes through String.valueOf because setText with a bare int would be read as a
     * resource id.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // Holds the int count so the badge receives exactly the number shown, with no string
        // parsing step.
        int numOfDinners;

        //Bind player name
        myViewHolder.tvPlayerName.setText(players.get(myViewHolder.getAdapterPosition()).getPlayerName());

        //Bind number of dinners
        myViewHolder.tvNumberOfDinner.setText(String.valueOf(players.get(myViewHolder.getAdapterPosition()).getNumberOfDinner()));

        //Bind player rank
        myViewHolder.tvPlayerRank.setText("Rank #" + players.get(myViewHolder.getAdapterPosition()).getRank());

        // Bind player image
        if (!players.get(myViewHolder.getAdapterPosition()).getPlayerImage().equals("none")) {

            // Reached only when the image value is not "none"; otherwise the row shows
            // R.drawable.pic.
            Uri uri = Uri.parse(players.get(myViewHolder.getAdapterPosition()).getPlayerImage());

            // A Glide failure is printed and the bind carries on to the badge and animation.
            try {
                Glide.with(context).load(uri).into(myViewHolder.ivPlayerImage);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            myViewHolder.ivPlayerImage.setImageResource(R.drawable.pic);

        // Bind player badge image
        numOfDinners = players.get(myViewHolder.getAdapterPosition()).getNumberOfDinner();

        BasicValidation.setPlayerBadge(myViewHolder.ivPlayerBadge, numOfDinners);

        //Animate list when showing first time
        if (myViewHolder.getAdapterPosition() > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation);
            myViewHolder.itemView.startAnimation(animation);
            // Recording the position means scrolling back up rebinds earlier rows without
            // replaying the animation.
            lastPosition = myViewHolder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
