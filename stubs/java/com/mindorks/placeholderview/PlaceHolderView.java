// Stand-in for mindorks PlaceHolderView (not served here): a RecyclerView whose items are plain
// objects annotated with @Layout, @View, @Resolve and @Click. Each item is shown with its @Layout,
// gets its @View fields set from that layout, has its @Resolve methods called when bound, and its
// @Click methods called when the view with that id is tapped.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PlaceHolderView extends RecyclerView {

    private final List<Object> mItems = new ArrayList<>();
    // Set while RecyclerView swaps layout managers: it then calls removeAllViews() itself, which
    // must drop only the child views, not the items.
    private boolean mSwappingLayoutManager;

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        setAdapter(new ItemAdapter());
    }

    public Builder getBuilder() {
        return new Builder();
    }

    /** Configures this view; returned by getBuilder(). */
    public class Builder {
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            PlaceHolderView.this.setLayoutManager(layoutManager);
            return this;
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mSwappingLayoutManager = true;
        try {
            super.setLayoutManager(layout);
        } finally {
            mSwappingLayoutManager = false;
        }
    }

    /** Appends an annotated item object; it must carry @Layout. */
    public void addView(Object item) {
        if (item == null || layoutOf(item.getClass()) == 0) {
            throw new IllegalArgumentException("No @Layout on " + (item == null ? null : item.getClass()));
        }
        mItems.add(item);
        getAdapter().notifyItemInserted(mItems.size() - 1);
    }

    /** Removes the item at the position; throws IndexOutOfBoundsException for a bad position. */
    public void removeView(int position) {
        mItems.remove(position);
        getAdapter().notifyItemRemoved(position);
    }

    /** Removes every item (and, as for any ViewGroup, the child views). */
    @Override
    public void removeAllViews() {
        // mItems is still null while the RecyclerView constructor runs.
        if (mItems != null && !mSwappingLayoutManager && !mItems.isEmpty()) {
            mItems.clear();
            getAdapter().notifyDataSetChanged();
        }
        super.removeAllViews();
    }

    /** Rebinds every item. */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    /** Rebinds the item at the position. */
    public void refreshView(int position) {
        getAdapter().notifyItemChanged(position);
    }

    /** The position of this very item object, or -1. */
    public int getViewResolverPosition(Object item) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the items, in order. */
    public List<Object> getAllViewResolvers() {
        return new ArrayList<>(mItems);
    }

    private static int layoutOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Layout layout = c.getAnnotation(Layout.class);
            if (layout != null) {
                return layout.value();
            }
        }
        return 0;
    }

    private static void bind(final Object item, android.view.View itemView) {
        try {
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    View bind = field.getAnnotation(View.class);
                    if (bind != null) {
                        field.setAccessible(true);
                        field.set(item, itemView.findViewById(bind.value()));
                    }
                }
            }
            List<Method> resolvers = new ArrayList<>();
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    Click click = method.getAnnotation(Click.class);
                    if (click != null) {
                        method.setAccessible(true);
                        android.view.View target = itemView.findViewById(click.value());
                        if (target != null) {
                            target.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    invoke(method, item);
                                }
                            });
                        }
                    }
                    if (method.isAnnotationPresent(Resolve.class)) {
                        method.setAccessible(true);
                        resolvers.add(method);
                    }
                }
            }
            for (Method method : resolvers) {
                invoke(method, item);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invoke(Method method, Object item) {
        try {
            method.invoke(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(android.view.View itemView) {
            super(itemView);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Items sharing a layout share recycled views.
            return layoutOf(mItems.get(position).getClass());
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bind(mItems.get(position), holder.itemView);
        }
    }
}
