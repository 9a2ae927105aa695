/*
 * Shows the recipe passed in its start intent: the picture from the assets, the name, the
 * category, the ingredients one per line and the directions. Its button writes the recipe's
 * ingredients to the shopping-list table with none of them ticked.
 */
package com.lannolix.allchineserecipesfree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.RecipeItem;
import com.lannolix.allchineserecipesfree.Tools;

import java.util.ArrayList;

/**
 * One recipe, read from the extra "choosed_recipe", with a button that puts its ingredients on
 * the shopping list.
 */
public class RecipeDetailsActivity extends Activity {

    /**
     * Kept from onCreate so the button handler saves the same recipe.
     */
    private RecipeItem mRecipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);

        // The extra must be present; MainActivity's tap handler sets it, and so does the
        // recipe-of-the-day notification's intent. A missing picture file gives a null bitmap and
        // an empty image view.
        mRecipe = (RecipeItem) getIntent().getSerializableExtra("choosed_recipe");
        ((ImageView) findViewById(R.id.details_image)).setImageBitmap(
                Tools.getBitmapFromAssets(this, "images/" + mRecipe.getImage()));
        ((TextView) findViewById(R.id.details_name)).setText(mRecipe.getName());
        ((TextView) findViewById(R.id.details_category)).setText(mRecipe.getCategory());
        ((TextView) findViewById(R.id.details_ingredients)).setText(
                TextUtils.join("\n", mRecipe.getIngredients()));
        ((TextView) findViewById(R.id.details_directions)).setText(mRecipe.getDirections());
    }

    public void addToShoppingList(View view) {
        // The empty ticked list means adding a recipe again brings back all its ingredients and
        // clears its ticks, while still keeping one row under its name.
        Tools.saveIngredients(this, mRecipe.getName(), mRecipe.getIngredients(), new ArrayList<String>());
    }
}
