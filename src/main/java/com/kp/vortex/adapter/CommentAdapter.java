/*
 * Base RecyclerView adapter that lays out a block of header rows, a run of data rows and a footer,
 * and maps each position to one of three view types. Subclasses can override getDataCount and
 * holder creation so that the position arithmetic in getItemViewType serves their own data. Here
 * every type inflates the same comment row layout, and binding tells rows apart only by the
 * holder's class.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;

import java.util.ArrayList;

public class CommentAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of header rows placed before the data; while it is 0, no position is typed as a
     * header.
     */
    public int headerCount = 0;

    /**
     * Number of footer rows after the data; with the defaults, an empty list still yields one row,
     * the footer.
     */
    public int footerCount = 1;

    public ArrayList<ResultData> items = null;

    public Context context;

    public Handler handler;

    public LayoutInflater inflater;

    public CommentAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        if (holder instanceof HeaderHolder) {

        } else if (holder instanceof ItemHolder) {
            // Subtracting headerCount turns the adapter index into an index into the data list.
            final int position = index - headerCount;
        } else if (holder instanceof FooterHolder) {

        }
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        // Headers take positions 0 to headerCount-1, data the next getDataCount positions and the
        // footer everything after. With 0 headers and 3 items, positions 0 to 2 give type 1 and
        // position 3 gives type 2.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        } else if (footerCount != 0 && position >= dataCount + headerCount) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Cases 0, 1 and 2 match the values getItemViewType returns; any other value leaves vh
        // null.
        switch (viewType) {
            case 0: {
                View header = inflater.inflate(R.layout.comment_item,
                        parent, false);
                vh = new HeaderHolder(header);
            }
            break;

            case 1: {
                View item = inflater.inflate(R.layout.comment_item,
                        parent, false);
                vh = new ItemHolder(item);
            }
            break;

            case 2: {
                View bottom = inflater.inflate(R.layout.comment_item,
                        parent, false);
                vh = new FooterHolder(bottom);

            }
            break;
        }
        return vh;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}
