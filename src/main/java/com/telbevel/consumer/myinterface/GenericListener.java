/*
 * Finds a fragment's host callback of a requested type.
 */
package com.telbevel.consumer.myinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class GenericListener {
    @Nullable
    public static <T> T getListener(@NonNull Fragment fragment, @NonNull Class<T> clazz) {
        // The parent fragment wins over the activity when both implement the type, and null comes
        // back when neither does.
        return (clazz.isInstance(fragment.getParentFragment())
            ? clazz.cast(fragment.getParentFragment())
            : (clazz.isInstance(fragment.getActivity())
                ? clazz.cast(fragment.getActivity())
                : null));
    }
}
