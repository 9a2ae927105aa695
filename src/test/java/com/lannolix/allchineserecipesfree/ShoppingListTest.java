/*
 * Robolectric tests of the shopping list: saving through the recipe screen's button, the cards the
 * list screen shows, ticks that survive reopening the list, and deleting ingredients until a card
 * is empty. Recipes are picked by their index in the data file. savedRows reads the table directly
 * as "title: ingredients | ticked" strings, with each list joined by "~", so the stored text is
 * checked as written.
 */
package com.lannolix.allchineserecipesfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannolix.allchineserecipesfree.activity.MainActivity;
import com.lannolix.allchineserecipesfree.activity.RecipeDetailsActivity;
import com.lannolix.allchineserecipesfree.activity.ShoppingListActivity;
import com.lannolix.allchineserecipesfree.database.RecipesAppDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a recipe's ingredients, and the shopping list screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShoppingListTest {

    private final Context mApp = RuntimeEnvironment.getApplication();

    /** Presses the shopping button on the recipe's screen, as the user does. */
    private void addToShoppingList(int recipe) {
        // Goes through the real button on the details screen, so the save path is the one the app
        // uses.
        Intent intent = new Intent(mApp, RecipeDetailsActivity.class)
                .putExtra("choosed_recipe", Tools.getDataSetForAdapter(mApp).get(recipe));
        Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.details_add_to_shopping_list).performClick();
    }

    private List<String> savedRows() {
        RecipesAppDbHelper dbHelper = new RecipesAppDbHelper(mApp);
        // Queries the table directly rather than through Tools, so a row is seen exactly as
        // stored.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT title, ingredients, checked_ingredients FROM shopping_list", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + ": " + cursor.getString(1) + " | " + cursor.getString(2));
        }
        cursor.close();
        dbHelper.close();
        return rows;
    }

    /** Opens the shopping list from the launcher screen and returns its cards. */
    private RecyclerView openShoppingList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the launcher's button, then starts the screen it asked for, as the user would
        // reach it.
        main.findViewById(R.id.open_shopping_list).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingListActivity.class.getName(), started.getComponent().getClassName());
        Activity shoppingList = Robolectric.buildActivity(ShoppingListActivity.class, started).setup().get();
        // The activity sets the RecyclerView itself as its content, so it is the first child of
        // the content frame.
        return (RecyclerView) ((ViewGroup) shoppingList.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.shopping_list_recipe_title)).getText().toString();
    }

    private static RecyclerView ingredients(View card) {
        return card.findViewById(R.id.shopping_list_ingredients);
    }

    private static CheckBox ingredient(View card, int row) {
        return ingredients(card).getChildAt(row).findViewById(R.id.ingredient_check);
    }

    @Test
    public void savingARecipeTwiceKeepsOneRowWithItsIngredients() {
        addToShoppingList(1);
        // The second save replaces the first, leaving one row with all five ingredients and an
        // empty ticked list after the bar.
        addToShoppingList(1);
        assertEquals(Arrays.asList("Mapo Tofu: 400 g soft tofu~150 g minced pork~"
                + "2 tbsp chilli bean paste~1 tsp Sichuan pepper~2 spring onions | "), savedRows());
    }

    @Test
    public void listShowsOneCardPerSavedRecipeWithItsIngredients() {
        addToShoppingList(2);
        // Saved as index 2, then index 0; the cards follow save order, so Egg Fried Rice comes
        // first.
        addToShoppingList(0);
        RecyclerView cards = openShoppingList();

        assertEquals(2, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("Egg Fried Rice", title(card));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < ingredients(card).getChildCount(); i++) {
            shown.add(ingredient(card, i).getText().toString());
        }
        assertEquals(Tools.getDataSetForAdapter(mApp).get(2).getIngredients(), shown);
        assertEquals("Kung Pao Chicken", title(cards.getChildAt(1)));
    }

    @Test
    public void aTickedIngredientStaysTickedWhenTheListIsReopened() {
        addToShoppingList(0);
        // Ticks the second ingredient; the next open is a new activity, so the tick can only come
        // from the table.
        ingredient(openShoppingList().getChildAt(0), 1).performClick();

        View card = openShoppingList().getChildAt(0);
        assertFalse(ingredient(card, 0).isChecked());
        assertTrue(ingredient(card, 1).isChecked());
    }

    @Test
    public void deletingIngredientsRemovesThemAndTheLastOneRemovesTheCard() {
        addToShoppingList(3);
        addToShoppingList(4);
        RecyclerView cards = openShoppingList();
        // A tick first, so the deletes also have to empty the ticked list before the row can go.
        ingredient(cards.getChildAt(0), 1).performClick();

        // Hot and Sour Soup has six ingredients; each pass deletes the top row, and idling lets
        // the reloaded cursor rebind the card.
        for (int left = 6; left > 0; left--) {
            View card = cards.getChildAt(0);
            assertEquals("Hot and Sour Soup", title(card));
            assertEquals(left, ingredients(card).getChildCount());
            ingredients(card).getChildAt(0).findViewById(R.id.ingredient_delete).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The sixth delete empties the list and the row is dropped, so only Spring Rolls is left,
        // both on screen and in the table.
        assertEquals(1, cards.getChildCount());
        assertEquals("Spring Rolls", title(cards.getChildAt(0)));
        assertEquals(1, savedRows().size());
    }

    @Test
    public void aRecycledCardBoundToARowWithNoIngredientsKeepsNothingOfTheLastRow() {
        addToShoppingList(0);
        // A second row after Kung Pao Chicken, with no real ingredients.
        Tools.saveIngredients(mApp, "Empty", Arrays.asList("", ""), new ArrayList<String>());
        RecyclerView cards = openShoppingList();
        RecyclerView.Adapter adapter = cards.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, 0);
        // One holder is bound to row 0 and then to row 1, as happens when a card is recycled.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Nothing from the first bind may remain: no title and no ingredients adapter.
        assertEquals("", title(holder.itemView));
        assertEquals(null, ingredients(holder.itemView).getAdapter());
    }
}
