/*
 * Adapts a list of FileEntry objects to list rows. getView reuses or inflates the row layout and
 * writes each entry's name and details into two text views. getItem and getEntry read from the
 * same list that the constructor passes to the ArrayAdapter superclass.
 */
package com.norritix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ListItemAdapter extends ArrayAdapter
{
    private Context context;
    private int layoutId;
    private List<FileEntry> items;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public ListItemAdapter(Context context, int layoutId, List items)
    {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public FileEntry getEntry(int position)
    {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row arrives as a non-null view and is refilled in place, so the layout is
        // inflated only for new rows.
        if (view == null)
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutId, null);
        FileEntry entry = items.get(position);
        if (entry != null)
        {
            TextView firstLine = (TextView) view.findViewById(R.id.TextView01A);
            TextView secondLine = (TextView) view.findViewById(R.id.TextView02A);
            if (firstLine != null)
                firstLine.setText(entry.getName());
            if (secondLine != null)
                secondLine.setText(entry.getDetails());
        }
        return view;
    }
}
