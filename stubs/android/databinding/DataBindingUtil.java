package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's DataBindingUtil (the runtime AAR is not served). It sets
 * the activity's layout and binds its root through the app's DataBinderMapperImpl, found in the
 * app's package as the build tools would generate it, then through the mappers it depends on.
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        try {
            DataBinderMapper mapper = (DataBinderMapper) Class
                    .forName(activity.getPackageName() + ".DataBinderMapperImpl").newInstance();
            return (T) bind(mapper, root, layoutId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No DataBinderMapperImpl for " + activity.getPackageName(), e);
        }
    }

    private static ViewDataBinding bind(DataBinderMapper mapper, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) {
                binding = bind(dependency, root, layoutId);
            }
        }
        return binding;
    }
}
