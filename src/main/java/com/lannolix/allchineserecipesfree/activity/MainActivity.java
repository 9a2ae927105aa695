/*
 * Builds the launcher screen: it loads every recipe from the data file and shows them through a
 * RecipeListAdapter that also places ads from a native ad manager. The list is filtered by name as
 * the user types. mRecipes itself is never changed; each search passes a filtered copy to the
 * adapter, so a tap must be resolved through the adapter's own dataset and not through mRecipes.
 * Each start also schedules two daily broadcast alarms, one for each receiver class.
 */
package com.lannolix.allchineserecipesfree.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.facebook.ads.NativeAdsManager;
import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.RecipeItem;
import com.lannolix.allchineserecipesfree.Tools;
import com.lannolix.allchineserecipesfree.adapter.RecipeListAdapter;
import com.lannolix.allchineserecipesfree.receiver.RecipeOfTheDayReceiver;
import com.lannolix.allchineserecipesfree.receiver.ShoppingReminderReceiver;

import java.util.ArrayList;

/**
 * The launcher screen: every recipe as a card, with ads between them when the ad manager has
 * some, and a search field above the list.
 */
public class MainActivity extends Activity implements RecipeListAdapter.OnItemClickListener {

    /**
     * Placement name and number of ads requested, both handed to the ad manager in onCreate.
     */
    public static final String AD_PLACEMENT_ID = "recipe_list";
    public static final int ADS_REQUESTED = 5;

    /**
     * The full list from the data file; every search filters this, so shortening a query brings
     * recipes back.
     */
    private ArrayList<RecipeItem> mRecipes;
    private RecipeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecipes = Tools.getDataSetForAdapter(this);
        NativeAdsManager adsManager = new NativeAdsManager(this, AD_PLACEMENT_ID, ADS_REQUESTED);
        mAdapter = new RecipeListAdapter(mRecipes, this, adsManager, this);
        // The listener is attached before loadAds, so the list is redrawn with ad slots as soon as
        // ads are available.
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                mAdapter.notifyDataSetChanged();
            }
        });
        adsManager.loadAds();

        RecyclerView recipeList = findViewById(R.id.recipe_list);
        recipeList.setLayoutManager(new LinearLayoutManager(this));
        recipeList.setAdapter(mAdapter);

        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased, so "RI" finds "Egg Fried Rice" and "Spring Rolls";
                // an empty field finds every name, since every string contains the empty string.
                String query = s.toString().toLowerCase();
                ArrayList<RecipeItem> found = new ArrayList<>();
                for (RecipeItem recipe : mRecipes) {
                    if (recipe.getName().toLowerCase().contains(query)) {
                        found.add(recipe);
                    }
                }
                mAdapter.animateTo(found);
            }
        });

        // The same intents each start, so the alarms are replaced rather than added.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (Class<?> receiver : new Class<?>[]{RecipeOfTheDayReceiver.class, ShoppingReminderReceiver.class}) {
            // Both alarms use request code 0, but their intents name different receivers, so each
            // gets its own PendingIntent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
            // The first fire is one day from now, then every day; RTC_WAKEUP wakes the device, and
            // the inexact repeat lets the system shift the time.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }

    @Override
    public void onRecipeItemClick(int position) {
        // position also counts ad slots; getActualRecipePosition turns it into an index into the
        // adapter's current, possibly filtered, list, so a tap after searching "tofu" opens Mapo
        // Tofu.
        RecipeItem recipe = mAdapter.getRecipesDataset().get(mAdapter.getActualRecipePosition(position));
        // The recipe travels as a Serializable; the key must match the one RecipeDetailsActivity
        // reads.
        startActivity(new Intent(this, RecipeDetailsActivity.class).putExtra("choosed_recipe", recipe));
    }

    /**
     * The View argument is unused; this is the signature a click handler named in a layout must
     * have.
     */
    public void openShoppingList(View view) {
        startActivity(new Intent(this, ShoppingListActivity.class));
    }
}
