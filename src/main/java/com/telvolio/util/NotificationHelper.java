/*
 * Builds and posts the app's system notifications for trip status updates, admin messages and chat
 * messages, and clears them. The trip and admin paths run on an instance that caches the
 * NotificationManager. Both first cancel every posted notification, so only the new one remains,
 * and both post under the hash of a fixed tag, "call" or "admin". The chat path is static, keeps
 * earlier notifications and always posts with id 0, so each chat message replaces the last. Every
 * path uses the same raw sound and the channel id from AppUtils, and on Lollipop and later the
 * logo icon tinted black.
 */
package com.telvolio.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telvolio.R;
import com.telvolio.models.data.NotificationData;
import com.telvolio.models.data.ReceivedMessage;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.screens.activities.BookingActivity;
import com.telvolio.screens.activities.ChatActivity;
import com.telvolio.screens.activities.FeedbackActivity;
import com.telvolio.screens.activities.MainActivity;
import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

import java.io.IOException;

public class NotificationHelper {
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Set before each notify. Its hashCode is the notification id, so repeated posts with the same
	 * tag replace one another.
	 */
	private String notificationTag;

	public NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showTripNotification(Context context, TripStatusResponse response) {
		this.context = context;
		cancelAllNotifications(context);

		AppPreferences.setTripStatus(response);

		Intent notificationIntent = new Intent();
		// Picks the screen opened on tap by status, ignoring case. Feedback or finished opens
		// FeedbackActivity, and cancelled restarts MainActivity in a cleared task with New=true
		// and isFromLogin=false. Anything else, including a null status, opens BookingActivity.
		if ("feedback".equalsIgnoreCase(response.getStatus()) || "finished".equalsIgnoreCase(response.getStatus())) {
			notificationIntent.setClass(this.context, FeedbackActivity.class);
		} else if ("cancelled".equalsIgnoreCase(response.getStatus())) {
			notificationIntent.setClass(this.context, MainActivity.class);
			notificationIntent.putExtra("New", true);
			notificationIntent.putExtra("isFromLogin", false);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			notificationIntent.setClass(this.context, BookingActivity.class);
		}
		// With request code 0 and flags 0, the system returns any existing PendingIntent for an
		// intent to the same activity, keeping that intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);

		Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + context.getPackageName() + "/" + R.raw.notification_mixkit);
		String message;

		// A completed status, in any case, uses the server's message text in all three completed
		// branches. Otherwise the data's own status picks the text: data status "feedback" with
		// response status "feedback" and trip 7 gives "Driver's feedback received for Trip 7".
		// Other statuses read like "Trip 12 is started".
		if (response.getData() == null && "completed".equalsIgnoreCase(response.getStatus())) {
			message = response.getMessage();
		} else if (StringUtils.isNotEmpty(response.getStatus()) && "completed".equalsIgnoreCase(response.getStatus())) {
			message = response.getMessage();
		} else if ("completed".equalsIgnoreCase(response.getStatus())) {
			message = response.getMessage();
		} else if ("arrived".equalsIgnoreCase(response.getData().getStatus())) {
			message = "Your driver for Trip " + response.getData().getTrip_no() + " has Arrived";
		} else if ("feedback".equalsIgnoreCase(response.getData().getStatus())) {
			message = "Driver's " + response.getStatus() + " received for Trip " +
					response.getData().getTrip_no();
		} else {
			message = "Trip " + response.getData().getTrip_no() + " is " + response.getStatus();
		}

		// create notification
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, AppUtils.createNotificationChannelId())
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(AppPreferences.getCompanyName() + " Notification")
				.setContentText(message)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setSound(alarmSound)
				.setContentIntent(contentIntent)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setSmallIcon(R.drawable.logo);
			notificationBuilder.setColor(context.getResources().getColor(R.color.black));
		}

		notificationTag = "call";
		notificationBuilder.setAutoCancel(true);
		// The long array alternates off and on durations in milliseconds, starting with a
		// one-second wait. The lights take a colour and on and off times of three seconds each.
		notificationBuilder.setTicker(message).
				setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).
				setLights(0xFFFFFF00, 3000, 3000);
		// The id is the hash of "call", the same on every trip post, so a new trip notification
		// replaces the old one even without the cancelAll above.
		int id = notificationTag.hashCode();
		notificationManager.notify(id, notificationBuilder.build());
	}

	/**
	 * Opens SplashActivity on tap. It uses the sent title unless that title is empty or equals
	 * "Notification" in any case; then the company name plus " Alert" is used.
	 */
	public void showNotification(Context context, NotificationData notificationData) {
		this.context = context;

		cancelAllNotifications(context);

		Intent notificationIntent = new Intent();

		notificationIntent.setClass(this.context, SplashActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
		Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + context.getPackageName() + "/" + R.raw.notification_mixkit);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, AppUtils.createNotificationChannelId())
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(StringUtils.isNotEmpty(notificationData.getTitle())
						&& !notificationData.getTitle().equalsIgnoreCase("Notification") ?
						notificationData.getTitle() :
						AppPreferences.getCompanyName() + " Alert")
				.setContentText(notificationData.getMessage())
				.setPriority(NotificationCompat.PRIORITY_HIGH).setSound(alarmSound)
				.setContentIntent(contentIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setSmallIcon(R.drawable.logo);
			notificationBuilder.setColor(context.getResources().getColor(R.color.black));
		}

		Bitmap myBitmap = null;
		// With an image link, the image is loaded, shown in big-picture style and posted from
		// inside the try.
		if (StringUtils.isNotEmpty(notificationData.getImageLink())) {
			try {
				// Picasso's get() loads synchronously and refuses the main thread. If loading
				// fails, the IOException is printed and the text notification below is posted.
				myBitmap = Picasso.get().load(notificationData.getImageLink()).get();

				notificationBuilder.setLargeIcon(myBitmap).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap)
						.setSummaryText(notificationData.getMessage()));
				notificationTag = "admin";
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setTicker(notificationData.getMessage())
						.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
						.setLights(0xFFFFFF00, 3000, 3000);

				int id = notificationTag.hashCode();
				notificationManager.notify(id, notificationBuilder.build());

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		// Covers both a missing link and a failed load, since myBitmap stays null and the
		// text-only version is posted. A successful load leaves myBitmap non-null, so it posts
		// only once.
		if (myBitmap == null) {
			notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(notificationData.getMessage()));
			notificationTag = "admin";
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setTicker(notificationData.getMessage())
					.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
					.setLights(0xFFFFFF00, 3000, 3000);

			int id = notificationTag.hashCode();
			notificationManager.notify(id, notificationBuilder.build());
		}
	}

	/**
	 * Cancels every notification this app has posted, including chat ones; clearAllNotifications
	 * below does the same.
	 */
	public static void cancelAllNotifications(Context context) {
		// Get an instance of the NotificationManager service
		NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancelAll();
	}

	public static void showChatNotification(Context context, ReceivedMessage receivedMessage) {
		// A message that contains ".wav" anywhere is shown as "Voice Message".
		if (receivedMessage.getData().getMessage().contains(".wav")) {
			receivedMessage.getData().setMessage("Voice Message");
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri alarmSound = Uri.parse(
				ContentResolver.SCHEME_ANDROID_RESOURCE +
						"://" + context.getPackageName() + "/" +
						R.raw.notification_mixkit);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, AppUtils.createNotificationChannelId())
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("" + receivedMessage.getData().getMessage())
				.setPriority(NotificationCompat.PRIORITY_HIGH).setSound(alarmSound).setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setSmallIcon(R.drawable.logo);
			notificationBuilder.setColor(context.getResources().getColor(R.color.black));
		}
		Intent notificationIntent = new Intent(context, ChatActivity.class);
		notificationIntent.putExtra("refId", receivedMessage.getData().getConversationId());
		notificationIntent.putExtra("chat", true);

		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this message's refId,
		// so a tap opens the latest conversation.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(0, notificationBuilder.build());
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

}
