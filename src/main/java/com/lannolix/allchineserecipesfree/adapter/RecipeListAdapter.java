/*
 * Feeds a RecyclerView with recipe cards and, once the NativeAdsManager has loaded, native ad
 * cards at position 3 and at every non-zero multiple of 20. getAdsCount decides which mode
 * applies, and getItemCount, getItemViewType and getActualRecipePosition all make that same check
 * to choose between a one-to-one mapping and an ad-aware mapping. In ad mode the row count is
 * mCount, precomputed by refreshCount. onBindViewHolder turns each adapter position back into a
 * dataset index and hides slots that fall past the data. Both card types share one ViewHolder
 * class.
 */
package com.lannolix.allchineserecipesfree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lannolix.allchineserecipesfree.R;
import com.lannolix.allchineserecipesfree.RecipeItem;
import com.lannolix.allchineserecipesfree.Tools;

import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> {

    public static final String TAG = "RecipeListAdapter";

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any value other than
     * RECIPE_ITEM as an ad.
     */
    public static final int RECIPE_ITEM = 1;
    public static final int AD_ITEM = 2;

    private ArrayList<RecipeItem> mRecipesDataset;

    private final NativeAdsManager mNativeAdsManager;

    private Context mContext;

    private OnItemClickListener mListener;

    /**
     * Row count including ad slots, used only while ads are loaded; only the constructor and
     * animateTo recompute it, through refreshCount.
     */
    public int mCount;

    public interface OnItemClickListener {
        void onRecipeItemClick(int position);
    }

    public RecipeListAdapter(ArrayList<RecipeItem> recipesDataset, Context context,
                             NativeAdsManager nativeAdsManager, OnItemClickListener listener) {
        // Copies the caller's list, so the adapter's later removals, inserts and moves leave that
        // list untouched.
        this.mRecipesDataset = new ArrayList<>(recipesDataset);
        this.mContext = context;
        this.mNativeAdsManager = nativeAdsManager;
        this.mListener = listener;
        refreshCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RECIPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_list_item, parent, false);
            return new ViewHolder(v, mListener);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_list_ad, parent, false);
            return new ViewHolder(v, mListener);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so a view hidden by the GONE branch below must be made visible
        // again before it is reused.
        holder.mRootView.setVisibility(View.VISIBLE);
        if (getItemViewType(position) != RECIPE_ITEM && getAdsCount() != 0) {
            // Takes the manager's next ad on each bind. The early return skips the recipe click
            // listener, so the card reacts only as an ad. If no ad comes back, the slot falls
            // through and shows a recipe.
            NativeAd nativeAd = mNativeAdsManager.nextNativeAd();
            if (nativeAd != null) {
                holder.mTitle.setText(nativeAd.getAdTitle());
                holder.mCategory.setText(nativeAd.getAdSubtitle());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.mImageView);

                // Register the whole card for ad interaction
                nativeAd.registerViewForInteraction(holder.mRootView);
                return;
            }
        }

        // Maps the adapter position to a dataset index; an index at or past the end, such as the
        // extra slot refreshCount adds, leaves the card hidden.
        position = getActualRecipePosition(position);
        if (position < mRecipesDataset.size()) {
            final RecipeItem recipeItem = mRecipesDataset.get(position);
            holder.mTitle.setText(recipeItem.getName());
            holder.mCategory.setText(recipeItem.getCategory());
            Bitmap bmp = Tools.getBitmapFromAssets(mContext,
                    "images/" + recipeItem.getImage());
            holder.mImageView.setImageBitmap(bmp);

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the adapter position, which in ad mode counts ad slots rather than
                    // being the dataset index.
                    mListener.onRecipeItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            holder.mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (getAdsCount() == 0)
            return mRecipesDataset.size();
        else
            return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (getAdsCount() == 0)
            return RECIPE_ITEM;
        // Example: positions 3, 20 and 40 are ads, while 0 and 19 are recipes.
        return (position != 0 && position % 20 == 0) || position == 3 ? AD_ITEM : RECIPE_ITEM;
    }

    public int getActualRecipePosition(int position) {
        Log.d(TAG, "Position: " + position);
        if (getAdsCount() == 0)
            return position;

        // Subtracts the ads placed before the position: one for each multiple of 20 passed, plus
        // the slot at 3 once past it. Example: 5 maps to 4, 21 maps to 19, and 2 stays 2.
        int count = position / 20;
        Log.d(TAG, "Position offset: " + count);
        position -= position > 3 ? count + 1 : count;
        Log.d(TAG, "Actual Position: " + position);
        return position;
    }

    private int getActualAdPosition(int position) {
        // Slot 3 uses the first ad; later slots cycle through the ads by their multiple of 20, so
        // position 40 with 3 ads gives index 2.
        if (position == 3)
            return 0;

        return position / 20 % getAdsCount();
    }

    /* Remove an item in a RecyclerView wrapper Adapter
     * @param position
     */
    public RecipeItem removeItem(int position) {
        // The dataset index is passed to the notify call as is, and mCount is not recomputed here.
        final RecipeItem model = mRecipesDataset.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    /* Add an item in a RecyclerView wrapper Adapter
     * @param position
     */
    public void addItem(int position, RecipeItem model) {
        mRecipesDataset.add(position, model);
        notifyItemInserted(position);
    }

    /* Move an item in a RecyclerView wrapper Adapter
     * @param fromPosition initial position of the item
     * @param toPosition final position of the item
     */
    public void moveItem(int fromPosition, int toPosition) {
        final RecipeItem model = mRecipesDataset.remove(fromPosition);
        mRecipesDataset.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /* Replace the shown list
     * @param list new item list
     */
    public void animateTo(ArrayList<RecipeItem> list) {
        // Keeps the given list itself rather than a copy, so later edits by the caller change what
        // is shown.
        mRecipesDataset = list;
        notifyDataSetChanged();
        refreshCount();
    }

    private void applyAndAnimateRemovals(List<RecipeItem> newModels) {
        // Walks backwards so that each removal shifts only indices already visited.
        for (int i = mRecipesDataset.size() - 1; i >= 0; i--) {
            final RecipeItem model = mRecipesDataset.get(i);
            // Membership here and in the two passes below relies on RecipeItem's equals.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RecipeItem> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RecipeItem model = newModels.get(i);
            if (!mRecipesDataset.contains(model)) {
                // An item missing from the current dataset is inserted at its index in newModels.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RecipeItem> newModels) {
        // Walks from the end and moves each item found at another index to its index in newModels;
        // items absent from the dataset (indexOf gives -1) are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RecipeItem model = newModels.get(toPosition);
            final int fromPosition = mRecipesDataset.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ArrayList<RecipeItem> getRecipesDataset() {
        return mRecipesDataset;
    }

    /**
     * Recomputes the item count including ad slots
     */
    private void refreshCount() {
        int size = mRecipesDataset.size();
        // Adds one ad for every 20 rows of the growing total until the total is stable, then the
        // increment adds the ad at position 3. Example: size 45 starts with begin 43; count
        // becomes 47 and i becomes 45, which ends the loop, so mCount is 48 (ads at 3, 20 and 40).
        // Size 10 skips the loop and gives 11; size 0 gives 1.
        int begin = size - size / 20;
        int count = size;
        for (int i = begin; i < mRecipesDataset.size(); i = count - count / 20) {
            count = size + count / 20;
        }
        mCount = ++count;
    }

    private int getAdsCount() {
        // Reports 0 until the manager has loaded, which keeps the adapter in plain recipe mode.
        if (mNativeAdsManager.isLoaded()) {
            return mNativeAdsManager.getUniqueNativeAdCount();
        } else {
            return 0;
        }
    }

    /**
     * Serves both layouts, so each layout must have a CardView root and the item_image, item_title
     * and item_description views. mRoot and mRootView hold the same view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mRoot;
        CardView mRootView;
        ImageView mImageView;
        TextView mTitle;
        TextView mCategory;
        OnItemClickListener mListener;

        public ViewHolder(View v, OnItemClickListener listener) {
            super(v);
            // these views are the views in mRecipesDataset/ads layouts, just set their values to the views
            mRootView = (CardView) v;
            mImageView = v.findViewById(R.id.item_image);
            mTitle = v.findViewById(R.id.item_title);
            mCategory = v.findViewById(R.id.item_description);
            mListener = listener;
            mRoot = v;
        }
    }
}
