/*
 * Shows the help screen with a back button and a clear cache button. Clearing empties the app's
 * cache directory recursively, then confirms with a toast whose text is also logged.
 */
package soldavio.paycenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.util.ResUtil;

/**
 * 帮助界面：清除 SDK 缓存的文件（下载的背景图等缓存目录中的文件）
 */
public class CacheClearFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public Button clearCacheButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated once and kept, so returning to the fragment reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_cache_clear_layout"), container, false);
            backButton = (Button) rootView.findViewById(ResUtil.getId(activity, "backButton"));
            clearCacheButton = (Button) rootView.findViewById(ResUtil.getId(activity, "clearCacheButton"));
        }
        backButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            goBack();
        } else if (clearCacheButton == v) {
            // Removes everything inside the cache directory but keeps the directory itself.
            deleteContents(activity.getCacheDir());
            String tip = ResUtil.getString(activity, "joy_string_tips_clear_cache_success");
            AdLogger.log(tip);
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void deleteContents(File dir) {
        // listFiles returns null for a missing path or for a file that is not a directory, and dir
        // itself may be null; in each case there is nothing to delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first, because File.delete removes a directory only when
            // it is empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
