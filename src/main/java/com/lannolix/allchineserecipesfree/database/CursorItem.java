/*
 * Holds one shopping-list row as a recipe title plus an ingredient list and a checked-ingredient
 * list, both parsed from "~"-separated strings.
 */
package com.lannolix.allchineserecipesfree.database;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class CursorItem {
    private String mRecipeTitle;
    private List<String> mIngredientsList;
    private List<String> mCheckedIngredients;

    public String getRecipeTitle() {
        return mRecipeTitle;
    }

    public void setRecipeTitle(String recipeTitle) {
        mRecipeTitle = recipeTitle;
    }

    public List<String> getIngredientsList() {
        return mIngredientsList;
    }

    public void setIngredientsList(List<String> ingredientsList) {
        mIngredientsList = ingredientsList;
    }

    public List<String> getCheckedIngredients() {
        return mCheckedIngredients;
    }

    public void setCheckedIngredients(List<String> checkedIngredients) {
        mCheckedIngredients = checkedIngredients;
    }

    public static CursorItem fromCursor(Cursor cursor) {
        CursorItem cursorItem = new CursorItem();
        // Reads by column index, so the cursor's columns must be title, ingredients and checked,
        // in that order; a null ingredient or checked string makes split throw.
        String ingredientsStr = cursor.getString(1);
        String checkedIngredientsStr = cursor.getString(2);
        cursorItem.setRecipeTitle(cursor.getString(0));
        // Arrays.asList gives fixed-size lists. split drops trailing empty pieces but keeps inner
        // ones, so "a~~b~" gives [a, , b], and "" yields one empty string.
        cursorItem.setIngredientsList(Arrays.asList(ingredientsStr.split("~")));
        cursorItem.setCheckedIngredients(Arrays.asList(checkedIngredientsStr.split("~")));
        return cursorItem;
    }
}
