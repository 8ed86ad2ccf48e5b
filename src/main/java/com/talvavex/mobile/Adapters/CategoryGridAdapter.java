/*
 * Adapts CommonCategoryModel items into grid cells with an image and a title. getView reuses
 * recycled cells through a ViewHolder kept in the view's tag, then loads the picture with Picasso
 * and sets the title. A category titled "Favorites" gets a fixed drawable, and every other
 * category loads its own image.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter{
    List<CommonCategoryModel> data;
    Context context;
    LayoutInflater inflater;
    boolean flag ;

    public void clear(){
    }

    public CategoryGridAdapter(Context context,List<CommonCategoryModel> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no cells.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer rather than the category object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        CommonCategoryModel category = data.get(position);

        // Inflation and the two findViewById calls happen only for new cells; recycled cells reuse
        // the holder.
        if(view==null){
            view = ((LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.catgory_grid_item, parent,false);

            holder = new ViewHolder();
            holder.categoryImage = (ImageView)view.findViewById(R.id.category_image);
            holder.categoryName  = (TextView)view.findViewById(R.id.category_name);
            view.setTag(holder);
        }else

            holder = (ViewHolder)view.getTag();
        // Calling equals on the literal keeps a null title from throwing and sends it to the
        // general branch.
        if ("Favorites".equals(category.getTitle()))
        {
            // Both branches resize to 100 by 100 pixels and show the placeholder while loading and
            // if loading fails.
            Picasso.with(context)
                    .load(R.drawable.favorites_yellow)
                    .placeholder(R.drawable.placeholder)
                    .resize(100, 100)
                    .error(R.drawable.placeholder)
                    .into(holder.categoryImage);
        }
        else
        {
            // The type of getImage decides how Picasso reads it, for example as a path, URI or
            // resource id.
            Picasso.with(context)
                    .load(category.getImage())
                    .placeholder(R.drawable.placeholder)
                    .resize(100, 100)
                    .error(R.drawable.placeholder)
                    .into(holder.categoryImage);
        }
        // The title is set on every bind because a recycled cell still holds the previous row's
        // text.
        holder.categoryName.setText(category.getTitle());


        return view;

    }
    static class ViewHolder{
        ImageView categoryImage;
        TextView categoryName;
    }
}
