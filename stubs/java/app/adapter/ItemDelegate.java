// Stand-in for hongyang baseAdapter's ItemViewDelegate (com.zhy.adapter.recyclerview.base): one row type of a DelegateAdapter.
package app.adapter;

public interface ItemDelegate<T> {
    int getLayoutRes();

    /** True when this delegate shows the item at this position. */
    boolean hasData(T item, int position);

    void bind(ViewHolder holder, T item, int position);
}
