package com.lannolix.allchineserecipesfree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe of the app's data file. Serializable, since it travels in the extra
 * "choosed_recipe".
 */
public class RecipeItem implements Serializable {
    private String mName;
    private String mCategory;
    private String mImage;
    /**
     * ArrayList is Serializable, which the intent extra needs, and the field type keeps that so.
     */
    private ArrayList<String> mIngredients;
    private String mDirections;

    public RecipeItem(String name, String category, String image, ArrayList<String> ingredients,
                      String directions) {
        mName = name;
        mCategory = category;
        mImage = image;
        // Stores the caller's list itself, not a copy, and the getter hands out that same list.
        mIngredients = ingredients;
        mDirections = directions;
    }

    public String getName() {
        return mName;
    }

    public String getCategory() {
        return mCategory;
    }

    /** File name of the recipe's picture under assets/images. */
    public String getImage() {
        return mImage;
    }

    public ArrayList<String> getIngredients() {
        return mIngredients;
    }

    public String getDirections() {
        return mDirections;
    }
}
