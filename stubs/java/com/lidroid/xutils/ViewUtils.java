// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields and binds @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    /** Views are looked up in the activity's window. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Views are looked up under the given view. As in xUtils, only the handler's own class is
     * scanned, a missing view is skipped, and a failing binding is logged, not thrown.
     */
    public static void inject(final Object handler, View view) {
        // Only @ViewInject and @OnClick are handled. xUtils also injects @ContentView, @ResInject
        // and other event annotations.
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            View target = viewInject == null ? null : view.findViewById(viewInject.value());
            if (target != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, target);
                } catch (Exception e) {
                    Log.e(TAG, field.getName(), e);
                }
            }
        }
        for (final Method method : handler.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View target = view.findViewById(id);
                if (target == null) {
                    continue;
                }
                try {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(handler, v);
                            } catch (ReflectiveOperationException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    // An AdapterView refuses click listeners.
                    Log.e(TAG, method.getName(), e);
                }
            }
        }
    }
}
