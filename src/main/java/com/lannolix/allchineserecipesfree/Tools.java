/*
 * Static helpers that connect the screens to their two stores: the recipe data file and pictures
 * in the assets, and the shopping-list table in the app's SQLite database. The recipe list screen
 * and the tests read recipes through getDataSetForAdapter. The details screen and the ingredient
 * rows write through saveIngredients, which opens and closes its own helper on each call. The
 * shopping list screen reads rows back through getIngredientsList, using a database it keeps open
 * itself. Ingredient lists are stored as single strings joined with "~".
 */
package com.lannolix.allchineserecipesfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lannolix.allchineserecipesfree.database.RecipesAppDbHelper;
import com.lannolix.allchineserecipesfree.database.RecipesAppDbHelper.IngredientsEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Tools {

    /**
     * Opened from the root of the assets by getDataSetForAdapter, and named in its error message.
     */
    public static final String RECIPES_FILE = "recipes.json";

    /** Reads every recipe of the data file in the assets, in the file's order. */
    public static ArrayList<RecipeItem> getDataSetForAdapter(Context context) {
        ArrayList<RecipeItem> recipes = new ArrayList<>();
        try (InputStream in = context.getAssets().open(RECIPES_FILE)) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token, which must be a top-level JSON array.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject recipe = array.getJSONObject(i);
                // Each element needs the keys name, category, image and directions as strings and
                // ingredients as an array; a missing key or a wrong type throws JSONException.
                JSONArray ingredientsArray = recipe.getJSONArray("ingredients");
                ArrayList<String> ingredients = new ArrayList<>();
                for (int j = 0; j < ingredientsArray.length(); j++) {
                    ingredients.add(ingredientsArray.getString(j));
                }
                recipes.add(new RecipeItem(recipe.getString("name"), recipe.getString("category"),
                        recipe.getString("image"), ingredients, recipe.getString("directions")));
            }
        } catch (IOException | JSONException e) {
            // One bad element fails the whole read, so callers never get a partial list;
            // MainActivity's onCreate calls this without a catch.
            throw new IllegalStateException("Can't read " + RECIPES_FILE, e);
        }
        return recipes;
    }

    /** Decodes a picture from the assets; null when there is none. */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // BitmapFactory returns null for bytes it can't decode, just as the catch does for a
            // file that can't be opened; setImageBitmap(null) then shows nothing.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The shopping list's rows as title, ingredients, checked ingredients, first saved first. */
    public static Cursor getIngredientsList(SQLiteDatabase db) {
        // The caller owns the returned cursor; ShoppingListActivity hands it to its adapter and
        // replaces it after each delete.
        return db.query(IngredientsEntry.TABLE_NAME, new String[]{
                        IngredientsEntry.COLUMN_NAME_RECIPE_TITLE,
                        IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST,
                        IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST},
                null, null, null, null, IngredientsEntry._ID);
    }

    /**
     * Saves a recipe's ingredients under its title, replacing its row if there is one. An empty
     * ingredient list makes the trigger delete the row.
     */
    public static void saveIngredients(Context context, String title, List<String> ingredients,
                                       List<String> checkedIngredients) {
        // A fresh helper on each call, closed at the end, so callers need no open database of
        // their own.
        RecipesAppDbHelper dbHelper = new RecipesAppDbHelper(context);
        // The appended text completes the statement with four placeholders: the title fills the
        // first two, then the two lists joined with "~", so ["1 carrot"] with nothing ticked is
        // stored as "1 carrot" and "".
        dbHelper.getWritableDatabase().execSQL(
                RecipesAppDbHelper.SQL_INSERT_OR_REPLACE_INGREDIENTS + "?), ?, ?, ?)",
                new Object[]{title, title, TextUtils.join("~", ingredients),
                        TextUtils.join("~", checkedIngredients)});
        dbHelper.close();
    }
}
