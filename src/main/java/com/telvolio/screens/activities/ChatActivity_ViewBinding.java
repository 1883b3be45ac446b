/*
 * Connects ChatActivity's view fields to views found by id under the given root.
 * Utils.findRequiredViewAsType fails at once if a view is missing or has the wrong type, and
 * unbind sets the fields back to null.
 */
package com.telvolio.screens.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolio.R;
import com.telvolio.screens.helpers.widgets.FontEditText;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity activity;

  /**
   * The activity is kept so that unbind can later clear the same fields.
   */
  public ChatActivity_ViewBinding(ChatActivity activity, View source) {
    this.activity = activity;

    activity.messageEdit = Utils.findRequiredViewAsType(source, R.id.messageEdit, "field 'messageEdit'", FontEditText.class);
    activity.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    activity.voiceMsgLayout = Utils.findRequiredViewAsType(source, R.id.voiceMsgLayout, "field 'voiceMsgLayout'", FrameLayout.class);
    activity.chatSendButton = Utils.findRequiredViewAsType(source, R.id.chatSendButton, "field 'chatSendButton'", ImageView.class);
    activity.messagesContainer = Utils.findRequiredViewAsType(source, R.id.messagesContainer, "field 'messagesContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.messageEdit = null;
    target.chronometer = null;
    target.voiceMsgLayout = null;
    target.chatSendButton = null;
    target.messagesContainer = null;
  }
}
