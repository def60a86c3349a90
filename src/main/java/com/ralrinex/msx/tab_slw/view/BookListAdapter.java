/*
 * Shows a list of ShelfBookBean in a RecyclerView, one BookView per item; each bind pushes the
 * bean at that position into the view through bindParms and then bindData.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    /**
     * Held by reference, so getItemCount and binding read the caller's list as it currently is.
     */
    private List<ShelfBookBean> shelfBookBeanList;
    private Context mContext;

    public BookListAdapter(List<ShelfBookBean> shelfBookBeanList, Context mContext){

        this.shelfBookBeanList = shelfBookBeanList;
        this.mContext = mContext;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BookView bookView = new BookView(mContext);
        return new BookViewHolder(bookView);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {

        ShelfBookBean bookBean = shelfBookBeanList.get(position);
        holder.bookView.bindParms(bookBean);
        holder.bookView.bindData(bookBean);
    }

    @Override
    public int getItemCount() {
        return shelfBookBeanList.size();
    }

    /**
     * The holder keeps the BookView typed, so binding needs no cast or view lookup.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {

        public BookView bookView;

        public BookViewHolder(BookView itemView) {
            super(itemView);
            bookView = itemView;
        }
    }
}
