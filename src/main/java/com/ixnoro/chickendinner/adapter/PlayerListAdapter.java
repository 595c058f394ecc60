/*
 * Lists players as ranked rows: each shows the name, dinner count, a rank taken from its list
 * position, a photo or fallback drawable, and a badge picked by BasicValidation.setPlayerBadge
 * from the dinner count. Rows animate in the first time each new position is bound, tracked
 * through the shared lastPosition field. The list is held by reference, so its order is the
 * ranking order shown.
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
import com.ixnoro.chickendinner.response.AllPlayerResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.MyViewHolder> {

    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on its
     * first bind, and scrolling back to lower positions binds them without animation.
     */
    int lastPosition = -1;
    private Context context;
    private List<AllPlayerResponse.PlayerDetail> players;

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

    public PlayerListAdapter(Context context, List<AllPlayerResponse.PlayerDetail> players) {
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
     * Every field is read from the item at the holder's adapter position; rank is that position
     * plus one, so index 0 shows "Rank #1" and index 4 shows "Rank #5".
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        //Bind player name
        myViewHolder.tvPlayerName.setText(players.get(myViewHolder.getAdapterPosition()).getPlayerName());

        //Bind number of dinners
        myViewHolder.tvNumberOfDinner.setText(players.get(myViewHolder.getAdapterPosition()).getNumberOfDinner());

        //Bind player rank
        myViewHolder.tvPlayerRank.setText(String.format("Rank #%s", String.valueOf(myViewHolder.getAdapterPosition() + 1)));

        // Bind player image
        if (!players.get(myViewHolder.getAdapterPosition()).getPlayerImage().equals("none")) {

            // Reached only when the image value is not "none"; otherwise the row shows
            // R.drawable.pic without Glide.
            Uri uri = Uri.parse(players.get(myViewHolder.getAdapterPosition()).getPlayerImage());

            try {
                Glide.with(context).load(uri).into(myViewHolder.ivPlayerImage);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            myViewHolder.ivPlayerImage.setImageResource(R.drawable.pic);


        // Bind player badge image
        int numOfDinners = Integer.parseInt(players.get(myViewHolder.getAdapterPosition()).getNumberOfDinner());

        // The count passed here was parsed from the same string shown in tvNumberOfDinner, so "12"
        // becomes 12; a non-numeric value would already have thrown NumberFormatException out of
        // this bind.
        BasicValidation.setPlayerBadge(myViewHolder.ivPlayerBadge, numOfDinners);

        //Animate list when showing first time
        if (myViewHolder.getAdapterPosition() > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation);
            myViewHolder.itemView.startAnimation(animation);
            // Raising the mark makes each position animate once per adapter instance, e.g.
            // positions 0 to 7 on first display, then 8 when it scrolls in.
            lastPosition = myViewHolder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
