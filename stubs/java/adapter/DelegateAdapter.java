// Stand-in for hongyang baseAdapter's MultiItemTypeAdapter (com.zhy.adapter.recyclerview): a RecyclerView adapter whose row types come from item delegates.
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemDelegate;
import app.adapter.ViewHolder;

/** Each item is shown by the first added delegate whose hasData accepts it. */
public class DelegateAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemDelegate<T>> mDelegates = new ArrayList<>();

    public DelegateAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public DelegateAdapter<T> addDelegate(ItemDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates added this always throws, while MultiItemTypeAdapter falls back to the
        // default view type.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).hasData(mDatas.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemDelegate added that matches position=" + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No item click listeners are attached here, unlike MultiItemTypeAdapter's
        // onCreateViewHolder.
        View view = LayoutInflater.from(mContext).inflate(mDelegates.get(viewType).getLayoutRes(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).bind(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
