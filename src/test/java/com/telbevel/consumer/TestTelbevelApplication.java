package com.telbevel.consumer;

import androidx.work.impl.WorkManagerImpl;

/**
 * The app as each test starts it (robolectric.properties): every test is a new process, so the WorkManager that
 * the previous test's application set up, with its context and receivers, is dropped before the app's start, and so
 * are the FileProvider's roots, which lie in the previous test's own directories.
 */
public class TestTelbevelApplication extends TelbevelApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                java.lang.reflect.Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
