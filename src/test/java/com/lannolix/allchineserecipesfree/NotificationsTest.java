/*
 * Robolectric tests of the two daily alarms set when the launcher activity starts. They check that
 * starting it twice leaves one alarm per receiver, that each alarm repeats daily and posts a
 * notification, and what text and large icon that notification carries. They also check which
 * screen its tap opens on top of MainActivity. The helper fire finds a receiver's alarm, fires it
 * and runs the main looper so the broadcast is handled, then returns what was posted.
 */
package com.lannolix.allchineserecipesfree;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lannolix.allchineserecipesfree.activity.MainActivity;
import com.lannolix.allchineserecipesfree.activity.RecipeDetailsActivity;
import com.lannolix.allchineserecipesfree.activity.ShoppingListActivity;
import com.lannolix.allchineserecipesfree.receiver.RecipeOfTheDayReceiver;
import com.lannolix.allchineserecipesfree.receiver.ShoppingReminderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily alarms that the launcher activity sets, and their notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context mApp = RuntimeEnvironment.getApplication();
    private final NotificationManager mNotifications =
            (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Fires the launcher activity's daily alarm for the receiver; returns the notification posted. */
    private Notification fire(Class<?> receiver) {
        // Clears earlier notifications, so a second fire in the same test returns only its own.
        mNotifications.cancelAll();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are told apart by the receiver class that their pending intent names.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                // Every matching alarm must repeat once a day.
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                alarms.fireAlarm(alarm);
            }
        }
        // Fired broadcasts are delivered on the main looper; idling it runs the receiver before
        // the notifications are read.
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf(mNotifications).getAllNotifications();
        // Null when the receiver posted nothing, as with an empty shopping list.
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent opened(Notification notification) {
        // The tap opens a stack of intents: MainActivity must be at the bottom, and the last
        // intent is the screen the user sees.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        return stack[stack.length - 1];
    }

    /** The recipes' pictures are wider than high; the launcher icon is square. */
    private boolean hasSquareIcon(Notification notification) {
        Drawable icon = notification.getLargeIcon().loadDrawable(mApp);
        return icon.getIntrinsicWidth() == icon.getIntrinsicHeight();
    }

    @Test
    public void recipeOfTheDayNamesARecipeAndOpensIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second start replaces the alarms rather than adding to them, so there are still
        // exactly two.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());

        Notification notification = fire(RecipeOfTheDayReceiver.class);
        Intent opened = opened(notification);
        assertEquals(RecipeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        RecipeItem recipe = (RecipeItem) opened.getSerializableExtra("choosed_recipe");
        // The recipe in the opened intent must be the one the notification names.
        assertEquals(recipe.getName(), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void shoppingReminderNamesTheLastEntryWithItsPictureAndOpensTheList() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both titles are recipes of the data file; the later save is the one the reminder names.
        Tools.saveIngredients(mApp, "Mapo Tofu", Arrays.asList("400 g soft tofu"), new ArrayList<String>());
        Tools.saveIngredients(mApp, "Spring Rolls", Arrays.asList("1 carrot"), new ArrayList<String>());

        Notification notification = fire(ShoppingReminderReceiver.class);
        assertEquals("Spring Rolls", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ShoppingListActivity.class.getName(), opened(notification).getComponent().getClassName());
        // A recipe's picture is wider than it is high, so a non-square icon shows that the picture
        // was used.
        assertFalse(hasSquareIcon(notification));

        // A title not in the data file has no recipe picture, and the icon is then square, like
        // the launcher icon.
        Tools.saveIngredients(mApp, "Party snacks", Arrays.asList("crisps"), new ArrayList<String>());
        assertTrue(hasSquareIcon(fire(ShoppingReminderReceiver.class)));
    }

    @Test
    public void shoppingReminderWithAnEmptyListPostsNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing has been saved, so the reminder must post nothing.
        assertNull(fire(ShoppingReminderReceiver.class));
    }
}
