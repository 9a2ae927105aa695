/*
 * Lists one shopping-list recipe's ingredients as check boxes with delete buttons, and keeps two
 * lists: the ingredients shown and the ones ticked. Each tick or delete changes those lists in
 * place, then writes both back under the recipe title through Tools.saveIngredients. A delete also
 * calls the listener. That listener is what refreshes the screen, because this adapter sends no
 * change notice of its own after a delete.
 */
package com.lannolix.allchineserecipesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * One recipe's ingredients on the shopping list, each with a check box and a delete button.
 * Every change saves the recipe's row again.
 */
public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.ViewHolder> {

    /**
     * Called only after a delete, once the row has been saved.
     */
    public interface OnItemDelete {
        void onItemDelete();
    }

    /**
     * Kept as given, not copied, so a delete removes items from the caller's list itself; that
     * list must therefore allow removal.
     */
    private List<String> mIngredients;
    private List<String> mCheckedIngredients;
    /**
     * Row key: each save replaces the row stored under this title.
     */
    private String mRecipeTitle;
    private Context mContext;
    private OnItemDelete mOnDeleteListener;

    public IngredientsListAdapter(List<String> ingredients, List<String> checkedIngredients,
                                  String recipeTitle, Context context, OnItemDelete listener) {
        mIngredients = ingredients;
        // CursorItem hands on a fixed-size list, so it is copied before it changes.
        mCheckedIngredients = new ArrayList<>(checkedIngredients);
        mRecipeTitle = recipeTitle;
        mContext = context;
        mOnDeleteListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mIngredient;
        Button mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mIngredient = itemView.findViewById(R.id.ingredient_check);
            mDelete = itemView.findViewById(R.id.ingredient_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ingredients_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String ingredient = mIngredients.get(position);
        holder.mIngredient.setText(ingredient);
        // Ticks are matched by text, so two equal ingredient strings always show the same tick
        // state.
        holder.mIngredient.setChecked(mCheckedIngredients.contains(ingredient));
        // Set again on every bind, so a recycled holder acts on the ingredient it shows now and
        // not the one it showed before.
        holder.mIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check box has already toggled when onClick runs, so isChecked gives the new
                // state.
                if (holder.mIngredient.isChecked()) {
                    mCheckedIngredients.add(ingredient);
                } else {
                    mCheckedIngredients.remove(ingredient);
                }
                save();
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the last ingredient gone the saved list is "", and the trigger deletes
                // the row.
                mIngredients.remove(ingredient);
                mCheckedIngredients.remove(ingredient);
                save();
                // Called after save, so a reload of the table reads the new row.
                mOnDeleteListener.onItemDelete();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    private void save() {
        // Writes both whole lists every time, never just the single change.
        Tools.saveIngredients(mContext, mRecipeTitle, mIngredients, mCheckedIngredients);
    }
}
