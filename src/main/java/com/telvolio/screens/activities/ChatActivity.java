/*
 * Runs a one-to-one chat screen between the signed-in user and the driver of the stored trip,
 * sending typed text and hold-to-record voice clips and showing incoming messages. Setup either
 * uses a conversation id passed in the launching intent or first asks ChatController for one, and
 * ChatController results come back through responseListener. Loaded history, local sends, uploaded
 * audio and broadcast messages all append to the shared messages list behind messageAdapter and
 * then scroll to the last item. A repeating two-second timer polls a stored cancel flag and, once
 * it is set, shows a dialog whose button leaves the screen.
 */
package com.telvolio.screens.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.ChatMessage;
import com.telvolio.models.data.ReceivedMessage;
import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.data.Sender;
import com.telvolio.models.data.User;
import com.telvolio.models.response.ConversationChatResponse;
import com.telvolio.models.response.GetConversationIdResponse;
import com.telvolio.models.response.TripDetails;
import com.telvolio.models.response.UpdateConversationStatusResponse;
import com.telvolio.models.response.UploadAudioFile;
import com.telvolio.chat.ChatCallback;
import com.telvolio.chat.ChatCallbackAdapter;
import com.telvolio.chat.ChatController;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.ChatMessageAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.util.AppUtils;
import com.telvolio.util.NotificationHelper;
import com.telvolio.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Views are injected when ButterKnife.bind runs in onCreate, through the matching binding class,
 * so they are null before that call.
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.messagesContainer)
    RecyclerView messagesContainer;
    @BindView(R.id.messageEdit)
    FontEditText messageEdit;
    @BindView(R.id.chatSendButton)
    ImageView chatSendButton;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.voiceMsgLayout)
    FrameLayout voiceMsgLayout;
    private ChatActivity activity;
    /**
     * Single callback object handed to every ChatController call in this class. Each result that
     * changes views or the list is posted with runOnUiThread first, so it is applied on the main
     * thread whatever thread delivers it.
     */
    private ChatCallback responseListener = new ChatCallbackAdapter() {

        @Override
        public void onChatLoaded(ConversationChatResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();

                    // History replaces the whole list only when the call succeeded with at least
                    // one message. A successful but empty history also takes the else branch and
                    // shows the response message in a snackbar.
                    if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                        messages.clear();
                        messages.addAll(response.getData());
                        messageAdapter.notifyDataSetChanged();

                        // The guard avoids scrolling to position -1 when the adapter reports no
                        // items.
                        if (messageAdapter.getItemCount() > 0) {
                            messagesContainer.scrollToPosition(messageAdapter.getItemCount() - 1);
                        }
                    } else {
                        DialogManager2.INSTANCE.showSnackbar(activity, messageEdit, response.getMessage());
                    }
                }
            });
        }

        @Override
        public void onConversationIdLoaded(final GetConversationIdResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();

                    // The id is stored before the history request so later sends and uploads carry
                    // it. If the id is missing, only the dialog is dismissed and conversationId
                    // stays as it was.
                    if (response.isSuccess() && org.apache.commons.lang.StringUtils.isNotEmpty(response.getConversationId())) {
                        conversationId = response.getConversationId();
                        chatController.loadConversation(activity, responseListener, response.getConversationId());
                    }
                }
            });
        }

        @Override
        public void onMessageSent(SendMessageResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccess()) {
                    } else {
                        // Only the failure text is shown here; the list is untouched, because the
                        // local copy was already appended when sending began.
                        DialogManager2.INSTANCE.showSnackbar(activity, messageEdit, response.getMessage());
                    }
                }
            });
        }

        @Override
        public void onConversationStatusUpdated(UpdateConversationStatusResponse response) {
            if (response != null && response.isSuccess()) {
            }
        }

        @Override
        public void onAudioUploaded(final UploadAudioFile response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // On success the returned path is shown locally as a "file" message from the
                    // current user. That same server path, not the local file, is then sent into
                    // the conversation as the message content.
                    if (response.isSuccess()) {
                        User user = AppPreferences.getUser();
                        messages.add(buildChatMessage(response.getImagePath(), "file", user.get_id(), user.getFname(), "", false));
                        messageAdapter.notifyDataSetChanged();

                        if (messageAdapter.getItemCount() > 0) {
                            messagesContainer.scrollToPosition(messageAdapter.getItemCount() - 1);
                        }
                        chatController.sendMessage(activity, responseListener, response.getImagePath(), conversationId, driverId, "file", tripId);

                        // The toast appears only when the server message equals this exact text;
                        // other success messages add the entry silently.
                        if (response.getMessage().equals("successfully upload")) {
                            AppUtils.showToast(activity, getString(R.string.message_sent));
                        }
                    } else {
                        AppUtils.showToast(activity, response.getMessage());
                    }
                }
            });
        }
    };
    private ActivityNavigator navigator;
    private ChatController chatController;
    /**
     * Set from the intent's refId in setupChat or from onConversationIdLoaded, and null until one
     * of those runs.
     */
    private String conversationId;
    private String driverId;
    private ChatMessageAdapter messageAdapter;
    private ArrayList<ChatMessage> messages;
    private String tripId;
    /**
     * Cleared on ACTION_DOWN and set on a voice ACTION_UP. The 200 ms timer reads it to tell a
     * hold from a quick tap.
     */
    private boolean touchReleased;
    /**
     * Paired by index with fileExtensions: index 0 records MPEG-4 into a .mp4 file and index 1
     * records 3GPP into a .3gp file. Both arrays must keep the same order.
     */
    @SuppressLint("InlinedApi")
    private int[] outputFormats = {
            MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP
    };
    /**
     * Never changed in this class, so every recording uses MPEG-4 and the .mp4 extension.
     */
    private int formatIndex = 0;
    private MediaRecorder mediaRecorder = null;
    private String audioFilePath;
    private boolean recordingPending = false;

    /**
     * Pattern passed to AppUtils.getCurrentTime to stamp locally built messages.
     */
    private final String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private final String displayDatePattern = "EEEE, MMM dd, hh:mm aa";
    /**
     * True only between a successful MediaRecorder.start and the next stopRecording. It gates both
     * starting a new recording and uploading on release.
     */
    private boolean recording = false;
    private final String threeGpExtension = ".3gp";
    private final String mp4Extension = ".mp4";
    private final String audioFolderName = "AudioRecorder";
    private String[] fileExtensions = new String[]{mp4Extension, threeGpExtension};
    public boolean fromNotification = false;


    /**
     * Order matters: bind must run before setupChat and setupInputListeners, which use the bound
     * views. The activity field must also be set first, because the listeners and dialogs use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        ButterKnife.bind(this);
        navigator = ActivityNavigator.getInstance();

        setHeaderTitle("Driver", true);
        setupChat();
        setupInputListeners();
        // Starts the first two-second poll; onFinish restarts it until the cancel flag is seen.
        cancelCheckTimer.start();
        // Once per screen, matching the unregister in onDestroy: a second resume must not deliver twice
        registerReceiver(messageReceiver, new IntentFilter("BROADCAST_MESSAGE_RECEIVE"));

        // Microphone access is asked for up front. The send button asks again on each touch while
        // access is still missing.
        if (!PermissionUtils.hasAudioPermissions(activity)) {
            PermissionUtils.requestAudioPermissions(activity);
        }
    }

    /**
     * Builds the list and adapter, reads the driver and trip ids from the stored trip details,
     * then picks how to load the history.
     */
    private void setupChat() {
        messages = new ArrayList<>();
        messageAdapter = new ChatMessageAdapter(activity, messages);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation next to the input field, as in a chat.
        linearLayoutManager.setStackFromEnd(true);
        messagesContainer.setLayoutManager(linearLayoutManager);
        messagesContainer.setAdapter(messageAdapter);

        chatController = new ChatController();
        TripDetails bookingDetails = AppPreferences.getTripDetailsResponse().getData();
        driverId = bookingDetails.getDriver_id();
        tripId = bookingDetails.getTrip_id();
        // Replaces the placeholder title set in onCreate with the driver's name.
        setHeaderTitle(bookingDetails.getFull_name(), true);

        // With a refId extra the conversation is known, so history loads directly. Otherwise the
        // id is first fetched for this driver and trip, and onConversationIdLoaded then loads the
        // history.
        if (getIntent() != null && org.apache.commons.lang.StringUtils.isNotEmpty(getIntent().getStringExtra("refId"))) {
            conversationId = getIntent().getStringExtra("refId");
            fromNotification = getIntent().getBooleanExtra("fromNotification", false);
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            chatController.loadConversation(activity, responseListener, conversationId);
        } else {
            fromNotification = getIntent().getBooleanExtra("fromNotification", false);

            DialogManager2.INSTANCE.showLoadingDialog(activity);
            chatController.loadConversationId(activity, responseListener, bookingDetails.getDriver_id(), tripId);
        }
    }

    /**
     * Clears the foreground flag and lets the adapter release its resources. onDestroy repeats
     * both steps.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppPreferences.setChatForeground(false);

        if (messageAdapter != null) {
            messageAdapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onStop and onDestroy, so the stored flag is true only
        // while this screen is between resume and stop.
        AppPreferences.setChatForeground(true);

        NotificationHelper.clearAllNotifications(activity);
    }

    /**
     * Cancelling the timer keeps its onFinish from restarting the poll after the screen is gone.
     * The receiver registered once in onCreate is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPreferences.setChatForeground(false);

        if (cancelCheckTimer != null) {
            cancelCheckTimer.cancel();
        }
        if (messageAdapter != null) {
            messageAdapter.release();
        }

        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    /**
     * One button does two jobs. With text in the field it sends on release; with an empty field a
     * hold records audio, and the release decides whether the clip is uploaded.
     */
    private void setupInputListeners() {
        messageEdit.addTextChangedListener(messageWatcher);

        chatSendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without microphone permission every touch, even one meant to send text, only
                // triggers a permission request.
                if (PermissionUtils.hasAudioPermissions(activity)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchReleased = false;

                            // A recording starts only when none is running and the field is empty.
                            // With text present, ACTION_DOWN does nothing and the send happens on
                            // ACTION_UP.
                            if (!recording && messageEdit.getText().toString().length() == 0) {
                                // Starts recording only if the button is still held after 200 ms
                                new CountDownTimer(200, 200) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // A release within 200 ms sets touchReleased first, so the
                                        // timer ends without recording. Otherwise it vibrates,
                                        // swaps the text field for the recording view and starts
                                        // recording.
                                        if (!touchReleased) {
                                            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                                            voiceMsgLayout.setVisibility(View.VISIBLE);
                                            messageEdit.setVisibility(View.GONE);
                                            try {
                                                recordStartTime = System.currentTimeMillis();
                                                startRecording();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Text wins on release: any typed text is sent and none of the
                            // recording logic runs.
                            if (messageEdit.getText().length() > 0) {
                                sendTextMessage();
                            } else {
                                // Set before the 200 ms timer can fire, so a quick tap never
                                // starts a recording.
                                touchReleased = true;
                                voiceMsgLayout.setVisibility(View.GONE);
                                messageEdit.setVisibility(View.VISIBLE);
                                try {
                                    // The recording is only uploaded when released right of x = 400
                                    if (recording && event.getRawX() > 400) {
                                        // The recorder is stopped before uploading so the file is
                                        // complete. audioFilePath was set by createAudioFilePath
                                        // when the recording began.
                                        stopRecording();

                                        chatController.uploadAudio(activity, responseListener, new File(audioFilePath));
                                    } else {
                                        // A release left of the threshold, or one with no active
                                        // recording, only stops the recorder and leaves the clip
                                        // unsent.
                                        stopRecording();
                                    }
                                } catch (Exception e) {
                                    stopRecording();
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                } else {
                    PermissionUtils.requestAudioPermissions(activity);
                }

                // Returning true consumes every event, so the button runs no click handling of its
                // own.
                return true;
            }
        });
    }

    /**
     * The field is cleared first, which makes the watcher show the voice icon again. The message
     * is then sent, and a local copy with the current user as sender is appended without waiting
     * for onMessageSent.
     */
    private void sendTextMessage() {
        String message = messageEdit.getText().toString();
        if (!TextUtils.isEmpty(message)) {
            messageEdit.setText("");
            chatController.sendMessage(activity, responseListener, message, conversationId, driverId, "text", tripId);
            messages.add(buildChatMessage(message, "text", AppPreferences.getUser().get_id(), AppPreferences.getUser().getFname(), "", false));

            messageAdapter.notifyDataSetChanged();

            if (messageAdapter.getItemCount() > 0) {
                messagesContainer.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Names the file after the current time in milliseconds, inside an AudioRecorder folder in
     * external storage, with the extension at formatIndex. For example, a start at 123456 ms gives
     * .../AudioRecorder/123456.mp4. The path is also kept in audioFilePath for the upload on
     * release.
     */
    private String createAudioFilePath() {
        final String baseDir = Environment.getExternalStorageDirectory().getPath();
        final File outDir = new File(baseDir, audioFolderName);

        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        audioFilePath = outDir.getAbsolutePath() + "/" + System.currentTimeMillis() + fileExtensions[formatIndex];

        return audioFilePath;
    }

    /**
     * MediaRecorder requires this order: source, output format, encoder, output file, then prepare
     * and start. Setting the encoder before the format throws IllegalStateException.
     */
    @SuppressLint("InlinedApi")
    private void startRecording() {
        chronometer.setBase(SystemClock.elapsedRealtime());
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(outputFormats[formatIndex]);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(createAudioFilePath());
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.setOnInfoListener(infoListener);

        // recording becomes true only after start succeeds. If prepare or start throws, the error
        // is printed, recording stays false and the recorder object is left for stopRecording to
        // release.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            chronometer.start();
            recording = true;
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop is called only after a recording actually started, because stopping an unstarted
     * recorder throws IllegalStateException. The finally block always clears recording and
     * releases and nulls the recorder, so repeated calls are harmless.
     */
    private void stopRecording() throws IllegalStateException {
        try {
            if (recording && mediaRecorder != null) {
                chronometer.stop();
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } else {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                mediaRecorder = null;
            }

            recording = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            recording = false;
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = null;
        }
    }

    /**
     * Builds a local message stamped with the current time. With fromDriver set, the sender's id,
     * name and image come from the stored trip details, and the passed id, name and image are
     * ignored.
     */
    private ChatMessage buildChatMessage(String textMessage, String messageType, String senderId, String username, String senderImage, boolean fromDriver) {
        ChatMessage message = new ChatMessage();
        Sender sender = new Sender();

        if (fromDriver) {
            fillSender(AppPreferences.getTripDetailsResponse().getData().getDriver_id(), AppPreferences.getTripDetailsResponse().getData().getFull_name(), AppPreferences.getTripDetailsResponse().getData().getImg_id(), message, sender);
        } else {
            fillSender(senderId, username, senderImage, message, sender);
        }

        message.setSender(sender);
        message.setMessage(textMessage);
        message.setMessageType(messageType);
        message.setTime(AppUtils.getCurrentTime(timestampPattern));

        return message;
    }

    /**
     * Writes the same id onto both the message and its Sender.
     */
    private void fillSender(String senderId, String username, String senderImage, ChatMessage message, Sender sender) {
        message.setSenderId(senderId);
        sender.setImage(senderImage);
        sender.setSenderId(senderId);
        sender.setUsername(username);
    }

    // Checks every two seconds whether the partner has cancelled the job
    private CountDownTimer cancelCheckTimer = new CountDownTimer(2000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        // The one-shot timer is restarted from its own onFinish, which makes a two-second poll. It
        // stops only when the flag is found or when onDestroy cancels it.
        @Override
        public void onFinish() {
            {
                if (AppPreferences.isCancelStatusOnChat()) {
                    // The flag is cleared before the dialog opens, so each cancellation shows the
                    // dialog once.
                    AppPreferences.setCancelStatusOnChat(false);
                    DialogManager2.INSTANCE.showMessageDialog(activity, "Booking Cancelled", "Sorry! Partner has cancelled the job.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager2.INSTANCE.dismissDialog();
                            AppPreferences.setCallForeground(false);
                            AppUtils.cancelNotifications(activity);
                            // Finishes this screen and then opens the main screen.
                            activity.finish();
                            navigator.openMainFromLogin(activity, false);
                        }
                    });
                    cancelCheckTimer.cancel();
                } else {
                    cancelCheckTimer.start();
                }
            }
        }
    };

    private long recordStartTime = 0;

    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Shows MediaRecorder's raw what and extra codes in a toast.
            AppUtils.showToast(activity, "Error: " + what + ", " + extra);
        }
    };

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what != 895) {
                AppUtils.showToast(activity, "Warning: " + what + ", " + extra);
            }
        }
    };

    /**
     * Handles BROADCAST_MESSAGE_RECEIVE intents that carry a ReceivedMessage under "msg" and
     * appends each one as a driver message. It stays registered from onCreate until onDestroy, so
     * it also runs while the screen is stopped.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getSerializableExtra("msg") != null) {
                ReceivedMessage receivedMessage = (ReceivedMessage) intent.getSerializableExtra("msg");
                // The name and image arguments are blank because fromDriver set to true takes them
                // from the trip details.
                messages.add(buildChatMessage(receivedMessage.getData().getMessage(), receivedMessage.getData().getMessageType(), receivedMessage.getData().getSender(), "", "", true));

                messageAdapter.notifyDataSetChanged();

                if (messageAdapter.getItemCount() > 0) {
                    messagesContainer.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }
        }
    };

    /**
     * Keeps the button icon in step with the field: an empty field shows the voice icon and any
     * text shows the send icon, which matches what the button does on release.
     */
    private TextWatcher messageWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                showVoiceIcon();
            } else {
                showSendIcon();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private void showVoiceIcon() {
            chatSendButton.setImageResource(R.drawable.chat_voice_btn_selector);
        }

        private void showSendIcon() {
            chatSendButton.setImageResource(R.drawable.chat_text_btn_selector);
        }
    };
}
