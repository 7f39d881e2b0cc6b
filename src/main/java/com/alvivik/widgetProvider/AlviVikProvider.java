/*
 * Draws an analog clock face into a bitmap and pushes it to every home-screen instance of this
 * widget provider. Enabling, update broadcasts, and system time or time-zone changes (when widgets
 * exist) start UpdateService. On each start, UpdateService redraws the face for each widget, sets
 * the image and a tap intent, stops itself, and arms a recurring tick alarm through
 * RefreshWidgetService. Disabling the last widget cancels that alarm and stops the service. The
 * rendered image is shared through the static widgetBitmap field: updateWidgetBitmap fills it, and
 * update recycles and clears it after each widget is updated.
 */
package com.alvivik.widgetProvider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.alvivik.R;
import com.alvivik.activities.MainActivity;
import com.alvivik.helpers.UniversalHelper;
import com.alvivik.refreshWidgetHelpers.RefreshWidgetService;

import java.util.Calendar;

public class AlviVikProvider extends AppWidgetProvider
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		// The second if is the unbraced body of the first, so a redraw starts only for a time or
		// time-zone change, and only if at least one widget is placed; other actions are left to
		// the superclass dispatch.
		if(Intent.ACTION_TIME_CHANGED.equalsIgnoreCase(intent.getAction()) || Intent.ACTION_TIMEZONE_CHANGED.equalsIgnoreCase(intent.getAction()))
		if(getAllWidgetIds(context).length > 0) startService(context);
	}

	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		startService(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The given ids are ignored because the service redraws every placed instance.
		startService(context);
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		// The tick alarm is cancelled before the service stops, so no later tick starts it again.
		new RefreshWidgetService().stopTimeTickAlarm(context);
		context.stopService(new Intent(context, UpdateService.class));
	}

	public static void startService(Context context)
	{
		// From API 26 a foreground start is used, which obliges the service to call
		// startForeground; onCreate does this.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.startForegroundService(new Intent(context, UpdateService.class));
		else
			context.startService(new Intent(context, UpdateService.class));
	}

	/**
	 * Returns the ids of all placed instances of this provider, or an empty array when none are
	 * placed.
	 */
	private static int[] getAllWidgetIds(Context context)
	{
		ComponentName widget = new ComponentName(context, AlviVikProvider.class);
		return AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
	}

	public static final class UpdateService extends Service
	{

		private NotificationManager nm;
		/**
		 * Holds the image between updateWidgetBitmap, which creates it, and update, which recycles
		 * it and sets it to null.
		 */
		static Bitmap widgetBitmap;

		@Override
		public void onCreate()
		{
			super.onCreate();
			// On API 26 and above, a silent channel and notification are created and the service
			// is promoted to foreground with a fixed notification id. Any exception is printed and
			// swallowed, so the redraw still runs.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				try
				{
					final String CHANNEL_ONLY_ID = "LNA";
					final String CHANNEL_ONLY_NAME = "Primary Channel";
					NotificationChannel chan = new NotificationChannel(CHANNEL_ONLY_ID, CHANNEL_ONLY_NAME, NotificationManager.IMPORTANCE_NONE);
					chan.setLightColor(Color.GREEN);
					chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
					getNotificationManager().createNotificationChannel(chan);
					Notification notification = new Notification.Builder(this, CHANNEL_ONLY_ID)
							.setContentTitle("Service").build();
					startForeground(12344321, notification);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}

		private NotificationManager getNotificationManager()
		{
			// The system service is looked up once and cached.
			if(nm == null)
			{
				nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			return nm;
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return null;
		}


		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
		{
			// The whole redraw runs synchronously here; the service then stops itself, and
			// START_NOT_STICKY keeps it from being recreated if it is killed.
			super.onStartCommand(intent, flags, startId);
			update();
			stopSelf();
			return START_NOT_STICKY;
		}

		private void update()
		{
			int[] allWidgetIds = getAllWidgetIds(this);
			for(int widget : allWidgetIds)
			{
				// The bitmap is rebuilt on each pass because the end of the loop recycles it and
				// sets it to null.
				updateWidgetBitmap(this);
				RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_widget);
				remoteViews.setImageViewBitmap(R.id.widgetImage, widgetBitmap);

				Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO)
						.setComponent(new ComponentName(getApplicationContext(), MainActivity.class));
				// Request code 0 is used for every widget, so all instances share one
				// PendingIntent to MainActivity.
				remoteViews.setOnClickPendingIntent(R.id.widget_home, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE));

				AppWidgetManager.getInstance(this).updateAppWidget(widget, remoteViews);
				widgetBitmap.recycle();
				widgetBitmap = null;
			}
			// The tick alarm is armed only while at least one widget is placed.
			if(allWidgetIds.length > 0)
				new RefreshWidgetService().startTimeTickAlarm(this);
		}

		private void updateWidgetBitmap(Context c)
		{
			UniversalHelper.init(c);
			SharedPreferences sharedPreferences = c.getSharedPreferences((String) null, Context.MODE_PRIVATE);
			// Each choice of skin, hands and digits defaults to variant 1 when it is not stored.
			int currentSkin = sharedPreferences.getInt(c.getString(R.string.key_CurrentSkin), 1);
			int currentHands = sharedPreferences.getInt(c.getString(R.string.key_CurrentHands), 1);
			int currentDigits = sharedPreferences.getInt(c.getString(R.string.key_CurrentDigits), 1);

			// hand drawables: "a" suffix is the hour hand, "b" the minute hand
			int resIdSkin = c.getResources().getIdentifier("skin" + currentSkin, "drawable", c.getPackageName());
			int resIdDigits = c.getResources().getIdentifier("brojke" + currentDigits, "drawable", c.getPackageName());
			int resIdHours = c.getResources().getIdentifier("skin" + currentHands + "a", "drawable", c.getPackageName());
			int resIdMinutes = c.getResources().getIdentifier("skin" + currentHands + "b", "drawable", c.getPackageName());

			Calendar currentTime = Calendar.getInstance();
			// At 3:30, minuteDecimals is 0.5 and hourDecimals is (3 + 0.5) / 12, which gives 105°
			// for the hour hand and 180° for the minute hand. Calendar.HOUR runs from 0 to 11, so
			// 15:30 gives the same angles.
			float minuteDecimals = (float) currentTime.get(Calendar.MINUTE) / 60;
			float hourDecimals = (currentTime.get(Calendar.HOUR) + minuteDecimals) / 12;

			float hourDegrees = hourDecimals * 360;
			float minuteDegrees = minuteDecimals * 360;

			Bitmap bitmapSkin = BitmapFactory.decodeResource(c.getResources(), resIdSkin);
			Bitmap bitmapDigits = BitmapFactory.decodeResource(c.getResources(), resIdDigits);
			Bitmap bitmapHours = BitmapFactory.decodeResource(c.getResources(), resIdHours);
			Bitmap bitmapMinutes = BitmapFactory.decodeResource(c.getResources(), resIdMinutes);

			// The target is the skin's size multiplied by the scale factor, using the skin's pixel
			// config.
			widgetBitmap = Bitmap.createBitmap((int) (bitmapSkin.getWidth() * UniversalHelper.getScale()), (int) (bitmapSkin.getHeight() * UniversalHelper.getScale()), bitmapSkin.getConfig());
			Canvas canvas = new Canvas(widgetBitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(UniversalHelper.getScale(), UniversalHelper.getScale());

			// The draw order sets the layering: skin, then digits, then the hour hand, then the
			// minute hand on top.
			canvas.drawBitmap(bitmapSkin, scaleMatrix, paint);
			canvas.drawBitmap(bitmapDigits, scaleMatrix, paint);

			Matrix rotateMatrix;

			rotateMatrix = new Matrix();
			// The hand is rotated about its own centre and centred in unscaled canvas units, and
			// only then is the scale applied. For example, with a 400 px skin, a scale of 0.5 and
			// a 40 px hand, the offset is (400−40)/2 = 180, which becomes 90 after scaling, so the
			// 20 px hand is centred on 100.
			rotateMatrix.postRotate(hourDegrees, bitmapHours.getWidth() / 2, bitmapHours.getHeight() / 2);
			rotateMatrix.postTranslate((widgetBitmap.getWidth() / UniversalHelper.getScale() - bitmapHours.getWidth()) / 2, (widgetBitmap.getHeight() / UniversalHelper.getScale() - bitmapHours.getHeight()) / 2);
			rotateMatrix.postScale(UniversalHelper.getScale(), UniversalHelper.getScale());
			canvas.drawBitmap(bitmapHours, rotateMatrix, paint);

			rotateMatrix = new Matrix();
			rotateMatrix.postRotate(minuteDegrees, bitmapMinutes.getWidth() / 2, bitmapMinutes.getHeight() / 2);
			rotateMatrix.postTranslate((widgetBitmap.getWidth() / UniversalHelper.getScale() - bitmapMinutes.getWidth()) / 2, (widgetBitmap.getHeight() / UniversalHelper.getScale() - bitmapMinutes.getHeight()) / 2);
			rotateMatrix.postScale(UniversalHelper.getScale(), UniversalHelper.getScale());
			canvas.drawBitmap(bitmapMinutes, rotateMatrix, paint);

			// The sources are released once drawn; only widgetBitmap is kept.
			bitmapSkin.recycle();
			bitmapDigits.recycle();
			bitmapHours.recycle();
			bitmapMinutes.recycle();

			if(UniversalHelper.isSmallScreen())
			{
				// The height is halved and the width follows the aspect ratio; for example,
				// 300×280 becomes 150×140.
				int resizedHeight = widgetBitmap.getHeight() / 2;
				int resizedWidth = (resizedHeight * widgetBitmap.getWidth()) / widgetBitmap.getHeight();
				widgetBitmap = Bitmap.createScaledBitmap(widgetBitmap, resizedWidth, resizedHeight, true);
			}
		}
	}
}
