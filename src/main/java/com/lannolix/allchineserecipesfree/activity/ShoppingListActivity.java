/*
 * Shows the shopping-list table as cards, with a RecyclerView built in code serving as the whole
 * content view. The database stays open for the activity's life. When an ingredient row reports a
 * delete, the activity queries the table again and hands the adapter the fresh cursor.
 */
package com.lannolix.allchineserecipesfree.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannolix.allchineserecipesfree.Tools;
import com.lannolix.allchineserecipesfree.adapter.IngredientsListAdapter;
import com.lannolix.allchineserecipesfree.adapter.ShoppingListAdapter;
import com.lannolix.allchineserecipesfree.database.RecipesAppDbHelper;

/**
 * The shopping list: one card per saved recipe with its ingredients. Reloads after a delete.
 */
public class ShoppingListActivity extends Activity implements IngredientsListAdapter.OnItemDelete {

    private SQLiteDatabase mDb;
    private ShoppingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDb = new RecipesAppDbHelper(this).getReadableDatabase();
        // The activity is given as the delete listener, so an ingredient delete on any card ends
        // in onItemDelete.
        mAdapter = new ShoppingListAdapter(this, Tools.getIngredientsList(mDb), this);

        RecyclerView shoppingList = new RecyclerView(this);
        shoppingList.setLayoutManager(new LinearLayoutManager(this));
        shoppingList.setAdapter(mAdapter);
        setContentView(shoppingList);
    }

    @Override
    public void onItemDelete() {
        // The deleting row saves before it calls here, so this query sees its change; a recipe
        // whose last ingredient was deleted is no longer in the table, and its card disappears.
        mAdapter.changeCursor(Tools.getIngredientsList(mDb));
    }
}
