/*
 * Picks one recipe at random from the full recipe data set each time the broadcast arrives and
 * posts a notification with its name and picture. Tapping the notification opens
 * RecipeDetailsActivity for that recipe on a built-up back stack, and the notification then clears
 * itself.
 */
package com.lannolix.allchineserecipesfree.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.RecipeItem;
import com.lannolix.allchineserecipesfree.Tools;
import com.lannolix.allchineserecipesfree.activity.RecipeDetailsActivity;

import java.util.ArrayList;
import java.util.Random;

public class RecipeOfTheDayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ArrayList<RecipeItem> recipesList = Tools.getDataSetForAdapter(context);
        // nextInt(size) gives an index from 0 to size-1, e.g. 0..49 for 50 recipes; an empty list
        // makes nextInt throw IllegalArgumentException, so at least one recipe must be loaded.
        RecipeItem rndmRecipe = recipesList.get(new Random().nextInt(recipesList.size()));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.
                setSmallIcon(R.drawable.ic_food_variant_white_48dp).
                setContentTitle(context.getResources().getString(R.string.settings_recipe_of_the_day_notification_title)).
                setContentText(rndmRecipe.getName()).
                setLargeIcon(Tools.getBitmapFromAssets(context, "images/" + rndmRecipe.getImage())).
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                setAutoCancel(true);

        // переход при нажатии на уведомление перейти к рецепту
        Intent recipeDetailsIntent = new Intent(context,RecipeDetailsActivity.class);
        // The whole chosen recipe object is passed to the details screen as an extra under this
        // key.
        recipeDetailsIntent.putExtra("choosed_recipe", rndmRecipe);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for RecipeDetailsActivity in the manifest, so Back
        // from the opened recipe goes to them rather than leaving the app.
        stackBuilder.addParentStack(RecipeDetailsActivity.class);
        stackBuilder.addNextIntent(recipeDetailsIntent);
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this call's recipe
        // extra instead of keeping an older one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ShoppingReminderReceiver also uses id 0, so each new post replaces whichever of the two
        // notifications is still showing.
        notificationManager.notify(0, notificationBuilder.build());

    }

}
