package com.selvirel.video.kunclean.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.model.CacheJunk;
import com.selvirel.video.kunclean.model.JunkGroup;
import com.selvirel.video.kunclean.model.JunkItem;
import com.selvirel.video.kunclean.utils.StorageUtil;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment;
import com.selvirel.video.qkdbase.activity.BaseActivity;

import java.io.File;
import java.util.Collections;

/**
 * Route qkan://app/remove_junk: junk clean. Each entry of the app's cache folders is one junk row,
 * ticked at first; the clean button deletes the ticked ones and shows RemoveJunkSuccessFragment
 * with the freed size. With nothing to clean, or opened with extra_has_jump (another tool had
 * nothing to do), the result page shows at once in its idle state. Extras (or link parameters):
 * from (the tool, 0 junk clean), size, extra_has_jump, task_id (the coin task this visit finishes).
 */
public class RemoveJunkActivity extends BaseActivity {

    private final JunkGroup cacheGroup = new JunkGroup("缓存垃圾");
    private TextView totalView;
    private TextView cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_junk);
        if (getSupportFragmentManager().findFragmentById(R.id.remove_junk_container) != null) {
            // recreated after the clean: the result page is back already
            findViewById(R.id.junk_scan_layout).setVisibility(View.GONE);
            return;
        }
        if (Boolean.parseBoolean(extra("extra_has_jump", "false"))) {
            showResult(Long.parseLong(extra("size", "0")), false);
            return;
        }
        scan(getCacheDir());
        scan(getExternalCacheDir());
        if (cacheGroup.items.isEmpty()) {
            showResult(0, false);
            return;
        }
        totalView = findViewById(R.id.junk_total);
        cleanButton = findViewById(R.id.clean_button);
        ViewGroup list = findViewById(R.id.junk_list);
        for (final JunkItem item : cacheGroup.items) {
            CheckBox row = (CheckBox) LayoutInflater.from(this).inflate(R.layout.item_junk, list, false);
            row.setText(item.getAppName() + "  " + StorageUtil.formatSize(item.getCacheSize()));
            row.setChecked(item.isChecked());
            row.setOnCheckedChangeListener((button, checked) -> {
                item.setChecked(checked);
                updateTotal();
            });
            list.addView(row);
        }
        cleanButton.setOnClickListener(v -> clean());
        updateTotal();
    }

    /** Adds one row per file or folder directly in the folder (none when it is missing). */
    private void scan(File folder) {
        File[] entries = folder == null ? null : folder.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            CacheJunk junk = new CacheJunk();
            junk.setAppName(entry.getName());
            junk.setPackageName(getPackageName());
            junk.setCacheSize(sizeOf(entry));
            junk.setCacheFoldersPathList(Collections.singletonList(entry.getPath()));
            cacheGroup.items.add(new JunkItem(junk, cacheGroup));
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private void updateTotal() {
        long total = 0;
        long checked = 0;
        for (JunkItem item : cacheGroup.items) {
            total += item.getCacheSize();
            if (item.isChecked()) {
                checked += item.getCacheSize();
            }
        }
        totalView.setText("发现垃圾 " + StorageUtil.formatSize(total));
        cleanButton.setText("立即清理 " + StorageUtil.formatSize(checked));
    }

    /** Deletes the ticked rows; the freed size counts the ones deleted. */
    private void clean() {
        long freed = 0;
        for (JunkItem item : cacheGroup.items) {
            if (item.isChecked() && item.cacheJunk.delete()) {
                freed += item.getCacheSize();
            }
        }
        showResult(freed, true);
    }

    private void showResult(long size, boolean needReport) {
        findViewById(R.id.junk_scan_layout).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.remove_junk_container, RemoveJunkSuccessFragment.newInstance(
                        Integer.parseInt(extra("from", "0")), size, needReport, extra("task_id", null)))
                .commit();
    }

    /** An extra as text: the router gives link parameters as strings and with() values as they are. */
    private String extra(String key, String def) {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        return value == null ? def : String.valueOf(value);
    }
}
