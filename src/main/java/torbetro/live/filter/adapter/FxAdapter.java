package torbetro.live.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter thumbnails read from the assets folder given to setpath. The selected one has a frame.
 */
public class FxAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private String path;
    private int selected;

    public FxAdapter(Context context) {
        this.context = context;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public void addList(List<String> list) {
        names.addAll(list);
        notifyDataSetChanged();
    }

    public void setSel(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old state, so size, padding, background and image are all set
        // again for each position.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        image.setLayoutParams(new Gallery.LayoutParams(160, 160));
        image.setPadding(8, 8, 8, 8);
        image.setBackgroundColor(position == selected ? Color.YELLOW : Color.TRANSPARENT);
        ImageLoader.getInstance().displayImage("assets://" + path + "/" + names.get(position), image);
        return image;
    }
}
