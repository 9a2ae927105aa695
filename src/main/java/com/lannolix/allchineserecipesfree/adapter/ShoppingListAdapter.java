/*
 * Binds each row of a shopping-list cursor as a recipe title above a nested RecyclerView of that
 * recipe's ingredients. onBindViewHolder turns the current row into a CursorItem and drops blank
 * ingredient entries. It then gives the rest, with the checked entries and the delete listener, to
 * a fresh IngredientsListAdapter. A row with no ingredients left shows an empty title and no
 * nested adapter.
 */
package com.lannolix.allchineserecipesfree.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.database.CursorItem;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShoppingListAdapter extends CursorAdapter<ShoppingListAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Passed unchanged to every nested IngredientsListAdapter.
     */
    private IngredientsListAdapter.OnItemDelete mOnDeleteListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mIngredientsList;
        TextView mRecipeTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecipeTitle = itemView.findViewById(R.id.shopping_list_recipe_title);
            mIngredientsList = itemView.findViewById(R.id.shopping_list_ingredients);
        }
    }

    public ShoppingListAdapter(Context context, Cursor cursor,
                               IngredientsListAdapter.OnItemDelete listener) {
        super(context, cursor);
        mContext = context;
        mOnDeleteListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
        CursorItem cursorItem = CursorItem.fromCursor(cursor);

        List<String> ingredients = cursorItem.getIngredientsList();
        List<String> checkedIngredients = cursorItem.getCheckedIngredients();

        // Copied because CursorItem's lists come from Arrays.asList, which is fixed-size, so
        // remove would throw on them.
        ArrayList<String> nonEmptyIngredients = new ArrayList<>(ingredients);
        for (int i = 0; i < nonEmptyIngredients.size(); i++) {
            if (nonEmptyIngredients.get(i).equals("")) {
                // Stepping i back re-checks the element that shifted into slot i; for example,
                // ["a","","","b"] becomes ["a","b"].
                nonEmptyIngredients.remove(i);
                i--;
            }
        }
        if (nonEmptyIngredients.size() > 0) {
            holder.mRecipeTitle.setText(cursorItem.getRecipeTitle());
            // Each bind builds a new adapter and layout manager, so nothing from a recycled
            // holder's previous row carries over.
            IngredientsListAdapter ingredientsAdapter = new IngredientsListAdapter(nonEmptyIngredients,
                    checkedIngredients, cursorItem.getRecipeTitle(), mContext, mOnDeleteListener);
            holder.mIngredientsList.setAdapter(ingredientsAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL,false);
            holder.mIngredientsList.setLayoutManager(llm);
        } else {
            holder.mRecipeTitle.setText("");
            // Clearing the adapter stops a recycled holder from showing another recipe's
            // ingredients.
            holder.mIngredientsList.setAdapter(null);
        }
    }
}
