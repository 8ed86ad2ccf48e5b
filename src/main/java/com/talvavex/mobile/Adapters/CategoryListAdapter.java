/*
 * Adapts CommonCategoryModel items into list rows with an icon, a title and an arrow, styled for a
 * dark or a light theme. getView reuses recycled rows through a ViewHolder kept in the view's tag
 * and loads the icon with Glide. A category titled "Favorites" gets a star-style drawable and
 * every other category a folder. The theme flag is fixed when the adapter is built and sets the
 * title colour and arrow image of each row.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    List<CommonCategoryModel> categories;
    Context context;
    LayoutInflater inflater;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;
    String type;
    boolean flag ;
    boolean darkTheme;


    /**
     * Reads the dark-theme flag from BaseActivity.session once, here, so a later theme change is
     * seen only by a new adapter.
     */
    public CategoryListAdapter(Context context, List<CommonCategoryModel> data) {
    this.context = context;
    this.categories = data;
        darkTheme = BaseActivity.session.darkTheme;
}
    /**
     * Lets the caller pass the theme instead of reading the shared session.
     */
    public CategoryListAdapter(Context context, List<CommonCategoryModel> data,boolean darkTheme) {
        this.context = context;
        this.categories = data;
        this.darkTheme = darkTheme;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown rather than throwing.
        return categories!=null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int i) {
    // Returns the position as an Integer, not the category.
    return i;
}

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        ViewHolder holder = null;
        // getCount returns 0 for a null list, so this is not reached in that case.
        CommonCategoryModel category = categories.get(position);

        if (converView == null) {
            converView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.category_list, parent, false);

            holder = new ViewHolder();
            holder.categoryIcon = (ImageView) converView.findViewById(R.id.categoryImage);
            holder.categoryName = (TextView) converView.findViewById(R.id.categoryName);
            // The typeface is applied only when a row is inflated; recycled rows keep it from
            // their first bind.
            holder.categoryName.setTypeface(BaseActivity.latoRegular);
            holder.relativeLayout = (RelativeLayout) converView.findViewById(R.id.mainRelativeLayout);
            holder.arrow = (ImageView)converView.findViewById(R.id.arrow);
            converView.setTag(holder);

        } else

            holder = (ViewHolder) converView.getTag();



        // The equals call is on the literal, so a null title does not throw and gets the folder
        // icon.
        if ("Favorites".equals(category.getTitle())) {

            // Glide scales the drawable with fitCenter, and the placeholder covers both loading
            // and failure.
            Glide.with(context).load(R.drawable.leo_favourite).placeholder(R.drawable.placeholder).fitCenter().error(R.drawable.placeholder).into(holder.categoryIcon);



        } else {

            Glide.with(context).load(R.drawable.folder).placeholder(R.drawable.placeholder).fitCenter().error(R.drawable.placeholder).into(holder.categoryIcon);

        }
        holder.categoryName.setText(category.getTitle());
        // Both branches set the colour and the arrow, so a recycled row never keeps styling from
        // its earlier use. For example, with darkTheme true each row shows a white title and the
        // white arrow.
        if(darkTheme){
            holder.categoryName.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.arrow.setImageResource(R.drawable.right_arrow_white);
        }
        else {
            holder.categoryName.setTextColor(ContextCompat.getColor(context,R.color.settings_black));
            holder.arrow.setImageResource(R.drawable.arrow_right);
        }

        return converView;

    }

    static class ViewHolder {
        ImageView categoryIcon,arrow;
        TextView categoryName;
        RelativeLayout relativeLayout;
    }
}
