// Stand-in for androidx.recyclerview.widget.RecyclerView (androidx is not served here): a vertical
// LinearLayout that creates, binds and adds one row view per adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout
{
    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The argument is ignored here; the real RecyclerView lays out no rows without a layout
     * manager.
     */
    public void setLayoutManager(LayoutManager layoutManager)
    {
    }

    /**
     * Builds and binds every item at once, whereas the real one binds only rows in view and keeps
     * observing the adapter.
     */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter)
    {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++)
        {
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder>
    {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder
    {
        public final View itemView;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager
    {
    }
}
