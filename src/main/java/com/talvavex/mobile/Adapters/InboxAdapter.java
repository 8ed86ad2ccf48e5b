/*
 * Shows InboxModel entries in a grid, each cell holding a message name and an image from the
 * item's drawable resource id. getView inflates inbox_grid_item only for a null convertView and
 * stores a ViewHolder in its tag, so recycled cells keep the views already looked up. The focus
 * listener shows a short toast on any view it is set on once that view gains focus.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavex.mobile.Models.InboxModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InboxAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    Context context;
    List<InboxModel> data;
    LayoutInflater inflater;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;


    /**
     * The image loader and options are only stored; images are set straight from resources.
     */
    public InboxAdapter(Context context, List<InboxModel> itemList, ImageLoader imLoad, DisplayImageOptions mOptions) {
        this.context = context;
        this.data = itemList;
        this.imLoad = imLoad;
        this.mOptions = mOptions;


    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Toast.makeText(this.context, "fffocused", Toast.LENGTH_SHORT).show();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        InboxModel item = this.data.get(position);
        if (row == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inbox_grid_item, parent, false);
            holder = new ViewHolder();
            holder.MessageImage = (ImageView) convertView.findViewById(R.id.message_image);
            holder.MessageName = (TextView) convertView.findViewById(R.id.message_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.MessageName.setText(item.getItemName());
        // The drawable is read from the app resources on the calling thread with no image loader,
        // and an id that does not exist throws Resources.NotFoundException.
        holder.MessageImage.setImageDrawable(this.context.getResources().getDrawable(item.getImage()));

        return convertView;
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Item and id are both the position itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView MessageImage;
        TextView MessageName;
    }
}
