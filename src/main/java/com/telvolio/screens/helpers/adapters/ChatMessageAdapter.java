/*
 * Binds chat messages to rows, reading the stored user on each bind to decide which side a row
 * aligns to. Tapping a voice row streams its URL through one MediaPlayer that the adapter owns,
 * and a new playback releases the previous one first. release() frees that player and is public so
 * the owner can call it.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.ChatMessage;
import com.telvolio.models.data.User;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

/**
 * Chat rows: the user's own messages on the right, the driver's on the left. Text messages show
 * their text; voice messages (type "file", the message is the file's URL) show a play button.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {
    /**
     * Pattern of the message's time field; timePattern is the displayed form, e.g. 02:05 PM.
     */
    private final String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private final String timePattern = "hh:mm a";
    private Context context;
    private ArrayList<ChatMessage> messages;
    /**
     * Only one player exists at a time; null when nothing is playing or after release().
     */
    private MediaPlayer player;

    public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        User user = AppPreferences.getUser();
        // Without a stored user or id, every message aligns to the left.
        boolean mine = user != null && user.get_id() != null && user.get_id().equals(message.getSenderId());
        holder.llMain.setGravity(mine ? Gravity.END : Gravity.START);
        boolean voice = "file".equalsIgnoreCase(message.getMessageType());
        holder.tvMessage.setVisibility(voice ? View.GONE : View.VISIBLE);
        holder.ivIcon.setVisibility(voice ? View.VISIBLE : View.GONE);
        // The text is set even for voice rows, where it is hidden, and it doubles as the URL the
        // click handler plays.
        holder.tvMessage.setText(message.getMessage());
        // Set on every bind because holders are recycled, so the listener must point at this
        // position's message.
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(message.getMessage());
            }
        });
        // Messages without a time get an empty label instead of a stale one from a recycled row.
        holder.tvTime.setText(message.getTime() != null ? AppUtils.reformatDate(message.getTime(), timestampPattern, timePattern) : "");
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Plays one voice message; starting another stops the one playing.
     */
    private void play(String url) {
        // Stops and frees any message already playing before a new one starts.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares the stream off the UI thread; playback starts only in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // Frees the half-set-up player on a bad URL or state, then shows the exception text.
            release();
            AppUtils.showToast(context, e.getMessage());
        }
    }

    /**
     * Within this adapter, only play() calls this.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tvMessage;
        ImageView ivIcon;
        TextView tvTime;

        MessageHolder(View v) {
            super(v);
            llMain = v.findViewById(R.id.llMain);
            tvMessage = v.findViewById(R.id.tvMessage);
            ivIcon = v.findViewById(R.id.ivIcon);
            tvTime = v.findViewById(R.id.tvTime);
        }
    }
}
