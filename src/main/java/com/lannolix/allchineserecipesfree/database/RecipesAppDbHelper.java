/*
 * Creates and versions the SQLite database behind the shopping list, whose single table holds, per
 * recipe title, a "~"-joined ingredient string and a checked-ingredient string. onCreate builds
 * the table and then a trigger that removes a recipe's rows when an insert carries an empty
 * ingredient list. onUpgrade drops the table and reruns onCreate, so stored lists are lost on a
 * version change. The public insert and delete strings are prefixes that callers complete with a
 * title.
 */
package com.lannolix.allchineserecipesfree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class RecipesAppDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run, which discards all stored rows.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "RecipeAppDB.db";
    public static final String TAG = "RecipesAppDbHelper";

    public static final String SQL_PERSONAL_LIST = "Personal List";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + IngredientsEntry.TABLE_NAME + " (" +
                    IngredientsEntry._ID + " INTEGER PRIMARY KEY,"
                    + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST + TEXT_TYPE +
                    " )";

    /**
     * Fires after every insert, including those made by INSERT OR REPLACE. When the new ingredient
     * list equals "", it deletes every row with that title, including the one just inserted, so
     * saving an empty list removes the recipe.
     */
    public static final String SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY =
            "CREATE TRIGGER test_if_empty " +
                    "AFTER INSERT ON " + IngredientsEntry.TABLE_NAME + " " +
                    "WHEN NEW." + IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + " == \"\" " +
                    "BEGIN " +
                    "DELETE FROM " + IngredientsEntry.TABLE_NAME + " " +
                    "WHERE " + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " == NEW." + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + "; " +
                    "END";

    /**
     * Ends after "= ": the caller appends the quoted title, closes the subselect and supplies the
     * other values. The subselect returns the existing _id for that title, so REPLACE overwrites
     * that row; with no match it yields NULL and SQLite assigns a new id.
     */
    public static final String SQL_INSERT_OR_REPLACE_INGREDIENTS =
            "INSERT OR REPLACE INTO " + IngredientsEntry.TABLE_NAME + "(" +
                    IngredientsEntry._ID + "," +
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + "," +
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + "," +
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST +
                    ") VALUES (" +
                    "(SELECT " + IngredientsEntry._ID + " FROM " + IngredientsEntry.TABLE_NAME +
                    " WHERE " + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ";

    /**
     * Also a prefix, to which the title must be appended.
     */
    public static final String SQL_DELETE_INGREDIENTS =
            "DELETE FROM " + IngredientsEntry.TABLE_NAME + " WHERE " + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + IngredientsEntry.TABLE_NAME;

    public RecipesAppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        // The table must exist before the trigger that refers to it is created.
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        Log.d(TAG, "Database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLite drops a table's triggers along with it, so onCreate can create both again without
        // a name clash.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * BaseColumns supplies _ID, which the create statement makes the INTEGER PRIMARY KEY.
     */
    public static abstract class IngredientsEntry implements BaseColumns {
        public static final String TABLE_NAME = "shopping_list";
        public static final String COLUMN_NAME_INGREDIENT_LIST = "ingredients";
        public static final String COLUMN_NAME_CHECKED_INGREDIENT_LIST = "checked_ingredients";
        public static final String COLUMN_NAME_RECIPE_TITLE = "title";
    }
}
