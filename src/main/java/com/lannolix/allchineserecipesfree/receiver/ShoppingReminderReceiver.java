/*
 * Posts a shopping reminder naming the last entry of the stored shopping list, and posts nothing
 * when that list is empty. It opens the database and reads the list cursor, then scans the full
 * recipe data set for a recipe with the same name so its picture can be the large icon, falling
 * back to the launcher icon. Tapping the notification opens ShoppingListActivity. The cursor and
 * the helper are closed on both paths.
 */
package com.lannolix.allchineserecipesfree.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.RecipeItem;
import com.lannolix.allchineserecipesfree.Tools;
import com.lannolix.allchineserecipesfree.activity.ShoppingListActivity;
import com.lannolix.allchineserecipesfree.database.RecipesAppDbHelper;

import java.util.ArrayList;

/**
 * Broadcast receiver that reminds about the last recipe in the shopping list, if the list is
 * not empty.
 */
public class ShoppingReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        RecipesAppDbHelper dbHelper = new RecipesAppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Column 0 of this cursor is the recipe title.
        Cursor dbCursor = Tools.getIngredientsList(db);
        // берем последний
        if (dbCursor.moveToLast()) {
            // Reached only when moveToLast found a row; an empty cursor skips straight to the
            // closing steps below.
            String recipeTitle = dbCursor.getString(0);
            //ищем рецепт для картинки
            ArrayList<RecipeItem> recipesList = Tools.getDataSetForAdapter(context);
            // Stays null when no recipe name matches, which selects the launcher-icon fallback
            // further down.
            RecipeItem matchingRecipe = null;
            for (RecipeItem recipe : recipesList) {
                // Matches the title against recipe names, exact and case-sensitive, only
                // to borrow a picture.
                if (recipe.getName().equals(recipeTitle)) {
                    matchingRecipe = recipe;
                    // Stops at the first match, so when several recipes share a name, the one
                    // earliest in the list supplies the picture.
                    break;
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.
                    setSmallIcon(R.drawable.ic_shopping_white_48dp).
                    setContentTitle(context.getResources().getString(R.string.settings_shopping_reminder_title)).
                    setContentText(recipeTitle).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                    setAutoCancel(true);

            if (matchingRecipe != null) {
                notificationBuilder.setLargeIcon(Tools.getBitmapFromAssets(context, "images/" + matchingRecipe.getImage()));
            } else {
                // Used for a title with no matching recipe, e.g. an entry whose name differs from
                // a recipe name only in letter case.
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
            }

            // переход при нажатии
            Intent shoppingIntent = new Intent(context,ShoppingListActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Builds the back stack from the parents declared for ShoppingListActivity, so Back
            // from the opened list goes to them rather than leaving the app.
            stackBuilder.addParentStack(ShoppingListActivity.class);
            stackBuilder.addNextIntent(shoppingIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // RecipeOfTheDayReceiver uses the same id 0, so this reminder replaces a
            // recipe-of-the-day notification that is still showing, and the other way round.
            notificationManager.notify(0, notificationBuilder.build());

        }
        // Runs after the if, so the cursor and the helper are released whether or not a reminder
        // was posted.
        dbCursor.close();
        dbHelper.close();

    }

}
