/*
 * Subclasses supply create and bind for one item type, and MultiAdapter routes each item to them
 * by the class that getItemClass returns.
 */
package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds and binds the rows of one item type T in a {@link
 * com.draralio.sdk.uibase.ui.adapter.MultiAdapter}.
 */
public abstract class ItemViewHolder<T, VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T item);

    /** The item type T, read off the subclass. */
    public Class<?> getItemClass() {
        Type type = getClass().getGenericSuperclass();
        // Walks up the superclass chain until it reaches the ItemViewHolder<T, VH> declaration.
        // For B extends A, where A extends ItemViewHolder<Foo, VH>, the first step finds plain A
        // and the next finds the parameterized supertype, giving Foo.
        while (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ItemViewHolder.class)) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        // T must be a concrete class in that declaration; a type variable or a parameterized type
        // there fails this cast.
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
