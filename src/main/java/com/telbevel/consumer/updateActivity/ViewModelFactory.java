/*
 * Factory for ViewModelProvider that builds NewBaseActivityViewModel with the extra
 * FragmentActivity argument its constructor needs, which the default factory cannot supply.
 */
package com.telbevel.consumer.updateActivity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final FragmentActivity fragmentActivity;

    public ViewModelFactory(Application application, FragmentActivity fragmentActivity) {
        this.application = application;
        this.fragmentActivity = fragmentActivity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only NewBaseActivityViewModel is handled, and each call builds a new instance; any other
        // requested class gets null.
        if (modelClass.equals(NewBaseActivityViewModel.class)) {
            return (T) new NewBaseActivityViewModel(application, fragmentActivity);
        }
        return null;
    }
}
