/*
 * Shows one selectable list of skin elements (dials, digits or hands) and lets the user pick one,
 * sending locked entries to a rewarded video. Ordinary elements are Integer order numbers counted
 * from 1, sitting between the ad and blank rows managed by the superclass. itemKey names the
 * preference that stores the selection and also decides which drawable names bind builds.
 * createViewHolder must run before bind, because it sets the unlock manager and the click
 * listeners that bind uses. Picking an item saves it, refreshes the old and new rows and
 * broadcasts to the widget provider.
 */
package com.alvivik.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.R;
import com.alvivik.adsHelperManagers.VideoRewardManager;
import com.alvivik.helpers.UniversalHelper;
import com.alvivik.skinManagerHelper.SkinElementsManager;
import com.alvivik.widgetProvider.AlviVikProvider;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class SkinsAdapter
        extends SkinElementsAdapterWithNatives {


    /**
     * Must be set before the first holder is created; bind compares it with the three key strings,
     * and it is the preference key for the selection.
     */
    public String itemKey;

    /**
     * Order number of the selected element; stays 1 until createViewHolder reads the stored value.
     */
    private int currentItem;

    private SkinElementsManager skinsLord;

    private View.OnClickListener unlockedOnClickListener;
    private View.OnClickListener lockedOnClickListener;


    public SkinsAdapter(Activity activity,ArrayList<Object> data, NativeAdSettings nativeAdsSettings, boolean showBigNative) {
        super( activity, data, nativeAdsSettings, showBigNative);
        this.currentItem = 1;
    }


    private void selectItem(View v) {
        final int previousSelectedSkinNum = currentItem;

        // The tag is the order number set in bind, so currentItem stays an order number, not a
        // list position.
        currentItem = (Integer) v.getTag();


        // Stored in the preferences file opened with a null name, the same file createViewHolder
        // reads back.
        mActivity.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit().putInt(itemKey , currentItem).apply();


        // Order numbers start at 1 while getRealItemPosition counts ordinary rows from 0, hence
        // the minus one; this assumes the ordinary elements appear in the order 1, 2, 3 and so on.
        notifyItemChanged(getRealItemPosition(previousSelectedSkinNum-1 ),null);
        notifyItemChanged(getRealItemPosition(currentItem-1 ),null);


        // send intent to change Widget view
        Intent intent = new Intent(mActivity, AlviVikProvider.class);
        // An explicit intent with no action, delivered only to the widget provider class.
        mActivity.sendBroadcast(intent);

    }


    private int getRealItemPosition(int dataListPosition) {
        // maps the position among regular items to the adapter position, skipping ad and empty rows

        int temp = -1;
        // Example: for data [1, 2, ad, 3] and dataListPosition 2, temp reaches 0 at index 0 and 1
        // at index 1, index 2 is skipped, and temp reaches 2 at index 3, so 3 is returned; -1
        // means there are fewer ordinary elements than asked for.
        for(int i=0; i < mData.size(); i++){
            if(mData.get(i) instanceof EmptyItem || mData.get(i) instanceof NativeAd) {
                // not a regular item
            }else {
                temp++;
                if(dataListPosition == temp  ){
                    return i;
                }
            }
        }
        return -1;
    }

    private void showAlertWatchVideo(final Context context ) {

        // Not cancelable, so the user must press a button; both buttons cast the context to
        // Activity, so the row must live in an Activity context.
        new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.alert_title_notice))
            .setMessage( context.getString(R.string.alert_text_watch_video_to_unlock) )

            .setPositiveButton(android.R.string.yes, (dial, which) -> {

                // For video rewarded ad
                if (!VideoRewardManager.getInstance().showVideoReward((Activity) context ))  {
                    // The video could not be shown
                    Toast.makeText(context, context.getString(R.string.video_reward_unavailable), Toast.LENGTH_SHORT).show();
                }

            })
            .setNegativeButton(android.R.string.no, (dial, which) -> UniversalHelper.hideSystemUI( (Activity) context ))
            .setCancelable(false)
            .setIcon(R.drawable.ic_launcher)
            .show();

    }

    private void showAlertUnlocked(final Context context ) {

        new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.alert_title_notice))
            .setMessage( context.getString(R.string.alert_message_background_locked) )

            .setPositiveButton(android.R.string.yes, (dial, which) -> UniversalHelper.hideSystemUI( (Activity) context ))

            .setCancelable(false)
            .setIcon(R.drawable.ic_launcher)
            .show();

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // Re-read on every holder creation, so a selection saved elsewhere is picked up when new
        // rows are built.
        currentItem = mActivity.getSharedPreferences((String) null, Context.MODE_PRIVATE).getInt(itemKey, 1);

        skinsLord = SkinElementsManager.getInstance(mActivity);


        // Listeners are rebuilt for each created holder but replace shared fields, so every row
        // bound afterwards uses the latest pair.
        unlockedOnClickListener = v -> selectItem( v );

        lockedOnClickListener = v -> {

            if ( VideoRewardManager.getInstance().isVideoAvailable() )  {

                showAlertWatchVideo( v.getContext() );

                // Runs as soon as show returns, not after the user answers, because the dialog
                // does not block.
                skinsLord.setOrderNumOfSkinToUnlock( (Integer)v.getTag() );

            } else {

                showAlertUnlocked( v.getContext() );

            }
        };


        View view = inflater.inflate(R.layout.layout_item_row, parent, false);

        return new ViewItemHolder(view);
    }


    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, final int position) {

        super.bind(viewHolder, position);


        final ViewItemHolder holder = (ViewItemHolder) viewHolder;

        // Only ordinary elements reach bind, and they must be Integer order numbers, or this cast
        // fails.
        final int orderNumber = (Integer) mData.get(position);

        String imageResourceName;



        // Example: with the hands key and order number 3 the name is "skin3_hands"; the dial and
        // digits keys use "skin" or "brojke" plus the number, except that the
        // transparent-background order number maps to "skin5icon".
        if (itemKey.equalsIgnoreCase( mActivity.getString(R.string.key_CurrentSkin) ) ) {

            if (orderNumber != mActivity.getResources().getInteger(R.integer.transparent_background_order_num) ){
                imageResourceName = "skin" + orderNumber;

            } else {
                imageResourceName = "skin5icon";
            }
       } else if(itemKey.equalsIgnoreCase( mActivity.getString(R.string.key_CurrentDigits) ) ) {
            if (orderNumber != mActivity.getResources().getInteger(R.integer.transparent_background_order_num) ){
                imageResourceName = "brojke" + orderNumber;

            } else {
                imageResourceName = "skin5icon";
            }
        } else if(itemKey.equalsIgnoreCase( mActivity.getString(R.string.key_CurrentHands) ) ) {
            imageResourceName = "skin" + orderNumber + "_hands";

        } else {
            imageResourceName = "skin5icon";
        }


        // getIdentifier looks the name up at run time and returns 0 when no drawable has it; a
        // background of 0 then leaves the image with no background.
        int drawableResourceId = mActivity.getResources().getIdentifier(imageResourceName, "drawable", mActivity.getPackageName() );


        holder.itemImage.setBackgroundResource( drawableResourceId );

        holder.item.setTag( orderNumber );


        // The background carries the element preview, while the foreground image marks the row as
        // unlocked or locked, and the click listener follows the same state.
        if ( skinsLord.isUnlocked(orderNumber) ) {
            holder.itemImage.setImageResource(R.drawable.skin5);
            holder.item.setOnClickListener(unlockedOnClickListener);

        } else {
            holder.itemImage.setImageResource(R.drawable.zakljucana_bg);
            holder.item.setOnClickListener( lockedOnClickListener );

        }


        // Highlights only the row whose order number equals the selection; the else branch clears
        // highlighting left on recycled holders.
        if (orderNumber == currentItem) {
            holder.item.setBackgroundResource(R.color.selected_skin_color);
        }  else {
            holder.item.setBackgroundResource(R.color.transparent_color);
        }

    }


    public class ViewItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout item;
        ImageView itemImage;

        ViewItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            itemImage = itemView.findViewById(R.id.itemImage);
        }
    }

}
