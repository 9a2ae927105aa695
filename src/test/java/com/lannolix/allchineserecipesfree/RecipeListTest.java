/*
 * Robolectric tests of the launcher screen: the cards shown for the data file, search, tapping a
 * card after a search, and where ads fall among the recipes. The tall screen qualifier lets all
 * five cards be laid out, since shownTitles reads only the RecyclerView's attached children. Ads
 * are handed to the ad manager before the activity starts and taken back after each test.
 */
package com.lannolix.allchineserecipesfree;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lannolix.allchineserecipesfree.activity.MainActivity;
import com.lannolix.allchineserecipesfree.activity.RecipeDetailsActivity;
import com.lannolix.allchineserecipesfree.adapter.RecipeListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen's list, its ad slots, search, and opening a recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RecipeListTest {

    private MainActivity mActivity;
    private RecyclerView mList;

    @After
    public void takeAdsBack() {
        // Gives the manager an empty ad list, so ads given in one test don't reach the next.
        NativeAdsManager.giveAds(new ArrayList<NativeAd>());
    }

    private void start() {
        // setup runs the activity through onResume, so the list is filled and laid out before it
        // is read.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.recipe_list);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private List<String> search(String query) {
        ((EditText) mActivity.findViewById(R.id.search_field)).setText(query);
        // Lets the adapter's update from animateTo reach the layout before the titles are read.
        shadowOf(getMainLooper()).idle();
        return shownTitles();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            titles.add(text(mList.getChildAt(i), R.id.item_title));
        }
        return titles;
    }

    @Test
    public void listsEveryRecipeOfTheDataFile() {
        start();
        // The cards follow the data file's order.
        assertEquals(Arrays.asList("Kung Pao Chicken", "Mapo Tofu", "Egg Fried Rice",
                "Hot and Sour Soup", "Spring Rolls"), shownTitles());
        View first = mList.getChildAt(0);
        assertEquals("Poultry", text(first, R.id.item_description));
        assertNotNull(((ImageView) first.findViewById(R.id.item_image)).getDrawable());
    }

    @Test
    public void searchKeepsMatchingNamesIgnoringCaseAndAnEmptyFieldShowsAll() {
        start();
        // Case is ignored: "RI" matches "Fried", "Rice" and "Spring".
        assertEquals(Arrays.asList("Egg Fried Rice", "Spring Rolls"), search("RI"));
        assertEquals(5, search("").size());
    }

    @Test
    public void tappingACardAfterASearchOpensThatRecipe() {
        start();
        // Only Mapo Tofu matches, so it is child 0 here but index 1 in the full list; the tap must
        // be resolved through the filtered list to open it.
        search("tofu");
        mList.getChildAt(0).performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), started.getComponent().getClassName());
        View details = Robolectric.buildActivity(RecipeDetailsActivity.class, started).setup().get()
                .getWindow().getDecorView();
        assertEquals("Mapo Tofu", text(details, R.id.details_name));
        assertTrue(text(details, R.id.details_ingredients).startsWith("400 g soft tofu\n150 g minced pork"));
        assertNotNull(((ImageView) details.findViewById(R.id.details_image)).getDrawable());
    }

    @Test
    public void adsTakeSlotsThreeAndTwentyAndEveryRecipeShowsOnce() {
        // One ad is available before the activity starts.
        NativeAdsManager.giveAds(Collections.singletonList(new NativeAd("Ad", "Sponsored")));
        start();
        RecipeListAdapter adapter = (RecipeListAdapter) mList.getAdapter();
        ArrayList<RecipeItem> recipes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Twenty-five recipes make the list long enough to hold a second ad slot.
        for (int i = 0; i < 25; i++) {
            names.add("Recipe " + i);
            recipes.add(new RecipeItem("Recipe " + i, "Test", "mapo_tofu.png", new ArrayList<String>(), ""));
        }
        adapter.animateTo(recipes);

        List<String> shown = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each position is created and bound directly, without layout; the visibility check
            // leaves out slots that hide themselves.
            RecipeListAdapter.ViewHolder holder =
                    adapter.createViewHolder(mList, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            if (holder.itemView.getVisibility() == View.VISIBLE) {
                shown.add(text(holder.itemView, R.id.item_title));
            }
        }
        // The later slot is removed first so that removing slot 3 doesn't shift it; removing 20
        // and then 3 from the 27 entries leaves the 25 recipe names.
        assertEquals("Ad", shown.remove(20));
        assertEquals("Ad", shown.remove(3));
        // Each recipe appears exactly once, in order.
        assertEquals(names, shown);
    }
}
