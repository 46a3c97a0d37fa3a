/*
 * Fills the favourites grid widget with either a permission prompt, a no-data panel or up to four
 * contacts. When permission is granted, the favourites list is read as Gson JSON from default
 * SharedPreferences and written into the static Constant.allcalllist. The visible count goes into
 * Constant.totalVisibleContacts, so these two shared fields reflect the last update. Each filled
 * slot shows the name, a circular photo or a first-letter placeholder, and places a call when
 * tapped. Unused slots are made invisible.
 */
package com.developer.icalldialer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.Permission_Activity;
import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.others.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavoriteCallWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews built from the same data, so all instances look
        // identical.
        for (int currentWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.favoritelist_widget_layout);

            // permission check
            if (!Permission_Activity.checkPermissionnew(context)) {
                // show permission prompt
                views.setViewVisibility(R.id.linpermissionpen, View.VISIBLE);
                // The three panels are mutually exclusive. Every branch below makes exactly one of
                // linpermissionpen, linpermission and linnodata visible.
                views.setViewVisibility(R.id.linpermission, View.GONE);
                views.setViewVisibility(R.id.linnodata, View.GONE);

                // open splash to request permission
                Intent permissionIntent = new Intent(context, SplashActivity.class);
                permissionIntent.setAction("1");
                // The action "1" separates this from the other SplashActivity launchers that also
                // use request code 0. FLAG_UPDATE_CURRENT refreshes any existing match.
                PendingIntent permissionPendingIntent = PendingIntent.getActivity(context, 0,
                            permissionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.linpermissionpen, permissionPendingIntent);
            } else {
                // Gson returns null when no "FAVORITE" key has been stored. Malformed JSON throws
                // instead of returning.
                Constant.allcalllist = getArrayList("FAVORITE", context);

                // A null list and an empty list both lead to the no-data panel.
                if (Constant.allcalllist != null && Constant.allcalllist.size() > 0) {
                    views.setViewVisibility(R.id.linpermissionpen, View.GONE);
                    views.setViewVisibility(R.id.linpermission, View.VISIBLE);
                    views.setViewVisibility(R.id.linnodata, View.GONE);
                    
                    // Calculate total visible contacts (max 4 for grid)
                    Constant.totalVisibleContacts = Math.min(Constant.allcalllist.size(), 4);
                } else {
                    // show no data
                    views.setViewVisibility(R.id.linpermissionpen, View.GONE);
                    views.setViewVisibility(R.id.linpermission, View.GONE);
                    views.setViewVisibility(R.id.linnodata, View.VISIBLE);
                    // A zero count makes the fill loop run no times, and the hide loop then blanks
                    // all four slots.
                    Constant.totalVisibleContacts = 0;
                }

                // Runs once for each visible slot. For example, 6 favourites are capped to 4
                // above, giving i = 0..3.
                for (int i = 0; i < Constant.totalVisibleContacts; i++) {
                    String name = Constant.allcalllist.get(i).getName();
                    String number = Constant.allcalllist.get(i).getNumber();
                    String thumb = Constant.allcalllist.get(i).getThumb();

                    // Get all view IDs by name
                    int nameViewId = context.getResources().getIdentifier("contact_name_" + (i + 1), "id", context.getPackageName());
                    int mainLayoutId = context.getResources().getIdentifier("lin_main_" + (i + 1), "id", context.getPackageName());
                    int profileImageId = context.getResources().getIdentifier("iv_photo_" + (i + 1), "id", context.getPackageName());
                    int letterViewId = context.getResources().getIdentifier("tv_letter_" + (i + 1), "id", context.getPackageName());

                    // Set contact name
                    if (nameViewId != 0 && name != null) {
                        views.setTextViewText(nameViewId, name);
                    }

                    // Set profile image or letter placeholder
                    if (profileImageId != 0) {
                        // A non-empty thumb string is treated as a content or file URI. An empty
                        // or null thumb falls through to the letter placeholder.
                        if (thumb != null && !thumb.isEmpty()) {
                            // Set profile image
                            try {
                                // If decoding returns null, neither the image nor the placeholder
                                // is changed, so the slot keeps the layout's defaults.
                                Bitmap thumbBitmap = getBitmapFromUri(context, thumb);
                                if (thumbBitmap != null) {
                                    Bitmap circularBitmap = getCircularBitmap(thumbBitmap);
                                    views.setImageViewBitmap(profileImageId, circularBitmap);
                                    
                                    // Hide letter placeholder
                                    if (letterViewId != 0) {
                                        views.setViewVisibility(letterViewId, View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // Failures while reading or decoding the photo, such as an
                                // IOException, are logged and leave the slot without a photo. The
                                // slot is still shown and still clickable.
                                e.printStackTrace();
                            }
                        } else {
                            // No thumb available, show letter placeholder
                            if (letterViewId != 0 && name != null && !name.isEmpty()) {
                                // Takes the first UTF-16 character, so "anna" gives "A". The guard
                                // above ensures the name is non-empty.
                                String firstLetter = name.substring(0, 1).toUpperCase();
                                views.setTextViewText(letterViewId, firstLetter);
                                views.setViewVisibility(letterViewId, View.VISIBLE);
                                // The image view is removed so that only the letter occupies the
                                // photo area.
                                views.setViewVisibility(profileImageId, View.GONE);
                            }
                        }
                    }

                    // Make the view visible
                    views.setViewVisibility(mainLayoutId, View.VISIBLE);

                    // Create a unique intent for each contact
                    Intent contactIntent = new Intent(Intent.ACTION_CALL);
                    // ACTION_CALL starts the call without showing a dialer first. The platform
                    // requires the CALL_PHONE permission for this.
                    contactIntent.setData(Uri.fromParts("tel", number, null));
                    
                    // Use unique request code for each contact to ensure proper click handling
                    PendingIntent dialerPendingIntent = PendingIntent.getActivity(context, i, contactIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setOnClickPendingIntent(mainLayoutId, dialerPendingIntent);
                }

                // Hide unused views for grid layout (always 4 total)
                int totalSlots = 4; // Always 4 slots in grid layout
                // Covers slots from the visible count up to 4. With 2 favourites, j = 2 and 3 hide
                // lin_main_3 and lin_main_4. INVISIBLE keeps their space so the grid does not
                // reflow.
                for (int j = Constant.totalVisibleContacts; j < totalSlots; j++) {
                    int hideLayoutId = context.getResources().getIdentifier("lin_main_" + (j + 1), "id", context.getPackageName());
                    views.setViewVisibility(hideLayoutId, View.INVISIBLE);
                }
            }
            
            // Replaces the whole widget content for this id with the views built above.
            appWidgetManager.updateAppWidget(currentWidgetId, views);
        }
    }
    
    /**
     * Content URIs are opened through the ContentResolver. Any other URI has its path decoded as a
     * file, and a bare path with no scheme also works because getPath returns it unchanged.
     * Returns null when the stream cannot be opened or the data is not a decodable image.
     */
    private Bitmap getBitmapFromUri(Context context, String uriString) throws IOException {
        Uri uri = Uri.parse(uriString);
        Bitmap bitmap = null;
        
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } else {
            // Try file path
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        }
        
        return bitmap;
    }
    
    /**
     * Draws an opaque anti-aliased circle on a transparent square whose side is the smaller
     * dimension. SRC_IN then keeps the photo only where that circle was drawn. The whole source is
     * scaled into the square, so a 200x100 photo becomes 100x100 with its width halved.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return output;
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type
     * ArrayList<ContactsChildModel>, so Gson builds model objects rather than plain maps. The key
     * is read from the app's default SharedPreferences.
     */
    public ArrayList<ContactsChildModel> getArrayList(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        Type type = new TypeToken<ArrayList<ContactsChildModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
