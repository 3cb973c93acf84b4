/*
 * Serves as the base for SDK screens. onAttach stores the host activity, which showFragment and
 * goBack both use, so neither may run before attachment. showFragment replaces the whole content
 * view. goBack pops one back-stack entry, or finishes the activity when none is left, for example
 * on a first screen shown without addToBackStack.
 */
package soldavio.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Base of the SDK screens hosted in the SDK activities: keeps the host activity and shows further
 * screens in the activity's content view, optionally on the back stack.
 */
public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void goBack() {
        if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
            activity.getFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
